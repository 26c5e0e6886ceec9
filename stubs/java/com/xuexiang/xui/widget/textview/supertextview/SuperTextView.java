// Stand-in for XUI's SuperTextView: a horizontal row of left text, centre text (or edit box), right text
// with an optional second line, and an optional check box. Optional res-auto attributes, read by name:
// sLeftTextString, sCenterString, sCenterHintString, sCenterEditable (boolean), sRightTextString,
// sRightCheckBoxShow (boolean).
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private final TextView leftView;
    private TextView centerView;
    private final LinearLayout rightBox;
    private final TextView rightView;
    private TextView rightBottomView;
    private CheckBox checkBox;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        centerView = attrs != null && attrs.getAttributeBooleanValue(NS, "sCenterEditable", false)
                ? new EditText(context) : new TextView(context);
        addView(centerView, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightBox = new LinearLayout(context);
        rightBox.setOrientation(VERTICAL);
        rightBox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView = new TextView(context);
        rightBox.addView(rightView);
        addView(rightBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Any SuperTextView attribute other than the six named above, such as text colours, sizes
        // or icons, is ignored by this stub, whereas XUI's SuperTextView applies its much larger
        // attribute set.
        if (attrs != null) {
            leftView.setText(string(attrs, "sLeftTextString"));
            centerView.setText(string(attrs, "sCenterString"));
            centerView.setHint(string(attrs, "sCenterHintString"));
            rightView.setText(string(attrs, "sRightTextString"));
            if (attrs.getAttributeBooleanValue(NS, "sRightCheckBoxShow", false)) {
                checkBox();
            }
        }
    }

    private CharSequence string(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(NS, name);
    }

    private CheckBox checkBox() {
        if (checkBox == null) {
            checkBox = new CheckBox(getContext());
            addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return checkBox;
    }

    public TextView getCenterTextView() {
        return centerView;
    }

    /** The centre edit box; a plain centre text is swapped for one, keeping its text. */
    public EditText getCenterEditText() {
        if (!(centerView instanceof EditText)) {
            EditText edit = new EditText(getContext());
            edit.setText(centerView.getText());
            edit.setHint(centerView.getHint());
            int index = indexOfChild(centerView);
            removeView(centerView);
            addView(edit, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            centerView = edit;
        }
        return (EditText) centerView;
    }

    public String getCenterEditValue() {
        return getCenterEditText().getText().toString();
    }

    public SuperTextView setCenterString(String text) {
        centerView.setText(text);
        return this;
    }

    public TextView getRightTextView() {
        return rightView;
    }

    public SuperTextView setRightString(String text) {
        rightView.setText(text);
        return this;
    }

    public SuperTextView setRightBottomString(String text) {
        if (rightBottomView == null) {
            rightBottomView = new TextView(getContext());
            rightBox.addView(rightBottomView);
        }
        rightBottomView.setText(text);
        return this;
    }

    public SuperTextView setCheckBoxChecked(boolean checked) {
        checkBox().setChecked(checked);
        return this;
    }

    public boolean getCheckBoxIsChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    public SuperTextView setCheckBoxCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox().setOnCheckedChangeListener(listener);
        return this;
    }
}
