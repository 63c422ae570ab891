/*
 * Tests ArticleSearchActivity against three saved articles. The start list shows categories with
 * subcategories indented beneath them; tapping a row narrows the list to its articles and back
 * returns to the categories. A text search matches regardless of case, tapping a found article
 * starts WebArticleActivity, and a search with no match shows the empty view.
 */
package com.evvitra.guide.articles

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.evvitra.guide.R
import com.evvitra.guide.saveContent
import com.evvitra.guide.ui.articlesearch.views.ArticleSearchActivity
import com.evvitra.guide.ui.webarticle.views.WebArticleActivity
import com.evvitra.guide.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleSearchTest {
    @Before fun content() = saveContent("""{"articles":[
        {"id":1,"title":"Old Town Walls","url":"http://x/1","category":"History","subCategory":"Walls"},
        {"id":2,"title":"Fish Market","url":"http://x/2","category":"Food"},
        {"id":3,"title":"Castle Walls","url":"http://x/3","category":"History"}]}""")

    private fun list(a: ArticleSearchActivity): ListView {
        // Idles the main looper once so pending fragment changes are applied before the list is
        // read.
        waitFor { true }
        return a.findCachedView(R.id.fragmentContainer).findViewById(R.id.lvArticles)
    }

    /**
     * Reads every adapter item rather than the visible rows, so the whole list is compared.
     */
    private fun shown(a: ArticleSearchActivity) = list(a).adapter.let { ad -> (0 until ad.count).map { ad.getItem(it) } }

    private fun search(a: ArticleSearchActivity, text: String) =
        (a.findCachedView(R.id.etSearchText) as EditText).run { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

    @Test fun categoryAndSearchShowTheirArticles() {
        Robolectric.buildActivity(ArticleSearchActivity::class.java).setup().use { c ->
            val a = c.get()
            // Walls is indented four spaces under History, and Food has no subcategory row, so row
            // 2 is Food and row 1 is Walls.
            assertEquals(listOf("History", "    Walls", "Food"), shown(a))
            list(a).performItemClick(null, 2, 0)
            assertEquals(listOf("Fish Market"), shown(a))
            a.onBackPressed()
            // Row 1 is the Walls subcategory, so only article 1 shows; article 3 is History but
            // has no subcategory.
            list(a).performItemClick(null, 1, 0)
            assertEquals(listOf("Old Town Walls"), shown(a))
            a.onBackPressed()
            search(a, "castle")
            assertEquals(listOf("Castle Walls"), shown(a))
            list(a).performItemClick(null, 0, 0)
            assertEquals(WebArticleActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
            a.findCachedView(R.id.ivClear).performClick()
            assertEquals("", (a.findCachedView(R.id.etSearchText) as EditText).text.toString())
        }
    }

    @Test fun searchWithoutMatchShowsEmptyState() {
        Robolectric.buildActivity(ArticleSearchActivity::class.java).setup().use { c ->
            val a = c.get()
            search(a, "zzz")
            assertEquals(emptyList<Any>(), shown(a))
            assertEquals(View.VISIBLE, a.findCachedView(R.id.fragmentContainer).findViewById<View>(R.id.tvEmpty).visibility)
        }
    }
}
