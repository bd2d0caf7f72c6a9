// Stand-in for Google Play services' Marker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class e {

    private final List<e> markers;
    private final LatLng position;
    private final BitmapDescriptor icon;

    public e(List<e> markers, f options) {
        this.markers = markers;
        position = options.position;
        icon = options.icon;
    }

    /** Removes it from the map. */
    public void a() {
        markers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
