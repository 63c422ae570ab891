/*
 * Fetches a tour's preview JSON from the backend and parses it with Gson. load runs that fetch on
 * the io scheduler, then stores and announces the result on the main thread.
 */
package guide.app.core.loader;

import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.data.Schedulers;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourMenu;
import com.evvitra.guide.model.TourPreview;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import guide.app.core.events.BusProvider;
import guide.app.core.events.preview.TourPreviewUpdatedEvent;

/** Loads tours' previews from the backend. */
public final class TourPreviewLoader {
    private static final TourPreviewLoader INSTANCE = new TourPreviewLoader();

    public static TourPreviewLoader getInstance() {
        return INSTANCE;
    }

    /** The tour's preview as the backend has it; blocks. */
    public TourPreview fetch(int tourId) throws IOException {
        // The path is tours/<id>/preview, for example tours/12/preview. A malformed body throws
        // the unchecked JsonParseException.
        return new Gson().fromJson(DataManager.getInstance().get("tours/" + tourId + "/preview"), TourPreview.class);
    }

    /** Loads the preview in the background, keeps it in the app's content and posts TourPreviewUpdatedEvent. */
    public void load(TourMenu tourMenu) {
        int tourId = tourMenu.getId();
        Schedulers.getInstance().io(() -> {
            try {
                TourPreview preview = fetch(tourId);
                // The preview is set and saved on the main thread, keeping changes to the shared
                // content off the io thread.
                Schedulers.getInstance().main(() -> {
                    tourMenu.setTourPreview(preview);
                    Prefs.getPrefs().saveContent();
                    BusProvider.post(new TourPreviewUpdatedEvent(tourId, false, null));
                });
            } catch (IOException | JsonParseException e) {
                // This posts from the io thread, and BusProvider delivers it on the main thread.
                // The message may be null.
                BusProvider.post(new TourPreviewUpdatedEvent(tourId, true, e.getMessage()));
            }
        });
    }
}
