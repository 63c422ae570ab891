package guide.app.core.ui.tour.menu.presenter;

import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourButton;
import com.evvitra.guide.model.TourMenu;
import com.evvitra.guide.model.download.DownloadableObject;

import guide.app.core.download.TourDownloader;
import guide.app.core.download.impl.TourDownloaderImpl;
import guide.app.core.ui.base.BasePresenter;
import guide.app.core.ui.tour.menu.views.TourMenuView;
import guide.app.core.util.EventNotifier;
import guide.app.core.util.StatusNotifier;

/** The tour menu's presenter: the tour's purchase and download state, and starting the tour. */
public class TourMenuPresenter extends BasePresenter<TourMenuView> {
    private static final String TAG = "TourMenuActivity";

    public final Prefs userSession;
    public final int tourId;
    public final TourButton tourButton;
    public final TourMenu tourMenu;
    public final TourDownloader downloader = TourDownloaderImpl.getInstance();
    public DownloadableObject downloadableObject;

    public final EventNotifier.Listener eventListener;
    public final StatusNotifier.Listener statusListener;

    public TourMenuPresenter(Prefs userSession, int tourId, TourButton tourButton, DataManager dataSource,
                             TourMenu tourMenu) {
        this.userSession = userSession;
        this.tourId = tourId;
        this.tourButton = tourButton;
        this.tourMenu = tourMenu;
        eventListener = (id, progress, isMap) -> {
            if (id == tourId) view.updateDownloadProgress(progress, isMap);
        };
        statusListener = id -> {
            if (id == tourId) refreshState();
        };
    }

    /**
     * Shows the price of an unpurchased tour, else its download state, or the start state once it
     * is downloaded. A purchased tour that has no download yet starts downloading here.
     */
    public void refreshState() {
        downloadableObject = ((TourDownloaderImpl) downloader).findDownload(tourId);
        if (!tourButton.isPurchased()) {
            view.showPrice(tourButton.getPrice());
            return;
        }
        if (downloadableObject == null) {
            downloadableObject = downloader.download(tourId);
        }
        if (downloadableObject.getState() == DownloadableObject.State.COMPLETED) {
            view.showPurchasedState(1);
        } else {
            view.updateDownloadState(downloadableObject.getState(), downloadableObject.getProgress());
        }
    }

    /** Opens the preview, where the tour runs; a purchased tour becomes the session's active tour. */
    public void startTour() {
        int directionId = tourMenu.getTourPreview().getFirstDirection().getId();
        if (tourButton.isPurchased()) {
            userSession.startTour(tourId, directionId);
        }
        view.openTourPreview(directionId);
    }

    /** Listens to the downloads while the screen is in front (the screen stops in onPause). */
    public void onViewResumed() {
        EventNotifier.getInstance().listeners.add(eventListener);
        EventNotifier.getInstance().tags.add(TAG);
        StatusNotifier.getInstance().listeners.add(statusListener);
        StatusNotifier.getInstance().tags.add(TAG);
    }
}
