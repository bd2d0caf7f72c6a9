// Stand-in for Google Play services' Circle.
package com.google.android.gms.maps.model;

/**
 * Holds values only; the real Circle is drawn on the map.
 */
public final class Circle {

    private LatLng center;
    private double radius;
    private boolean clickable;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setClickable(boolean clickable) {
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
