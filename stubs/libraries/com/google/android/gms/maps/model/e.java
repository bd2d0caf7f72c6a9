// Stand-in for Google Play services' Marker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class e {

    private final List<e> markers;
    private final LatLng position;

    public e(List<e> markers, f options) {
        this.markers = markers;
        position = options.position;
    }

    /** Removes it from the map. */
    public void a() {
        markers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }
}
