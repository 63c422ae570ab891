/*
 * A direction's id, its stop groups and its locations; the locations list starts empty, while
 * tourStopGroups starts null.
 */
package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One way of driving a tour: its stops in order. */
public class TourDirection implements Serializable {
    private int id;
    private List<TourStopGroup> tourStopGroups;
    private ArrayList<TourLocation> locations = new ArrayList<>();

    public int getId() {
        return id;
    }

    public List<TourStopGroup> getTourStopGroups() {
        return tourStopGroups;
    }

    public ArrayList<TourLocation> getLocations() {
        return locations;
    }
}
