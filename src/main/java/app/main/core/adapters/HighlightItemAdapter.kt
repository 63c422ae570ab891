/*
 * Keeps the full highlight list unchanged and shows a filtered copy. The category filter and the
 * text filter combine: each remembers the other's last value, and every change swaps the shown
 * list, rebinds all rows and tells the filter listener whether any row is left. Distances appear
 * once a user location is set.
 */
package app.main.core.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.listeners.FilterListener
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.TourHighlightItem
import com.google.android.gms.maps.model.LatLng
import guide.app.core.helper.AppUtils

/**
 * The highlights of a tour, filtered by category ("Bookmark": the bookmarked ones; null: all) and
 * by the searched text in their title, each with its distance from the user once it is known.
 */
class HighlightItemAdapter(private val items: ArrayList<TourHighlightItem>, val type: Int) :
    RecyclerView.Adapter<HighlightItemAdapter.Holder>(), Filterable {
    var filterListener: FilterListener? = null
    var itemClickListener: ClickableAdapter.OnItemClickListener<Any>? = null
    /**
     * Starts with every item; filtering builds new lists, and items itself is never changed here.
     */
    private var shown: List<TourHighlightItem> = items
    private var category: String? = null
    /**
     * Remembered so that a category change keeps the current search text, and a search keeps the
     * current category. Category "Bookmark" with query "tow" keeps only bookmarked items whose
     * title contains "tow", in any case.
     */
    private var query: CharSequence = ""
    private var userLocation: LatLng? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvHighlightTitle)
        val distance: TextView = view.findViewById(R.id.tvHighlightDistance)
    }

    fun setUserLocation(location: LatLng) {
        userLocation = location
        // All rows are rebound so that every visible distance uses the new location.
        notifyDataSetChanged()
    }

    fun filterByCategory(category: String?) {
        this.category = category
        show(matching(category, query))
    }

    private fun matching(category: String?, query: CharSequence) = items.filter {
        (category == null || if (category == "Bookmark") it.bookMarked else it.highlightType?.title == category) &&
            it.title.orEmpty().contains(query, ignoreCase = true)
    }

    private fun show(list: List<TourHighlightItem>) {
        shown = list
        notifyDataSetChanged()
        // True means at least one row is shown.
        filterListener?.updateEmptyView(list.isNotEmpty())
    }

    override fun getFilter(): Filter = object : Filter() {
        // The Filter runs this matching off the main thread. The query is only saved in
        // publishResults, together with the list it produced.
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = matching(category, constraint ?: "") }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = constraint ?: ""
            show(results.values as List<TourHighlightItem>)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_highlight, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        holder.title.text = item.title
        val from = userLocation
        val unit = Prefs.getPrefs().unitSwitch
        // The distance stays blank until both the user's and the item's location are known. A
        // unitSwitch of 2 picks the miles template and any other value kilometres, and the same
        // unit goes to distanceInUnit.
        holder.distance.text = if (from == null || item.location == null) "" else holder.itemView.context.getString(
            if (unit == 2) R.string.miles_templates else R.string.km_templates,
            AppUtils.distanceInUnit(from, item.location.latLng, unit))
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
    }
}
