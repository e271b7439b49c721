// Stand-in for AMap 3D map's model.animation.TranslateAnimation (markers are not drawn).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    public TranslateAnimation(LatLng target) {
    }
}
