package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.page;
import static com.selvanor.youkuang.home.Home.shown;
import static com.selvanor.youkuang.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.fragment.MessageFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.ACache;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.BackendServer;

/** The message centre: sign panel, claimable points and system notices, each with its badge. */
public class MessageCentreTest extends BackendTest {

    private static XPageActivity openMessages() {
        XPageActivity p = page(MessageFragment.class);
        idleUntil(() -> "有矿家新版本上线".equals(text(p, R.id.tv_message_dec)));
        return p;
    }

    @Test
    public void badgesShowWhatIsWaitingUntilSignedAndRead() {
        login("100001");
        XPageActivity p = openMessages();
        assertEquals("完成今日签到任务可获取31积分，2个能量值", text(p, R.id.tv_sign_info));
        assertEquals("您有20积分可领取，领取后可兑换现金", text(p, R.id.tv_jifen_dec));
        assertTrue(shown(p, R.id.iv_sing_badge) && shown(p, R.id.iv_jifen_badge) && shown(p, R.id.iv_system_message_badge));

        // signed today, every notice read (as the notice list records it)
        server.table("userSigns").add(BackendServer.obj("userId", "100001", "date", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString(),
                "no", 1, "time", System.currentTimeMillis(), "id", "sg1"));
        ACache.get().put("systemMessageId", "16001,16002");
        XPageActivity later = openMessages();
        assertFalse(shown(later, R.id.iv_sing_badge));
        assertFalse(shown(later, R.id.iv_system_message_badge));
        assertTrue(shown(later, R.id.iv_jifen_badge));
    }

    @Test
    public void rowsOpenSignInPointsAndNotices() {
        login("100001");
        XPageActivity p = openMessages();
        click(p, R.id.bt_sing_on);
        assertEquals("SignInFragment", nextTarget());
        click(p, R.id.rel_jifen);
        assertEquals("IntegralListFragment", nextTarget());
        click(p, R.id.rel_message);
        assertEquals("MessageListFragment", nextTarget());
    }
}
