/*
 * Goods list adapter plus two static helpers shared by the mall screens. query maps a numeric
 * source to one of three GoodsBill list calls, filling in only the keyword and paging. openDetail
 * picks the matching detail screen, so callers must keep the same source code for both. Rows show
 * the first image, the name, and a line with the after-coupon and original prices.
 */
package com.selvanor.youkuang.ui.activitys.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.ui.activitys.mall.GoodsDetailAct;
import com.selvanor.youkuang.ui.activitys.mall.pdd.PddDetailAct;
import com.selvanor.youkuang.ui.activitys.mall.taobao.TaobaoDetailAct;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.ImageViewUtil;

/**
 * 商城商品列表（京东/淘宝/拼多多）
 */
public class MallGoodsAdapter extends HolderAdapter<GoodsBean.GoodsInfo> {

    public MallGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_mall_goods, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, GoodsBean.GoodsInfo data) {
        // The row view is its own holder, so bindViewData looks the child views up on every bind.
        return convertView;
    }

    @Override
    public void bindViewData(View view, Object holder, GoodsBean.GoodsInfo data, int position) {
        // Only the first of the comma-separated urls is used; a null field passes an empty string
        // to the loader.
        String image = data.getImageUrl() == null ? "" : data.getImageUrl().split(",")[0];
        ImageViewUtil.loadImage(context, image, R.drawable.img_goods_default, (ImageView) view.findViewById(R.id.iv_photo));
        ((TextView) view.findViewById(R.id.tv_name)).setText(data.getName());
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText("券后 ¥ " + data.getAfterPrice() + "    原价 ¥ " + data.getPrice());
    }

    /**
     * 按来源查询商品：1京东 2淘宝 3拼多多，pageIndex从1开始
     */
    public static void query(Context context, int source, String keyword, int pageIndex, int pageSize, ActionCallbackListener<GoodsBean> listener) {
        GoodsBill goodsBill = new GoodsBill();
        if (source == 2) {
            // Source 2 passes a fixed 3 as its second argument; every other filter is an empty
            // string.
            goodsBill.queryMallTaobaoList(context, "", 3, "", "", keyword, "", "", "", "", "", pageIndex, pageSize, listener);
        } else if (source == 3) {
            goodsBill.queryMallPddList(context, "", "", keyword, "", "", "", "", "", pageIndex, pageSize, listener);
        } else {
            // Any source other than 2 or 3 falls through to this call, so 0 or an unknown code
            // behaves like 1.
            goodsBill.queryMallGoodsList(context, "", "", keyword, "", "", "", "", "", pageIndex, pageSize, listener);
        }
    }

    /**
     * 按来源打开商品详情
     */
    public static void openDetail(Context context, GoodsBean.GoodsInfo goods, int source) {
        Class<?> cls = source == 2 ? TaobaoDetailAct.class : source == 3 ? PddDetailAct.class : GoodsDetailAct.class;
        // Sends the whole goods object as "data" and its gId separately as "gId".
        context.startActivity(new Intent(context, cls).putExtra("data", goods).putExtra("gId", goods.getgId()));
    }
}
