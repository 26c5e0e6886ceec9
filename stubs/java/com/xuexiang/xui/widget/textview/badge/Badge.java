// Stand-in for XUI's Badge: the settings of a number badge bound to a view.
package com.xuexiang.xui.widget.textview.badge;

import android.graphics.drawable.Drawable;

public interface Badge {
    Badge setBadgeGravity(int gravity);

    Badge setBadgeBackground(Drawable drawable);

    Badge setBadgeTextSize(float size, boolean isSp);

    /** 0 hides the badge; more than 99 shows "99+". */
    Badge setBadgeNumber(int number);
}
