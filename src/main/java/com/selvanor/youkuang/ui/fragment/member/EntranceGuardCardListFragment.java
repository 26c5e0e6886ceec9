/*
 * Text page for a member's entrance cards. It hides the layout's title and writes the community
 * name from the "data" argument and the member id from "userId" into tvContent.
 */
package com.selvanor.youkuang.ui.fragment.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.xuexiang.xpage.annotation.Page;

/**
 * 门禁卡：成员（"userId"）在小区（"data"）的门禁卡
 */
@Page(name = "门禁卡")
public class EntranceGuardCardListFragment extends BaseFragment {

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_text;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        // Arguments must be present. A missing community shows an empty name, and a missing userId
        // shows an empty string.
        CommunityInfo.CommunityInfoBo community = (CommunityInfo.CommunityInfoBo) getArguments().getSerializable("data");
        ((TextView) view.findViewById(R.id.tvContent)).setText("小区：" + (community == null ? "" : community.getName())
                + "\n成员编号：" + getArguments().getString("userId", ""));
    }

    @Override
    protected void buildConvertData() {
    }

    @Override
    protected void buildListeners() {
    }
}
