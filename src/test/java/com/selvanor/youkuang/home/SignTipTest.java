package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;

import java.lang.reflect.Constructor;

/** The sign tip dialog's buttons: "don't remind me today" and going to the "me" tab. */
public class SignTipTest extends BackendTest {

    /** The dialog_sign_tip dialog with one of the shell's listeners on the given button. */
    private static Dialog tip(MainFragmentActivity a, String listener, int button, boolean dontRemind) throws Exception {
        Dialog dialog = new Dialog(a, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_sign_tip);
        CheckBox box = dialog.findViewById(R.id.tipCheckBox);
        box.setChecked(dontRemind);
        Constructor<?> c = Class.forName("com.selvanor.youkuang.ui.activitys.home." + listener)
                .getDeclaredConstructor(MainFragmentActivity.class, CheckBox.class, Dialog.class);
        c.setAccessible(true);
        dialog.findViewById(button).setOnClickListener((View.OnClickListener) c.newInstance(a, box, dialog));
        dialog.show();
        return dialog;
    }

    @Test
    public void closingOrGoingToSignRemembersTheChoiceForToday() throws Exception {
        login("100001");
        MainFragmentActivity a = launch();
        SharedPreferences sp = SPUtils.getSharedPreferences("youKuang.sharedPreferences");
        Dialog closed = tip(a, "SignTipDismissListener", R.id.iv_close, false);
        click(closed.findViewById(R.id.iv_close));
        assertFalse(closed.isShowing());
        assertEquals("NO", ACache.get().getString("signTipStatus", "NO"));

        Dialog remembered = tip(a, "SignTipDismissListener", R.id.iv_close, true);
        click(remembered.findViewById(R.id.iv_close));
        assertEquals("YES", ACache.get().getString("signTipStatus", "NO"));
        assertFalse(sp.getBoolean("signTipStatus", false));

        Dialog go = tip(a, "SignTipConfirmListener", R.id.buy, true);
        click(go.findViewById(R.id.buy));
        assertFalse(go.isShowing());
        assertTrue(sp.getBoolean("signTipStatus", false));
        LinearLayout tabs = a.findViewById(R.id.tabLayout);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("myFragment").isVisible());
    }
}
