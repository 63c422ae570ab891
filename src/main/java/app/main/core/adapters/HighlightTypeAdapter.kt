/*
 * Binds one chip per category and tracks a single selected position. A tap moves the highlight
 * from the old chip to the new one and passes the new position to onClick.
 */
package app.main.core.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R
import com.evvitra.guide.model.HighlightType

/** The category chips; the tapped one is marked as chosen (at first the one at 1) and handed to onClick. */
class HighlightTypeAdapter(private val categories: List<HighlightType>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<HighlightTypeAdapter.Holder>() {
    /**
     * Starts at 1, so the second chip is marked before any tap. With fewer than two categories,
     * none is marked.
     */
    var selectedPosition = 1

    class Holder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_highlight_type, parent, false) as TextView)

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.chip.text = categories[position].title
        holder.chip.isSelected = position == selectedPosition
        holder.chip.setTextColor(ContextCompat.getColor(holder.chip.context,
            if (position == selectedPosition) R.color.colorAccent else R.color.gray8))
        holder.chip.setOnClickListener {
            // The position is read at tap time, so a recycled holder reports where it is now. Only
            // the old and the new chip are rebound.
            val tapped = holder.bindingAdapterPosition
            notifyItemChanged(selectedPosition)
            selectedPosition = tapped
            notifyItemChanged(tapped)
            onClick(tapped)
        }
    }
}
