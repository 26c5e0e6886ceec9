/*
 * Exercises WeChat login on LoginNewActivity. Tapping wechatLogin without WeChat only toasts; once
 * it is installed, the app starts the WeChat screen with a snsapi_userinfo auth request and
 * disables the button. answerLogin then plays WeChat's reply with a code, which the backend maps
 * to openid_ plus that code. A bound openid logs the user in and opens the main screen, while an
 * unknown one hands the WeChat profile to WeChatBindAct. The failure tests make the token or user
 * lookup fail, then check that the spinner closes and the screen stays open.
 */
package com.selvanor.youkuang.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.WeChatUserInfo;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.login.LoginNewActivity;
import com.selvanor.youkuang.ui.activitys.login.WeChatBindAct;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** WeChat one-tap login: the test plays WeChat, answering through the app's WXEntryActivity. */
public class LoginNewActivityTest extends LaunchBase {

    @Test
    public void knownOpenIdGoesToMain() {
        LoginNewActivity screen = open(LoginNewActivity.class);
        click(screen, R.id.wechatLogin);
        assertEquals("请安装微信客户端再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        installWeChat();
        click(screen, R.id.wechatLogin);
        assertEquals(WECHAT, next());
        assertEquals("snsapi_userinfo", lastStarted.getStringExtra("_wxapi_sendauth_req_scope"));
        // The button stays disabled once the auth request has gone out.
        assertFalse(screen.findViewById(R.id.wechatLogin).isEnabled());

        answerLogin("wx100001"); // the seed user 100001 is bound to openid_wx100001
        assertEquals(MainFragmentActivity.class.getName(), next());
        assertEquals("100001", cacheManager.getUserInfo(context).getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownOpenIdGoesToBind() {
        installWeChat();
        LoginNewActivity screen = open(LoginNewActivity.class);
        click(screen, R.id.wechatLogin);
        assertEquals(WECHAT, next());

        answerLogin("newcomer");
        assertEquals(WeChatBindAct.class.getName(), next());
        WeChatUserInfo wx = (WeChatUserInfo) lastStarted.getSerializableExtra("data");
        assertEquals("openid_newcomer", wx.getOpenid());
        // The WeChat avatar URL is saved in the youKuang.sharedPreferences file before binding,
        // even though no user is cached yet.
        assertEquals(wx.getHeadimgurl(), SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("headimgurl", ""));
        assertNull(cacheManager.getUserInfo(context));
        // The login screen stays open beneath the bind screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedTokenRequestClosesTheSpinner() {
        installWeChat();
        LoginNewActivity screen = open(LoginNewActivity.class);
        click(screen, R.id.wechatLogin);
        assertEquals(WECHAT, next());

        answerLogin(""); // a code the server refuses: the token request fails
        idleUntil(() -> "缺少参数: wx_code".equals(ShadowToast.getTextOfLatestToast()));
        // Relies on the spinner being the most recently shown dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedUserLookupClosesTheSpinner() {
        installWeChat();
        LoginNewActivity screen = open(LoginNewActivity.class);
        click(screen, R.id.wechatLogin);
        assertEquals(WECHAT, next());

        // whileAnswering overrides this path only while the runnable runs; the Fail's message is
        // the text the app shows as a toast.
        whileAnswering("/service-api/api/user/query_by_openid", r -> {
            throw new BackendServer.Fail(500, "服务繁忙");
        }, () -> {
            answerLogin("wx100001");
            idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
