/*
 * Web page fragment that shows a URL and title passed as arguments and adds a share icon to its
 * title bar. It also writes the app logo as a JPEG to external storage, and it runs an image
 * pick-and-upload flow. upload stores the request id and opens an image selector with request code
 * 1002. onActivityResult hands the first selected path to uploadFile, which posts the file. On
 * success, uploadFile calls the page's SaveImageUrl script with the stored id and the returned
 * path. The id field links the request to the response, so a second upload before the first answer
 * arrives replaces the id used.
 */
package com.selvanor.youkuang.ui.activitys.web.shortrent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.BaseBill;
import com.selvanor.youkuang.ui.common.BaseTBSWebFragment;
import com.selvanor.youkuang.utils.GlideImageLoader;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.data.http.AsyncHttpResponse;
import com.zskj.sdk.data.http.AsyncResponseHandler;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;
import com.zskj.sdk.widget.imageselector.ImageConfig;
import com.zskj.sdk.widget.imageselector.ImageSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortRentFragment extends BaseTBSWebFragment implements View.OnClickListener {
    ImageView imgShare;
    /**
     * Name of the logo file written under sdCardDir; writing it again overwrites the previous
     * copy.
     */
    String fileName = "shareLogo.jpg";
    String sdCardDir;
    /**
     * The stream is kept as a field and closed in the second try block of buildConvertData.
     */
    FileOutputStream out;
    /**
     * Id from the latest upload request, read later when the upload response is passed back to the
     * page.
     */
    String id;

    /**
     * Empty or null url and title are left out of the bundle, so getString returns null for them
     * in buildConvertView.
     */
    public static ShortRentFragment newInstance(String url, String title) {
        ShortRentFragment fragment = new ShortRentFragment();
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if (!StringUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected int loadLayResId() {
        return R.layout.tbswebview_lay;
    }

    protected void buildConvertView(View view, Bundle savedInstanceState) {
        super.buildConvertView(view, savedInstanceState);
        // url and title are fields inherited from the base web fragment; they are assigned from
        // the arguments set in newInstance.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }
        // The title bar's right-hand image is reused as the share button, and buildListeners
        // attaches the click handler to it.
        imgShare = view.findViewById(R.id.img_right);
        imgShare.setImageResource(R.drawable.img_share_black);
        imgShare.setVisibility(View.VISIBLE);


    }

    protected void buildConvertData() {
        super.buildConvertData();
        // The logo drawable is decoded so that it can be recompressed as a JPEG below.
        Bitmap bitmap = BitmapFactory.decodeResource(getFragmentActivity().getResources(), R.drawable.app_logo);//将一个图片转换成bitmap（先添加进drawable）
        //在sdcard上面新建文件夹和图片
        // 判断sdcard是否挂载
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Directory /kalman/logo/ under the external storage root; mkdirs creates any missing
            // parent folders too.
            sdCardDir = Environment.getExternalStorageDirectory() + "/kalman/logo/";
            File dirFile = new File(sdCardDir);// 目录转化成文件夹
            if (!dirFile.exists()) {// 如果不存在，那就建立这个文件夹
                dirFile.mkdirs();
            }
            File file = new File(sdCardDir, fileName);// 将要保存图片的路径和图片名称
            try {
                // Opening the stream truncates an existing file, and compress then writes the
                // bitmap as a JPEG at quality 90.
                out = new FileOutputStream(file);
                //将bitmap以JPEG格式写入文件，质量为90
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Flush and close sit in their own try block, so they still run when opening the file
            // failed; the null check skips them when no stream was ever assigned.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void buildListeners() {
        super.buildListeners();
        // imgShare is assigned in buildConvertView, so that method must run first.
        imgShare.setOnClickListener(this);
    }

    @Override
    protected void upload(JSONObject jsonObject) {

        // Missing "id" yields an empty string, which is still passed to SaveImageUrl later.
        id = JSONUtils.getString(jsonObject, "id", "");
        String filePath = "/kalman/pictures";
        // Single selection with a 1:1 crop at 500x500, camera entry shown and cropped output under
        // /kalman/pictures; request code 1002 is the value onActivityResult checks.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideImageLoader())
                // 状态栏的颜色
                .steepToolBarColor(getResources().getColor(R.color.black))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.black))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启单选
                .singleSelect()
                // 开启剪切功能
                .crop(1, 1, 500, 500)
                // 显示拍摄
                .showCamera()
                .filePath(filePath)//设置剪切后的图片地址
                .requestCode(1002)
                .build();
        ImageSelector.open(getFragmentActivity(), imageConfig);   // 开启图片选择
        // Camera and storage permissions are requested right after the selector is launched.
        PermissionUtil.openPermission(getFragmentActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    private void uploadFile(String filePath) {
        BaseBill baseBill = new BaseBill();
        // Common API parameters from BaseBill come first, then the selected local path is added
        // under the form field "file".
        AsyncHttpPostFormData formData = baseBill.getBaseApiParams(getApplicationContext(), true);
        formData.addFormData("file", filePath);

        formData.postFile("https://upload.example:9092/upload", new AsyncResponseHandler() {
                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(AsyncHttpResponse response) {
                        String result = response.getBody();
                        // A plain substring test on the raw body: a body such as
                        // {"data":{"path":["a.jpg"]}} contains "path" at an index above 0 and is
                        // parsed, while a body without it shows the failure toast.
                        if (result.indexOf("path") > 0) {
                            //解析
                            JSONObject jsonObject = JSONUtils.getJSONObject(result, "data", null);
                            JSONArray data = JSONUtils.getJSONArray(jsonObject, "path", null);
                            try {
                                // Only the first entry of data.path is used; it is sent to
                                // SaveImageUrl together with the id saved by the latest upload
                                // call.
                                String path = (String) data.get(0);//回调图片

                                // 参数以JS字符串字面量传入，避免引号破坏脚本
                                webView.loadUrl("javascript:SaveImageUrl(" + JSONObject.quote(id) + ","
                                        + JSONObject.quote(path) + ")");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), "图片上传失败");
                        }

                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1002 that carries data is handled; a cancelled pick
        // does nothing.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            // The selector returns its choices under "select_result"; only the first is uploaded,
            // which matches singleSelect.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList != null)
                uploadFile(pathList.get(0));//上传方法
        }
    }

}
