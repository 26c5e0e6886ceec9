// Stand-in for Alipay's AuthTask: there is no Alipay here, so authorisation answers "cancelled by the user"
// (resultStatus 6001) unless a test has queued an answer with setNextResultForTest. It keeps the last authInfo
// handed to it for tests (lastAuthInfoForTest).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResult;
    private static String lastAuthInfo;

    /**
     * The activity is ignored here, while Alipay's AuthTask uses it to open the Alipay
     * authorisation.
     */
    public AuthTask(Activity activity) {
    }

    /** Test hook: the answer of the next authV2 call only, e.g. resultStatus 9000 with result "result_code=200&auth_code=..". */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }

    /** Test hook: the authInfo of the last authV2 call, as the app handed it to Alipay. */
    public static synchronized String lastAuthInfoForTest() {
        return lastAuthInfo;
    }

    /** Blocks like the real call; run it off the main thread. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        synchronized (AuthTask.class) {
            lastAuthInfo = authInfo;
            if (nextResult != null) {
                Map<String, String> r = nextResult;
                nextResult = null;
                return new HashMap<>(r);
            }
        }
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("result", "");
        r.put("memo", "用户取消");
        return r;
    }
}
