/*
 * Dialog button handler that asks the tour downloader to download the prompt's tour again. It then
 * tells the tour menu view to refresh so that the new state shows.
 */
package guide.app.core.ui.tour.menu.views;

import android.content.DialogInterface;

import com.evvitra.guide.model.download.DownloadableObject;

import guide.app.core.download.impl.TourDownloaderImpl;

/** The download prompt's "download now": downloads the tour again. */
public class DownloadNowClickListener implements DialogInterface.OnClickListener {
    private final TourMenuView view;
    private final DownloadableObject downloadableObject;

    public DownloadNowClickListener(TourMenuView view, DownloadableObject downloadableObject) {
        this.view = view;
        this.downloadableObject = downloadableObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the tour id is taken from the stored download object.
        TourDownloaderImpl.getInstance().download(downloadableObject.getTourId());
        view.refreshTour();
    }
}
