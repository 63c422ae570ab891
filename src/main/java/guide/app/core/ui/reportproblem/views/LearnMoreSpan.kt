package guide.app.core.ui.reportproblem.views

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import com.evvitra.guide.data.DataManager
import com.evvitra.guide.util.FeedbackUtils

/** The "learn more" link: opens its page on the app's backend (the base-URL setting) in the browser. */
class LearnMoreSpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(FeedbackUtils.createBrowserIntent(DataManager.getInstance().url("learn-more")))
    }
}
