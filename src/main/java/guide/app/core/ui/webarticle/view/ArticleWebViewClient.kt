package guide.app.core.ui.webarticle.view

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evvitra.guide.ui.webarticle.views.WebArticleActivity
import kotlinx.android.synthetic.main.activity_web_article.*

/** Shows the page when it has loaded, or the error view (with retry) when its main frame failed. */
class ArticleWebViewClient(private val activity: WebArticleActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        activity.rlProgressBar.visibility = View.GONE
        // WebView also finishes a page that failed: the error view stays until retry hides it.
        if (activity.empty_view.visibility != View.VISIBLE) activity.webView.visibility = View.VISIBLE
    }

    // Called for main-frame errors only.
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        activity.rlProgressBar.visibility = View.GONE
        activity.webView.visibility = View.GONE
        activity.empty_view.visibility = View.VISIBLE
    }
}
