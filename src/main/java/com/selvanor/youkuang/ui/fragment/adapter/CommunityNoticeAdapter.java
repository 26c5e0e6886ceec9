/*
 * List adapter that binds each community notice to a row showing its title and creation date, and
 * makes the row open the notice's detail page in an in-app web view. The base adapter takes the
 * row layout from getLayoutId, builds a ViewHolder for each inflated row through newViewHolder,
 * and calls convert for every position. The userId passed to the constructor is put into every
 * detail link.
 */
package com.selvanor.youkuang.ui.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.CommunityNoticeInfo;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.xuexiang.xui.adapter.listview.BaseListAdapter;
import com.xuexiang.xutil.common.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommunityNoticeAdapter extends BaseListAdapter<CommunityNoticeInfo.CommunityNoticeBo, CommunityNoticeAdapter.ViewHolder> {
    private Context context;
    private String userId;
    private List<CommunityNoticeInfo.CommunityNoticeBo> list;
    private final long HOUR = 3600000;                                                  /*一小时毫秒数*/
    private final long DAY = 86400000;

    public CommunityNoticeAdapter(Context context, List<CommunityNoticeInfo.CommunityNoticeBo> dataSource, String userId) {
        super(context, dataSource);
        this.context = context;
        this.list = dataSource;
        this.userId = userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_community_notice;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder holder, final CommunityNoticeInfo.CommunityNoticeBo item, int position) {

        holder.title.setText(item.getTitle());
        //设置时间
        String timeStamp = item.getCreateDate();
        // createDate holds epoch milliseconds as text, e.g. "86400000" formats as "1970-01-02" in
        // UTC, shifted by the device time zone. Empty clears the label so a recycled row does not
        // keep an older date. Non-numeric text makes parseLong throw NumberFormatException.
        if (!ObjectUtils.isEmpty(timeStamp)) {
            Date date = new Date(Long.parseLong(timeStamp));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String createDate = formatter.format(date);
            holder.date.setText(createDate);
        } else {
            holder.date.setText("");
        }


        // A new listener is set on each bind, replacing the one left on a recycled row, so a click
        // always uses this position's item.
        holder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The web activity reads the page address from the KEY_URL extra. The address
                // carries the user id and the notice id.
                bundle.putString(XPageWebViewFragment.KEY_URL, "https://h5.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&userId=" + userId + "&urlTo=bulletinDetails&id="+ item.getId());
                Intent intent = new Intent(context, XuiWebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


    }


    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public static class ViewHolder {
        TextView title;
        TextView date;
        LinearLayout box;

        public ViewHolder(View convertView) {
            title = convertView.findViewById(R.id.title);
            date = convertView.findViewById(R.id.date);
            box = convertView.findViewById(R.id.box);
        }
    }
}
