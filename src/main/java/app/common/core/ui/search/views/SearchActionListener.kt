package app.common.core.ui.search.views

import android.view.KeyEvent
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import guide.app.core.helper.AppUtils

/** The keyboard's search action shows the articles that match the typed text. */
class SearchActionListener(private val view: ArticleSearchView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        AppUtils.hideKeyboard(v.context, v)
        view.showArticleSearchResults(null, null, v.text.toString())
        return true
    }
}
