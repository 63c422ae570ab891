/*
 * Turns each SurveySentEvent into a JSON body of the event's id and its answers array, then posts
 * it to "surveys" on the IO scheduler. A failed post is only logged as a warning.
 */
package guide.app.core.managers

import android.util.Log
import app.common.core.events.SurveySentEvent
import com.evvitra.guide.data.DataManager
import com.evvitra.guide.data.Schedulers
import com.google.gson.JsonObject
import com.squareup.otto.Subscribe
import java.io.IOException

/** Sends each submitted survey to the backend ("surveys": {eventId, answers}) in the background. */
class SurveyManager {
    /**
     * Otto delivers events here only while this instance is registered on the bus.
     */
    @Subscribe
    fun onSurveySent(event: SurveySentEvent) {
        // The body is built on the calling thread, so only the network call runs in the
        // background.
        val body = JsonObject()
        body.addProperty("eventId", event.eventDetails.eventId)
        body.add("answers", event.eventDetails.answerJsonArray)
        Schedulers.getInstance().io {
            try {
                DataManager.getInstance().post("surveys", body.toString())
            } catch (e: IOException) {
                Log.w("SurveyManager", "survey not sent", e)
            }
        }
    }
}
