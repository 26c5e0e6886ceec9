// Stand-in for XUtil's entry point: the application context the other XUtil helpers use, taken from the
// running process (ActivityThread), so it needs no init call and follows each new Application.
package com.xuexiang.xutil;

import android.content.Context;

public final class XUtil {
    private XUtil() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
