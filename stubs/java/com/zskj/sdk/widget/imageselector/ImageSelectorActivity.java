// Stand-in for the zskj SDK's image selector screen: asks the platform picker (and the camera,
// when asked) for images, copies or crops them into the configured folder and returns their
// paths as ArrayList<String> "select_result". Declared in the app's manifest.
package com.zskj.sdk.widget.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    static final String EXTRA_MULTI = "multi", EXTRA_MAX = "max", EXTRA_CAMERA = "camera",
            EXTRA_PATH = "path", EXTRA_CROP = "crop";
    private static final String EXTRA_RESULT = "select_result";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, true));
        Intent request = pick;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            request = Intent.createChooser(pick, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            startActivityForResult(request, PICK);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getBooleanExtra(EXTRA_MULTI, true) ? getIntent().getIntExtra(EXTRA_MAX, 9) : 1;
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
            File dir = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
                    String.valueOf(getIntent().getStringExtra(EXTRA_PATH)));
            dir.mkdirs();
            Bitmap shot = uris.isEmpty() && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                String path = save(dir, uris.get(i), null, paths.size());
                if (path != null) paths.add(path);
            }
            if (shot != null) {
                String path = save(dir, null, shot, 0);
                if (path != null) paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    /** Writes the image at uri (or bitmap) to a new file in dir, cropped when asked. */
    private String save(File dir, Uri uri, Bitmap bitmap, int index) {
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
        int[] crop = getIntent().getIntArrayExtra(EXTRA_CROP);
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap == null && crop == null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                return file.getAbsolutePath();
            }
            if (bitmap == null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap == null) return null;
            if (crop != null) bitmap = crop(bitmap, crop);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }

    /** Centre-crops to aspect crop[0]:crop[1], then scales to crop[2] x crop[3]. */
    private static Bitmap crop(Bitmap src, int[] crop) {
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = w * crop[1] / crop[0];
        if (ch > h) {
            ch = h;
            cw = h * crop[0] / crop[1];
        }
        Bitmap part = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return Bitmap.createScaledBitmap(part, crop[2], crop[3], true);
    }
}
