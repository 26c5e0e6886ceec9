/*
 * Main-thread Handler that forwards messages to a weakly held callback.
 */
package com.selvanor.youkuang.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有回调的主线程 Handler，避免页面泄漏
 */
public class WeakHandler extends Handler {
    private final WeakReference<IHandler> ref;

    public WeakHandler(IHandler handler) {
        // Always bound to the main looper, whichever thread constructs it.
        super(Looper.getMainLooper());
        ref = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = ref.get();
        // Once the callback has been collected, pending messages are dropped silently.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
