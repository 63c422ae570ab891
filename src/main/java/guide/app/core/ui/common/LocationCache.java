package guide.app.core.ui.common;

import android.location.Location;

/** The last location fix the tour screens received. */
public final class LocationCache {
    public static Location lastLocation;

    private LocationCache() {
    }
}
