/*
 * Marks each highlight with whether its id is among the stored bookmarks, then gives the view the
 * list and an empty-state flag.
 */
package app.main.core.ui.screens.highlights.presenter

import app.main.core.ui.screens.highlights.views.HighlightsView
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.TourHighlight
import guide.app.core.ui.base.BasePresenter

/** Loads the tour's highlights, marked as the user bookmarked them, into the view. */
class HighlightsPresenter(val tourHighlight: TourHighlight, private val prefs: Prefs) : BasePresenter<HighlightsView>() {
    fun loadHighlights() {
        // Ids go into a set, so each check is a lookup. A tour with no highlights yields an empty
        // list, and the empty view is turned on.
        val bookmarked = prefs.bookmarkHighlights.map { it.id }.toSet()
        val highlights = tourHighlight.allHighLights ?: ArrayList()
        highlights.forEach { it.setBookMarked(it.id in bookmarked) }
        view.showHighlights(highlights)
        view.setEmptyViewVisible(highlights.isEmpty())
    }
}
