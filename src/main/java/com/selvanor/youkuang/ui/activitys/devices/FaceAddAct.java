/*
 * Offers two choices, camera or album. The album choice returns type 2 at once. The camera choice
 * takes a photo, saves it as a JPEG file and returns type 1 with the file path. Until one of these
 * succeeds, the result is the cancel preset from buildData.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像来源：拍照返回 type=1 与照片路径"fileName"，相册返回 type=2（由调用方打开相册）
 */
public class FaceAddAct extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private ListView listView;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView() {
        setTitle("设置头像", R.drawable.img_title_back, R.id.tv_title);
        listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"拍照", "从相册选择"}));
    }

    @Override
    protected void buildData() {
        // 调用方对任何返回都读取type，取消时返回0
        setResult(RESULT_CANCELED, new Intent().putExtra("type", 0));
    }

    @Override
    protected void buildListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 1 is the album row; position 0 goes on to the camera.
            if (position == 1) {
                setResult(RESULT_OK, new Intent().putExtra("type", 2));
                finish();
                return;
            }
            try {
                // Without an output URI, the camera app returns only a small Bitmap in the data
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                StringUtils.toast(this, "未找到相机");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled capture or a missing extra gives null, and the screen
        // stays open with the earlier cancel result.
        Bitmap photo = requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            return;
        }
        // App-specific external storage is used when available, otherwise internal files. The
        // current millisecond time in the name keeps each new file distinct.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saves as JPEG at quality 90. On a write error the user sees a toast, and the cancel
            // result stays set.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            StringUtils.toast(this, "照片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("type", 1).putExtra("fileName", file.getAbsolutePath()));
        finish();
    }
}
