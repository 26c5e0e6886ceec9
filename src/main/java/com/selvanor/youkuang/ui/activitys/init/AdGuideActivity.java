/*
 * Shows a splash ad before the main screen and leaves for MainFragmentActivity. buildData asks
 * SplashScreenAd for an ad, and its listener either goes to the main screen at once or puts the ad
 * view in mSplashContainer and starts a countdown on the skip button. These paths all end in
 * goToActivity, which cancels the timer before leaving: the countdown reaching 0, a tap on the
 * button, a return after onStop, or a MSG_GO_MAIN message while mHasLoaded is false.
 */
package com.selvanor.youkuang.ui.activitys.init;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.adv.SplashScreenAd;
import com.selvanor.youkuang.utils.PxUtils;
import com.selvanor.youkuang.utils.WeakHandler;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StatusBarUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdGuideActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {

    private static final String TAG = "SplashActivity";
    private static final int AD_TIME_OUT = 1000;
    private static final int MSG_GO_MAIN = 1;
    private boolean mForceGoMain;
    private boolean mHasLoaded;
    /**
     * Delivers messages to handleMsg through WeakHandler.IHandler.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private Button tv_timer;
    /**
     * A java.util.Timer rejects new tasks with IllegalStateException once cancelled, which is why
     * onStop replaces it.
     */
    private Timer timer = new Timer();
    /**
     * Seconds shown on the skip button, counting 4 down to 0; startTimer also uses it as the first
     * delay.
     */
    private int secondsLeft = 4;

    private RelativeLayout mSplashContainer;
    private TTAdNative mTTAdNative;

    @Override
    protected int loadLayResId() {
        return R.layout.ad_guide_lay;
    }

    @Override
    protected void buildConvertView() {
        //设置是否是全屏，以及顶部状态栏的颜色。状态栏为白色时，图标颜色需要改为黑色，否则不显示）
        StatusBarUtil.setRootViewFitsSystemWindows(AdGuideActivity.this, false);
        StatusBarUtil.setStatusBarDarkTheme(AdGuideActivity.this, true);
        //初始化控件
        mSplashContainer = findViewById(R.id.mSplashContainer);
        tv_timer = findViewById(R.id.tv_timer);
    }

    @Override
    protected void buildListeners() {
        tv_timer.setOnClickListener(this);
    }

    @Override
    protected void buildData() {
        //创建开屏广告
        SplashScreenAd.getInstance().initSplashAd(AdGuideActivity.this, mSplashContainer, new SplashScreenAd.SplashADListener() {
            @Override
            public void goMainCallBack() {
                goToActivity();
            }

            @Override
            public void showSplashAdCallBack(View splashAdContainer) {
                // The skip button and the countdown appear only from this callback, so nothing
                // counts down before an ad is shown.
                tv_timer.setVisibility(View.VISIBLE);
                startTimer();
                //在合适的位置广告展示广告
                if (null != splashAdContainer) {
                    mSplashContainer.removeAllViews();
                    Resources resources = getResources();
                    // The ad spans the screen width and the screen height less
                    // PxUtils.dip2px(120). For example, on a 1080x1920 screen where that call
                    // returns 360, the ad is 1080x1560.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels - PxUtils.dip2px(getApplicationContext(), 120));
                    mSplashContainer.addView(splashAdContainer, layoutParams);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Set by onStop, so coming back after any stop leaves for the main screen right away. All
        // queued handler messages are dropped first so no MSG_GO_MAIN reaches handleMsg
        // afterwards.
        if (mForceGoMain) {
            //跳转主页面
            mHandler.removeCallbacksAndMessages(null);
            goToActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
        // No countdown may open the main screen over the page the ad opened; onResume goes there.
        // A fresh Timer serves an ad shown after this.
        timer.cancel();
        timer = new Timer();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_timer) {
            goToActivity();
        }
    }

    /**
     * 点击返回键动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of Back is consumed, so Back cannot leave the ad; other keys
        // return false without calling super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            //do something...不执行父类点击事件
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            if (!mHasLoaded) {
                goToActivity();
            }
        }
    }

    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the button update and the
                // navigation are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_timer.setText("跳过 " + secondsLeft + " s");
                        // At 0, goToActivity cancels the timer, so this is the last tick.
                        if (secondsLeft == 0) {
                            goToActivity();
                        }
                        secondsLeft--;

                    }
                });
            }
        };
        // secondsLeft is used as the first delay in ms (4), then a tick every 1000 ms shows 4,3,2,1,0
        // and leaves on 0, about 4 s after showing.
        timer.schedule(timerTask, secondsLeft, 1000);
    }

    private void goToActivity() {
        // Cancelled first so a countdown tick cannot open the main screen again. finish() with no
        // transition removes the splash from the back stack.
        timer.cancel();
        Intent intent = new Intent();
        intent.setClass(this, MainFragmentActivity.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
        finish();
    }
}
