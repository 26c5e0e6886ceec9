// Stand-in for JD Kepler's KeplerApiManager: there is no JD app here, so opening a page opens nothing and
// reports "JD app not installed".
package com.kepler.jd.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    private KeplerApiManager() {
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Activity activity, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        // Never opens anything; Kepler opens the page in an installed JD app.
        new Handler(Looper.getMainLooper()).post(() -> action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, url));
    }
}
