// Stand-in for Alibaba auth's CallbackContext: no login page of the SDK is ever started here, so there is
// no activity result of its own to consume.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public final class CallbackContext {
    private CallbackContext() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
