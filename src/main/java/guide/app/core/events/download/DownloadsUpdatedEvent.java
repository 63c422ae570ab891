package guide.app.core.events.download;

/** A tour's download ended: completed, or paused by a network error. */
public class DownloadsUpdatedEvent {
}
