// Stand-in for AMap 3D map's model.MarkerOptions (icons are not drawn).
package com.amap.api.maps.model;

public final class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
