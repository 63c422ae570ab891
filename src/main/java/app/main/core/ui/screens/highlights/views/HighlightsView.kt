package app.main.core.ui.screens.highlights.views

import com.evvitra.guide.model.HighlightType
import com.evvitra.guide.model.TourHighlightItem

/** The tour preview's highlight list as its presenter sees it. */
interface HighlightsView {
    fun setupListeners()
    fun showHighlights(tourHighlight: ArrayList<TourHighlightItem>)
    fun hideLoading()
    fun setEmptyViewVisible(show: Boolean)
    fun hideHighlightTypes()
    fun showHighlightCategories(highlightCategories: ArrayList<HighlightType>)
}
