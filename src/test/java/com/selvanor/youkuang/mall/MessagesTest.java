/*
 * Covers system messages. The list screen marks a notice as read once it is opened, and ChatBill
 * fetches messages past a stored cursor and keeps them in a per-user local store. The first test
 * opens the top notice, checks that its id is appended to the systemMessageId cache, and checks
 * that its dot is gone after the screen restarts. The second test calls ChatBill directly:
 * querySystemMessageList answers through Answer, addSystemMessage stores messages, getLine reads
 * the cursor, and getDbData posts a page to a Handler under the dataList key.
 */
package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bill.ChatBill;
import com.selvanor.youkuang.model.bo.MessageInfo;
import com.selvanor.youkuang.ui.activitys.message.MessageListActivity;
import com.xuexiang.xutil.data.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class MessagesTest extends BackendTest {

    @Test
    public void noticesShowUnreadUntilOpenedAndTheReadIdsAreKept() {
        login("100001");
        ActivityController<MessageListActivity> screen = Robolectric.buildActivity(MessageListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        View first = item(list, 0);
        assertEquals("有矿家新版本上线", text(first, R.id.tv_title));
        assertEquals("签到、视频任务全新改版。", text(first, R.id.tv_content).trim());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_dot).getVisibility());

        click(first, R.id.queryDetailBox);
        Intent web = started();
        assertEquals(XPageWebViewFragment.class.getName(), startedPage(web));
        assertTrue(pageArgs(web).getString(XPageWebViewFragment.KEY_URL).endsWith("sysMessage?token=tk-seed-100001&id=16001"));
        // Read ids are kept as a comma-terminated list, so one read notice gives "16001,".
        assertEquals("16001,", ACache.get().getString("systemMessageId", ""));

        // The restart cycle makes the list refresh; the dot is polled because the refresh is
        // asynchronous.
        screen.pause().stop().restart().resume();
        idleUntil(() -> item(list, 0).findViewById(R.id.img_dot).getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second notice was never opened, so it keeps its unread dot.
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.img_dot).getVisibility());
    }

    @Test
    public void pushedMessagesAreFetchedAfterTheCursorAndStoredOnce() {
        login("100001");
        ChatBill bill = new ChatBill();
        Answer<MessageInfo> first = new Answer<>();
        bill.querySystemMessageList(context, 0, 10, first);
        for (MessageInfo.MessageInfoBo m : first.ok().getList()) {
            bill.addSystemMessage(context, "100001", m);
        }
        assertEquals(1748829600000L, bill.getLine(context));
        Answer<MessageInfo> again = new Answer<>();
        bill.querySystemMessageList(context, 0, 10, again);
        // Nothing is newer than the cursor, so the second fetch is empty.
        assertEquals(0, again.ok().getList().size());
        assertEquals(1748829600000L, bill.getLine(context)); // an empty answer keeps the cursor
        // Storing a message that is already stored must not add a row, so the count below stays at
        // 2.
        bill.addSystemMessage(context, "100001", first.data.getList().get(0));

        List<MessageInfo.MessageInfoBo> all = bill.getAllDbData(context, "100001");
        assertEquals(2, all.size());
        // The newest message, 17002, comes first.
        assertEquals("17002", all.get(0).getId());
        // Type 1 yields 17001, while type 2 in getDbData below yields 17002.
        assertEquals("17001", bill.queryDbListByType(context, 1, "100001").get(0).getId());
        List<Object> page = new ArrayList<>();
        bill.getDbData(context, "100001", 2, 0, 10, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                page.addAll((List<?>) msg.getData().getSerializable("dataList"));
            }
        });
        // getDbData answers through the handler, so the page fills only once the main looper has
        // run it.
        idleUntil(() -> page.size() == 1);
        assertEquals("17002", ((MessageInfo.MessageInfoBo) page.get(0)).getId());
    }
}
