/*
 * Hosts the report-problem form: a problem type list, picked images, a description, and buttons
 * wired to ClickListener with action ids 0 to 3. start writes the location, tour id and direction
 * id into the intent. createPresenter reads them back into public fields, which ClickListener
 * reads when sending. onCreate sets the layout, wires the views, and fills the type list from the
 * stored problem types. Picked image URIs and their file paths live in two lists kept
 * index-aligned, so removing an image drops the same position from both.
 */
package com.evvitra.guide.ui.reportproblem.views

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R
import com.evvitra.guide.model.TourLocationInterface
import com.evvitra.guide.model.db.ReportProblemType
import guide.app.core.managers.DatabaseManager
import guide.app.core.managers.ProblemManager
import guide.app.core.ui.base.BaseActivity
import guide.app.core.ui.reportproblem.adapters.ImageAdapter
import guide.app.core.ui.reportproblem.adapters.ProblemTypeAdapter
import guide.app.core.ui.reportproblem.presenters.ReportProblemPresenter
import guide.app.core.ui.reportproblem.views.LearnMoreSpan
import guide.app.core.ui.reportproblem.views.ReportProblemView
import guide.app.core.utils.RequestCodes
import java.sql.SQLException
import java.util.ArrayList
import java.util.HashMap
import java.util.Collections

class ReportProblemActivity : BaseActivity<ReportProblemPresenter>(), ReportProblemView, ProblemManager.Listener {
    /**
     * Set by the problem type adapter's click callback; true when the last item is tapped, which
     * is where Other is moved.
     */
    var isOtherSelected = false
    lateinit var imageAdapter: ImageAdapter
    lateinit var problemTypeAdapter: ProblemTypeAdapter
    var tourLocation: TourLocationInterface? = null
    var directionId = -1
    var tourId = -1
    /**
     * Stays -1 until a type is tapped, and ClickListener refuses to send while it is -1.
     */
    var problemTypeId: Int? = -1
    /**
     * imageUris and imagePaths grow and shrink together, one entry per picked image at the same
     * index.
     */
    var imageUris = ArrayList<Uri>()
    var imagePaths = ArrayList<String>()
    /**
     * Created on first use by findViewCached and maps view ids to views already looked up.
     */
    var viewCache: HashMap<Int, View?>? = null

