/*
 * Keeps the latest download object per tour id in a concurrent map and runs each requested tour on
 * one worker thread. run gathers a deduplicated file list from the tour's preview and highlights,
 * saves each file while raising progress, and then saves the map. findDownload can also add an
 * already completed object, based on the saved map-done flag. getInstance starts over with an
 * empty map and a new queue once the application object changes.
 */
package guide.app.core.download.impl;

import app.util.FileUtils;

import com.evvitra.guide.app.App;
import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourButton;
import com.evvitra.guide.model.TourDirection;
import com.evvitra.guide.model.TourHighlightItem;
import com.evvitra.guide.model.TourLocation;
import com.evvitra.guide.model.TourMenu;
import com.evvitra.guide.model.TourPreview;
import com.evvitra.guide.model.download.DownloadableObject;
import com.evvitra.guide.model.download.DownloadableObject.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import guide.app.core.download.TourDownloader;
import guide.app.core.events.BusProvider;
import guide.app.core.events.download.DownloadsUpdatedEvent;
import guide.app.core.loader.TourPreviewLoader;
import guide.app.core.util.EventNotifier;
import guide.app.core.util.StatusNotifier;

/**
 * Downloads tours, one at a time, from the backend into app storage (FileUtils.getFilePath):
 * first the files of the tour's locations (audio, thumbnail, map marker) and highlights (map
 * marker), which completes the tour, then its map ("maps/<dataset id>"), which marks the map done.
 * States go through StatusNotifier, progress through EventNotifier; an ended download posts
 * DownloadsUpdatedEvent.
 */
public class TourDownloaderImpl implements TourDownloader {
    private static TourDownloaderImpl instance;

    private final App app = App.getApp();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    /**
     * download overwrites the entry, so an earlier object for the same tour can no longer be found
     * while its task still runs.
     */
    private final Map<Integer, DownloadableObject> downloads = new ConcurrentHashMap<>();

    public static synchronized TourDownloaderImpl getInstance() {
        if (instance == null || instance.app != App.getApp()) {
            instance = new TourDownloaderImpl();
        }
        return instance;
    }

    /** The tour's download of this run, else a completed one when its map was downloaded before; else null. */
    public DownloadableObject findDownload(int tourId) {
        DownloadableObject download = downloads.get(tourId);
        TourButton tour = Prefs.getPrefs().getContent().getTourButton(tourId);
        // Stored, so later calls return this same object.
        if (download == null && tour != null && Prefs.getPrefs().isMapDownloadCompleted(tour.getDataset_id_tour())) {
            download = new DownloadableObject(tourId);
            download.setState(State.COMPLETED);
            download.setProgress(100);
            downloads.put(tourId, download);
        }
        return download;
    }

    @Override
    public DownloadableObject download(int tourId) {
        DownloadableObject download = new DownloadableObject(tourId);
        downloads.put(tourId, download);
        // QUEUED is set and announced before the task is queued, so listeners see it even before
        // the worker starts.
        setState(download, State.QUEUED);
        queue.execute(() -> run(download));
        return download;
    }

    private void run(DownloadableObject download) {
        int tourId = download.getTourId();
        TourButton tour = Prefs.getPrefs().getContent().getTourButton(tourId);
        try {
            setState(download, State.PREPARING);
            TourMenu menu = tour.getTourMenu();
            // A preview already held in the tour menu is reused. Otherwise it is fetched with a
            // blocking call on the worker thread.
            TourPreview preview = menu.getTourPreview() != null
                    ? menu.getTourPreview() : TourPreviewLoader.getInstance().fetch(menu.getId());
            // A LinkedHashSet drops files shared between locations or highlights, so each is saved
            // once, in the order first seen.
            Set<String> urls = new LinkedHashSet<>();
            for (TourDirection direction : preview.getDirections()) {
                for (TourLocation location : direction.getLocations()) {
                    urls.addAll(Arrays.asList(location.getAudio(), location.getThumbnail(), location.mapMarker()));
                }
            }
            if (menu.getTourHighlight() != null && menu.getTourHighlight().getAllHighLights() != null) {
                for (TourHighlightItem highlight : menu.getTourHighlight().getAllHighLights()) {
                    urls.add(highlight.mapMarker());
                }
            }
            // Missing files give null or empty entries. Removing them keeps them out of both
            // saving and the progress count.
            urls.remove(null);
            urls.remove("");
            setState(download, State.DOWNLOADING);
            int done = 0;
            for (String url : urls) {
                save(url);
                // Progress is the integer percent of files saved: with 3 URLs it goes 33, 66, 100.
                download.setProgress(++done * 100 / urls.size());
                EventNotifier.getInstance().post(tourId, download.getProgress(), false);
            }
            // Set explicitly because an empty URL set skips the loop and would leave progress at
            // 0.
            download.setProgress(100);
            setState(download, State.COMPLETED);
            // The map is saved after COMPLETED is announced. Only if it saves do the final
            // EventNotifier post and the map-done flag follow.
            save("maps/" + tour.getDataset_id_tour());
            EventNotifier.getInstance().post(tourId, 100, true);
            Prefs.getPrefs().setMapDownloadCompleted(tour.getDataset_id_tour());
            StatusNotifier.getInstance().post(tourId);
        } catch (IOException e) {
            // A network or file error at any step leaves the object PAUSED. A later download call
            // starts over with a new object and saves every file again.
            setState(download, State.PAUSED);
        }
        BusProvider.post(new DownloadsUpdatedEvent());
    }

    private void setState(DownloadableObject download, State state) {
        download.setState(state);
        StatusNotifier.getInstance().post(download.getTourId());
    }

    /** Downloads the URL (or backend path) to its file in app storage. */
    private void save(String url) throws IOException {
        byte[] bytes = DataManager.getInstance().download(url);
        File file = new File(FileUtils.getFilePath(url));
        // Parent folders are created first because paths can be nested. An existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
