/*
 * Drives the points-redemption page against the backend. It covers the balance shown, the rule
 * text that arrives separately, the amount computed live while typing, and the totals written back
 * to the user's record. Each test logs in first and opens the page through the XPage container.
 * Every click goes through tap so it passes the page's click guard.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.rowShows;
import static com.selvanor.youkuang.misc.Screens.tap;
import static com.selvanor.youkuang.misc.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.fragment.my.ConvertFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import org.junit.Test;

public class ConvertTest extends BackendTest {

    private static String text(XPageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsAreRedeemedAtTheRuleShown() {
        login("100001");
        XPageActivity activity = open(ConvertFragment.class, null);
        assertEquals("120.5", text(activity, R.id.tv_jifen));
        // The rule comes from its own request, so the test waits for its text instead of reading
        // it at once.
        idleUntil(() -> text(activity, R.id.tv_jifenshuoming).equals("兑换说明： 100积分 = 0.5元"));
        assertTrue(rowShows(activity, R.id.et_jifen_Num, "兑换积分") && rowShows(activity, R.id.et_money, "兑换金额"));
        SuperTextView points = activity.findViewById(R.id.et_jifen_Num);
        assertEquals("全部积分", points.getRightTextView().getText().toString());
        tap(points.getRightTextView());
        assertEquals("120.5", points.getCenterEditText().getText().toString());
        points.getCenterEditText().setText("100");
        // With the rule of 100 points for 0.5, typing 100 gives 100 / 100 × 0.5 = 0.5 in the
        // amount row.
        assertEquals("0.5", ((SuperTextView) activity.findViewById(R.id.et_money)).getCenterTextView().getText().toString());

        tap(activity.findViewById(R.id.bt_convert_post));
        idleUntil(activity::isFinishing);
        assertEquals("兑换成功", toast());
        JsonObject u = server.find("users", "userId", "100001");
        // Redeeming 100 of the 120.5 points leaves 120.5 − 100 = 20.5.
        assertEquals("20.5", u.get("ykjIntegral").getAsString());
        assertEquals("13.00", u.get("taskBalance").getAsString());
    }

    @Test
    public void tabsAndAmountsBeforeAnyRuleCameBack() {
        login("100001");
        // With the rule removed from the backend config, switching modes and typing must show
        // neither a rule text nor an amount.
        server.state().getAsJsonObject("config").remove("exchangeRule");   // the rule request fails
        XPageActivity activity = open(ConvertFragment.class, null);
        SuperTextView points = activity.findViewById(R.id.et_jifen_Num);
        tap(activity.findViewById(R.id.bt_lengliang_dh));
        points.getCenterEditText().setText("100");
        tap(activity.findViewById(R.id.bt_jifen_dh));
        points.getCenterEditText().setText("50");
        // The last tab tapped stays selected even though no rule arrived.
        assertTrue(activity.findViewById(R.id.bt_jifen_dh).isSelected());
        assertEquals("", text(activity, R.id.tv_jifenshuoming));
        assertEquals("", ((SuperTextView) activity.findViewById(R.id.et_money)).getCenterTextView().getText().toString());
    }

    @Test
    public void comboModeAndTooManyPoints() {
        login("100001");
        XPageActivity activity = open(ConvertFragment.class, null);
        idleUntil(() -> !text(activity, R.id.tv_jifenshuoming).isEmpty());
        // The second tab switches the shown rule to the combined one, points plus energy for one
        // unit of money.
        tap(activity.findViewById(R.id.bt_lengliang_dh));
        assertEquals("兑换说明： 100积分+1能量值 = 1元", text(activity, R.id.tv_jifenshuoming));
        SuperTextView points = activity.findViewById(R.id.et_jifen_Num);
        points.getCenterEditText().setText("200");
        // Typing more than the 120.5 points held raises this toast while typing. Submitting anyway
        // then gets the backend's insufficient-points reply, and the page stays open.
        assertEquals("输入值不能大于当前积分120.5", toast());
        tap(activity.findViewById(R.id.bt_convert_post));
        idleUntil(() -> "积分不足".equals(toast()));
        assertFalse(activity.isFinishing());

        // A valid amount in combined mode is accepted and closes the page.
        points.getCenterEditText().setText("100");
        tap(activity.findViewById(R.id.bt_convert_post));
        idleUntil(activity::isFinishing);
        JsonObject u = server.find("users", "userId", "100001");
        assertEquals("35", u.get("ykjEnergy").getAsString());
        assertEquals("13.50", u.get("taskBalance").getAsString());
    }
}
