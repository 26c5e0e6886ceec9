/*
 * Page for the precious card member; it opens PreciousCardMemberFragment through openPage after
 * the base onCreate and adds nothing else.
 */
package com.selvanor.youkuang.ui.activitys.activation;

import android.os.Bundle;

import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.ui.activitys.activation.fragment.PreciousCardMemberFragment;

/**
 * 珍卡会员页面
 */

public class PreciousCardMemberAct extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.openPage(PreciousCardMemberFragment.class);
    }
}
