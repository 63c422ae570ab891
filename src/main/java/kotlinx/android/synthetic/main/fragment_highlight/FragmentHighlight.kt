/*
 * Extension properties on Fragment that fetch the highlight screen's views from the fragment's
 * root view. requireView throws while the fragment has no view, so these may only be read after
 * the view is created and before it is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_highlight

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R

val Fragment.searchClose: View get() = requireView().findViewById(R.id.searchClose)
val Fragment.etSearch: EditText get() = requireView().findViewById(R.id.etSearch)
val Fragment.rvHighlights: RecyclerView get() = requireView().findViewById(R.id.rvHighlights)
val Fragment.empty_view: View get() = requireView().findViewById(R.id.empty_view)
val Fragment.rvHighlightType: RecyclerView get() = requireView().findViewById(R.id.rvHighlightType)
val Fragment.rlSearch: View get() = requireView().findViewById(R.id.rlSearch)
