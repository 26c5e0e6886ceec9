/*
 * Shows a paged list of system notices fetched from the server, with an unread dot on each one.
 * Read notice ids are kept in ACache under "systemMessageId" as one comma-joined string. query()
 * reloads that string on every fetch and marks matching items as shown, which hides their dot.
 * Tapping an item opens its detail web page and appends its id to the stored string. onResume and
 * pull-to-refresh reset start to 0 and reload from the first page; load-more advances start by 10
 * only while the last response reported a next page.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SimpleDelegateAdapter;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.SystemNoticeVo;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.data.ACache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 消息页面
 **/
@Page(name = "系统消息")
public class MessageListFragment extends BaseFragment {

    /**
     * 消息列表
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 刷新控件
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Offset sent to the server as "start"; 0 means the first page, which also makes query() clear
     * the adapter before adding results.
     */
    private int start;

    /**
     * 公告列表适配器
     */
    private SimpleDelegateAdapter<SystemNoticeVo.SystemNotice> mAdapter;

    // 是否有下一页
    private boolean hasNextPage;

    private final String TAG = "MessageListFra";

    /**
     * Comma-joined read ids, for example "a,b,", each followed by a comma because taps append id
     * plus ",". The field is shared by the click handler and query(), and query() reloads it from
     * the cache.
     */
    private String systemMessageId;

    @Override
    protected int loadLayResId() {
        // 定义布局文件
        return R.layout.fragment_message_system;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {

        // Read ids are loaded here only to build the snapshot list that the click handler checks;
        // the list is not updated after this point.
        systemMessageId = ACache.get().getString("systemMessageId", "");

        //根据分割规则将字符串转换为字符串数组
        List<String> msIdList = new ArrayList<>();
        String[] msIds = systemMessageId.split(",");

        if (msIds != null) {
            // Arrays.asList gives a fixed-size list backed by the array, which is fine here
            // because it is only used for contains() lookups.
            msIdList = Arrays.asList(msIds);

        }

        // 初始化列表适配器
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled item views for view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 10);

        // The anonymous adapter below can only capture an effectively final local, hence this
        // copy.
        List<String> finalMsIdArrays = msIdList;
        mAdapter = new SimpleDelegateAdapter<SystemNoticeVo.SystemNotice>(R.layout.adapter_message_item_lay, new LinearLayoutHelper()) {
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, SystemNoticeVo.SystemNotice item) {
                holder.text(R.id.tv_title, item.getTitle());
                TextView tv_content = holder.findViewById(R.id.tv_content);
                // Notice content arrives as HTML markup and is rendered as styled text.
                tv_content.setText(Html.fromHtml(item.getContent()));

                // isShow is set to true in query() only for ids found in the cached read list, so
                // the dot appears for every notice not yet opened.
                if (item.isShow()) {
                    holder.findViewById(R.id.img_dot).setVisibility(View.GONE);
                } else {
                    holder.findViewById(R.id.img_dot).setVisibility(View.VISIBLE);
                }
                // createDate is a string holding an epoch-millisecond value; Long.parseLong throws
                // if it is not numeric.
                holder.text(R.id.tv_time, Utils.convertDateByLong(Long.parseLong(item.getCreateDate())));

                holder.click(R.id.queryDetailBox, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = TokenManager.getInstance().getToken();
                        String id = item.getId();
                        // The detail page receives the current access token and the notice id as
                        // query parameters.
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://server.app.example:7443/#/extra/sysMessage?token="+token+"&id="+id);

                        // The in-memory string grows on every tap. It is written to the cache only
                        // when the id was absent from the snapshot taken in buildConvertView. The
                        // dot itself is not changed here; it disappears when onResume reloads the
                        // list after returning from the detail page.
                        systemMessageId = systemMessageId+item.getId()+",";
                        //保存系统消息已读id字符串数组
                        if (!finalMsIdArrays.contains(item.getId()))
                            ACache.get().put("systemMessageId", systemMessageId);
                    }
                });
            }
        };

        // DelegateAdapter lets the VirtualLayoutManager lay out mAdapter with its
        // LinearLayoutHelper.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes read markers after the user comes back from a detail
        // page.
        start = 0;
        query();
    }

    @Override
    protected void buildListeners() {

        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            start = 0;
            query();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            if (hasNextPage) {
                // With 10 added per load, the offsets run 0, 10, 20 and so on.
                start += 10;
                query();
            } else {
                // Without another page the footer spinner is stopped at once, and no request is
                // sent.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void buildConvertData() {

    }

    private void query() {

        // Rereading the cache here makes read markers reflect ids saved by earlier taps.
        systemMessageId = ACache.get().getString("systemMessageId", "");

        //根据分割规则将字符串转换为字符串数组
        List<String> msIdList = new ArrayList<>();
        String[] msIds = systemMessageId.split(",");

        if (msIds != null) {
            msIdList = Arrays.asList(msIds);

        }

        List<String> finalMsIdArrays = msIdList;
        Map<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("start",start);
        CustomPostRequest.post("https://server.app.example:9000/service-app-api/api/systemNotice/query_list")
                .accessToken(true)
                .params(paramsMap)
                .execute(new NoTipCallBack<SystemNoticeVo>() {

                    @Override
                    public void onSuccess(SystemNoticeVo result) throws Throwable {

                        // Both are finished because the same callback serves refresh and load-more
                        // requests.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hasNextPage = result.isHasNextPage();

                        // A null list leaves current items in place, although the spinners and
                        // hasNextPage have already been updated.
                        if(result.getList() == null) return;
                        // A first-page result replaces the list; later pages are appended.
                        if(start == 0) mAdapter.clear();
                        for (SystemNoticeVo.SystemNotice item : result.getList()) {
                            if (finalMsIdArrays.contains(item.getId())) {
                                item.setShow(true);
                            }
                            mAdapter.add(item);
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                });

    }

}
