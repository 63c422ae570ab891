package com.evvitra.guide.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/** A point of a tour: a location's place, a route point or a map center. */
public class MapLocation implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
