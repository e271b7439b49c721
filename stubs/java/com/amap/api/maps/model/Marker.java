// Stand-in for AMap 3D map's model.Marker: placed at the camera target when added, or pinned to a
// screen point (its position then follows the camera). Nothing is drawn, so animations show nothing.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private final LatLng position;
    private Point pixels;

    public Marker(AMap map) {
        this.map = map;
        position = map.getCameraPosition().target;
    }

    public LatLng getPosition() {
        return pixels == null ? position : map.getProjection().fromScreenLocation(pixels);
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setAnimation(Animation animation) {
    }

    public boolean startAnimation() {
        return true;
    }
}
