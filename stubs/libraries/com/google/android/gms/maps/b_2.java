// Stand-in for Google Play services' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class b_2 {

    /** Moves the camera to the point at this zoom. */
    public static CameraUpdate a(LatLng point, float zoom) {
        return new CameraUpdate(new CameraPosition(point, zoom));
    }
}
