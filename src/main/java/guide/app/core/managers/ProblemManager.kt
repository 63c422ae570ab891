package guide.app.core.managers

import com.evvitra.guide.data.DataManager
import com.evvitra.guide.data.Schedulers
import com.evvitra.guide.model.db.ReportProblem
import com.google.gson.Gson
import guide.app.core.db.DatabaseHelper
import java.io.IOException
import java.sql.SQLException

/** Keeps problem reports in the database and sends the unsent ones to the backend. */
class ProblemManager {
    interface Listener {
        fun showSuccess(success: Boolean)
    }

    var listener: Listener? = null
    val databaseHelper: DatabaseHelper get() = DatabaseHelper.getHelper()

    /** In the background: POSTs each unsent report to "problems", then marks it sent; a failed one stays unsent. */
    fun syncProblems() {
        val helper = databaseHelper
        Schedulers.getInstance().io {
            try {
                val dao = helper.getDao(ReportProblem::class.java)
                for (report in dao.queryForFieldValuesArgs(mapOf("sent" to false))) {
                    DataManager.getInstance().post("problems", Gson().toJson(report))
                    report.setSent(true)
                    dao.update(report)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        @JvmField
        var instance: ProblemManager? = null
    }
}
