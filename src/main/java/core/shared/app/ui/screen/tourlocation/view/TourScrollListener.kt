package core.shared.app.ui.screen.tourlocation.view

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.evvitra.guide.R

/** Shows the title in the toolbar once the screen's own title has scrolled out of sight. */
class TourScrollListener(activity: Activity) : ViewTreeObserver.OnScrollChangedListener {
    private val title = activity.findViewById<TextView>(R.id.tvTitle)
    private val toolbarTitle = activity.findViewById<TextView>(R.id.tvToolbarTitle)
    private val scrollView = activity.findViewById<View>(R.id.nestedScrollView)

    init {
        // the screen fills its title before it adds this listener
        toolbarTitle.text = title.text
    }

    override fun onScrollChanged() {
        toolbarTitle.visibility = if (scrollView.scrollY > title.bottom) View.VISIBLE else View.GONE
    }
}
