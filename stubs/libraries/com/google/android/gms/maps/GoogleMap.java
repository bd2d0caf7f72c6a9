// Stand-in for Google Play services' GoogleMap. It draws nothing: it keeps what it is given (type,
// camera, markers, circles, listeners), tells the camera listeners when the camera moves, and lets
// a test or a run tap a point or a circle through the listeners it keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener tapListener;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCircleClickListener circleListener;
    private final UiSettings settings = new UiSettings();

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        // A null position is accepted here; the library refuses a marker without one.
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        tapListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        circleListener = listener;
    }

    public UiSettings getUiSettings() {
        return settings;
    }

    /** A tap on the map at this point. */
    public void tap(LatLng point) {
        if (tapListener != null) {
            tapListener.onMapClick(point);
        }
    }

    /** A tap on the circle, which only a clickable circle answers. */
    public void tap(Circle circle) {
        if (circleListener != null && circle.isClickable()) {
            circleListener.onCircleClick(circle);
        }
    }
}
