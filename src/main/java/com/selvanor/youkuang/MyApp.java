package com.selvanor.youkuang;

import android.app.Application;

/**
 * 应用入口：启动各模块需要的上下文
 */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
