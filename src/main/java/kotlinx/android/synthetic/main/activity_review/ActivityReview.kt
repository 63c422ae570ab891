/*
 * Adds read-only extension properties to Activity that look up the review layout's views by id.
 * Each read calls findViewById again, so no view reference is held between reads, and the view
 * must be in the activity's current content view. rlProgressBar is also declared in a sibling
 * package, so the import decides which one a file uses.
 */
package kotlinx.android.synthetic.main.activity_review

import android.app.Activity
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R

val Activity.tvAppName: TextView get() = findViewById(R.id.tvAppName)
val Activity.btnWriteReview: View get() = findViewById(R.id.btnWriteReview)
val Activity.rvAppReview: RecyclerView get() = findViewById(R.id.rvAppReview)
val Activity.nestedScroll: NestedScrollView get() = findViewById(R.id.nestedScroll)
val Activity.tvTotalRate: TextView get() = findViewById(R.id.tvTotalRate)
val Activity.ratingBar: RatingBar get() = findViewById(R.id.ratingBar)
val Activity.tvTotalReviews: TextView get() = findViewById(R.id.tvTotalReviews)
val Activity.rlProgressBar: View get() = findViewById(R.id.rlProgressBar)
