package app.main.core.ui.screens.highlights.views.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourButton;

import guide.app.core.ui.base.BaseActivity;
import guide.app.core.ui.base.BasePresenter;

/**
 * A fragment of the tour preview: it knows its host and the host's tour, and creates its
 * presenter, attaching itself as the presenter's view (as the base activity does).
 */
public abstract class PreviewFragment<P> extends Fragment {
    public P presenter;
    public BaseActivity<?> parentActivity;
    public TourButton tour;
    public int tourId;
    public final Prefs prefs = Prefs.getPrefs();
    public boolean isLoadingData;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentActivity = (BaseActivity<?>) requireActivity();
        tourId = parentActivity.tourId;
        tour = parentActivity.tour;
        presenter = createPresenter();
        BasePresenter.attach(presenter, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePresenter.attach(presenter, null);
    }
}
