/*
 * Lists the names of all access-control devices for one community. buildConvertView sets up a list
 * backed by an ArrayAdapter, with an empty view. buildConvertData posts the communityId argument
 * with the access token and appends each returned device name to that adapter. The adapter must
 * exist before the callback runs, otherwise the null check skips filling it.
 */
package com.selvanor.youkuang.ui.activitys.accessControl;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipCallBack;
import com.selvanor.youkuang.model.bo.HardInfoList;
import com.xuexiang.xpage.annotation.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * 全部门禁：小区（"communityId"）的全部门禁设备
 */
@Page(name = "全部门禁")
public class DeviceAllFragment extends BaseFragment {
    /**
     * Created in buildConvertView and filled by the request callback.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ListView listView = view.findViewById(R.id.listView);
        // The empty view shows until the first name is added.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void buildConvertData() {
        Map<String, Object> params = new HashMap<>();
        // The fragment must be given arguments; without a Bundle, getArguments() returns null and
        // this line throws.
        params.put("communityId", getArguments().getString("communityId"));
        CustomPostRequest.post("https://api.example:9000/service-kamen-weixin/api/communityStructure/query_all_hard_list")
                .params(params)
                .accessToken(true)
                .execute(new TipCallBack<HardInfoList>() {
                    @Override
                    public void onSuccess(HardInfoList response) throws Throwable {
                        // A null list adds nothing. Names are appended after any existing rows
                        // rather than replacing them.
                        if (response.getList() != null && adapter != null) {
                            for (HardInfoList.HardInfo hardInfo : response.getList()) {
                                adapter.add(hardInfo.getName());
                            }
                        }
                    }
                });
    }

    @Override
    protected void buildListeners() {
    }
}
