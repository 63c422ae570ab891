/*
 * One list feeds two row kinds: reviews, and a spinner row recognised by identity with the shared
 * LOADING_ROW object. The owner appends that object to ask for the next page and toggles visible
 * to show or hide its spinner.
 */
package app.main.core.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R
import com.evvitra.guide.model.AppReview

/** The app's reviews; LOADING_ROW at the end stands for the next page (its spinner shows while visible). */
class ReviewAdapter(val appReviews: MutableList<AppReview>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var visible = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvText: TextView = view.findViewById(R.id.tvText)
        val rbRating: RatingBar = view.findViewById(R.id.rbRating)
    }

    /**
     * Identity (===) is used, so a review that merely looks like LOADING_ROW is never drawn as a
     * spinner. Type 1 is the spinner and type 0 a review.
     */
    override fun getItemViewType(position: Int) = if (appReviews[position] === LOADING_ROW) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        else Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false))

    override fun getItemCount() = appReviews.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is Holder) {
            // INVISIBLE keeps the row's space. A change to visible shows only after the row is
            // rebound.
            holder.itemView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            return
        }
        val review = appReviews[position]
        holder.tvName.text = review.name
        holder.tvDate.text = review.date
        holder.tvText.text = review.text
        // A collapsed review shows at most 3 lines of text; an expanded one shows all of it.
        holder.tvText.maxLines = if (review.isExpanded) Int.MAX_VALUE else 3
        holder.rbRating.rating = review.rating
    }

    companion object {
        /**
         * Exposed as a static field so that Java code can compare with it directly.
         */
        @JvmField
        val LOADING_ROW = AppReview()
    }
}
