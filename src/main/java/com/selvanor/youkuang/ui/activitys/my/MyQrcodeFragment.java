/*
 * Builds a registration QR code and lets the user save it to the gallery. The "type" argument
 * picks the mode. "shop" encodes the serviceStationId argument and uses the store title; any other
 * value encodes the cached user's serial number as invite_code. Both links carry the current time
 * in milliseconds. The save button asks for storage permission, writes the bitmap as a JPEG under
 * IConstant.FILE_PATH and broadcasts a media scan. The bitmap is recycled on destroy.
 */
package com.selvanor.youkuang.ui.activitys.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.config.IConstant;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.selvanor.youkuang.utils.QRcodeUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 我的二维码
 */
@Page(name = "我的推广二维码")
public class MyQrcodeFragment extends BaseFragment {
    private UserInfo userInfo = null;
    private ImageView imageView;
    private Bitmap qrCodeBitmap;
    private Button btn_save_qrcode;
    private CacheManager cacheManager = new CacheManager();

    private String type = "";

    @Override
    protected void initArgs() {
        super.initArgs();
        // getArguments() must be non-null; a missing "type" becomes an empty string, which selects
        // the personal mode.
        type = this.getArguments().getString("type","");
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();

        // Reads the type set in initArgs, so that must run before this.
        if(type.equals("shop")){
            titleBar.setTitle("门店推广码");
        }else {
            titleBar.setTitle("我的推广二维码");
        }

        return titleBar;
    }

    @Override
    protected void buildConvertView(View rootView, Bundle savedInstanceState) {
        imageView = this.findViewById(R.id.iv_my_qrcode);
        btn_save_qrcode = findViewById(R.id.btn_save_qrcode);
    }

    @Override
    protected void buildConvertData() {
        // In personal mode userInfo must be non-null, because its serial number is read below.
        userInfo = cacheManager.getUserInfo(getContext());

        if(type!=null && type.equals("shop")){
            long nowTime = System.currentTimeMillis();

            // The time parameter makes each generated code differ from the last, even for the same
            // store.
            String value = "https://server.app.example:7443/#/extra/register?appId=2071" +
                    "&serviceStationId="+this.getArguments().getString("serviceStationId")+
                    "&time="+nowTime;
            qrCodeBitmap = QRcodeUtils.createQRCode(value,700, 0x01);
            imageView.setImageBitmap(qrCodeBitmap);
        }else {
            long nowTime = System.currentTimeMillis();

            String value = "https://server.app.example:7443/#/extra/register?appId=2071" +
                    "&invite_code="+userInfo.getSerialNo()+
                    "&time="+nowTime;
            // Both modes render a 700-pixel code with the same third argument; 0x01 in the shop
            // branch equals 1.
            qrCodeBitmap = QRcodeUtils.createQRCode(value, 700, 1);
            imageView.setImageBitmap(qrCodeBitmap);
        }

    }

    @Override
    protected void buildListeners() {

        btn_save_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveImage runs straight after the request without waiting for the user's answer.
                // If the write fails, the catch block shows the toast asking the user to check the
                // permission.
                PermissionUtil.openPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                saveImage();
            }
        });
    }

    private void saveImage(){
        if(qrCodeBitmap!=null){
            try {
                String path = IConstant.FILE_PATH;
                Utils.CreateDir(path); //创建文件夹
                // A millisecond timestamp in the name gives each save its own file instead of
                // overwriting the last one.
                path = IConstant.FILE_PATH + "mallShareImage_" + System.currentTimeMillis() +".jpg";
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                // JPEG at quality 100 keeps the code's edges as sharp as JPEG allows, for
                // scanning.
                qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                XToastUtils.success("图片保存成功");
                // The scan broadcast makes the new file visible in the system gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//update系统相册
                Uri uri = Uri.fromFile(new File(path));
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtils.error("图片保存失败，请检查权限是否开启");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory; nothing uses it after the fragment is destroyed.
        if(qrCodeBitmap!=null) qrCodeBitmap.recycle();
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_myqrcode;
    }
}
