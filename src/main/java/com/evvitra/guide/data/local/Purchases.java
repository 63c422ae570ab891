package com.evvitra.guide.data.local;

/**
 * The tours that the user has bought. Nothing in the app buys: a tour is unpurchased unless
 * marked, which only tests do.
 */
public class Purchases {
    private final Prefs prefs;

    Purchases(Prefs prefs) {
        this.prefs = prefs;
    }

    public boolean isTourPurchased(int tourId) {
        return prefs.readIds("purchased_tours").contains(tourId);
    }

    public void setTourPurchased(int tourId) {
        prefs.markId("purchased_tours", tourId, true);
    }
}
