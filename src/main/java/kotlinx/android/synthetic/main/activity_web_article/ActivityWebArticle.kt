/*
 * Extension properties on Activity that fetch the web article screen's views by id; every read
 * does a fresh lookup in the current content view, so nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_web_article

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import com.evvitra.guide.R

val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.rlProgressBar: View get() = findViewById(R.id.rlProgressBar)
val Activity.empty_view: View get() = findViewById(R.id.empty_view)
val Activity.buttonRetry: Button get() = findViewById(R.id.buttonRetry)
val Activity.ivBookmark: ImageView get() = findViewById(R.id.ivBookmark)
