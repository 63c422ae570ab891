/*
 * Handles the clicks of the report-problem screen, picking its action from the integer id given at
 * construction and acting on a ReportProblemActivity passed as target. Ids 0 and 3 leave the
 * screen, and id 1 asks for storage permission. Id 2 gathers report fields from the activity and
 * reuses an identical stored ReportProblem row if one exists. It then saves the report through the
 * shared ProblemManager's database helper and starts syncing. The activity becomes the manager's
 * listener, so its showSuccess runs when the save does not throw.
 */
package com.evvitra.guide.ui.reportproblem.views

import android.Manifest
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.evvitra.guide.R
import com.evvitra.guide.app.App
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.model.db.ReportProblem
import guide.app.core.helper.AppUtils
import guide.app.core.managers.ProblemManager
import guide.app.core.ui.reportproblem.views.PermissionCallback
import java.sql.SQLException
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * target is typed Any? but every branch casts it to ReportProblemActivity, so anything else throws
 * ClassCastException on click; an actionId outside 0 to 3 makes the click do nothing.
 */
internal class ClickListener constructor(private val actionId: Int, private val target: Any?) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (actionId) {
            0, 3 -> {
                (target as ReportProblemActivity).onBackPressed()
            }
            1 -> {
                val activity = target as ReportProblemActivity
                // The activity's onRequestPermissionsResult opens the gallery once a result for
                // RequestCodes.STORAGE_PERMISSION comes back granted.
                AppUtils.requestPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    PermissionCallback(activity)
                )
            }
            2 -> {
                val activity = target as ReportProblemActivity
                // -1 is the activity's starting value, meaning no problem type has been tapped
                // yet; nothing is saved then, and a toast asks for a selection.
                if (activity.problemTypeId != -1) {
                    // Free text is read only while the Other entry is selected, so text typed
                    // there and then abandoned for another type is not sent.
                    val otherReason =
                        if (activity.isOtherSelected) activity.problemTypeAdapter.otherReasonText else ""
                    var entity = ""
                    val problem = JSONObject()
                    try {
                        if (otherReason.isNotEmpty()) problem.put(
                            "other",
                            otherReason
                        )
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    // Quotes are stripped from the JSON text: the reason Broken map gives
                    // {other:Broken map}, and no reason gives {}.
                    val problems: String = problem.toString().replace("\"", "")
                    if (ProblemManager.instance == null) {
                        ProblemManager.instance = ProblemManager()
                    }
                    val problemManager: ProblemManager = ProblemManager.instance!!
                    var entityId = -1
                    // A TourLocation gives locations and its id, a TourHighlightItem gives
                    // tourHighlight and its hId, and no location means tourButtons with the tour
                    // id; a non-null location of another type leaves entity empty and entityId -1.
                    if (activity.tourLocation != null) {
                        if (activity.tourLocation is TourLocation) {
                            entity = "locations"
                            entityId = (activity.tourLocation as TourLocation).id
                        } else if (activity.tourLocation is TourHighlightItem) {
                            entity = "tourHighlight"
                            entityId = (activity.tourLocation as TourHighlightItem).gethId()
                        }
                    } else {
                        entity = "tourButtons"
                        entityId = activity.tourId
                    }
                    val description: String =
                        (activity.findViewCached(R.id.etDescription) as AppCompatEditText).text.toString().trim()
                    val problemTypeId: Int = activity.problemTypeId!!
                    val appId: Int =
                        Integer.parseInt(App.getApp().getString(R.string.app_id))
                    // Set before saving so that the showSuccess call below reaches this activity.
                    problemManager.listener = activity
                    // For example, the paths /a.jpg and /b.jpg become /a.jpg, /b.jpg; with no
                    // images the value is an empty string.
                    val imageNames: String =
                        TextUtils.join(", ", activity.imagePaths)
                    // These values serve as the lookup keys, so a stored row matches only when
                    // every one of them is equal.
                    val fields = HashMap<String, Any>()
                    fields["problemImages"] = imageNames
                    fields["tourId"] = activity.tourId
                    fields["entityId"] = entityId
                    fields["entity"] = entity
                    fields["description"] = description
                    fields["problem"] = problems
                    fields["problemId"] = problemTypeId
                    fields["appId"] = appId
                    fields["directions"] = activity.directionId
                    // Reuse an identical stored report if there is one
                    var reportProblem: ReportProblem? = null
                    try {
                        val existing = problemManager.databaseHelper.getDao(ReportProblem::class.java)
                            .queryForFieldValues(fields)
                        // Only the first match is used; a failed query is logged and counts as no
                        // match.
                        if (existing != null && existing.size > 0) {
                            reportProblem = existing[0]
                        }
                    } catch (e1: SQLException) {
                        e1.printStackTrace()
                    }
                    // A new row is filled only when nothing matched; a matched row keeps its
                    // stored values and is saved as it is.
                    if (reportProblem == null) {
                        reportProblem = ReportProblem()
                        reportProblem.setProblemImages(imageNames)
                        reportProblem.setTourId(activity.tourId)
                        reportProblem.setEntityId(entityId)
                        reportProblem.setEntity(entity)
                        reportProblem.setProblem(problems)
                        reportProblem.setDescription(description)
                        reportProblem.setProblemId(problemTypeId)
                        reportProblem.setAppId(appId)
                        reportProblem.setDirectionId(activity.directionId)
                    }
                    try {
                        problemManager.databaseHelper.saveReportProblem(reportProblem)
                        // Success is shown only if saving did not throw; otherwise a toast says
                        // the report was not saved.
                        problemManager.listener!!.showSuccess(true)
                    } catch (e1: SQLException) {
                        e1.printStackTrace()
                        AppUtils.showToast(activity.getString(R.string.report_not_saved))
                    }
                    // Syncing starts whether or not the save succeeded.
                    problemManager.syncProblems()
                } else {
                    AppUtils.showToast(activity.getString(R.string.please_select_problem_type))
                }
            }
        }
    }

}
