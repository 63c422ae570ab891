package guide.app.core.download;

import com.evvitra.guide.model.download.DownloadableObject;

/** Downloads tours for offline use. */
public interface TourDownloader {
    /** Queues the tour's download and gives it. */
    DownloadableObject download(int tourId);
}
