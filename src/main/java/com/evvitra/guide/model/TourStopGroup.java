package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a stop group's items in a list that starts null until something sets it.
 */
public class TourStopGroup implements Serializable {
    private List<TourStopGroupItem> tourStopGroupItems;

    public List<TourStopGroupItem> getTourStopGroupItems() {
        return tourStopGroupItems;
    }
}
