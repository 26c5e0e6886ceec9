/*
 * Picker page listing the user's communities from a locally cached CommunityInfo. Tapping a row
 * sends that community back to the previous page as a fragment result and closes this page. If
 * nothing is cached, or the cached list is empty, an empty-state box is shown instead.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SimpleAdapter;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xutil.data.ACache;

import java.util.List;

@Page(name = "我的小区")
public class MyCommunityFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyBox)
    LinearLayout emptyBox;
    /**
     * Created in buildConvertView and filled in buildConvertData, so the view step must run before
     * the data step.
     */
    private SimpleAdapter simpleAdapter;
    private int requestCode;

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new XLinearLayoutManager(recyclerView.getContext()));
        (simpleAdapter = new SimpleAdapter<CommunityInfo.CommunityInfoBo>(R.layout.item_devices_my_community) {
            // Each row shows the community's name and address.
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, CommunityInfo.CommunityInfoBo commBo) {
                holder.text(R.id.tvCommunityName, commBo.getName());
                holder.text(R.id.tvCommunityAddress, commBo.getAddress());
            }
        }).setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                // The adapter is typed to CommunityInfoBo, so the cast matches the items added in
                // buildConvertData.
                CommunityInfo.CommunityInfoBo bo = (CommunityInfo.CommunityInfoBo) item;
                Intent data = new Intent();
                //发送给上一页面的数据
                Bundle bundle = new Bundle();
                bundle.putString("name", bo.getName());
                bundle.putString("id", bo.getId());
                bundle.putSerializable("data", bo);
                data.putExtras(bundle);
                // The caller receives result code 100 with the name, the id and the whole
                // serialized community under "data".
                setFragmentResult(100, data);
                //返回上一页面
                popToBack();
            }
        });
        recyclerView.setAdapter(simpleAdapter);
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    protected void buildConvertData() {
        getArguments();
        // The list is read from ACache under the key "m"; this page fetches nothing from the
        // network.
        CommunityInfo communityInfo = (CommunityInfo) ACache.get().getSerializable("m", null);
        if (communityInfo == null) {
            emptyBox.setVisibility(View.VISIBLE);
            return;
        }
        List<CommunityInfo.CommunityInfoBo> list = communityInfo.getList();
        // A null or empty list shows the empty box and returns; otherwise the box keeps its layout
        // visibility.
        if (list == null || list.size() <= 0) {
            emptyBox.setVisibility(View.VISIBLE);
            return;
        }
        // Items are appended to the adapter's current contents.
        simpleAdapter.add(list);
    }

}
