/*
 * Presenter of the report-problem screen. It only keeps the DataManager it is given.
 */
package guide.app.core.ui.reportproblem.presenters

import com.evvitra.guide.data.DataManager
import guide.app.core.ui.base.BasePresenter
import guide.app.core.ui.reportproblem.views.ReportProblemView

class ReportProblemPresenter(val repos: DataManager) : BasePresenter<ReportProblemView>()
