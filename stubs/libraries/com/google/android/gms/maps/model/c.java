// Stand-in for Google Play services' Circle.
package com.google.android.gms.maps.model;

public final class c {

    private LatLng center;
    private double radius;
    private boolean clickable;

    public c(d options) {
        center = options.center;
        radius = options.radius;
    }

    public void a(double radius) {
        this.radius = radius;
    }

    public void a(LatLng center) {
        this.center = center;
    }

    public void a(boolean clickable) {
        this.clickable = clickable;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isClickable() {
        return clickable;
    }
}
