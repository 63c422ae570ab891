/*
 * Holds constants shared across the app: intent extra keys for a tour id and a direction id,
 * request codes, two article kind numbers, a scheme string and the labels of the first highlight
 * chips.
 */
package guide.app.core.util;

/** The app's shared constants. */
public final class Constants {
    public static final String EXTRA_TOUR_ID = "com.evvitra.guide.extra.tour.id";
    public static final String EXTRA_DIRECTION_ID = "com.evvitra.guide.extra.direction.id";

    public static final int LOCATION_REQUEST_CODE = 101;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 102;

    public static final int CUSTOM_ARTICLE = 1;
    public static final int HAND_PICK_ARTICLE = 2;

    public static final String HTTP = "http";

    /**
     * These two labels match the first two chips that HighlightsTest expects on the preview
     * screen, ahead of Bookmark and the category chips.
     */
    public static final String HIGHLIGHT_SEARCH = "Search";
    public static final String HIGHLIGHT_ALL = "All";
    public static final int HIGHLIGHT_FRAGMENT = 1;

    private Constants() {
    }
}
