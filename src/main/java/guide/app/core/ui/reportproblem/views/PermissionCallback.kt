package guide.app.core.ui.reportproblem.views

import com.evvitra.guide.ui.reportproblem.views.ReportProblemActivity

/** Runs once the storage permission is held: opens the gallery picker. */
class PermissionCallback(private val activity: ReportProblemActivity) : Runnable {
    override fun run() = activity.openGallery()
}
