/*
 * Wires RegisterActivity's views. Each field is looked up in the source view by id and cast to its
 * declared type, and the three clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked. The one-argument constructor uses the activity's decor view as the source, and
 * unbind clears every field and listener, which it allows only once.
 */
package com.selvanor.youkuang.ui.activitys.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View tvLoginView;
    private View btnCodeView;
    private View btnRegisterView;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the source, so the content view must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when a required view is not found.
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        // Kept so unbind can detach the listener after the target's field has been cleared.
        tvLoginView = view;
        // Rapid repeat clicks are filtered before doClick forwards the view to onViewClicked,
        // which picks the action by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onViewClicked'");
        target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
        btnCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linUserName = Utils.findRequiredViewAsType(source, R.id.linUserName, "field 'linUserName'", LinearLayout.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.etPassword1, "field 'etPassword1'", EditText.class);
        target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer holds the activity.
        this.target = null;

        target.tvLogin = null;
        target.btnCode = null;
        target.linUserName = null;
        target.etUserName = null;
        target.etCode = null;
        target.etPassword1 = null;
        target.etPassword2 = null;
        target.btnRegister = null;

        // Listeners are removed through the saved views because the target's fields are already
        // null.
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        btnCodeView.setOnClickListener(null);
        btnCodeView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
