/*
 * Shows a store payment QR code and lets the user save it to storage. The shop id from the
 * fragment arguments is wrapped in a small JSON payload, Base64 encoded, prefixed and rendered
 * into one bitmap. That bitmap is shared by the image view, the save action and onDestroy, which
 * recycles it.
 */
package com.selvanor.youkuang.ui.fragment.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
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

import java.io.File;
import java.io.FileOutputStream;

@Page(name = "门店收款码")
public class MyShopQrcodeFragment extends BaseFragment {
    private ImageView imageView;
    private Button btn_save_qrcode;
    private UserInfo userInfo = null;
    private CacheManager cacheManager = new CacheManager();
    /**
     * Created once in buildConvertData; saveImage writes it out and onDestroy recycles it.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        imageView = findViewById(R.id.iv_my_qrcode);
        btn_save_qrcode = findViewById(R.id.btn_save_qrcode);
    }

    @Override
    protected void buildConvertData() {
        // A missing "shopId" key yields null, which the concatenation below writes as the text
        // null; missing arguments throw.
        String shopId = getArguments().getString("shopId");
        // For example, shop id "A1" gives {"type":12,"val":"A1"}.
        String data = "{\"type\":12,\"val\":\"" + shopId + "\"}";
        // NO_WRAP keeps the Base64 text on a single line with no newlines inside the QR content.
        String dataEncode = "selvanor" + Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        qrCodeBitmap = QRcodeUtils.createQRCode(dataEncode, 700, 1);
        imageView.setImageBitmap(qrCodeBitmap);
    }

    @Override
    protected void buildListeners() {
        btn_save_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveImage runs right away without waiting for the permission result; if the
                // write fails, the catch block shows the permission hint.
                PermissionUtil.openPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                //保存图片
                saveImage();
            }
        });

    }

    //保存图片，并且通知相册更新
    private void saveImage() {
        if (qrCodeBitmap != null) {
            try {
                Utils.CreateDir(IConstant.FILE_PATH);
                // The millisecond timestamp gives each save a new file name, so earlier saves are
                // never overwritten.
                String url = IConstant.FILE_PATH + "mallShareImage_" + System.currentTimeMillis() + ".jpg";
                // try-with-resources closes the stream even when compress throws.
                try (FileOutputStream out = new FileOutputStream(url)) {
                    qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }

                XToastUtils.success("图片保存成功");

                //通知相册更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(url));
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtils.error("图片保存失败，请检查权限是否开启");
            }
        }
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_myqrcode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory when the fragment is destroyed.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
        }
    }
}
