package com.selvanor.youkuang.ui.activitys.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.entity.FilePathListBean;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.BaseBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.utils.GlideImageLoader;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.xuexiang.xhttp2.callback.impl.IProgressResponseCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.common.ObjectUtils;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.data.http.AsyncHttpResponse;
import com.zskj.sdk.data.http.AsyncResponseHandler;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;
import com.zskj.sdk.widget.imageselector.ImageConfig;
import com.zskj.sdk.widget.imageselector.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fields up to the progress loader are created in buildData, so onClick and upload depend
     * on it having run first.
     */
    UserBill userBill;
    EditText tvName;
    ImageView imgHead;
    LinearLayout linHead;
    Button btnSave;
    CacheManager cacheManager;
    UserInfo userInfo;
    private IProgressLoader mIProgressLoader;

    @Override
    protected int loadLayResId() {
        return R.layout.my_information_lay;
    }

    /**
     * 视图
     */
    @Override
    protected void buildConvertView() {
        // The title view uses a back-arrow drawable and the R.id.tv_title view from this layout.
        setTitle(getString(R.string.PersonalData), R.drawable.img_title_back, R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        imgHead = findViewById(R.id.img_head);
        linHead = findViewById(R.id.lin_head);
        btnSave = findViewById(R.id.btn_save);
    }

    @Override
    protected void buildListeners() {
        linHead.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void buildData() {
        userBill = new UserBill();
        cacheManager = new CacheManager(getApplicationContext());
        mIProgressLoader = ProgressLoader.create(this);
        userInfo = cacheManager.getUserInfo();
        // Without a cached user the name and avatar keep their layout defaults.
        if (userInfo != null) {
            tvName.setText(userInfo.getName());
            // The avatar is requested at 300 by 300, shown as a circle, with the round default
            // head while loading or on failure.
            ImageViewUtil.loadCircleImage(this, userInfo.getPhotoPath(300, 300), R.drawable.img_default_head_round, imgHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Trimming first means input made only of spaces counts as empty and is rejected.
                String name = tvName.getText().toString().trim();
                if(ObjectUtils.isEmpty(name)){
                    XToastUtils.error("昵称不能为空");
                    return;
                }

                // The empty string goes in the photo argument; updateUserPhoto does the reverse
                // and sends an empty name with the path.
                userBill.updateUserInfo(this, name, "", new ActionCallbackListener<Void>() {

                    @Override
                    public void onSuccess(Void data) {
                        finish();
                    }
                    @Override
                    public void onFailure(int errorCode, String message) {
                        // On failure the screen stays open, so the user can retry.
                        ToastUtils.show(getApplicationContext(), message);
                    }
                });
                break;
            case R.id.lin_head:
                permissions();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first denied permission is handled, because of the break. If every permission
        // was granted the loop does nothing, and the selector opens on the next tap of the avatar
        // row.
        for (int i = 0; i < grantResults.length; i++) {
            boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is true when the user denied without
                // choosing "don't ask again", so asking again can still show the system prompt.
                if (show) { // 选择了"禁止"但未勾选"不再提示"时继续申请
                    PermissionUtil.openPermission(this, permissions);
                } else { // 勾选了"不再提示"时跳转到应用设置页
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI targets this app's own settings page, the only place a
                    // permanently denied permission can be turned back on.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * 6.0权限申请
     */
    private void permissions() {
        // 6.0申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        // Collects only the permissions still missing, so the request asks for just those.
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() > 0) {
            new MaterialDialog.Builder(this)
                    .title("需要开启存储、相机权限")
                    .titleColor(Color.BLACK)
                    .content("需要获取存储、相机权限，将用于拍照图片保存，上传")
                    .contentColor(Color.BLACK)
                    .positiveText("下一步")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // requestPermissions needs an array; the result comes back in
                            // onRequestPermissionsResult.
                            String[] requested = new String[lackedPermission.size()];
                            lackedPermission.toArray(requested);
                            requestPermissions(requested, 0x400);
                        }

                    }).show();
        } else {
            // Reached only when both permissions are already granted.
            ImageSelector.open(MyInformationActivity.this, new ImageConfig.Builder(
                    new GlideImageLoader())
                    .steepToolBarColor(getResources().getColor(R.color.black))
                    .titleBgColor(getResources().getColor(R.color.black))
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    .titleTextColor(getResources().getColor(R.color.white))
                    // 开启单选
                    .singleSelect()
                    // 开启裁剪功能,并设置比例(宽高比例)
                    // 设置要显示的最大值(宽高)
                    .crop(1, 1, 500, 500)
                    // 开启拍照功能
                    .showCamera()
                    // 自定义文件存放目录
                    .filePath("/youkuangjia/pictures")
                    // 设置请求码
                    .requestCode(1002)
                    .build());
        }
    }

    /**
     * Success is silent here; the circular preview was already shown when the image was picked.
     */
    private void updateUserPhoto(String path) {
        userBill.updateUserInfo(this, "", path, new ActionCallbackListener<Void>() {

            @Override
            public void onSuccess(Void data) {

            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    private void upload(String filePath) {
        // Guards against a missing path from the selector before building a File.
        if(ObjectUtils.isEmpty(filePath)){
            XToastUtils.error("上传图片失败，未获取到图片路径");
            return;
        }
        // The loader message is changed here, and both response callbacks dismiss it.
        mIProgressLoader.updateMessage("正在上传");
        File file = new File(filePath);

        CustomPostRequest.post("https://files.app.example:9092/upload")
                .uploadFile("file", file, new IProgressResponseCallBack() {
                    /**
                     * 进度回调
                     *
                     * @param progress    文件上传进度
                     * @param total       文件总大小
                     * @param done        文件是否上传成功
                     */
                    @Override
                    public void onResponseProgress(long progress, long total, boolean done) {

                    }
                })
                .execute(new NoTipCallBack<FilePathListBean>() {
                    @Override
                    public void onSuccess(FilePathListBean response) throws Throwable {
                        mIProgressLoader.dismissLoading();
                        List<String> paths = response.getPath();
                        // Only the first returned path is used, since the selector allows a single
                        // image.
                        if(paths.size() > 0 ){
                            String url = paths.get(0);
                            updateUserPhoto(url);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mIProgressLoader.dismissLoading();
                        // On error the preview still shows the local image, but the server avatar
                        // is unchanged.
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    private void uploadFile(String path) {
        AsyncHttpPostFormData params = new BaseBill().getBaseApiParams(getApplicationContext(), true);
        params.addFormData("file", path);
        params.postFile("https://files.app.example:9092/upload", new AsyncResponseHandler() {
            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(AsyncHttpResponse response) {
                String result = response.getBody();
                if (result.indexOf("path") > 0) {
                    JSONObject jsonObject = JSONUtils.getJSONObject(result, "data", null);
                    JSONArray imgUrls = JSONUtils.getJSONArray(jsonObject, "path", null);
                    try {
                        String url = (String) imgUrls.get(0);
                        updateUserPhoto(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else
                    ToastUtils.show(getApplicationContext(), getString(R.string.PictureUploadFail));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            // Cancelling the selector gives a non-OK result or no data and returns without
            // changes.
            if (resultCode != RESULT_OK || data == null)
                return;
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if(pathList!=null) {
                // With single select, the first entry is the chosen, already cropped image.
                String imgPath = pathList.get(0);
                // The local preview is shown before the upload finishes.
                ImageViewUtil.loadCircleImage(this, imgPath, R.drawable.img_default_head_round, imgHead);
                upload(imgPath);
            }

        }
    }
}
