// Stand-in for Google Maps' GoogleMap: keeps markers, circles and camera, and calls the app's listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    // map size used for the visible region while the view has not been laid out, in dp
    private static final int DEFAULT_WIDTH_DP = 360;
    private static final int DEFAULT_HEIGHT_DP = 640;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f);
    private boolean myLocationEnabled;

    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        markers.clear();
        circles.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        // like the real map, the change is reported once the move is done, not inside this call
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
            }
        });
    }

    /** No animation here: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(computeVisibleRegion());
    }

    /**
     * Web Mercator: at zoom z the world is 256 * 2^z dp wide. The bottom edge of a view of w x h dp
     * centred on the camera target spans w dp of longitude, h/2 dp below the target.
     */
    private VisibleRegion computeVisibleRegion() {
        float density = view != null ? view.getResources().getDisplayMetrics().density : 1f;
        if (density <= 0) density = 1f;
        double widthDp = view != null && view.getWidth() > 0 ? view.getWidth() / density : DEFAULT_WIDTH_DP;
        double heightDp = view != null && view.getHeight() > 0 ? view.getHeight() / density : DEFAULT_HEIGHT_DP;
        double worldDp = 256 * Math.pow(2, camera.zoom);

        double halfLngSpan = Math.min(180, widthDp / 2 * 360 / worldDp);
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2));
        double bottomY = y - heightDp / 2 * 2 * Math.PI / worldDp;
        double bottomLat = Math.toDegrees(Math.atan(Math.sinh(bottomY)));

        LatLng nearLeft = new LatLng(bottomLat, camera.target.longitude - halfLngSpan);
        LatLng nearRight = new LatLng(bottomLat, camera.target.longitude + halfLngSpan);
        return new VisibleRegion(nearLeft, nearRight);
    }

    // For a run: what the map shows, and the user's taps.

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** A tap on a marker; returns what the app's listener returned (false without one). */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }
}
