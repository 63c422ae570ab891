// Stand-in for Google Maps' GoogleMap (a renderer that can't run here): it keeps markers, polylines,
// camera and listeners, draws nothing, and calls the info window adapter when a marker shows its window.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public CameraUpdate camera;
    /** The marker whose info window shows, and the window's view. */
    public Marker windowMarker;
    public View window;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    public InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationButtonClickListener myLocationListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        windowMarker = null;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints());
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Projection getProjection() {
        return new Projection();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    /** A user's tap on the marker: the listener first, else the default (show the window). */
    public void tap(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** Called by Marker.showInfoWindow: the adapter's window, else its contents. */
    public void showInfoWindow(Marker marker) {
        windowMarker = marker;
        window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
    }

    void clickMyLocationButton() {
        if (myLocationListener != null) myLocationListener.onMyLocationButtonClick();
    }

    /** Screen points of the map; the stand-in draws nothing, so every point is the map's origin. */
    public static class Projection {
        public Point toScreenLocation(com.google.android.gms.maps.model.LatLng latLng) {
            return new Point(0, 0);
        }
    }
}
