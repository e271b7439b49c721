// Stand-in for AMap 3D map's (com.amap.api:3dmap) AMap: a camera over a Web Mercator projection of the
// map view; camera moves report to the camera listener, and the map reports loaded after
// MapView.onCreate. Nothing is drawn.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap(View view) {
        this.view = view;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(view, camera);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this);
    }

    /** A move to where the camera already is reports nothing. */
    public void moveCamera(CameraUpdate update) {
        final CameraPosition p = update.position;
        if (p.target.latitude == camera.target.latitude && p.target.longitude == camera.target.longitude && p.zoom == camera.zoom) return;
        camera = p;
        main.post(() -> {
            if (onCameraChangeListener == null) return;
            onCameraChangeListener.onCameraChange(p);
            onCameraChangeListener.onCameraChangeFinish(p);
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    void loaded() {
        if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
    }
}
