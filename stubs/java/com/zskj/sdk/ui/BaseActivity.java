// Stand-in for the zskj SDK's activity base: sets the layout from loadLayResId(), then runs
// buildConvertView(), buildListeners() and buildData(), and offers title and start helpers.
package com.zskj.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /** Default for a missing text value. */
    public static final String INIT_NODATA_NULL = "";

    /** Title text; set by subclasses, shown by setTitle. */
    protected String title;

    protected abstract int loadLayResId();

    protected abstract void buildConvertView();

    protected abstract void buildListeners();

    protected abstract void buildData();

    /** Runs between buildConvertView() and buildListeners(). */
    void afterConvertView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loadLayResId());
        buildConvertView();
        afterConvertView();
        buildListeners();
        buildData();
    }

    /** Shows text in the view titleViewId with backIcon on its left; tapping it goes back. */
    public void setTitle(String text, int backIcon, int titleViewId) {
        title = text;
        View view = findViewById(titleViewId);
        if (view == null) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
            tv.setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0);
        }
        view.setOnClickListener(v -> onBackPressed());
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Intent intent) {
        startActivity(intent.setClass(this, cls));
    }

    public void startActivityForResult(Class<?> cls, Intent intent, int requestCode) {
        startActivityForResult(intent.setClass(this, cls), requestCode);
    }
}
