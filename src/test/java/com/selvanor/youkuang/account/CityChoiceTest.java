/*
 * Covers the city chooser: recent cities read from the nearlycity preferences, the current city
 * from a simulated location, a header row followed by the city list, the letter index, search
 * filtering, and what a pick does. With a type extra the pick is returned as the activity result;
 * without one the pick opens the main screen. Either way the picked city moves to the front of the
 * stored recent list.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.init.CityChoiceActivity;
import com.selvanor.youkuang.ui.common.tree.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class CityChoiceTest extends AccountTest {

    private ActivityController<CityChoiceActivity> open(Integer type) {
        Intent intent = new Intent(context, CityChoiceActivity.class);
        // type is optional, and leaving the extra out changes what a pick does.
        if (type != null) intent.putExtra("type", type);
        return Robolectric.buildActivity(CityChoiceActivity.class, intent).setup();
    }

    private void locateAt(String city, String district) {
        // The permission and an enabled GPS provider come first, or the screen gets no location.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.56);
        fix.setLongitude(106.55);
        fix.setTime(System.currentTimeMillis());
        // The screen takes the city and district from these extras rather than from the
        // coordinates.
        Bundle address = new Bundle();
        address.putString("city", city);
        address.putString("district", district);
        fix.setExtras(address);
        shadowOf(lm).simulateLocation(fix);
    }

    private static String row(ListView list, int position) {
        // Rows are TreeNode items; row 0 is the header, so city rows start at 1.
        return ((TreeNode) list.getItemAtPosition(position)).getTitle();
    }

    @Test
    public void recentListLetterSearchAndPickReturnTheCity() {
        // commit writes synchronously, so the recent city exists before the screen reads it.
        context.getSharedPreferences("nearlycity", Context.MODE_PRIVATE).edit().putString("item0", "北京市").commit();
        locateAt("重庆市", "渝中区");
        CityChoiceActivity screen = open(1).get();
        idle();

        GridView recent = screen.findViewById(R.id.gv_nearly);
        // Only the stored recent entry appears; the located city is not added to the grid.
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals("重庆市-渝中区", ((Button) screen.findViewById(R.id.btn_locationCity)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_city);
        // One header row followed by 13 cities.
        assertEquals(1 + 13, list.getCount());
        assertEquals("北京市", row(list, 1));
        assertEquals("长沙市", row(list, 2));
        shadowOf(list).performItemClick(0);   // the header row, outside its button and grid: no city, the screen stays
        assertFalse(screen.isFinishing());

        // letter "S" brings the first S city (上海市) to the top of the list
        View letters = screen.findViewById(R.id.MyLetterListView01);
        // Treats the index as 27 equal bands: 19.5/27 of the height is the middle of band 19,
        // counting from 0.
        float y = letters.getHeight() * (19.5f / 27);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // idleFor also advances the clock 100 ms, so a delayed scroll has time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("上海市", row(list, list.getFirstVisiblePosition()));

        type(screen, R.id.et_search, "成");
        // Filtering happens as text is set: the header drops out and one matching city remains.
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);

        // With type set, the pick finishes the screen with RESULT_OK and the city under the city
        // extra.
        CityInfo picked = (CityInfo) shadowOf(screen).getResultIntent().getSerializableExtra("city");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("成都市", picked.getCityName());
        // The pick becomes item0, and the earlier entry shifts to item1.
        assertEquals("成都市", context.getSharedPreferences("nearlycity", Context.MODE_PRIVATE).getString("item0", null));
        assertEquals("北京市", context.getSharedPreferences("nearlycity", Context.MODE_PRIVATE).getString("item1", null));
    }

    @Test
    public void failedLocationRetriesAndAPickWithoutTypeOpensTheMainScreen() {
        // With no permission or location set up, the button shows the failure text.
        CityChoiceActivity screen = open(null).get();
        idle();
        Button located = screen.findViewById(R.id.btn_locationCity);
        assertEquals("定位失败", located.getText().toString());

        // An empty district, which the button then leaves out along with the dash.
        locateAt("重庆市", "");
        // Tapping while located has failed retries the location instead of picking.
        located.performClick();
        idle();
        assertEquals("重庆市", located.getText().toString());
        // Tapping a located city picks it; with no type extra, the screen starts
        // MainFragmentActivity.
        located.performClick();
        assertEquals(MainFragmentActivity.class.getName(), nextClass(screen));
        assertEquals("重庆市", context.getSharedPreferences("nearlycity", Context.MODE_PRIVATE).getString("item0", null));
    }
}
