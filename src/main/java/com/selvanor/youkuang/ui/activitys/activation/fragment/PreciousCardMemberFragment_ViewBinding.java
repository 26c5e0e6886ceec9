/*
 * Looks up the four view fields of PreciousCardMemberFragment in the given root view and sets them
 * to null again in unbind, following ButterKnife's Unbinder contract.
 */
package com.selvanor.youkuang.ui.activitys.activation.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class PreciousCardMemberFragment_ViewBinding implements Unbinder {
    private PreciousCardMemberFragment target;

    public PreciousCardMemberFragment_ViewBinding(PreciousCardMemberFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has another view type; the quoted field name
        // goes into that error message.
        target.activation = Utils.findRequiredViewAsType(source, R.id.activation, "field 'activation'", TextView.class);
        target.activationBox = Utils.findRequiredViewAsType(source, R.id.activationBox, "field 'activationBox'", LinearLayout.class);
        target.handle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handle'", TextView.class);
        target.handleBox = Utils.findRequiredViewAsType(source, R.id.handleBox, "field 'handleBox'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PreciousCardMemberFragment target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activation = null;
        target.activationBox = null;
        target.handle = null;
        target.handleBox = null;
    }
}
