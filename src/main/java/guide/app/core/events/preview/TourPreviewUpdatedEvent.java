package guide.app.core.events.preview;

/** A tour's preview was loaded from the backend, or failed to load (with the error's message). */
public class TourPreviewUpdatedEvent {
    public final int tourId;
    public final boolean failed;
    public final String message;

    public TourPreviewUpdatedEvent(int tourId, boolean failed, String message) {
        this.tourId = tourId;
        this.failed = failed;
        this.message = message;
    }
}
