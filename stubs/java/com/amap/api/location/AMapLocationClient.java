// Stand-in for AMap location's AMapLocationClient: answers a fixed stand-in fix (Xiamen, 24.4798 N
// 118.0894 E) on the main thread, once or every interval until stopped, as the option says.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            // Every fix has the same coordinates and, when an address is wanted, the same city,
            // unlike the AMap SDK, which reports the device's measured position.
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(24.4798);
            location.setLongitude(118.0894);
            location.setAccuracy(30);
            location.setTime(System.currentTimeMillis());
            if (option.isNeedAddress()) {
                location.setCity("厦门市");
                location.setProvince("福建省");
                location.setCityCode("0592");
            }
            if (!option.isOnceLocation()) main.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(fix);
        main.post(fix);
    }

    public void stopLocation() {
        main.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
