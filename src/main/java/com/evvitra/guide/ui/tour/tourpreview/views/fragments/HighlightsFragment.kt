/*
 * Lists a tour's highlights vertically, under a horizontal strip of category chips that filter the
 * list and a search bar that filters it by text. onViewCreated calls setupListeners through the
 * presenter. setupListeners builds the category strip, asks the presenter to load highlights,
 * which arrive in showHighlights where the list adapter is built, and wires up the search field.
 * The chosen chip's title is kept in selectedTitle and applied again on refresh. The text watcher
 * and the location callback check the lateinit list adapter before using it, because they can fire
 * before showHighlights, and location updates are passed on to the adapter.
 */
package com.evvitra.guide.ui.tour.tourpreview.views.fragments

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.core.adapters.ClickableAdapter
import app.main.core.adapters.HighlightItemAdapter
import app.main.core.adapters.HighlightTypeAdapter
import guide.app.core.util.Constants
import app.main.core.listeners.FilterListener
import guide.app.core.ui.base.BaseActivity
import app.main.core.ui.screens.highlights.presenter.HighlightsPresenter
import app.main.core.ui.screens.highlights.views.HighlightsView
import app.main.core.ui.screens.highlights.views.base.PreviewFragment
import guide.app.core.helper.AppUtils
import com.google.android.gms.maps.model.LatLng
import com.evvitra.guide.R
import com.evvitra.guide.model.HighlightType
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocationInterface
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity
import android.location.LocationListener
import kotlinx.android.synthetic.main.fragment_highlight.*

class HighlightsFragment : PreviewFragment<HighlightsPresenter>(), HighlightsView, LocationListener, FilterListener {
    // Title of the chosen category chip, or null when the search or all entry is chosen;
    // filterByCategory receives it.
    var selectedTitle: String? = null
    lateinit var highlightTypeAdapter: HighlightTypeAdapter
    lateinit var highlightItemAdapter: HighlightItemAdapter


    // Called from outside to reload; with no presenter, the host TourPreviewActivity is finished
    // instead. Otherwise the category filter is applied again after loading, so a reload keeps the
    // chosen category.
    fun refreshHighlights() {
        if (null == presenter) {
            (parentActivity as TourPreviewActivity).finish()
        } else {
            presenter.loadHighlights()
            selectedTitle?.let {
                highlightItemAdapter.filterByCategory(it)
            }
        }
    }


    override fun setupListeners() {
        presenter.let {
            if (it.tourHighlight.allHighLightCategories != null) {
                val highlightCategories = ArrayList<HighlightType>()
                // These fixed leading entries set the index rules used in showHighlightCategories:
                // 0 is search, 1 is all and 2 is the bookmark entry, and the tour's own categories
                // start at index 3.
                highlightCategories.add(HighlightType(Constants.HIGHLIGHT_SEARCH))
                highlightCategories.add(HighlightType(Constants.HIGHLIGHT_ALL))
                highlightCategories.add(HighlightType("Bookmark"))
                highlightCategories.addAll(it.tourHighlight.allHighLightCategories)
                it.view.showHighlightCategories(highlightCategories)
            } else {
                // With no category list at all, the strip is hidden.
                it.view.hideHighlightTypes()
            }
        }

        presenter.loadHighlights()

        // Closing search repaints the old chip and selects index 1. Hiding the bar drops focus,
        // the focus listener then clears the text, and the watcher filters again with an empty
        // query.
        searchClose.setOnClickListener {
            highlightTypeAdapter.notifyItemChanged(highlightTypeAdapter.selectedPosition)
            highlightTypeAdapter.selectedPosition = 1
            highlightTypeAdapter.notifyItemChanged(1)
            toggleSearchBar(false)
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Text can change before showHighlights has built the adapter, so the check avoids
                // touching an uninitialized lateinit.
                if (::highlightItemAdapter.isInitialized) {

                    highlightItemAdapter.filter.filter(s)
                }

            }

        })
        // Gaining focus shows the keyboard and tells TourPreviewActivity; losing it hides the
        // keyboard and clears the query.
        etSearch.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val imm = parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
                (parentActivity as TourPreviewActivity).onSearchFocused()

            } else {
                AppUtils.hideKeyboard(parentActivity, v)
                etSearch.text?.clear()
            }
        }
    }

    override fun createPresenter(): HighlightsPresenter {
        return HighlightsPresenter(tour.tourMenu.tourHighlight, prefs)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Goes through the presenter's view reference rather than calling setupListeners directly;
        // it runs after the views exist, which the listeners need.
        presenter.view.setupListeners()
    }

    override fun showHighlights(tourHighlight: ArrayList<TourHighlightItem>) {
        // A new adapter is built on every load, so its listeners and the user location are set
        // again here; refreshHighlights restores the earlier category filter.
        highlightItemAdapter = HighlightItemAdapter(tourHighlight, Constants.HIGHLIGHT_FRAGMENT)
        highlightItemAdapter.filterListener = this
        highlightItemAdapter.itemClickListener = object : ClickableAdapter.OnItemClickListener<Any> {
            override fun onItemClick(item: Any) {
                // Each clicked item is cast to TourLocationInterface and opens the location screen
                // for this tour.
                parentActivity.openActivity(TourLocationActivity.newIntent(activity, tourId, item as TourLocationInterface, false))
            }
        }
        rvHighlights.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvHighlights.adapter = highlightItemAdapter
        rvHighlights.isNestedScrollingEnabled = true
        // Uses the last known location shared across activities, if there is one; later fixes
        // arrive through onLocationChanged.
        BaseActivity.currentLocation?.let {
            highlightItemAdapter.setUserLocation(LatLng(it.latitude, it.longitude))
        }
    }

    override fun hideLoading() {}

    override fun setEmptyViewVisible(show: Boolean) {
        empty_view.visibility = if (show) View.VISIBLE else View.GONE
    }

    // Swaps the category strip for the search row; moving the focus triggers the focus listener in
    // setupListeners.
    fun toggleSearchBar(show: Boolean) {
        rvHighlightType.visibility = if (show) View.GONE else View.VISIBLE
        rlSearch.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            etSearch.requestFocus()
        } else {
            etSearch.clearFocus()
        }

    }

    override fun hideHighlightTypes() {
        rvHighlightType.visibility = View.GONE
    }

    override fun showHighlightCategories(highlightCategories: ArrayList<HighlightType>) {
        // The click callback receives the chip position; for example, position 4 is the second
        // tour category, and its title becomes the filter.
        highlightTypeAdapter = HighlightTypeAdapter(highlightCategories) { position ->
            when (position) {
                0 -> {

                    toggleSearchBar(true)
                }
            }
            // The search and all entries map to null, so no category is applied.
            selectedTitle = if (position != 0 && position != 1)
                highlightCategories[position].title
            else
                null

            highlightItemAdapter.filterByCategory(selectedTitle)
        }
        rvHighlightType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvHighlightType.adapter = highlightTypeAdapter
        rvHighlightType.isNestedScrollingEnabled = false
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_highlight, container, false)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    // Fixes that arrive before the list exists are dropped; the first one after showHighlights is
    // used.
    override fun onLocationChanged(location: Location?) {
        if (::highlightItemAdapter.isInitialized)
            location?.let {
                highlightItemAdapter.setUserLocation(LatLng(it.latitude, it.longitude))
            }
    }

    // Here true hides the empty view and false shows it, the inverse of setEmptyViewVisible;
    // nothing changes while isLoadingData is set.
    override fun updateEmptyView(show: Boolean) {
        if (!isLoadingData) {
            empty_view.visibility = if (show) View.GONE else View.VISIBLE
        }
    }
}
