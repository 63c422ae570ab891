/*
 * Opens an alert titled with the travel-tips string that shows the tour preview's
 * know-before-you-go text. Its OK button only closes it.
 */
package guide.app.core.ui.tour.menu.views;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvitra.guide.R;
import com.evvitra.guide.ui.tour.tourmenu.views.TourMenuActivity;

/** Shows the tour's know-before-you-go text. */
public class TravelTipsClickListener implements View.OnClickListener {
    private final TourMenuActivity activity;

    public TravelTipsClickListener(TourMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built on the activity, and the text is read from activity.tourMenu afresh
        // on each click.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.travel_tips)
                .setMessage(activity.tourMenu.getTourPreview().getTourKnowBeforeYouGo())
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }
}
