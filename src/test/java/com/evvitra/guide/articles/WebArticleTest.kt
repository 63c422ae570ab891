/*
 * Runs WebArticleActivity against a BackendServer serving one HTML page. The first test bookmarks
 * the page, which writes article_1.html under filesDir and adds a Prefs entry, then reopens with
 * the server stopped to see the kept copy loaded, removes the bookmark and shares. The second
 * feeds a load error to the WebViewClient and checks the empty view and retry.
 */
package com.evvitra.guide.articles

import android.view.View
import android.webkit.WebView
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem
import com.evvitra.guide.startFromHost
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.webarticle.views.WebArticleActivity
import com.evvitra.guide.waitFor
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebArticleTest {
    private val page = "<html><body>City walls</body></html>"
    private lateinit var server: BackendServer
    private lateinit var url: String

    /**
     * Runs before each test: a fresh server, Prefs pointed at it, and the page served at
     * articles/1.html.
     */
    @Before fun serve() {
        server = BackendServer.start()
        Prefs.getPrefs().baseUrl = server.url()
        server.put("articles/1.html", page)
        url = server.url() + "articles/1.html"
    }

    @After fun stop() = server.stop()

    /**
     * Opens the screen through WebArticleActivity.start from a host activity, with an article
     * whose url is the served page.
     */
    private fun open(): WebArticleActivity = startFromHost(WebArticleActivity::class.java) {
        WebArticleActivity.start(it, Gson().fromJson("""{"id":1,"title":"Walls","url":"$url"}""", ExploreTabArticleGroupItem::class.java))
    }.setup().get()

    private fun WebArticleActivity.view(id: Int) = findViewById<View>(id)
    private val WebArticleActivity.web get() = findViewById<WebView>(R.id.webView)

    @Test fun bookmarkKeepsThePageForReopening() {
        val a = open()
        assertEquals(url, shadowOf(a.web).lastLoadedUrl)
        // Robolectric's WebView does not really load pages, so the test calls onPageFinished
        // itself to end the loading state.
        shadowOf(a.web).webViewClient.onPageFinished(a.web, url)
        assertEquals(View.GONE, a.view(R.id.rlProgressBar).visibility)
        a.view(R.id.llBookmark).performClick()
        val kept = File(a.filesDir, "article_1.html")
        // The page is written in the background, so the test waits until the file has content.
        waitFor("kept page") { kept.exists() && kept.length() > 0 }
        assertEquals(1, Prefs.getPrefs().bookmarkArticles.size)
        a.finish()
        // With the server stopped, the second open can only show the page from the kept file,
        // which arrives through loadDataWithBaseURL.
        server.stop()

        val b = open()
        waitFor("kept page shown") { shadowOf(b.web).lastLoadDataWithBaseURL != null }
        assertEquals(page, shadowOf(b.web).lastLoadDataWithBaseURL.data)
        b.view(R.id.llBookmark).performClick()
        // Removing the bookmark deletes the file and the Prefs entry together.
        assertTrue(!kept.exists() && Prefs.getPrefs().bookmarkArticles.isEmpty())
        b.view(R.id.llShare).performClick()
        // Sharing starts a chooser whose wrapped intent carries the title, a blank line and the
        // url as text.
        val share = shadowOf(b).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("Walls\n\n$url", share.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    @Test fun loadErrorShowsRetryThatLoadsAgain() {
        val a = open()
        val client = shadowOf(a.web).webViewClient
        // Error -2 arrives before onPageFinished, so the finish shows the empty view instead of
        // the page; retry brings the progress bar back and the next finish shows the WebView.
        @Suppress("DEPRECATION") client.onReceivedError(a.web, -2, "offline", url)
        client.onPageFinished(a.web, url)
        assertEquals(View.VISIBLE, a.view(R.id.empty_view).visibility)
        assertEquals(View.GONE, a.web.visibility)
        a.view(R.id.buttonRetry).performClick()
        assertEquals(View.VISIBLE, a.view(R.id.rlProgressBar).visibility)
        assertEquals(View.GONE, a.view(R.id.empty_view).visibility)
        client.onPageFinished(a.web, url)
        assertEquals(View.VISIBLE, a.web.visibility)
    }
}
