/*
 * Binds each CartBo row of a cart list: the goods name, the current price with its digits
 * enlarged, the original price struck through, and a product image. Taps on the add and minus
 * icons are passed as the row's goods to the RevOnClickListener given at construction. The
 * quantity shown is read by goods id from this adapter's own CartBill. When it is above zero, the
 * count and minus icon are shown; otherwise both are hidden. buildHolder looks the row's views up
 * once into a ViewHolder, which bindViewData casts back and fills for each position.
 */
package com.selvanor.youkuang.ui.adapter.shopping;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.model.bo.CartBo;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.utils.ImageUtils;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.NumberUtil;

public class CartListAdapter extends HolderAdapter<CartBo> {
    /**
     * Every quantity read in bindViewData comes from this instance, which the adapter creates
     * itself.
     */
    private CartBill cartBill=new CartBill();
    public RevOnClickListener revOnClickListener;
    public CartListAdapter(Context context, RevOnClickListener revOnClickListener) {
        super(context);
        this.revOnClickListener=revOnClickListener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        // A null root means the adapter does not attach the inflated row to the parent here.
        return inflater.inflate(R.layout.cart_list_item, null);
    }

    @Override
    public Object buildHolder(View convertView, CartBo convertData) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv_goods_add = convertView.findViewById(R.id.iv_goods_add);
        viewHolder.iv_goods_minus =  convertView.findViewById(R.id.iv_goods_minus);
        viewHolder.tv_goods_number =  convertView.findViewById(R.id.tv_goods_number);
        viewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
        viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
        viewHolder.tv_goods_price = convertView.findViewById(R.id.tv_goods_price);
        viewHolder.tv_goods_old_price = convertView.findViewById(R.id.tv_goods_old_price);
        return viewHolder;
    }

    @Override
    public void bindViewData(View convertView, Object holder, CartBo cartBo, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_name.setText(cartBo.getGoodsBo().getName());
        //设置显示金额
        String priceHtml = "￥<big>"+ NumberUtil.parseDecimalFormat(cartBo.getGoodsBo().getNowPrice())+"</big>";
        viewHolder.tv_goods_price.setText(Html.fromHtml(priceHtml));

        viewHolder.tv_goods_old_price.setText("￥" +NumberUtil.parseDecimalFormat(cartBo.getGoodsBo().getOrigPrice()));
        // ORing with the current flags adds strike-through and keeps any paint flags already set.
        viewHolder.tv_goods_old_price.getPaint().setFlags(viewHolder.tv_goods_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线

        ImageViewUtil.loadImage(context, ImageUtils.getImageUrl(cartBo.getGoodsBo().getImages()), R.drawable.img_goods_default , viewHolder.iv_photo);

        // Listeners are set again on every bind, so a recycled row reports the goods of the
        // position it now shows, not an earlier one.
        viewHolder.iv_goods_add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                revOnClickListener.addCartCallback(cartBo.getGoodsBo());
            }
        });
        viewHolder.iv_goods_minus.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                revOnClickListener.minusCartCallback(cartBo.getGoodsBo());
            }
        });


        //数量显示界面控制
        int number = cartBill.count(cartBo.getGoodsBo().getId());
        // For example, a count of 3 shows "3" with the minus icon. A count of 0 hides both, and
        // INVISIBLE keeps their space so the row's layout does not shift.
        if (number > 0){
            viewHolder.tv_goods_number.setText(String.valueOf(number));
            viewHolder.iv_goods_minus.setVisibility(View.VISIBLE);
            viewHolder.tv_goods_number.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_goods_minus.setVisibility(View.INVISIBLE);
            viewHolder.tv_goods_number.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * buildHolder fills this holder and bindViewData reads it back for the same convertView.
     */
    public class ViewHolder{
        public ImageView iv_buy;
        public ImageView iv_goods_add;
        public ImageView iv_goods_minus;
        public TextView tv_goods_number;
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_goods_price;
        TextView tv_goods_old_price;
    }
    /**
     * 监听点击事件
     */
    public interface RevOnClickListener {
        /**
         * Receives the goods of the row whose add icon was tapped; the adapter does not change the
         * count itself.
         */
        public void addCartCallback(GoodsBo.GoodsInfoBo goodsInfoBo);

        /**
         * Receives the goods of the row whose minus icon was tapped. That icon is visible only
         * while the count is above zero.
         */
        public void minusCartCallback(GoodsBo.GoodsInfoBo goodsInfoBo);


    }
}
