// Stand-in for Google Maps' UiSettings (a renderer that can't run here).
package com.google.android.gms.maps;

public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }
}
