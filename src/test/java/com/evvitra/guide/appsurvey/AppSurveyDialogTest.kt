/*
 * Drives AppSurveyDialog shown over an ArticleSearchActivity. show builds an event from JSON with
 * a smileys question and an input question, puts it in the dialog's arguments and waits until the
 * dialog is up. The tests cover consent accepted (answers stored in shared preferences under the
 * event id, a bus event, a toast and a body received by BackendServer), consent declined, and the
 * close confirmation. stored reads the saved state back for checks.
 */
package com.evvitra.guide.appsurvey

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.common.core.events.SurveySentEvent
import com.evvitra.guide.R
import com.evvitra.guide.app.App
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.AppSurvey.EventDetails
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.appsurvey.views.AppSurveyDialog
import com.evvitra.guide.ui.articlesearch.views.ArticleSearchActivity
import com.evvitra.guide.waitFor
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.squareup.otto.Subscribe
import guide.app.core.events.BusProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppSurveyDialogTest {
    /**
     * Filled by subscriber only while it is registered on the bus; only the consent-accepted test
     * registers it.
     */
    private val sent = mutableListOf<SurveySentEvent>()
    private val subscriber = object {
        @Subscribe fun onSent(event: SurveySentEvent) { sent += event }
    }

    /** Shows the survey (a smileys question, then free input) from an app screen. */
    private fun show(consent: String?): AppSurveyDialog {
        // Both options use the same image; the test taps the second option, so id 12 is the one
        // expected among the answers.
        val smiley = "android.resource://com.evvitra.guide/drawable/ic_check"
        // Gson().toJson writes the consent quoted, or the literal null for a null argument, so a
        // null consent yields a JSON null and the dialog opens straight at the first question.
        val event = Gson().fromJson("""{"eventId":7,"needToAskForSurvey":true,"consentQuestion":${Gson().toJson(consent)},
            "survey":[{"id":1,"question":"How was it?","questionType":"smileys","options":[{"id":11,"image":"$smiley"},{"id":12,"image":"$smiley"}]},
            {"id":2,"question":"Tell us more","questionType":"input"}]}""", EventDetails::class.java)
        val activity = Robolectric.buildActivity(ArticleSearchActivity::class.java).setup().get()
        val survey = AppSurveyDialog()
        // The event reaches the dialog as a Serializable in its arguments under this key.
        survey.arguments = Bundle().apply { putSerializable("com.evvitra.guide.extra.survey.response", event) }
        survey.show(activity.supportFragmentManager, "survey")
        // show only commits the fragment transaction; waitFor idles the main looper until the
        // dialog reports that it is showing.
        waitFor("survey shown") { survey.dialog?.isShowing == true }
        return survey
    }

    /**
     * Reads the app_prefs file, where event_details holds a JSON object keyed by event id, and
     * returns the entry for event 7.
     */
    private fun stored() = JsonParser.parseString(App.getApp().getSharedPreferences("app_prefs", 0)
        .getString("event_details", null)).asJsonObject["7"].asJsonObject

    @Test fun consentYesAnswersAndSubmits() {
        val backend = BackendServer.start()
        Prefs.getPrefs().baseUrl = backend.url()
        BusProvider.register(subscriber)
        val survey = show("May we ask you two questions?")
        assertEquals(View.VISIBLE, survey.cl_consent.visibility)
        survey.tv_consent_positive.performClick()
        // Accepting consent records surveyShownToUser at once, before any answer is given.
        assertTrue(stored()["surveyShownToUser"].asBoolean)

        // Taps the second option of the first question (id 12); next then moves to the input
        // question, and being the last one its button is tagged submit_survey.
        survey.ll_dynamic_content.findViewById<LinearLayout>(R.id.ll_options).getChildAt(1).performClick()
        survey.iv_next.performClick()
        assertEquals("submit_survey", survey.iv_next.tag)
        survey.ll_dynamic_content.findViewById<EditText>(R.id.et_answer).setText("Great guide")
        // Submitting closes the dialog, stores both answers in question order, posts one
        // SurveySentEvent for event 7 and shows the success toast.
        survey.iv_next.performClick()

        waitFor("survey closed") { !survey.isAdded }
        assertEquals("""[{"questionId":1,"answer":{"optionId":12}},{"questionId":2,"answer":{"text":"Great guide"}}]""",
            stored()["answerJsonArray"].toString())
        assertEquals(listOf(7), sent.map { it.eventDetails.eventId })
        assertEquals(App.getApp().getString(R.string.survey_send_successfully), ShadowToast.getTextOfLatestToast())
        BusProvider.unregister(subscriber)
        // The upload completes asynchronously, so the test waits for it; the received body wraps
        // the same answers array with eventId 7.
        waitFor("answers sent") { backend.received("surveys").isNotEmpty() }
        assertEquals("""{"eventId":7,"answers":[{"questionId":1,"answer":{"optionId":12}},{"questionId":2,"answer":{"text":"Great guide"}}]}""",
            backend.received("surveys").single())
        backend.stop()
    }

    @Test fun consentNoClosesSurvey() {
        val survey = show("May we ask you two questions?")
        // Declining closes the dialog without recording any answer, so answerJsonArray stays
        // empty.
        survey.tv_consent_negative.performClick()
        waitFor("survey closed") { !survey.isAdded }
        assertEquals(0, survey.answerJsonArray.size())
    }

    @Test fun closeAsksToConfirm() {
        val survey = show(null)
        // without a consent question the first question opens at once
        assertTrue(survey.ll_dynamic_content.findViewById<View>(R.id.ll_options) != null)

        // A back press opens a confirmation dialog whose negative button leaves the survey open;
        // the close icon's confirmation, answered positive, dismisses it.
        survey.requireDialog().onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idles the main looper once so the negative button's effects have run before the dialog
        // is checked.
        waitFor { true }
        assertTrue(survey.isAdded && survey.requireDialog().isShowing)

        survey.requireDialog().findViewById<View>(R.id.iv_close).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("survey closed") { !survey.isAdded }
    }
}
