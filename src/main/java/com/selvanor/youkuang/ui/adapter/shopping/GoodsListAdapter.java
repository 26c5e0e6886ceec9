/*
 * Shows a product grid two goods per row: each item is a GoodsBo.GoodsInfoTwoBo whose getMap1 and
 * getMap2 fill the left and right cells. A cell with a null goods is made INVISIBLE, so a lone
 * last item keeps its column width. Each filled cell shows the name, the enlarged current price,
 * the struck-through original price and an image. A tap on the buy icon calls buy, and a tap
 * anywhere on the cell calls clickInfo. Both calls are skipped when no listener was given, as with
 * the one-argument constructor.
 */
package com.selvanor.youkuang.ui.adapter.shopping;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.utils.ImageUtils;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.NumberUtil;

/**
 * Raw HolderAdapter, so bindViewData receives Object and casts it. Any item that is not a
 * GoodsInfoTwoBo throws ClassCastException there.
 */
public class GoodsListAdapter extends HolderAdapter {
    private GoodsListListener goodsListListener;
    /**
     * Leaves goodsListListener null, so the rows display but taps do nothing.
     */
    public GoodsListAdapter(Context context) {
        super(context);
    }

    public GoodsListAdapter(Context context, GoodsListListener goodsListListener) {
        super(context);
        this.goodsListListener = goodsListListener;
    }

    public interface GoodsListListener {
        void buy(GoodsBo.GoodsInfoBo goodsInfo);
        void clickInfo(GoodsBo.GoodsInfoBo goodsInfo);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with false applies the parent's layout parameters to the row without
        // attaching it.
        return inflater.inflate(R.layout.goods_list_item, parent,false);
    }

    @Override
    public Object buildHolder(View convertView, Object convertData) {
        ViewHolder viewHolder = new ViewHolder();
        // Both cells' views are looked up in one holder, so a row binds its two goods without
        // further lookups.
        viewHolder.ll_goods = convertView.findViewById(R.id.ll_goods);
        viewHolder.iv_buy = convertView.findViewById(R.id.iv_buy);
        viewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
        viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
        viewHolder.tv_goods_price = convertView.findViewById(R.id.tv_goods_price);
        viewHolder.tv_goods_old_price = convertView.findViewById(R.id.tv_goods_old_price);

        viewHolder.ll_goods2 = convertView.findViewById(R.id.ll_goods2);
        viewHolder.iv_buy2 = convertView.findViewById(R.id.iv_buy2);
        viewHolder.iv_photo2 = convertView.findViewById(R.id.iv_photo2);
        viewHolder.tv_name2 = convertView.findViewById(R.id.tv_name2);
        viewHolder.tv_goods_price2 = convertView.findViewById(R.id.tv_goods_price2);
        viewHolder.tv_goods_old_price2 = convertView.findViewById(R.id.tv_goods_old_price2);
        return viewHolder;
    }

    @Override
    public void bindViewData(View convertView, Object holder, Object convertData, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        // Each list item carries up to two goods, one per cell.
        GoodsBo.GoodsInfoTwoBo goodsInfoTwoBo = (GoodsBo.GoodsInfoTwoBo) convertData;
        GoodsBo.GoodsInfoBo goods1 = goodsInfoTwoBo.getMap1();
        // A null goods1 hides the left cell. Its old listeners stay attached but belong to an
        // invisible layout.
        if (goods1 != null) {
            viewHolder.ll_goods.setVisibility(View.VISIBLE);

            viewHolder.tv_name.setText(goods1.getName());
            //设置显示金额
            String priceHtml = "￥<big>"+ NumberUtil.parseDecimalFormat(goods1.getNowPrice())+"</big>";
            viewHolder.tv_goods_price.setText(Html.fromHtml(priceHtml));

            viewHolder.tv_goods_old_price.setText("￥" +NumberUtil.parseDecimalFormat(goods1.getOrigPrice()));
            // setFlags replaces all paint flags with strike-through alone, unlike the OR used in
            // the cart list.
            viewHolder.tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线

            ImageViewUtil.loadImage(context, ImageUtils.getWaImageUrl(goods1.getImages()), R.drawable.img_goods_default , viewHolder.iv_photo);

            // goods1 is captured per bind, so a recycled row's buy tap reports the goods now
            // shown.
            viewHolder.iv_buy.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (goodsListListener != null) {
                        goodsListListener.buy(goods1);
                    }
                }
            });


            // The whole left cell is the target for opening details, separate from the buy icon.
            viewHolder.ll_goods.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (goodsListListener != null) {
                        goodsListListener.clickInfo(goods1);
                    }
                }
            });
        }else {
            // INVISIBLE, not GONE, keeps the cell's space so the other cell stays in its column.
            viewHolder.ll_goods.setVisibility(View.INVISIBLE);
        }
        // The right cell follows the same steps as the left, using getMap2 and the views ending in
        // 2.
        final GoodsBo.GoodsInfoBo goods2 = goodsInfoTwoBo.getMap2();
        if (goods2 != null) {
            viewHolder.ll_goods2.setVisibility(View.VISIBLE);
            viewHolder.tv_name2.setText(goods2.getName());
            //设置显示金额
            String priceHtml = "￥<big>"+ NumberUtil.parseDecimalFormat(goods2.getNowPrice())+"</big>";
            viewHolder.tv_goods_price2.setText(Html.fromHtml(priceHtml));

            viewHolder.tv_goods_old_price2.setText("￥" +NumberUtil.parseDecimalFormat(goods2.getOrigPrice()));
            // This also replaces every flag with strike-through alone.
            viewHolder.tv_goods_old_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线

            ImageViewUtil.loadImage(context, ImageUtils.getWaImageUrl(goods2.getImages()), R.drawable.img_goods_default , viewHolder.iv_photo2);

            viewHolder.iv_buy2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (goodsListListener != null) {
                        goodsListListener.buy(goods2);
                    }
                }
            });
            viewHolder.ll_goods2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (goodsListListener != null) {
                        goodsListListener.clickInfo(goods2);
                    }
                }
            });
        }else {
            // Typically the right cell of a final row holding one goods.
            viewHolder.ll_goods2.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * The plain fields serve the left cell and the fields ending in 2 serve the right cell.
     */
    private class ViewHolder{
        LinearLayout ll_goods;
        ImageView iv_buy;
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_goods_price;
        TextView tv_goods_old_price;

        LinearLayout ll_goods2;
        ImageView iv_buy2;
        ImageView iv_photo2;
        TextView tv_name2;
        TextView tv_goods_price2;
        TextView tv_goods_old_price2;
    }
}
