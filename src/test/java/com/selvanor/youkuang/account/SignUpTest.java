/*
 * Registration tests checked against the server's user and SMS records. WeChat sign-up builds
 * WeChatBindAct with a serialized WeChat user, asks for an SMS code, reads back the code the
 * server issued and submits it. Success must create a user bound to the openid, cache it and open
 * the main screen. Refusals cover a missing WeChat user and a wrong code. Phone sign-up on
 * RegisterActivity verifies the code first, then takes two passwords that must match, and returns
 * the mobile to its caller.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WeChatUserInfo;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.login.RegisterActivity;
import com.selvanor.youkuang.ui.activitys.login.WeChatBindAct;
import com.selvanor.youkuang.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AccountTest {
    /**
     * All three tests use this mobile, and each expects no user to hold it until its own
     * registration succeeds.
     */
    private static final String MOBILE = "13700137000";

    /** WeChatBindAct as LoginNewActivity opens it: the WeChat user under "data" (null when WeChat gave none). */
    private WeChatBindAct bind(WeChatUserInfo weChat) {
        Bundle extras = new Bundle();
        // bind(null) hands the screen a null user, which its submit handler refuses.
        extras.putSerializable("data", weChat);
        return Robolectric.buildActivity(WeChatBindAct.class, new Intent(context, WeChatBindAct.class).putExtras(extras)).setup().get();
    }

    @Test
    public void weChatRegistrationCreatesTheUserAndOpensMain() {
        WeChatUserInfo weChat = new Gson().fromJson("{\"openid\":\"openid_new1\",\"nickname\":\"小明\",\"headimgurl\":\"https://files.app.example:9092/files/wx.png\"}", WeChatUserInfo.class);
        WeChatBindAct screen = bind(weChat);
        type(screen, R.id.etUserName, MOBILE);
        click(screen, R.id.getCode);
        // There are two waits: first until the server has issued a code, then until the button
        // turns disabled, which shows the countdown began after the reply.
        idleUntil(() -> server.smsCode(MOBILE) != null);
        idleUntil(() -> !screen.findViewById(R.id.getCode).isEnabled());
        type(screen, R.id.etPassword, server.smsCode(MOBILE));
        click(screen, R.id.btn_login);
        idleUntil(screen::isFinishing);
        assertEquals(999, shadowOf(screen).getResultCode());

        assertEquals(MainFragmentActivity.class.getName(), nextClass(screen));
        // The user is looked up by mobile and must carry the WeChat openid and the bind tag.
        JsonObject user = server.find("users", "mobile", MOBILE);
        assertEquals("openid_new1", user.get("openId").getAsString());
        assertEquals(1, user.get("wxBindTag").getAsInt());
        UserInfo cached = cacheManager.getUserInfo(context);
        assertEquals(user.get("userId").getAsString(), cached.getUserId());
        assertEquals(MOBILE, cached.getMobile());
    }

    @Test
    public void weChatRegistrationWithoutWeChatDataOrWithAWrongCodeIsRefused() {
        // With no WeChat user, the refusal comes before any network call, so the toast is checked
        // without idling.
        WeChatBindAct screen = bind(null);
        type(screen, R.id.etUserName, MOBILE);
        type(screen, R.id.etPassword, "123456");
        click(screen, R.id.btn_login);
        assertTrue(toasted("操作失败：请返回上一步重新用微信登录"));

        screen = bind(new Gson().fromJson("{\"openid\":\"openid_new2\",\"nickname\":\"小红\"}", WeChatUserInfo.class));
        // newSmsCode issues a code without the screen asking for one, so there is a real code that
        // the typed value can be made to miss.
        server.newSmsCode(MOBILE);
        type(screen, R.id.etUserName, MOBILE);
        // Types whichever of two values differs from the issued code, so the submission fails
        // whatever code was drawn.
        type(screen, R.id.etPassword, "000000".equals(server.smsCode(MOBILE)) ? "111111" : "000000");
        click(screen, R.id.btn_login);
        idleUntil(() -> toasted("验证码错误"));
        // After the refusal, neither the server nor the cache may hold the user.
        assertNull(server.find("users", "mobile", MOBILE));
        assertNull(cacheManager.getUserInfo(context));
    }

    @Test
    public void phoneRegistrationInTwoSteps() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.etUserName, MOBILE);
        click(screen, R.id.btnCode);
        idleUntil(() -> toasted("验证码已发送"));
        type(screen, R.id.etCode, server.smsCode(MOBILE));
        // With a valid code, the first press only reveals the password fields and creates nothing
        // yet.
        click(screen, R.id.btnRegister);
        assertTrue(screen.findViewById(R.id.etPassword1).isShown());

        type(screen, R.id.etPassword1, "abc123");
        type(screen, R.id.etPassword2, "abc124");
        click(screen, R.id.btnRegister);
        assertTrue(toasted("两次输入的密码不一致"));
        // Mismatched passwords are refused before any user is created.
        assertNull(server.find("users", "mobile", MOBILE));

        type(screen, R.id.etPassword2, "abc123");
        click(screen, R.id.btnRegister);
        idleUntil(screen::isFinishing);
        assertEquals(1003, shadowOf(screen).getResultCode());
        // The mobile comes back to the caller under "userName".
        assertEquals(MOBILE, shadowOf(screen).getResultIntent().getStringExtra("userName"));
        // The server keeps the password as lower-case MD5 hex in field "p", so the test hashes the
        // same way before comparing.
        assertEquals(Md5Utils.toMD5("abc123").toLowerCase(), server.find("users", "mobile", MOBILE).get("p").getAsString());
    }
}
