package com.evvitra.guide.model.download;

/** A tour's download: its state and its progress in percent. */
public class DownloadableObject {
    public enum State {
        NOT_STARTED,
        DOWNLOADING,
        /** Stopped by a network error. */
        PAUSED,
        QUEUED,
        /** Gathering the tour's files. */
        PREPARING,
        /** A paused download running again. */
        RESUMED,
        COMPLETED
    }

    private final int tourId;
    private volatile State state = State.NOT_STARTED;
    private volatile int progress;

    public DownloadableObject(int tourId) {
        this.tourId = tourId;
    }

    public int getTourId() {
        return tourId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
