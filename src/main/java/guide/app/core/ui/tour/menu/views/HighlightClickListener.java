/*
 * Item-click listener that forwards a selected highlight to TourMenuActivity.onHighlightSelected.
 */
package guide.app.core.ui.tour.menu.views;

import com.evvitra.guide.ui.tour.tourmenu.views.TourMenuActivity;

import guide.app.core.adapter.BaseListAdapter;

/** Passes a tapped highlight on to the tour menu. */
public class HighlightClickListener implements BaseListAdapter.OnItemClickListener {
    private final TourMenuActivity activity;

    public HighlightClickListener(TourMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHighlightSelected(Object item) {
        // No cast happens here; the item goes on as a plain Object.
        activity.onHighlightSelected(item);
    }
}
