package guide.app.core.ui.tour.menu.views;

import android.view.View;
import android.widget.TextView;

import com.evvitra.guide.ui.tour.tourmenu.views.TourMenuActivity;

/**
 * Run once the tour's description is laid out: "more" shows when the text is longer than the
 * lines it is given, and a tap on it shows the whole text.
 */
public class DescriptionLayoutTask implements Runnable {
    private final TourMenuActivity activity;

    public DescriptionLayoutTask(TourMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView description = activity.tourDescription;
        View more = activity.llMoreDescription;
        more.setVisibility(description.getLineCount() > description.getMaxLines() ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> {
            description.setMaxLines(Integer.MAX_VALUE);
            more.setVisibility(View.GONE);
        });
    }
}
