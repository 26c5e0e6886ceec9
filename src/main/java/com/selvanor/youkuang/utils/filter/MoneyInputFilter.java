/*
 * Input filter that accepts an edit only if the resulting text is still a valid amount.
 */
package com.selvanor.youkuang.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只允许数字和一个小数点，小数位数受限
 */
public class MoneyInputFilter implements InputFilter {
    private int decimalLength = 2;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would look after the edit; with 2 decimals, "12.3" plus "4" gives
        // "12.34" and is kept, while "12.345" or ".5" is refused.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        String pattern = decimalLength > 0 ? "\\d*(\\.\\d{0," + decimalLength + "})?" : "\\d*";
        if (result.startsWith(".") || !result.matches(pattern)) {
            // Returning the replaced span leaves the field unchanged; returning null accepts the
            // edit.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
