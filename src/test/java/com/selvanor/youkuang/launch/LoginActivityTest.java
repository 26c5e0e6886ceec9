/*
 * Drives LoginActivity against the test backend in `server`. Each login goes through
 * loginWithCode, which types a mobile, waits until the server has issued an SMS code and the send
 * button has turned disabled, then types that code and taps login. Tests then check where the app
 * went via next(), which user cacheManager holds, and that no progress dialog is left showing. The
 * WeChat branches depend on installWeChat() being called before the login, and answerLogin replies
 * to the auth request the app sent.
 */
package com.selvanor.youkuang.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS-code login: get a signed code, log in; an unbound user must bind WeChat first. */
public class LoginActivityTest extends LaunchBase {
    /**
     * Set by loginWithCode or by the test itself; field() reads from it, so it must be assigned
     * before field() is called.
     */
    private LoginActivity screen;

    @Test
    public void boundUserLogsInWithSmsCode() {
        loginWithCode("13800138000");
        assertEquals(MainFragmentActivity.class.getName(), next());
        assertEquals("100001", cacheManager.getUserInfo(context).getUserId());
        assertTrue(screen.isFinishing());
        assertEquals(999, shadowOf(screen).getResultCode());
        assertNoSpinner();
    }

    @Test
    public void unboundUserBindsWeChatThenMain() {
        // Must come before the login: without it an unbound user takes the install-WeChat toast
        // branch instead, as the third test shows.
        installWeChat();
        loginWithCode("13900139000");
        assertEquals(WECHAT, next());
        assertEquals("为了您的资金安全需要绑定微信。", ShadowToast.getTextOfLatestToast());
        // The backend stores openid_ plus the answered code, so "li100002" ends up as openId
        // "openid_li100002" on user 100002.
        answerLogin("li100002");
        assertEquals(MainFragmentActivity.class.getName(), next());
        assertEquals("openid_li100002", server.find("users", "userId", "100002").get("openId").getAsString());
        assertNoSpinner();
    }

    @Test
    public void unboundUserWithoutWeChatIsNotLeftBehindASpinner() {
        loginWithCode("13900139000");
        // Polled rather than asserted at once because the login reply arrives asynchronously.
        idleUntil(() -> "请安装微信客户端再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNoSpinner();
    }

    @Test
    public void failedWeChatTokenRequestClosesTheSpinner() {
        installWeChat();
        loginWithCode("13900139000");
        assertEquals(WECHAT, next());
        answerLogin(""); // a code the server refuses: the token request fails
        idleUntil(() -> "缺少参数: wx_code".equals(ShadowToast.getTextOfLatestToast()));
        assertNoSpinner();
    }

    @Test
    public void emptyFieldsAndWrongCodeRefused() {
        screen = open(LoginActivity.class);
        click(screen, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits leave getCode disabled; the eleven-digit number on the next line enables it.
        field(R.id.etUserName).setText("1380013800");
        assertFalse(screen.findViewById(R.id.getCode).isEnabled());
        field(R.id.etUserName).setText("13800138000");
        assertTrue(screen.findViewById(R.id.getCode).isEnabled());
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
        click(screen, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // "000000" is a code the server did not issue, so it is refused: nothing is started and no
        // user is cached.
        field(R.id.etPassword).setText("000000");
        click(screen, R.id.btn_login);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(cacheManager.getUserInfo(context));
    }

    /** Fills the mobile, gets the SMS code the server sends to it, types it and taps login. */
    private void loginWithCode(String mobile) {
        screen = open(LoginActivity.class);
        field(R.id.etUserName).setText(mobile);
        click(screen, R.id.getCode);
        // Waiting on both conditions keeps the code from being typed before it exists or before
        // the send countdown has begun.
        idleUntil(() -> server.smsCode(mobile) != null && !screen.findViewById(R.id.getCode).isEnabled());
        field(R.id.etPassword).setText(server.smsCode(mobile));
        click(screen, R.id.btn_login);
    }

    private static void assertNoSpinner() {
        // Checks every dialog ever shown, not only the latest, so a spinner under another dialog
        // still fails the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }
}
