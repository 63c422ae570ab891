package com.evvitra.guide.util

import android.content.Intent
import android.net.Uri

object FeedbackUtils {
    /** Opens the URL in a browser. */
    fun createBrowserIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
