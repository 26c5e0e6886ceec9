// Stand-in for AMap's AMapLocationClient: fixes come from android.location.LocationManager, address parts
// from the fix's extras or android.location.Geocoder; no fix means an AMapLocation with an error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    /**
     * This interval is fixed here, while AMap's option sets its own with setInterval, which this
     * option does not have.
     */
    private static final long INTERVAL_MS = 2000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports the freshest known fix (or an error) on the main thread; unless one-shot, keeps reporting updates. */
    public void startLocation() {
        stopLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (lm != null) {
            providers.add(LocationManager.GPS_PROVIDER);
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.removeIf(p -> !lm.isProviderEnabled(p));
        }
        if (providers.isEmpty()) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
            return;
        }
        Location best = null;
        try {
            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (!option.onceLocation) {
                updates = this::report;
                for (String p : providers) lm.requestLocationUpdates(p, INTERVAL_MS, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
            return;
        }
        report(best != null ? best : new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
    }

    public void stopLocation() {
        if (updates == null) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(updates);
        updates = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location fix) {
        main.post(() -> {
            AMapLocation result = fix instanceof AMapLocation ? (AMapLocation) fix : withAddress(new AMapLocation(fix));
            if (listener != null) listener.onLocationChanged(result);
        });
    }

    /** Address parts: those the fix carries in its extras ("city", "district", "poiName", "aoiName", "address"), else the Geocoder's. */
    private AMapLocation withAddress(AMapLocation loc) {
        Bundle extras = loc.getExtras();
        if (extras != null && extras.containsKey("city")) {
            loc.city = orEmpty(extras.getString("city"));
            loc.district = orEmpty(extras.getString("district"));
            loc.poiName = orEmpty(extras.getString("poiName"));
            loc.aoiName = orEmpty(extras.getString("aoiName"));
            loc.address = orEmpty(extras.getString("address"));
            return loc;
        }
        if (!option.needAddress || !Geocoder.isPresent()) return loc;
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                loc.city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
                loc.district = orEmpty(a.getSubLocality());
                loc.poiName = orEmpty(a.getFeatureName());
                loc.aoiName = orEmpty(a.getPremises());
                loc.address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
            }
        } catch (Exception ignored) {
            // no geocoder answer: the fix keeps its coordinates only
        }
        return loc;
    }

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }
}
