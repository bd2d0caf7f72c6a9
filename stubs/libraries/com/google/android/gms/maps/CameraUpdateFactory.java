// Stand-in for Google Play services' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    /** Moves the camera to the point at this zoom. */
    public static CameraUpdate newLatLngZoom(LatLng point, float zoom) {
        return new CameraUpdate(new CameraPosition(point, zoom));
    }
}
