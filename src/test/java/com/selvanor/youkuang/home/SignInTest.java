/*
 * Checks the sign-in page against the test backend: openSignIn logs in a user and waits until the
 * tasks, points and today's reward have all loaded. The tests then sign or click tasks and check
 * the dialog text, the server's stored rows and points, and the page state when it is reopened.
 * User 100001 starts with the welfare-ad task open and user 100002 with it already done.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.dialogText;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.page;
import static com.selvanor.youkuang.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.fragment.SignInFragment;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;

/** The sign-in page: the 7-day panel, signing today, the tasks and their rewards. */
public class SignInTest extends BackendTest {

    private XPageActivity openSignIn(String userId) {
        login(userId);
        XPageActivity p = page(SignInFragment.class);
        // The three conditions come from different fields, so together they show that the tasks,
        // the user's points and today's reward have all been filled.
        idleUntil(() -> "新人福利".equals(text(p, R.id.tv_task_name)) && !text(p, R.id.tv_jifen).isEmpty()
                && text(p, R.id.tv_sign_top_integral).contains("积分"));
        return p;
    }

    @Test
    public void todaysSignGrantsTheFirstDayReward() {
        XPageActivity p = openSignIn("100001");
        assertEquals("今日签到可得:31积分", text(p, R.id.tv_sign_top_integral));
        assertEquals("能量值:2个", text(p, R.id.tv_sign_top_energy));
        // The panel always holds one item for each of the 7 days.
        assertEquals(7, ((RecyclerView) p.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("120.5", text(p, R.id.tv_jifen));

        click(p, R.id.bt_sign_in);
        // The success dialog grants 1 point, whatever reward the top line names.
        assertTrue(dialogText(R.id.tv_name).startsWith("签到成功\n\n+ 1积分"));
        JsonObject me = server.find("users", "userId", "100001");
        // The server's points move from 120.5 by that 1 point to 121.5.
        assertEquals(121.5, me.get("ykjIntegral").getAsDouble(), 1e-9);
        // Exactly one sign row exists for the user, so the click signed only once.
        assertEquals(1, server.rows("userSigns", s -> s.get("userId").getAsString().equals("100001")).size());

        // back on the page later: today is done
        XPageActivity again = page(SignInFragment.class);
        // A newly opened page reads the sign from the server, disables the button and shows the
        // new total.
        idleUntil(() -> "今日签到已经完成，明天再来".equals(text(again, R.id.bt_sign_in)));
        assertFalse(again.findViewById(R.id.bt_sign_in).isEnabled());
        assertEquals("121.5", text(again, R.id.tv_jifen));
    }

    @Test
    public void tasksOpenTheirPagesAndTheWelfareAdIsDoneOnce() {
        XPageActivity p = openSignIn("100001");
        // Prefix of the web targets; the token appears in them as T.
        String h5 = "XPageWebViewFragment https://app-host.example:7443/#/extra/";
        click(p, R.id.lin_jifen);
        assertEquals(h5 + "integralBalance?token=T", nextTarget());
        click(p, R.id.bt_duihuan);
        assertEquals(h5 + "exchangeCash?token=T", nextTarget());
        click(p, R.id.bt_task_34);
        assertEquals("SimpleMarketFragment", nextTarget());
        click(p, R.id.bt_task_35);
        assertEquals("MallSelectedAct", nextTarget());
        click(p, R.id.bt_task_2);
        assertEquals("KSVideoActivity", nextTarget());

        click(p, R.id.bt_task_1);
        // The welfare-ad task disables its button once it has been rewarded, and its dialog
        // reports the energy gained.
        idleUntil(() -> !p.findViewById(R.id.bt_task_1).isEnabled());
        assertTrue(dialogText(R.id.tv_name).contains("+5能量值"));

        XPageActivity done = openSignIn("100002");
        // User 100002 already has the task done, so the button reads as finished and stays
        // disabled.
        assertEquals("已完成", text(done, R.id.bt_task_1));
        assertFalse(done.findViewById(R.id.bt_task_1).isEnabled());
    }
}
