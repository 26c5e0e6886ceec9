// Stand-in for XUI's OptionsPickerView: a one-column option picker shown as a single-choice AlertDialog
// with a confirm button that reports the chosen index.
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private CharSequence[] labels = new CharSequence[0];
    private int selected;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    public void setPicker(T[] items) {
        labels = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = String.valueOf(items[i]);
        }
    }

    public void show() {
        int checked = selected >= 0 && selected < labels.length ? selected : -1;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, (d, which) -> selected = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (selected < 0 || selected >= labels.length) {
                return;
            }
            // The second and third options are always passed as 0 because this stub has a single
            // column, while XUI's OptionsPickerView can show up to three linked columns and
            // reports the index chosen in each.
            if (listener == null || !listener.onOptionsSelect(v, selected, 0, 0)) {
                dialog.dismiss();
            }
        });
    }
}
