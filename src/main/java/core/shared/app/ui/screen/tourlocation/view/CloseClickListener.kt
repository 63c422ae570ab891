package core.shared.app.ui.screen.tourlocation.view

import android.app.Activity
import android.view.View

/** The close button: closes the screen the way back does. */
class CloseClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
