// Stand-in for the zskj SDK's AMapLocationCache: keeps the last location as JSON in
// SharedPreferences.
package com.zskj.sdk.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class AMapLocationCache {
    private static final String KEY = "locationInfo";

    public LocationInfo getLocationInfo(Context context) {
        String json = prefs(context).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, LocationInfo.class);
    }

    public void saveLocatInfo(Context context, LocationInfo locationInfo) {
        prefs(context).edit().putString(KEY, new Gson().toJson(locationInfo)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zskj_location", Context.MODE_PRIVATE);
    }
}
