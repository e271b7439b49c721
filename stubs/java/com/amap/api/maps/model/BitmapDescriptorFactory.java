// Stand-in for AMap 3D map's model.BitmapDescriptorFactory (icons are not drawn).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
