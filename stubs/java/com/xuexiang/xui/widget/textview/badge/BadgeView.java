// Stand-in for XUI's BadgeView: a small TextView laid over its target, which is wrapped in a FrameLayout
// that takes the target's place in its parent.
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView implements Badge {
    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, 0, pad * 2, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(1000);
        setBackground(bg);
        setVisibility(GONE);
    }

    public Badge bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout box;
        if (parent instanceof BadgeBox) {
            box = (BadgeBox) parent;
            for (int i = box.getChildCount() - 1; i >= 0; i--) {
                if (box.getChildAt(i) instanceof BadgeView) {
                    box.removeViewAt(i);
                }
            }
        } else {
            box = new BadgeBox(getContext());
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                parent.addView(box, index, params);
            }
            box.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        box.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        setBackground(drawable);
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSp) {
        setTextSize(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        setText(number > 99 ? "99+" : String.valueOf(number));
        // A negative number hides the badge in this stub, unlike XUI's BadgeView, which shows a
        // plain dot without a number for any negative value.
        setVisibility(number > 0 ? VISIBLE : GONE);
        return this;
    }

    /** The frame that holds a target and its badge. */
    private static class BadgeBox extends FrameLayout {
        BadgeBox(Context context) {
            super(context);
        }
    }
}
