/*
 * Application entry that restores the saved API token at startup and starts the push SDK only
 * after consent. Consent comes either from the stored "isShowUserAc" flag at launch or, later,
 * from an EventBus String event equal to EVENT_APPLICATION_INIT. initSdk keeps a synchronized
 * flag, so the two paths together start the SDK once.
 */
package com.selvanor.youkuang;

import android.app.Application;

import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.umeng.message.PushAgent;
import com.xuexiang.xutil.data.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应用入口：启动各模块需要的上下文
 */
public class MyApp extends Application {
    /** 用户同意协议后InitActivity发出的初始化事件 */
    public static final String EVENT_APPLICATION_INIT = "IApplicationInit";
    private boolean sdkStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // 恢复接口token
        TokenManager.getInstance();
        // Registered before the consent check so the later init event can still reach onEvent.
        EventBus.getDefault().register(this);
        if (SPUtils.getSharedPreferences("youKuang.sharedPreferences").getBoolean("isShowUserAc", false)) {
            initSdk();
        }
    }

    @Subscribe
    public void onEvent(String event) {
        if (EVENT_APPLICATION_INIT.equals(event)) {
            initSdk();
        }
    }

    /**
     * 需用户同意后才能启动的SDK：推送注册
     */
    private synchronized void initSdk() {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        PushAgent.getInstance(this).getRegistrationId();
    }
}
