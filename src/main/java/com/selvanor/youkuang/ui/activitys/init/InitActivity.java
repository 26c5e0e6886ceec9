/*
 * Decides the app's first screen. It reads the isShowUserAc flag from the
 * youKuang.sharedPreferences store. If the agreement was never accepted, it shows a non-cancelable
 * agreement dialog that handles navigation itself. Otherwise it clears rechargeUserMobile and
 * routes by the cached user: no user, or a wxBindTag of 0, goes to LoginNewActivity, and anything
 * else goes to AdGuideActivity. Each route out finishes this activity with transitions suppressed,
 * and accepting the dialog posts an IApplicationInit string event and saves the flag before moving
 * to login.
 */
package com.selvanor.youkuang.ui.activitys.init;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.umeng.message.UmengNotifyClickActivity;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.login.LoginNewActivity;
import com.selvanor.youkuang.ui.activitys.web.WebViewActivity;
import com.selvanor.youkuang.utils.AppUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.zskj.sdk.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class InitActivity extends UmengNotifyClickActivity implements View.OnClickListener {
    /**
     * Created only in the agreed branch of onCreate, so it stays null while the agreement dialog
     * is showing.
     */
    private CacheManager cacheManager = null;
    /**
     * Set from the widget_desk extra only when the launching intent carries extras; otherwise it
     * keeps false.
     */
    private boolean isWidgetDesk = false;
    /**
     * Holds the agreement flag read in onCreate; false means the dialog must be shown.
     */
    private boolean isShowUserAc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.resetAnimatorDurationScale();
        // Runs before setContentView so the layout is inflated with the fixed font scale.
        initFontScale();
        setContentView(R.layout.activity_init);

        //设置rootView顶部沉浸
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        //判断是否已同意用户协议
        isShowUserAc = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getBoolean("isShowUserAc",false);
        // First-run branch: nothing else happens here, and the dialog buttons decide whether the
        // activity finishes or moves to login.
        if(!(isShowUserAc)){
            showUserAc();
        }else {
            // Runs on every launch after agreement, so rechargeUserMobile never survives into a
            // new session.
            SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit()
                    .remove("rechargeUserMobile").apply();
            Intent myIntent = new Intent();
            // Guarded on extras, so a plain launcher intent leaves isWidgetDesk false.
            if (getIntent().getExtras() != null) {
                isWidgetDesk = getIntent().getBooleanExtra("widget_desk", false);
            }

            cacheManager = new CacheManager(getApplicationContext());
            //获取用户信息
            UserInfo userInfo = cacheManager.getUserInfo();
            // No cached user means no session, so the user is sent to login.
            if (userInfo == null) {
                myIntent.setClass(this, LoginNewActivity.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                this.finish();
            } else {
                int woxinBind = userInfo.getWxBindTag(); // 微信绑定状态标识，0为未绑定
                // Only exactly 0 counts as unbound; any other tag value goes to goToActivity.
                if (woxinBind == 0) {
                    myIntent.setClass(this, LoginNewActivity.class);
                    startActivity(myIntent);
                    overridePendingTransition(0, 0);
                    this.finish();
                } else {
                    goToActivity();
                }
            }
        }
    }

    /**
     * 设置字体不变
     */
    private void initFontScale() {
        // Changes the shared Configuration in place and pushes it back, so sp-based text ignores
        // the user's system font size for these Resources.
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;//设置正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Returns true only for the first down event of the back key, so back is swallowed and
        // cannot leave this screen. Every other key returns false without calling the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
    }

    private void showUserAc(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = "您可以查看完整版本的隐私政策和用户协议查看更详细的说明，如您已充分了解并同意，请点击“同意”按钮开始接受我们的服务";
        builder.append(text);
        // 为隐私政策和用户协议设置点击事件
        int position = text.indexOf("隐私政策和用户协议");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebViewActivity over the dialog with url and title extras; the dialog
                // stays up underneath for the user's choice.
                Intent intent = new Intent();
                intent.putExtra("url", "https://server.app.example:7443/#/extra/privacyPolicy");
                intent.putExtra("title", "隐私政策和用户协议");
                intent.setClass(InitActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        }, position, (position + 9), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        // With cancel disabled, back and outside taps cannot dismiss the dialog, so one of the two
        // buttons must be pressed.
        dialogBuilder.setCancelable(false);
        AlertDialog alertDialog = dialogBuilder.create();
        //先show出来，再设置窗口内容
        alertDialog.show();
        //这个窗口的相关设置即在这里
        Window window = alertDialog.getWindow();
        //就是用这个类来为窗口布局的
        window.setContentView(R.layout.dialog_agreement);

        // These lookups only work because the window content was set to dialog_agreement just
        // above.
        TextView tvContent = window.findViewById(R.id.tv_content);
        tvContent.setText(builder);
        //使文本中的链接能够点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉点击链接时的背景色
        tvContent.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

        TextView tvCount = window.findViewById(R.id.tv_count);
        //设置textview能够滚动（必备步骤）
        tvCount.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button cancel = window.findViewById(R.id.bt_cancel);
        Button agree = window.findViewById(R.id.bt_agree);
        //设置按钮监听
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is left false, so the dialog appears again on the next launch.
                alertDialog.dismiss();
                InitActivity.this.finish();
            }
        });
        //设置按钮监听
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Posted on the default EventBus before the flag is saved, so subscribers learn of
                // consent during this click.
                EventBus.getDefault().post("IApplicationInit");

                // commit writes synchronously, so the flag is stored before navigation and the
                // next launch takes the agreed branch.
                SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit()
                        .putBoolean("isShowUserAc", true).commit();

                // After agreeing, the user always goes to login, whatever user is cached.
                Intent myIntent = new Intent();
                myIntent.setClass(InitActivity.this, LoginNewActivity.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                InitActivity.this.finish();
            }
        });
    }

    /**
     * Path for a cached user with a non-zero WeChat bind tag.
     */
    private void goToActivity() {
        Intent myIntent = new Intent();
        myIntent.setClass(this, AdGuideActivity.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        this.finish();
    }

    @Override
    public void onMessage(Intent intent) {
        // Stores the body extra under MESSAGE_BODY via MMKVUtils; if the extra is absent,
        // getStringExtra yields null.
        super.onMessage(intent);
        String msg = intent.getStringExtra("body");  //body为要展示的友盟内容
        MMKVUtils.put("MESSAGE_BODY", msg);
    }
}
