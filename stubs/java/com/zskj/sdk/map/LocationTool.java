// Stand-in for the zskj SDK's LocationTool: one AMap location (AMapLocationClient, which reads
// Android's LocationManager); a fix goes to onLocationSuccess and its address line to
// onRegeocodeSearched, no fix to onLocationError. Callbacks come on the main thread.
package com.zskj.sdk.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationTool {

    public interface LocationProxy {
        void onLocationSuccess(AMapLocation location);

        void onLocationError();

        void onRegeocodeSearched(String address);
    }

    private final AMapLocationClient client;
    private final LocationProxy proxy;
    private boolean running;

    public LocationTool(Context context, LocationProxy proxy) {
        this.proxy = proxy;
        client = new AMapLocationClient(context);
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true));
        client.setLocationListener(this::onLocation);
    }

    public void startLocation() {
        running = true;
        client.startLocation();
    }

    public void stopLocation() {
        running = false;
        client.stopLocation();
    }

    private void onLocation(AMapLocation location) {
        if (!running) return;
        running = false;
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            proxy.onLocationError();
            return;
        }
        proxy.onLocationSuccess(location);
        if (location.getAddress() != null) proxy.onRegeocodeSearched(location.getAddress());
    }
}
