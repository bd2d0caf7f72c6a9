// Stand-in for Google Play services' CircleOptions. The colours and stroke only matter to a
// renderer, which the stand-in map is not.
package com.google.android.gms.maps.model;

public final class d {

    LatLng center;
    double radius;

    public d a(LatLng center) {
        this.center = center;
        return this;
    }

    public d a(int strokeColor) {
        return this;
    }

    public d b(int fillColor) {
        return this;
    }

    public d a(float strokeWidth) {
        return this;
    }

    public d a(double radius) {
        this.radius = radius;
        return this;
    }
}
