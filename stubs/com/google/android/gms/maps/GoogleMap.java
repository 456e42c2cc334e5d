// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), not served on Maven Central.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: keeps its markers and circles and its camera, and tells the listeners what happens.
 * Nothing is drawn. Camera moves are applied on the main looper, then the camera listener and
 * the move's callback are told. The perform and moveCameraByUser methods stand for the user's
 * touches.
 */
public final class GoogleMap implements Marker.Owner {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    View view;
    DisplayMetrics metrics;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int lastBoundsWidth;
    private int lastBoundsHeight;
    private Runnable pendingMove;
    private CancelableCallback pendingCallback;
    private boolean myLocationEnabled;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap() {
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored, with no permission check; Play services throws SecurityException when
        // location permission is missing.
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final Marker addMarker(MarkerOptions options) {
        // A marker without a position is kept here; Play services throws IllegalArgumentException
        // for it.
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker and circle and closes the info window. */
    public final void clear() {
        markers.clear();
        circles.clear();
        closeInfoWindow();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        int width = 0;
        int height = 0;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
        } else if (lastBoundsWidth > 0 && lastBoundsHeight > 0) {
            width = lastBoundsWidth;
            height = lastBoundsHeight;
        } else {
            width = displayMetrics().widthPixels;
            height = displayMetrics().heightPixels;
        }
        return new Projection(camera, width, height, displayMetrics().density);
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Works out the new camera now and applies it on the main looper, then calls the camera
     * listener and the callback's onFinish. A move still waiting is dropped and its callback's
     * onCancel called.
     */
    public final void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        // No main-thread check here; Play services throws IllegalStateException for calls from
        // other threads.
        if (update.bounds != null) {
            lastBoundsWidth = update.width;
            lastBoundsHeight = update.height;
        }
        // The camera jumps to this target in one step, where Play services animates through
        // intermediate positions.
        final CameraPosition target = update.apply(camera, displayMetrics().density);
        CancelableCallback cancelled = pendingCallback;
        if (pendingMove != null) {
            handler.removeCallbacks(pendingMove);
        }
        pendingMove = new Runnable() {
            @Override
            public void run() {
                pendingMove = null;
                pendingCallback = null;
                camera = target;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        pendingCallback = callback;
        if (cancelled != null) {
            cancelled.onCancel();
        }
        handler.post(pendingMove);
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        closeInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        infoWindow = window;
    }

    @Override
    public void remove(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            closeInfoWindow();
        }
    }

    private void closeInfoWindow() {
        infoWindowMarker = null;
        infoWindow = null;
    }

    private DisplayMetrics displayMetrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    // The user's touches (not in the real API).

    /** A tap on a marker: unless the listener takes it, its info window opens and the camera moves to it. */
    public final void performMarkerClick(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** A tap on the map away from markers: closes the info window. */
    public final void performMapClick(LatLng point) {
        closeInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public final void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /** A tap on the open info window; false when none is open. */
    public final boolean performInfoWindowClick() {
        if (infoWindowMarker == null) {
            return false;
        }
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
        return true;
    }

    /** A pan or zoom by hand: the camera moves at once and the camera listener is told. */
    public final void moveCameraByUser(CameraUpdate update) {
        camera = update.apply(camera, displayMetrics().density);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * Not in Play services; returns a copy, so changing it leaves the map's markers alone.
     */
    public final List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public final List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    /** The marker whose info window is open, or null. */
    public final Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The open info window's view from the adapter, or null. */
    public final View getInfoWindow() {
        return infoWindow;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
