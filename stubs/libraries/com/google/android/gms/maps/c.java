// Stand-in for Google Play services' GoogleMap. It draws nothing: it keeps what it is given (type,
// camera, markers, circles, listeners), tells the camera listeners when the camera moves, and lets
// a test or a run tap a point or a circle through the listeners it keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class c {

    /** Map tap. */
    public interface d {
        void a(LatLng point);
    }

    /** Camera idle. */
    public interface a_2 {
        void a();
    }

    /** Camera moving. */
    public interface b_2 {
        void a();
    }

    /** Circle tap. */
    public interface c_2 {
        void a(com.google.android.gms.maps.model.c circle);
    }

    public final List<com.google.android.gms.maps.model.e> markers = new ArrayList<>();
    public final List<com.google.android.gms.maps.model.c> circles = new ArrayList<>();
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private d tapListener;
    private a_2 idleListener;
    private b_2 moveListener;
    private c_2 circleListener;
    private final g settings = new g();

    public void a(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition a() {
        return camera;
    }

    public void a(CameraUpdate update) {
        camera = update.position;
        if (moveListener != null) {
            moveListener.a();
        }
        if (idleListener != null) {
            idleListener.a();
        }
    }

    public com.google.android.gms.maps.model.e a(com.google.android.gms.maps.model.f options) {
        com.google.android.gms.maps.model.e marker = new com.google.android.gms.maps.model.e(markers, options);
        markers.add(marker);
        return marker;
    }

    public com.google.android.gms.maps.model.c a(com.google.android.gms.maps.model.d options) {
        com.google.android.gms.maps.model.c circle = new com.google.android.gms.maps.model.c(options);
        circles.add(circle);
        return circle;
    }

    public void a(d listener) {
        tapListener = listener;
    }

    public void a(a_2 listener) {
        idleListener = listener;
    }

    public void a(b_2 listener) {
        moveListener = listener;
    }

    public void a(c_2 listener) {
        circleListener = listener;
    }

    public g b() {
        return settings;
    }

    /** A tap on the map at this point. */
    public void tap(LatLng point) {
        if (tapListener != null) {
            tapListener.a(point);
        }
    }

    /** A tap on the circle, which only a clickable circle answers. */
    public void tap(com.google.android.gms.maps.model.c circle) {
        if (circleListener != null && circle.isClickable()) {
            circleListener.a(circle);
        }
    }
}
