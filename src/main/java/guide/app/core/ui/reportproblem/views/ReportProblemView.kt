/*
 * Report-problem screen calls: view setup and listing problem types.
 */
package guide.app.core.ui.reportproblem.views

import com.evvitra.guide.model.db.ReportProblemType

interface ReportProblemView {
    fun setupViews()
    fun showProblemTypes(problemTypeItemList: ArrayList<ReportProblemType>)
}
