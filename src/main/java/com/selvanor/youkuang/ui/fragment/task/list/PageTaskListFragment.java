/*
 * Shows a plain text list of tasks fetched once from the task query endpoint. buildConvertView
 * creates the adapter and attaches it to the ListView, and buildConvertData later fills that same
 * adapter from the response, so the view step must run first or the success callback finds no
 * adapter.
 */
package com.selvanor.youkuang.ui.fragment.task.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomGetRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 任务市场的任务列表页：参数groupType为任务分组，taskTypeId为任务类型（可选）
 */
public class PageTaskListFragment extends BaseFragment {
    /**
     * Shared between view setup and the network callback; every row is a ready-made string.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_page_task_list;
    }

    @Override
    protected TitleBar initTitle() {
        // 嵌在ViewPager中，不要标题栏
        return null;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The empty view stays visible until the callback adds at least one row.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
    }

    @Override
    protected void buildConvertData() {
        // Missing arguments fall back to an empty Bundle, so groupType is sent as 0 and taskTypeId
        // is left out.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // TreeMap keeps the query parameters in key order.
        Map<String, Object> params = new TreeMap<>();
        params.put("groupType", args.getInt("groupType"));
        params.put("source", 1);
        if (args.getString("taskTypeId") != null) {
            params.put("taskTypeId", args.getString("taskTypeId"));
        }
        // Only the first page is requested: offset 0, at most 100 tasks.
        params.put("start", 0);
        params.put("limit", 100);
        CustomGetRequest.get("https://server.example:9000/service-reward-task-api//api/rewardZqlGroupTask/query_list")
                .params(params).accessToken(true).execute(new NoTipCallBack<TaskList>() {
                    @Override
                    public void onSuccess(TaskList result) throws Throwable {
                        // Clearing first means a repeated load replaces rows instead of appending;
                        // e.g. title "A" with amount "5" becomes "A  +5元".
                        adapter.clear();
                        for (Task task : result.list) {
                            adapter.add(task.title + "  +" + task.amount + "元");
                        }
                    }
                });
    }

    @Override
    protected void buildListeners() {
    }

    /** 任务列表 */
    static class TaskList {
        List<Task> list;
    }

    static class Task {
        String title;
        String amount;
    }
}
