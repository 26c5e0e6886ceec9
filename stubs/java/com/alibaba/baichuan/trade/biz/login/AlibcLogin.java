// Stand-in for Baichuan's AlibcLogin: there is no Taobao account here, so login answers "not authorised"
// unless a test has queued a session with setNextLoginForTest.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static String[] nextLogin;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next showLogin succeeds with this Taobao open id and nick name. */
    public static synchronized void setNextLoginForTest(String openId, String nickName) {
        nextLogin = new String[]{openId, nickName};
    }

    public void showLogin(AlibcLoginCallback callback) {
        String[] session;
        synchronized (AlibcLogin.class) {
            session = nextLogin;
            nextLogin = null;
        }
        // The answer arrives in a main-thread post with no screen shown, where Baichuan opens its
        // Taobao login page.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session != null) {
                callback.onSuccess(0, session[0], session[1]);
            } else {
                callback.onFailure(-1, "淘宝授权失败：未登录");
            }
        });
    }
}
