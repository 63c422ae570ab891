package core.shared.app.ui.screen.tourlocation.view

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.evvitra.guide.R

/** Shows the title in the toolbar once the screen's own title has scrolled out of sight. */
class TourScrollListener(private val activity: Activity) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val title = activity.findViewById<TextView>(R.id.tvTitle)
        val toolbarTitle = activity.findViewById<TextView>(R.id.tvToolbarTitle)
        toolbarTitle.text = title.text
        toolbarTitle.visibility =
            if (activity.findViewById<View>(R.id.nestedScrollView).scrollY > title.bottom) View.VISIBLE else View.GONE
    }
}
