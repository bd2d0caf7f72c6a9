// Stand-in for Google Play services' MarkerOptions. The icon, anchor and flag only matter to a
// renderer, which the stand-in map is not.
package com.google.android.gms.maps.model;

public final class f {

    LatLng position;

    public f a(LatLng position) {
        this.position = position;
        return this;
    }

    public f a(BitmapDescriptor icon) {
        return this;
    }

    public f a(float anchorU, float anchorV) {
        return this;
    }

    public f a(boolean flag) {
        return this;
    }
}
