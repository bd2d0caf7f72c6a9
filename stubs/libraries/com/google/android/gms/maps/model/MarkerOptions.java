// Stand-in for Google Play services' MarkerOptions. The icon, anchor and flag only matter to a
// renderer, which the stand-in map is not.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float anchorU, float anchorV) {
        return this;
    }

    public MarkerOptions a(boolean flag) {
        return this;
    }
}
