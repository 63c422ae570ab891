/*
 * Lists the stored articles' categories, each followed by its own indented sub-categories, and
 * opens the matching search results on tap. entries keeps one category and sub-category pair per
 * row, so the tap handler reads the pair at the same position.
 */
package com.evvitra.guide.ui.articlesearch.views

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs

/** The categories of the app's articles, each followed by its sub-categories; a tap shows their articles. */
class CategoryFilterFragment : Fragment(R.layout.fragment_article_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val articles = Prefs.getPrefs().content.articles
        val entries = ArrayList<Pair<String, String?>>()
        // Categories keep first-seen order: articles in A/x, B and A/y give the rows A, x, y, B.
        for (category in articles.mapNotNull { it.category }.distinct()) {
            entries.add(category to null)
            articles.filter { it.category == category }.mapNotNull { it.subCategory }.distinct()
                .forEach { entries.add(category to it) }
        }
        val list = view.findViewById<ListView>(R.id.lvArticles)
        list.emptyView = view.findViewById(R.id.tvEmpty)
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1,
            entries.map { (category, sub) -> if (sub == null) category else "    $sub" })
        list.setOnItemClickListener { _, _, position, _ ->
            (requireActivity() as ArticleSearchActivity)
                .showArticleSearchResults(entries[position].first, entries[position].second, null)
        }
    }
}
