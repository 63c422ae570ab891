/*
 * Lists picked image URIs in a RecyclerView, each row with the image and a remove control that
 * reports its row index to onRemove. This adapter only reads the list and never changes it itself.
 */
package guide.app.core.ui.reportproblem.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R

/** The picked images, each with a remove button. */
class ImageAdapter(
    private val uris: List<Uri>,
    private val onRemove: (Int) -> Unit
) : RecyclerView.Adapter<ImageAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = view.findViewById(R.id.ivImage)
        val ivRemove: View = view.findViewById(R.id.ivRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_problem_image, parent, false))

    override fun getItemCount() = uris.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.ivImage.setImageURI(uris[position])
        // adapterPosition is read at tap time rather than using the bound position, so the index
        // follows rows removed earlier. It can be -1 while a layout is pending.
        holder.ivRemove.setOnClickListener { onRemove(holder.adapterPosition) }
    }
}
