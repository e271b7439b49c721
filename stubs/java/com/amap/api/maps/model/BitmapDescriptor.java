// Stand-in for AMap 3D map's model.BitmapDescriptor (icons are not drawn).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
