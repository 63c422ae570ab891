// Stand-in for Google Maps' SupportMapFragment (a renderer that can't run here): its view holds
// view id 1 whose parent holds the my-location button (id 2); map callbacks come once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a blank view and a plain button and renders no map, unlike Google Maps' fragment,
        // which draws the map and its own controls.
        FrameLayout root = new FrameLayout(inflater.getContext());
        View mapView = new View(inflater.getContext());
        mapView.setId(1);
        ImageButton myLocation = new ImageButton(inflater.getContext());
        myLocation.setId(2);
        myLocation.setOnClickListener(v -> map.clickMyLocationButton());
        root.addView(mapView);
        root.addView(myLocation);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() == null) pending.add(callback); else deliver(callback);
    }

    private void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
