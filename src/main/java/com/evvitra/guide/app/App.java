package com.evvitra.guide.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.Config;
import com.evvitra.guide.model.TourButton;
import com.evvitra.guide.model.TourDirection;
import com.evvitra.guide.model.TourLocation;

import guide.app.core.events.BusProvider;
import guide.app.core.managers.SurveyManager;

/** The application: the app's single instance, its config and its bitmap cache. */
public class App extends Application {
    public static App instance;

    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(64);

    /** Fetches images (map markers, thumbnails) in the background. */
    public final ImageLoader imageLoader = new ImageLoader();

    /** Sends submitted surveys to the backend; on the bus while the app runs. */
    private final SurveyManager surveyManager = new SurveyManager();

    public static App getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bitmapCache.evictAll();
        Prefs.getPrefs().countAppOpen();
        BusProvider.register(surveyManager);
    }

    @Override
    public void onTerminate() {
        BusProvider.unregister(surveyManager);
        super.onTerminate();
    }

    public static Config getConfig() {
        return Prefs.getPrefs().getContent().getConfig();
    }

    public static Bitmap getCachedBitmap(String key) {
        return key == null ? null : bitmapCache.get(key);
    }

    public static void putCachedBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    /** The id of the direction, among the content's tours, that holds the location; -1 if none. */
    public int getDirectionIdFromLocationId(int locationId) {
        for (TourButton tour : Prefs.getPrefs().getContent().getTours()) {
            if (tour.getTourMenu() == null || tour.getTourMenu().getTourPreview() == null) continue;
            for (TourDirection direction : tour.getTourMenu().getTourPreview().getDirections()) {
                for (TourLocation location : direction.getLocations()) {
                    if (location.getId() == locationId) return direction.getId();
                }
            }
        }
        return -1;
    }
}
