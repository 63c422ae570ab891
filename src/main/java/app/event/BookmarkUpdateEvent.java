package app.event;

/** A highlight's bookmark was set or cleared; screens showing it update their icon. */
public class BookmarkUpdateEvent {
    private final int highlightId;
    private final boolean isBookmarked;

    public BookmarkUpdateEvent(int highlightId, boolean isBookmarked) {
        this.highlightId = highlightId;
        this.isBookmarked = isBookmarked;
    }

    public int getHighlightId() {
        return highlightId;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }
}
