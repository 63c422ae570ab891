/*
 * The two states the article search screen is driven into: categories or filtered results.
 */
package app.common.core.ui.search.views

interface ArticleSearchView {
    fun showCategories()

    fun showArticleSearchResults(category: String?, subCategory: String?, searchText: String?)
}
