package guide.app.core.ui.reportproblem.views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.evvitra.guide.data.DataManager

/** The "learn more" link: opens its page on the app's backend (the base-URL setting) in the browser. */
class LearnMoreSpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DataManager.getInstance().url("learn-more"))))
    }
}
