/*
 * Holds the current tour and direction ids, both -1 and inactive until activate sets them; nothing
 * here deactivates the tour once it is set.
 */
package com.evvitra.guide.model;

/** The tour that the user is taking, if any. */
public class ActiveTour {
    private int tourId = -1;
    private int directionId = -1;
    private boolean active;

    public int getTourId() { return tourId; }
    public int getDirectionId() { return directionId; }
    public boolean isActive() { return active; }

    public void activate(int tourId, int directionId) {
        this.tourId = tourId;
        this.directionId = directionId;
        this.active = true;
    }
}
