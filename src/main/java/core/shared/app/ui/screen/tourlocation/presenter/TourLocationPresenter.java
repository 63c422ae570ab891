package core.shared.app.ui.screen.tourlocation.presenter;

import com.evvitra.guide.data.local.Prefs;

import core.shared.app.ui.screen.tourlocation.view.TourLocationView;
import guide.app.core.ui.base.BasePresenter;

/** The tour location screen's presenter: the store it reads and its first-state loader. */
public class TourLocationPresenter extends BasePresenter<TourLocationView> {
    public final Prefs prefs;
    public final Loader dataLoader = loader;

    public TourLocationPresenter(Prefs prefs) {
        this.prefs = prefs;
    }
}
