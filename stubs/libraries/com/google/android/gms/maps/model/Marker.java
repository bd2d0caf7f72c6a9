// Stand-in for Google Play services' Marker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final LatLng position;

    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        position = options.position;
    }

    /** Removes it from the map. */
    public void remove() {
        markers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }
}
