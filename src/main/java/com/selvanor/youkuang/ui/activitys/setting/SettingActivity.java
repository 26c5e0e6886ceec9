/*
 * Runs a settings screen that shows the app version and offers an update check, an about page and
 * logout. Tapping the update row queries the server version, compares it with the installed
 * version and, if it is newer, shows an AppUpdateDialog with this activity as its click listener.
 * Choosing update starts and binds DownLoadService. The service's binder listener then stores the
 * progress and posts a Runnable through the main Handler to redraw the dialog. Finishing, failing
 * or destroying the activity releases the binding once, which is tracked by bound.
 */
package com.selvanor.youkuang.ui.activitys.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CommonBill;
import com.selvanor.youkuang.model.bo.VersionInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.common.dialog.AppUpdateDialog;
import com.selvanor.youkuang.ui.common.dialog.DialogManager;
import com.selvanor.youkuang.ui.servers.DownLoadService;
import com.selvanor.youkuang.utils.AppUtils;
import com.selvanor.youkuang.utils.NumberUtil;
import com.selvanor.youkuang.utils.SystemUtil;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.common.ObjectUtils;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AppUpdateDialog.ClickListener {

    private LinearLayout lin_update;
    private LinearLayout lin_about, lin_qr, lin_setwifi;
    private Button btn_exit;
    private LinearLayout lin_box;
    private TextView tvVersion;
    private Context context;
    private Handler handler = new Handler();
    /**
     * Time of the last accepted tap on the update row, used to ignore repeat taps within 500 ms.
     */
    private long time = 0L;
    private AppUpdateDialog appUpdateDialog;
    private String apkUrl;
    /**
     * Written by the download listener and read by the refresh Runnable.
     */
    private int progress;
    private CommonBill commonBill;
    private ServiceConnection conn;
    /**
     * True only between bindService in update() and the first unbind, so unbinding happens once.
     */
    private boolean bound;

    private CacheManager cacheManager;

    @Override
    protected void buildConvertView() {
        setTitle(getString(R.string.Setting), R.drawable.img_title_back, R.id.tv_title);
        lin_update = findViewById(R.id.lin_update);
        lin_about = findViewById(R.id.lin_about);
        lin_qr = (LinearLayout) findViewById(R.id.lin_qr);
        btn_exit = findViewById(R.id.btn_exit);
        lin_box = findViewById(R.id.lin_box);
        lin_setwifi = (LinearLayout) findViewById(R.id.lin_setwifi);
        tvVersion = findViewById(R.id.tvVersion);
    }

    @Override
    protected void buildListeners() {
        lin_update.setOnClickListener(this);
        lin_box.setOnClickListener(this);
        lin_about.setOnClickListener(this);
        lin_qr.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        lin_setwifi.setOnClickListener(this);
    }

    @Override
    protected void buildData() {
        context = this;
        cacheManager = new CacheManager(getApplicationContext());
        tvVersion.setText(getResources().getString(R.string.app_name) + AppUtils.getAppVersionName(getApplicationContext()));
        commonBill = new CommonBill();
        //刷新下载进度
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (appUpdateDialog != null && appUpdateDialog.isShown()) {
                    appUpdateDialog.update(progress);
                }
            }
        };
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Assumes the binder belongs to DownLoadService, which is the only service bound
                // with this connection.
                DownLoadService.MyBinder myBinder = (DownLoadService.MyBinder) service;
                myBinder.setListener(new DownLoadService.DownLoadListener() {
                    @Override
                    public void callback(int value) {
                        progress = value;
                        handler.post(runnable);
                    }

                    @Override
                    public void finish() {
                        // Calls the private guarded helper, not Context.unbindService directly, so
                        // a later onDestroy does not unbind a second time.
                        unbindService();
                        appUpdateDialog.dismiss();
                    }

                    @Override
                    public void fail() {
                        unbindService();
                        appUpdateDialog.dismiss();
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    private void unbindService() {
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // bound, so the flag is cleared first and checked on every call.
        if (bound) {
            bound = false;
            unbindService(conn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lin_update:
                // Ignores taps that come within 500 ms of the last accepted one, so a double tap
                // does not start two version queries.
                if (System.currentTimeMillis() - time > 500) {
                    time = System.currentTimeMillis();
                    if (!isFinishing()) {
                        DialogManager.getInstnce().showProgressDialog(this, "正在检测...");
                    }
                    downloadAPK();
                }
                break;
            case R.id.lin_about:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.btn_exit:
                // On confirmation, this clears the cached user info and returns RESULT_OK with
                // "exit" set to true to the caller before closing.
                DialogLoader.getInstance().showConfirmDialog(this,
                        getString(R.string.lab_logout_confirm),
                        getString(R.string.lab_yes), (dialog, which) -> {
                            dialog.dismiss();
                            cacheManager.removeUserInfo(getApplicationContext());
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("exit", true);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }, getString(R.string.lab_no), (dialog, which) -> dialog.dismiss());
                break;
        }
    }


    private void downloadAPK() {
        commonBill.queryVersion(getApplicationContext(), new ActionCallbackListener<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                if (!isFinishing()) {
                    DialogManager.getInstnce().dismissProgressDialog();
                }
                //版本判断
                String versionName = SystemUtil.getVersionName(context);
                // Turns the dotted version name into an integer. Names with fewer than four digits
                // are rescaled: "1.2.3" becomes 123, then 23 + 12 * 100 = 1223, which is then
                // compared with the server's vCode.
                String versionDigits = versionName.replace(".", "");
                int localVersion = NumberUtil.parseInt(versionDigits, 0);
                if (localVersion < 1000) {
                    int lastTwoDigits = localVersion % 100;
                    int leadingDigits = localVersion / 10;
                    int leadingHundreds = leadingDigits * 100;
                    localVersion = lastTwoDigits + leadingHundreds;
                }
                int serverVersion = versionInfo.getvCode();
                //判断是否升级
                if ((versionInfo.getVersion()) == null || (serverVersion - localVersion) <= 0) {
                    XToastUtils.info("已经是最新版本");
                    return;
                }
                //版本是否升级
                apkUrl = versionInfo.getDownUrl();
                String upgradeMem = versionInfo.getContent();
                int status = versionInfo.getUpdateType();
                // A newer version without a download URL is also treated as having nothing to
                // install.
                if (ObjectUtils.isEmpty(apkUrl)) {
                    XToastUtils.info("没有可升级版本");
                    return;
                }

                // Passes this activity as the listener, so the dialog's buttons call dismiss,
                // update or backstage below.
                appUpdateDialog = new AppUpdateDialog(context, upgradeMem, status, SettingActivity.this);
                appUpdateDialog.show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                DialogManager.getInstnce().dismissProgressDialog();
                StringUtils.toast(getApplicationContext(), msg);
            }
        });
    }

    @Override
    public void dismiss() {
        appUpdateDialog.dismiss();
    }

    @Override
    public void update() {
        // Starting the service keeps the download running apart from the binding, and binding is
        // what lets onServiceConnected attach the progress listener. Resetting to 0 first clears
        // any earlier progress.
        appUpdateDialog.update(0);
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra("apkUrl", apkUrl);
        startService(intent);
        bindService(intent, conn, BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * Only closes the dialog; nothing here stops the service or releases the binding.
     */
    @Override
    public void backstage() {
        appUpdateDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the download binding if it is still held; it does nothing if finish or fail
        // already released it.
        unbindService();
    }

    @Override
    protected int loadLayResId() {
        return R.layout.setting_lay;
    }
}
