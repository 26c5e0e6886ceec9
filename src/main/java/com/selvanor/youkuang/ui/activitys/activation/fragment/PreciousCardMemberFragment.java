/*
 * A member page with two entries. The handle box opens the VIP list web page with the current
 * token appended, and the activation box starts ActivationCodeAct. The four view fields are filled
 * and cleared by PreciousCardMemberFragment_ViewBinding, so buildConvertView and buildConvertData
 * have nothing to do.
 */
package com.selvanor.youkuang.ui.activitys.activation.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.ui.activitys.activation.ActivationCodeAct;
import com.xuexiang.xpage.annotation.Page;

@Page(name = "会员")
public class PreciousCardMemberFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.activation)
    TextView activation;
    @BindView(R.id.activationBox)
    LinearLayout activationBox;
    @BindView(R.id.handle)
    TextView handle;
    @BindView(R.id.handleBox)
    LinearLayout handleBox;



    @Override
    protected int loadLayResId() {
        return R.layout.act_precious_card_member;
    }

    @Override
    protected void buildConvertView(View convertView, Bundle bundle) {

    }

    @Override
    protected void buildConvertData() {

    }

    @Override
    protected void buildListeners() {
        // Listeners go on the enclosing box layouts, so a tap anywhere in a box, including on its
        // text view, is handled.
        handleBox.setOnClickListener(this);
        activationBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.handleBox:
                String token = TokenManager.getInstance().getToken();
                // The token is read at tap time; unlike the activation page's link, this URL
                // carries no type parameter.
                openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://server.example:7443/#/extra/vipList?token=" + token);

                break;
            case R.id.activationBox:
                startActivity(ActivationCodeAct.class);
                break;
        }

    }
}
