/*
 * newInstance packs the list's filters into the fragment's arguments. Once the view exists,
 * onViewCreated reads them back, picks a source list, filters it and binds the titles to a plain
 * ListView. Tapping a row opens the article behind it.
 */
package app.common.core.ui.articles.list

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem
import com.evvitra.guide.ui.webarticle.views.WebArticleActivity

/**
 * A list of articles: the given ones (fromList) or the app content's, narrowed to a category,
 * a sub-category and a text in the title, each when given. An article opens in WebArticleActivity.
 */
class ArticleFragment : Fragment(R.layout.fragment_article_list) {
    companion object {
        fun newInstance(
            fromList: Boolean,
            articles: ArrayList<ExploreTabArticleGroupItem>,
            category: String?,
            subCategory: String?,
            searchText: String?
        ) = ArticleFragment().apply {
            arguments = Bundle().apply {
                putBoolean("fromList", fromList)
                putSerializable("articles", articles)
                putString("category", category)
                putString("subCategory", subCategory)
                putString("searchText", searchText)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val category = args.getString("category")
        val subCategory = args.getString("subCategory")
        // Trimming means a text of only spaces becomes empty, and an empty text matches every
        // title.
        val text = args.getString("searchText")?.trim()
        // When fromList is false, the list passed to newInstance is ignored and the articles come
        // from the stored app content.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val source = if (args.getBoolean("fromList")) args.getSerializable("articles") as List<ExploreTabArticleGroupItem>
            else Prefs.getPrefs().content.articles
        // Each filter that is null passes every article. For example, category "Food", no
        // sub-category and text "bar" keep the Food articles with "bar" anywhere in their title,
        // in any case. An article with a null title is dropped only when a text is given.
        val articles = source.filter {
            (category == null || it.category == category) &&
                (subCategory == null || it.subCategory == subCategory) &&
                (text.isNullOrEmpty() || it.title?.contains(text, ignoreCase = true) == true)
        }
        val list = view.findViewById<ListView>(R.id.lvArticles)
        // When filtering leaves nothing, the ListView shows tvEmpty instead of rows.
        list.emptyView = view.findViewById(R.id.tvEmpty)
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, articles.map { it.title })
        // The position indexes the filtered list, which is in the same order as the titles given
        // to the adapter.
        list.setOnItemClickListener { _, _, position, _ -> WebArticleActivity.start(view.context, articles[position]) }
    }
}
