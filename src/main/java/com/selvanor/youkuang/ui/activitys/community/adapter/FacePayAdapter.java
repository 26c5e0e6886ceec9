/*
 * Builds the rows of a per-face fee list. Each Face.FaceBo row shows a checked or unchecked icon
 * from isCheck(), the name, the mobile number, an expiry date or an unpaid label, and one shared
 * price. The price and the billing model are set once for the whole list through setFaceCostData,
 * not per row.
 */
package com.selvanor.youkuang.ui.activitys.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.utils.DateUtil;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.NumberUtil;

/**
 * 人脸缴费列表：勾选、姓名、手机、到期日与每人费用
 */
public class FacePayAdapter extends HolderAdapter<Face.FaceBo> {
    /**
     * Shared by every row, and 0 until setFaceCostData is called, so rows bound before that show a
     * zero price.
     */
    private double faceCost;
    private int faceCostModel;

    public FacePayAdapter(Context context) {
        super(context);
    }

    /**
     * 每人费用与计费方式（1 为按年）
     */
    public void setFaceCostData(double faceCost, int faceCostModel) {
        this.faceCost = faceCost;
        this.faceCostModel = faceCostModel;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_face_pay, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, Face.FaceBo data) {
        ViewHolder holder = new ViewHolder();
        holder.ivCheck = convertView.findViewById(R.id.iv_check);
        holder.tvName = convertView.findViewById(R.id.tv_name);
        holder.tvMobile = convertView.findViewById(R.id.tv_mobile);
        holder.tvEndTime = convertView.findViewById(R.id.tv_end_time);
        holder.tvCost = convertView.findViewById(R.id.tv_cost);
        return holder;
    }

    @Override
    public void bindViewData(View convertView, Object holder, Face.FaceBo data, int position) {
        ViewHolder ho = (ViewHolder) holder;
        ho.ivCheck.setImageResource(data.isCheck() ? R.drawable.img_pay_select : R.drawable.img_pay_enabled);
        ho.tvName.setText(data.getName());
        ho.tvMobile.setText(data.getMobile());
        // A faceEndTime of 0 or below means no payment yet and shows 未缴费; any positive value is
        // formatted as a yyyy-MM-dd date.
        ho.tvEndTime.setText(data.getFaceEndTime() > 0 ? "到期时间：" + DateUtil.format(data.getFaceEndTime(), "yyyy-MM-dd") : "未缴费");
        // Example: faceCost 120 with faceCostModel 1 gives ¥, then 120 as formatted by NumberUtil,
        // then /年. Any other model leaves out the suffix.
        ho.tvCost.setText("¥" + NumberUtil.parseDecimalFormat(faceCost) + (faceCostModel == 1 ? "/年" : ""));
    }

    static class ViewHolder {
        ImageView ivCheck;
        TextView tvName;
        TextView tvMobile;
        TextView tvEndTime;
        TextView tvCost;
    }
}