    //Activity Result API
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A multi-select result arrives as clip data with one URI per item, while a single
            // pick arrives as the intent's data.
            val data = result.data!!
            // Handle multiple images
            if (data.clipData != null) {
                val count = data.clipData!!.itemCount
                for (i in 0 until count) {
                    val imageUri: Uri = data.clipData!!.getItemAt(i).uri
                    addImage(imageUri)
                }
                // The list is refreshed once, after all the clip items have been added.
                imageAdapter.notifyDataSetChanged()
            }
            // Handle single image
            else if (data.data != null) {
                val imageUri = data.data!!
                addImage(imageUri)
            }
        }
    }

    /**
     * Views are found through findViewCached, so the layout must already be set; onCreate calls
     * this after setContentView.
     */
    override fun setupViews() {
        (findViewCached(R.id.tvToolbarTitle) as AppCompatTextView).text = getString(R.string.report_a_problem)
        (findViewCached(R.id.ivClose) as AppCompatImageView).visibility = View.GONE
        (findViewCached(R.id.tvClose) as AppCompatTextView).visibility = View.VISIBLE
        (findViewCached(R.id.tvClose) as AppCompatTextView).text = getString(R.string.cancel)
        setupImageRecycler()
        (findViewCached(R.id.tvClose) as AppCompatTextView).setOnClickListener(
            ClickListener(
                0,
                this
            )
        )
        (findViewCached(R.id.rlAddImage) as RelativeLayout).setOnClickListener(
            ClickListener(
                1,
                this
            )
        )
        (findViewCached(R.id.btnSend) as AppCompatButton).setOnClickListener(
            ClickListener(
                2,
                this
            )
        )
        (findViewCached(R.id.btnDone) as AppCompatButton).setOnClickListener(
            ClickListener(
                3,
                this
            )
        )
        // LearnMoreSpan covers the whole text; LinkMovementMethod lets the span receive taps, and
        // the transparent highlight keeps the text untinted while pressed.
        val learn: Spannable = SpannableString(getString(R.string.learn))
        learn.setSpan(
            LearnMoreSpan(this@ReportProblemActivity),
            0,
            learn.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (findViewCached(R.id.tvMore) as AppCompatTextView).text = learn
        (findViewCached(R.id.tvMore) as AppCompatTextView).movementMethod =
            LinkMovementMethod.getInstance()
        (findViewCached(R.id.tvMore) as AppCompatTextView).highlightColor = Color.TRANSPARENT
    }

    override fun showProblemTypes(problemTypeItemList: ArrayList<ReportProblemType>) {
        // Move the "Other" type to the end of the list
        for (i in 0 until problemTypeItemList.size) {
            // Each Other found before the end is swapped into the last slot, so [Other, A, B]
            // becomes [B, A, Other]; the click callback then treats the last index as Other.
            if (problemTypeItemList[i].title == "Other" && i != problemTypeItemList.size - 1) {
                Collections.swap(problemTypeItemList, i, problemTypeItemList.size - 1)
            }
        }
        problemTypeAdapter =
            ProblemTypeAdapter(problemTypeItemList) { position: Int ->
                problemTypeId =
                    problemTypeItemList[position].problemTypeId
                isOtherSelected = position == problemTypeItemList.size - 1
            }
        (findViewCached(R.id.rvProblemType) as RecyclerView).layoutManager =
            LinearLayoutManager(
                this@ReportProblemActivity,
                RecyclerView.VERTICAL,
                false
            )
        (findViewCached(R.id.rvProblemType) as RecyclerView).adapter = problemTypeAdapter
    }

    /**
     * Reached through ProblemManager's listener after a save; false leaves the form as it is,
     * while true hides the form, shows the success container and relabels the close text.
     */
    override fun showSuccess(success: Boolean) {
        if (success) {
            (findViewCached(R.id.nestedScroll) as NestedScrollView).visibility = View.GONE
            (findViewCached(R.id.llContainerSuccess) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.tvClose) as AppCompatTextView).text =
                getString(R.string.btnClose)
        }
    }

    override fun createPresenter(): ReportProblemPresenter {
        // The extra keys match those written by start; a missing location leaves tourLocation
        // null, which ClickListener sends as tourButtons.
        tourLocation =
            intent.getSerializableExtra("com.evvitra.guide.activity.tour.location.interface.extra") as TourLocationInterface?
        directionId =
            intent.getIntExtra("com.evvitra.guide.extra.direction.id", -1)
        // A missing tour id falls back to defaultTourId.
        tourId =
            intent.getIntExtra("com.evvitra.guide.extra.tour.id", defaultTourId)
        return ReportProblemPresenter(
            dataManager
        )
    }

    override fun onBackPressed() {
        // The dispatcher runs the default back handling, then the slide-down exit plays as the
        // reverse of start's slide-up entry.
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_problem)
        // The presenter and its view must both be non-null here, or the !! throws before any view
        // is wired.
        presenter!!.view!!.setupViews()
        // The shared DatabaseManager is created on first use and reused afterwards.
        if (DatabaseManager.instance == null) {
            DatabaseManager.instance = DatabaseManager()
        }
        val databaseManager = DatabaseManager.instance!!
        // A failed query is logged and shows an empty list, and an empty stored table also ends as
        // an empty list.
        val problemTypes: ArrayList<ReportProblemType> = try {
            val stored = databaseManager.databaseHelper.getDao(ReportProblemType::class.java)
                .queryForAll() as ArrayList<ReportProblemType>?
            if (stored != null && stored.size > 0) stored else ArrayList()
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }
        presenter!!.view!!.showProblemTypes(problemTypes)
    }

    /**
     * The first lookup of an id calls findViewById and stores the result; later calls return the
     * stored view. A null result is stored too, but since null counts as a miss, the next call
     * looks it up again.
     */
    fun findViewCached(id: Int): View? {
        var view: View? = null
        if (viewCache == null) viewCache =
            HashMap()
        view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Builds a new adapter over the same imageUris list each time, so calling it again from
     * onResume keeps the images already picked.
     */
    private fun setupImageRecycler() {
        imageAdapter =
            ImageAdapter(imageUris) { position: Int ->
                imageUris.removeAt(position)
                imagePaths.removeAt(position)
                imageAdapter.notifyItemRemoved(position)
            }
        (findViewCached(R.id.rvImageContainer) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewCached(R.id.rvImageContainer) as RecyclerView).adapter = imageAdapter
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; a denial or an empty result leaves the gallery
        // unopened.
        if (requestCode == RequestCodes.STORAGE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setupImageRecycler()
    }

    fun openGallery() {
        // ACTION_PICK on the external images collection with EXTRA_ALLOW_MULTIPLE lets the picker
        // return several images as clip data.
        imagePickerLauncher.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        })
    }

    private fun addImage(imageUri: Uri) {
        var cursor: Cursor? = null
        try {
            // The DATA column holds the image's file path, which ClickListener later joins into
            // the report's problemImages.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentResolver.query(
                imageUri,
                proj, null, null, null
            ) ?: return
            val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            // Only the first row is read. One URI maps to one image; one without a path is left out.
            if (columnIndex == -1 || !cursor.moveToFirst()) return
            // The URI is added only after a non-null path has been added, so a URI without a path
            // enters neither list.
            imagePaths.add(cursor.getString(columnIndex) ?: return)
            imageUris.add(imageUri)
        } finally {
            // The cursor is closed on every exit, including the early returns above.
            cursor?.close()
        }
    }

    companion object {
        @JvmField
        val PERMISSION_REQUEST_CODE = 0

        @JvmStatic
        fun start(
            context: Activity,
            tourLocationInterface: TourLocationInterface?,
            tourId: Int,
            directionId: Int
        ) {
            val starter = Intent(context, ReportProblemActivity::class.java)
            starter.putExtra(
                "com.evvitra.guide.activity.tour.location.interface.extra",
                tourLocationInterface
            )
            starter.putExtra("com.evvitra.guide.extra.tour.id", tourId)
            starter.putExtra("com.evvitra.guide.extra.direction.id", directionId)
            context.startActivity(starter)
            // The new screen slides up from the bottom while the caller stays put; onBackPressed
            // plays the reverse.
            context.overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
        }
    }
}
