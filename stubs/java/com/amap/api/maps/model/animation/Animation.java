// Stand-in for AMap 3D map's model.animation.Animation (markers are not drawn, so nothing animates).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
