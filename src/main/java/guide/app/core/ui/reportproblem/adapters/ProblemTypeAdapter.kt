/*
 * Shows problem types as radio rows with a single selection held in selected. A tap records the
 * row's adapter position, rebinds every row so only that one is checked, and reports the index.
 * The row titled exactly "Other" carries a free-text field, shown only while it is chosen. Its
 * EditText is remembered so that otherReasonText can read it.
 */
package guide.app.core.ui.reportproblem.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R
import com.evvitra.guide.model.db.ReportProblemType

/** The problem types as radio rows; the chosen "Other" row shows a field for the reason. */
class ProblemTypeAdapter(
    private val types: List<ReportProblemType>,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<ProblemTypeAdapter.Holder>() {
    /**
     * -1 means nothing is chosen yet, so no row is checked.
     */
    private var selected = -1
    private var otherReason: EditText? = null

    /**
     * Trimmed text of the remembered field. It is empty before any "Other" row has been bound.
     */
    val otherReasonText: String get() = otherReason?.text?.toString()?.trim() ?: ""

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rbProblemType: RadioButton = view.findViewById(R.id.rbProblemType)
        val etOtherReason: EditText = view.findViewById(R.id.etOtherReason)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_problem_type, parent, false))

    override fun getItemCount() = types.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The match is exact and case-sensitive on the title.
        val isOther = types[position].title == "Other"
        holder.rbProblemType.text = types[position].title
        holder.rbProblemType.isChecked = position == selected
        holder.etOtherReason.visibility = if (isOther && position == selected) View.VISIBLE else View.GONE
        if (isOther) otherReason = holder.etOtherReason
        holder.rbProblemType.setOnClickListener {
            selected = holder.adapterPosition
            notifyDataSetChanged()
            onSelected(selected)
        }
    }
}
