package com.evvitra.guide

import android.app.Activity
import android.os.Looper
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.AppContent
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until the condition holds (background work posts back to it); fails after 10 s. */
fun waitFor(what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** Puts the app's content, given as JSON, in the Prefs store through Prefs' own save call. */
fun saveContent(json: String) {
    Prefs.getPrefs().content = Gson().fromJson(json, AppContent::class.java)
    Prefs.getPrefs().saveContent()
}

/** Starts a screen the way the app does: start is called from a plain host activity, and the intent it starts builds the screen. */
fun <T : Activity> startFromHost(screen: Class<T>, start: (Activity) -> Unit): ActivityController<T> {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    start(host)
    return Robolectric.buildActivity(screen, shadowOf(host).nextStartedActivity)
}
