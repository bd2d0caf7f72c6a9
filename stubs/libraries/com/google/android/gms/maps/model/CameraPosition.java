// Stand-in for Google Play services' CameraPosition.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** Target. */
    public final LatLng a;
    /** Zoom. */
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        a = target;
        b = zoom;
    }
}
