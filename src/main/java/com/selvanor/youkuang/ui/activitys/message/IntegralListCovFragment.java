/*
 * Shows a paged list of points reward records, filtered by a state type passed through
 * getInstance. A refresh resets the offset to 0 and queries; load-more queries again only if the
 * last reply reported another page. Each successful reply either replaces the rows or appends to
 * them, then advances the offset by the page size of 10. Rows are rendered by state. Tapping an
 * unclaimed row opens IntegralInfoFragment with that record, and tapping any other row opens
 * SignInFragment.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SimpleAdapter;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.CommonCommissionTempQueryList;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.fragment.SignInFragment;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.TimeUtil;

import java.util.List;
import java.util.Map;

@Page(name = "积分列表")
public class IntegralListCovFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private SimpleAdapter<CommonCommissionTempQueryList.CommonCommissionTempQueryListVO> listAdapter;
    /**
     * Offset for the next request; 0 means the first page. It grows by 10 after each non-empty
     * reply, matching "limit".
     */
    private int start = 0;
    private IProgressLoader mIProgressLoader;
    private UserInfo userInfo;
    /**
     * 0 lists all records; a positive value is sent as the state filter.
     */
    private int queryType;
    private CacheManager cacheManager = new CacheManager();
    /**
     * Taken from the last reply; it gates load-more.
     */
    private boolean hasNextPage;

    /**
     * The type goes into the fragment arguments and is read back in initArgs.
     */
    public static IntegralListCovFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntegralListCovFragment listCovFragment = new IntegralListCovFragment();
        listCovFragment.setArguments(bundle);
        return listCovFragment;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_integral_list_cov;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener, so each return to this page reloads from offset
        // 0, for example after claiming a record.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(recyclerView);
        listAdapter = new SimpleAdapter<CommonCommissionTempQueryList.CommonCommissionTempQueryListVO>(R.layout.adapter_integral_list_item) {
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, CommonCommissionTempQueryList.CommonCommissionTempQueryListVO data) {
                // createDate is parsed to a number and formatted by TimeUtil for display.
                holder.text(R.id.tv_receive_time, TimeUtil.parseDateTime(NumberUtil.parseLong(data.getCreateDate())));
                TextView tvState = holder.findViewById(R.id.tv_receive_state);
                TextView tvInfo = holder.findViewById(R.id.tv_receive_on);
                // The grey color is set first because holders are reused, and a row that earlier
                // showed state 11 would otherwise keep the theme color.
                tvState.setTextColor(getResources().getColor(R.color.colors_aaaaaa));
                // info defaults to empty and content to the sign-in prompt; the state branches
                // below override them.
                String info = "";
                String content = "每天签到还可领取更多积分:<font color=#FF8000 >前往签到></font>";
                // 状态：11 未领取，10 已领取，99 已过期
                if (data.getState() == 11) {
                    info = "您有" + data.getUserRewardIntegral() + "个积分未领取";
                    tvState.setText("未领取");
                    tvState.setTextColor(getResources().getColor(R.color.app_color_theme_1));
                    // Unclaimed rows swap the sign-in prompt for a claim prompt.
                    content = "积分可兑换现金和礼品:<font color=#FF8000 >点击领取积分></font>";
                } else if (data.getState() == 10) {
                    info = "您已成功领取" + data.getUserRewardIntegral() + "个积分";
                    tvState.setTextColor(getResources().getColor(R.color.colors_aaaaaa));
                } else if (data.getState() == 99) {
                    tvState.setTextColor(getResources().getColor(R.color.colors_aaaaaa));
                    tvState.setTextColor(getResources().getColor(R.color.colors_aaaaaa));
                    info = "领取时间已过期";
                } else {
                    // Unknown states clear the prompt line, and info stays empty.
                    content = "";
                }
                holder.text(R.id.tv_receive_dec, info);
                // fromHtml renders the font-color tag; empty content blanks the line.
                tvInfo.setText(Html.fromHtml(content));
            }
        };
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<CommonCommissionTempQueryList.CommonCommissionTempQueryListVO>() {
            @Override
            public void onItemClick(View itemView, CommonCommissionTempQueryList.CommonCommissionTempQueryListVO item, int position) {
                // Only state 11 opens the detail page. Every other state goes to the sign-in page.
                if (item.getState() == 11) {
                    // This fragment's own argument bundle, which already holds "type", gets the
                    // record added and is passed on as is.
                    Bundle bundle = getArguments();
                    bundle.putSerializable("CommonCommissionTempQueryListVO", item);
                    openPage(IntegralInfoFragment.class, bundle);
                } else {
                    openPage(SignInFragment.class);
                }
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // A pull-to-refresh always restarts at the first page.
            start=0;
            query();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // When the last reply reported no next page, the load-more indicator is closed without
            // sending a request.
            if(hasNextPage) {
                query();
            }else{
                refreshLayout1.finishLoadMore();
            }
        });
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        queryType =  getArguments().getInt("type");
        mIProgressLoader = ProgressLoader.create(getContext());
        userInfo = cacheManager.getUserInfo(getActivity());
    }

    private void query() {
        listAdapter.notifyDataSetChanged();
        Map<String, Object> map = CustomPostRequest.getDefaultParams();
        // Type 0 sends no state, so records of all states are requested.
        if(queryType>0) {
            map.put("state", queryType);
        }
        // E.g. the third page sends start 20 with limit 10.
        map.put("start", start);
        map.put("limit", 10);
        PostRequest request = CustomPostRequest.post("https://api.rewards.example:9000/service-reward-task-api/api/commonCommissionTemp/query_temp_list");
        request.params(map).accessToken(true).execute(new NoTipCallBack<CommonCommissionTempQueryList>() {

            @Override
            public void onSuccess(CommonCommissionTempQueryList response) throws Throwable {
                // Both indicators are finished because one callback serves both refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                hasNextPage=response.isHasNextPage();
                if(!hasNextPage){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // A null or empty list shows the adapter's empty view and returns before start
                // changes.
                if (response.getList() == null || response.getList().size() == 0) {
                    listAdapter.showEmpty();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // start 0 means a refresh: rows are replaced and start becomes 10. A load-more
                // then sends 10, appends its rows and moves start to 20.
                if (start == 0) {
                    start = start + 10;
                    listAdapter.refresh(response.getList());
                } else {
                    List<CommonCommissionTempQueryList.CommonCommissionTempQueryListVO> listVOS = response.getList();
                    start = start + 10;
                    for (CommonCommissionTempQueryList.CommonCommissionTempQueryListVO listVO : listVOS) {
                        listAdapter.add(listVO);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // start is not changed on failure, so the next attempt asks for the same page
                // again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                XToastUtils.toast("查询失败");
            }
        });
    }

    @Override
    protected void buildConvertData() {

    }

    @Override
    protected void buildConvertView(View view, Bundle bundle) {

    }

    @Override
    protected void buildListeners() {

    }

}
