// Stand-in for AMap 3D map's Projection: Web Mercator, 256 dp per world width at zoom 0, camera target
// at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final View view;
    private final CameraPosition camera;

    Projection(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    /**
     * Both this conversion and fromScreenLocation ignore the camera's tilt and bearing, which
     * AMap's own projection takes into account.
     */
    public Point toScreenLocation(LatLng latLng) {
        double s = scale();
        return new Point((int) Math.round(view.getWidth() / 2.0 + (x(latLng.longitude) - x(camera.target.longitude)) * s),
                (int) Math.round(view.getHeight() / 2.0 + (y(latLng.latitude) - y(camera.target.latitude)) * s));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double mx = x(camera.target.longitude) + (point.x - view.getWidth() / 2.0) / s;
        double my = y(camera.target.latitude) + (point.y - view.getHeight() / 2.0) / s;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double r = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }
}
