/*
 * Tests ReportProblemActivity with problem types stored through DatabaseHelper and a
 * BackendServer. Choosing a type, writing a description and adding gallery images shows a success
 * panel, marks a ReportProblem row sent and delivers a body on the problems path. Sending without
 * a type only toasts, and sending the same report again stores no second row.
 */
package com.evvitra.guide.reportproblem

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.db.ReportProblem
import com.evvitra.guide.model.db.ReportProblemType
import com.evvitra.guide.startFromHost
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.reportproblem.views.ReportProblemActivity
import com.evvitra.guide.waitFor
import guide.app.core.db.DatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportProblemTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so each read asks the helper for the DAO again.
     */
    private val reports get() = DatabaseHelper.getHelper().getDao(ReportProblem::class.java)

    @Before fun setUp() {
        server = BackendServer.start()
        Prefs.getPrefs().baseUrl = server.url()
        val types = DatabaseHelper.getHelper().getDao(ReportProblemType::class.java)
        // Types are created as 9, 1, 2, yet the list shows Other last, so rows do not follow
        // insertion order; row 2 is Other.
        listOf(ReportProblemType(9, "Other"), ReportProblemType(1, "Wrong audio"), ReportProblemType(2, "Place closed")).forEach { types.create(it) }
    }

    @After fun tearDown() = server.stop()

    private fun open(): ReportProblemActivity =
        startFromHost(ReportProblemActivity::class.java) { ReportProblemActivity.start(it, null, 5, 7) }.setup().get()

    private fun ReportProblemActivity.typeRow(i: Int) = findViewById<RecyclerView>(R.id.rvProblemType).getChildAt(i)

    @Test fun sendsChosenProblem() {
        val a = open()
        val titles = (0 until 3).map { a.typeRow(it).findViewById<TextView>(R.id.rbProblemType).text.toString() }
        assertEquals("Other", titles.last())
        val more = a.findViewById<TextView>(R.id.tvMore)
        (more.text as Spanned).getSpans(0, 1, ClickableSpan::class.java).single().onClick(more)
        assertEquals(server.url() + "learn-more", shadowOf(a).nextStartedActivity.dataString)
        a.typeRow(0).findViewById<View>(R.id.rbProblemType).performClick()
        // The sent description comes out trimmed, without the surrounding spaces.
        a.findViewById<EditText>(R.id.etDescription).setText(" Gate locked ")
        // two gallery images: one whose provider gives no cursor is left out, the stored one is kept with its file path
        val photo = a.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "gate.jpg") })!!
        // With storage permission granted, tapping add image starts the picker for a result.
        shadowOf(a.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.findViewById<View>(R.id.rlAddImage).performClick()
        // The result carries two URIs in clipData; only the one inserted into MediaStore stays in
        // imageUris.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply {
            clipData = ClipData.newRawUri("", Uri.parse("content://gallery.example/1")).apply { addItem(ClipData.Item(photo)) }
        })
        assertEquals(listOf(photo), a.imageUris)
        a.findViewById<View>(R.id.btnSend).performClick()
        // The success panel shows at once, before the report is marked sent, with its button
        // labelled Close.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llContainerSuccess).visibility)
        assertEquals("Close", a.findViewById<TextView>(R.id.tvClose).text.toString())
        waitFor("report sent") { reports.queryForEq("sent", true).size == 1 }
        val body = server.received("problems").single()
        // The body carries the trimmed text, tourId 5, entity tourButtons and the image's file
        // path under Pictures.
        assertTrue(body, body.contains("\"description\":\"Gate locked\"") && body.contains("\"tourId\":5") && body.contains("\"entity\":\"tourButtons\"") && body.contains("/Pictures/gate"))
    }

    @Test fun sendWithoutTypeToastsAndSameReportIsStoredOnce() {
        val a = open()
        a.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(a.getString(R.string.please_select_problem_type), ShadowToast.getTextOfLatestToast())
        assertEquals(0, reports.countOf())
        // Row 2 is Other, and its free-text field supplies the reason, stored as {other:Too loud}.
        a.typeRow(2).findViewById<View>(R.id.rbProblemType).performClick()
        a.typeRow(2).findViewById<EditText>(R.id.etOtherReason).setText("Too loud")
        a.findViewById<View>(R.id.btnSend).performClick()
        waitFor("report sent") { reports.queryForEq("sent", true).size == 1 }
        // Once the first send is stored, pressing send again adds no row, so the count stays 1.
        a.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(1, reports.countOf())
        assertEquals(1, reports.queryForEq("problem", "{other:Too loud}").size)
    }
}
