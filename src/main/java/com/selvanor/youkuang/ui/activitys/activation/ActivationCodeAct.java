/*
 * Opens ActivationCodeFragment through the inherited openPage call once the base onCreate has run;
 * the activity adds nothing else.
 */
package com.selvanor.youkuang.ui.activitys.activation;

import android.os.Bundle;

import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeFragment;

public class ActivationCodeAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.openPage(ActivationCodeFragment.class);
    }
}
