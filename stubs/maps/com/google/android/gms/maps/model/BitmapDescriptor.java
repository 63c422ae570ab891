// Stand-in for Google Maps' BitmapDescriptor (a renderer that can't run here); it draws nothing, so it keeps no image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
