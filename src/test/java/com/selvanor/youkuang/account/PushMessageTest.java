/*
 * Follows a push-notification tap from launch to its target screen. InitActivity receives the
 * message JSON as the "body" extra and stores it in MMKV under MESSAGE_BODY. MainFragmentActivity
 * later reads that body, opens IntegralInfoActivity with the message's extra part as JSON in
 * "data", and clears the stored value so the message is handled only once.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.model.bo.UmMessageInfo;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.init.InitActivity;
import com.selvanor.youkuang.ui.activitys.message.IntegralInfoActivity;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushMessageTest extends AccountTest {
    @Test
    public void pushClickOpensIntegralInfo() {
        login("100001");
        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putBoolean("isShowUserAc", true).commit();
        // Type "40" is the message kind this test expects to route to IntegralInfoActivity. The id
        // is read back from the forwarded "data" extra.
        String body = "{\"extra\":{\"type\":\"40\",\"id\":\"77\"}}";
        Robolectric.buildActivity(InitActivity.class, new Intent(context, InitActivity.class).putExtra("body", body)).setup();
        // The body must be stored unchanged, as the exact string comparison shows.
        assertEquals(body, MMKVUtils.getString("MESSAGE_BODY", ""));

        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        Intent next = next(main);
        assertEquals(IntegralInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", new Gson().fromJson(next.getStringExtra("data"), UmMessageInfo.ExtraBean.class).getId());
        // After main has handled the body, MESSAGE_BODY is back to empty.
        assertEquals("", MMKVUtils.getString("MESSAGE_BODY", ""));
    }
}
