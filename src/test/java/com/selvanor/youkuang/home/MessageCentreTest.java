/*
 * Checks the message centre page and the notice list against the test backend. Tests seed or
 * change server tables and the local ACache, open the page, and check which badges and texts show.
 * A test can subscribe to EventBus to record the tab-badge events the page posts on each refresh,
 * and pageToReturnTo keeps the activity controller so the page can be paused and resumed to force
 * a reload. The list test drives paging with touch gestures on the refresh layout.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.page;
import static com.selvanor.youkuang.home.Home.shown;
import static com.selvanor.youkuang.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.ui.activitys.home.fragment.MessageFragment;
import com.selvanor.youkuang.ui.activitys.message.MessageListFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.ACache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The message centre: sign panel, claimable points and system notices, each with its badge; the notice list. */
public class MessageCentreTest extends BackendTest {
    /**
     * Messages of the badge events in arrival order; JUnit makes a new test instance for each
     * test, so each test starts with an empty list.
     */
    private final List<String> tabBadges = new ArrayList<>();

    /**
     * Receives every MessageEventVo posted while this test is registered, but keeps only events of
     * type 1001, whose message the tests read as the badge's visibility.
     */
    @Subscribe
    public void onTabBadge(MessageEventVo event) {
        if (event.getEventType() == 1001) {
            tabBadges.add(event.getMessage());
        }
    }

    /** Opens a page as Home.page does, keeping its controller so the test can leave it and come back. */
    private static ActivityController<XPageActivity> pageToReturnTo(Class<?> page) {
        // setup runs create, start and resume, so a later pause().resume() on the returned
        // controller runs the page's resume handling again.
        return Robolectric.buildActivity(XPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), XPageActivity.class)
                .putExtra(XPageActivity.KEY_PAGE, page.getName()).putExtra(XPageActivity.KEY_ARGS, new Bundle())).setup();
    }

    private static XPageActivity openMessages() {
        XPageActivity p = page(MessageFragment.class);
        // Waits for the first notice's description, which the later asserts take as the sign that
        // the page has loaded.
        idleUntil(() -> "有矿家新版本上线".equals(text(p, R.id.tv_message_dec)));
        return p;
    }

    @Test
    public void badgesShowWhatIsWaitingUntilSignedClaimedAndRead() {
        login("100001");
        XPageActivity p = openMessages();
        assertEquals("完成今日签到任务可获取31积分，2个能量值", text(p, R.id.tv_sign_info));
        assertEquals("您有20积分可领取，领取后可兑换现金", text(p, R.id.tv_jifen_dec));
        assertTrue(shown(p, R.id.iv_sing_badge) && shown(p, R.id.iv_jifen_badge) && shown(p, R.id.iv_system_message_badge));

        // signed today, the points claimed, every notice read (as the notice list records it)
        server.table("userSigns").add(BackendServer.obj("userId", "100001", "date", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString(),
                "no", 1, "time", System.currentTimeMillis(), "id", "sg1"));
        // State 10 on the seeded commission row is what the page reads as claimed.
        server.find("commissionTemps", "id", "15001").addProperty("state", 10);
        // Stores the read notice ids as one comma-joined string, the form the notice list uses.
        ACache.get().put("systemMessageId", "16001,16002");
        // A fresh page, so everything is fetched again with the changed data.
        XPageActivity later = openMessages();
        assertFalse(shown(later, R.id.iv_sing_badge));
        assertFalse(shown(later, R.id.iv_system_message_badge));
        assertFalse(shown(later, R.id.iv_jifen_badge));
    }

    @Test
    public void tabBadgeFollowsTheNoticesOnEachRefresh() {
        login("100001");
        server.table("userSigns").add(BackendServer.obj("userId", "100001", "date", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString(),
                "no", 1, "time", System.currentTimeMillis(), "id", "sg1"));
        server.find("commissionTemps", "id", "15001").addProperty("state", 10);
        // Registers before the page opens so the event from the first refresh is caught.
        EventBus.getDefault().register(this);
        ActivityController<XPageActivity> messages = pageToReturnTo(MessageFragment.class);
        idleUntil(() -> "有矿家新版本上线".equals(text(messages.get(), R.id.tv_message_dec)));
        // Signing and points are already done here, so the single VISIBLE event comes from the
        // unread notices alone.
        assertEquals(List.of("VISIBLE"), tabBadges); // only the unread notices wait

        ACache.get().put("systemMessageId", "16001,16002");
        // Resuming refreshes the page; once both notices are marked read, the second event must
        // hide the badge.
        messages.pause().resume();
        idleUntil(() -> tabBadges.size() == 2);
        assertEquals("GONE", tabBadges.get(1));
        EventBus.getDefault().unregister(this);
    }

    /** Scrolls the list to its end and pulls it up, as a user asks for more. */
    private static void pullUp(XPageActivity p) {
        // The list is scrolled to its last item first, so the pull that follows acts at the bottom
        // of the list.
        RecyclerView list = p.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Runs the pending scroll before the gesture starts.
        shadowOf(Looper.getMainLooper()).idle();
        View layout = p.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, move to 300, and up at 50 together make an upward drag; all three share
        // one timestamp.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 50, 0));
    }

    @Test
    public void noticesLoadPageByPageWithNoneRepeated() {
        // Adds 23 notices with ids 17100 to 17122, each a minute older than the one before, so
        // their order is fixed.
        for (int i = 0; i < 23; i++) {
            server.table("systemNotices").add(BackendServer.obj("id", "17" + (100 + i), "title", "通知" + i, "content", "<p>第" + i + "条</p>",
                    "createDate", String.valueOf(1700000000000L - i * 60000L)));
        }
        login("100001");
        ActivityController<XPageActivity> screen = pageToReturnTo(MessageListFragment.class);
        XPageActivity p = screen.get();
        RecyclerView list = p.findViewById(R.id.recyclerView);
        // The first page holds 10 notices.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        pullUp(p);
        // The waits use >= so that an overshooting load still ends the wait; only the exact count
        // after settle decides.
        idleUntil(() -> list.getAdapter().getItemCount() >= 20);
        pullUp(p);
        idleUntil(() -> list.getAdapter().getItemCount() >= 25);
        Home.settle();
        // 23 added notices plus the two already on the server make 25; a repeated page would push
        // the count past that.
        assertEquals(25, list.getAdapter().getItemCount());

        // The wait looks for any change from 25, then settles, so the reload has fully finished
        // before the count is checked.
        screen.pause().resume(); // back from a notice's page: the list starts again at the first page
        idleUntil(() -> list.getAdapter().getItemCount() != 25);
        Home.settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenSignInPointsAndNotices() {
        login("100001");
        XPageActivity p = openMessages();
        // Each panel opens its own page.
        click(p, R.id.bt_sing_on);
        assertEquals("SignInFragment", nextTarget());
        click(p, R.id.rel_jifen);
        assertEquals("IntegralListFragment", nextTarget());
        click(p, R.id.rel_message);
        assertEquals("MessageListFragment", nextTarget());
    }
}
