/*
 * Checks that a community notice row shows its title and date, and that tapping it opens the
 * notice in the web activity. The notices are the backend's rows for community 2001. They are
 * wrapped as a list object and parsed with Gson into the model the app uses, then fed to the
 * adapter inside a ListView built by hand. The XPage activity only supplies the context and
 * records the started intent, which is then run to see the address its web view loads.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.start;
import static com.selvanor.youkuang.misc.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.CommunityNoticeInfo;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.ui.fragment.adapter.CommunityNoticeAdapter;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;

import backend.BackendServer;

public class CommunityNoticeTest extends BackendTest {

    @Test
    public void aNoticeRowOpensTheNoticePage() throws Exception {
        login("100001");
        JsonObject page = BackendServer.obj("list", BackendServer.arr(server.rows("notices", n -> "2001".equals(n.get("communityId").getAsString()))));
        CommunityNoticeInfo notices = new Gson().fromJson(page, CommunityNoticeInfo.class);
        XPageActivity home = open(XPageWebViewFragment.class, null);
        ListView list = new ListView(home);
        list.setAdapter(new CommunityNoticeAdapter(home, notices.getList(), "100001"));

        // Position 1 is the second notice in the order the backend returned its rows, so
        // reordering those rows changes which notice is checked.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("端午节物业温馨提示", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2025-05-20", ((TextView) row.findViewById(R.id.date)).getText().toString());
        row.findViewById(R.id.box).performClick();
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(XuiWebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The expected address carries the user id handed to the adapter and the notice's id.
        String url = "https://h5.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&userId=100001&urlTo=bulletinDetails&id=8002";
        Activity shown = start(notice);
        assertEquals(url, shadowOf(webView(shown)).getLastLoadedUrl());
    }
}
