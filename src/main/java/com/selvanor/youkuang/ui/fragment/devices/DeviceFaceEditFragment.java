/*
 * Adds or edits one community member's access record: name, mobile, relationship, pass area (house
 * ids), expiry date and, for members with the VIP tag, a face photo. The fragment arguments set
 * the mode: a missing "ykjData" member means add, a present one means edit, and "owner" decides
 * which fields stay editable. Clicks go through onViewClicked to pickers, the area activity, the
 * face activity, delete or submit. onActivityResult rebuilds houseIds and passArea, or uploads a
 * chosen photo and keeps the returned server path in filePath. submit validates the fields, gets
 * the expiry from getExpireTime, posts an add or update request, and on success posts a code-3
 * MessageEventVo on EventBus and pops the page.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.config.IConstant;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.entity.FilePathListBean;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.Utils;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.model.bo.YkjCommunityMemberInfo;
import com.selvanor.youkuang.ui.activitys.community.DoorAuthorizationAreaActivity;
import com.selvanor.youkuang.ui.activitys.community.DoorAuthorizationExampleActivity;
import com.selvanor.youkuang.ui.activitys.devices.FaceAddAct;
import com.selvanor.youkuang.ui.common.dialog.CustomAlertDialog;
import com.selvanor.youkuang.utils.DateUtil;
import com.selvanor.youkuang.utils.GlideImageLoader;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.selvanor.youkuang.utils.PhoneFormatCheckUtils;
import com.xuexiang.xhttp2.callback.impl.IProgressResponseCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.zskj.sdk.utils.DateUtils;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.widget.imageselector.ImageConfig;
import com.zskj.sdk.widget.imageselector.ImageSelector;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@Page(name = "家庭成员  ")
public class DeviceFaceEditFragment extends BaseFragment{
    private final static String TAG="DeviceFaceEditFra";

    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.btn_del)
    Button mButtonDel;
    @BindView(R.id.tvRelationship)
    SuperTextView tvRelationship;
    @BindView(R.id.linTime)
    LinearLayout linTime;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTimeForever)
    TextView tvTimeForever;
    @BindView(R.id.tvTimeOthers)
    TextView tvTimeOthers;
    @BindView(R.id.etName)
    SuperTextView etName;
    @BindView(R.id.etPhone)
    SuperTextView etPhone;
    private static final int REQUEST_CODE_SELECT_HEAD=9001;
    private static final int REQUEST_CODE_PASS_AREA=9002;

    @BindView(R.id.imgHead)
    RadiusImageView imgHead;
    @BindView(R.id.headBox)
    LinearLayout headBox;
    /**
     * relationshipData and relationshipValue are parallel resource arrays: relationshipPosition
     * picks both the label shown and the subType value sent to the server.
     */
    private String[] relationshipData;
    private int[] relationshipValue;
    private OptionsPickerView relationshipView;
    /**
     * submit rejects -1, but initViewValue always replaces it with 0 or a higher index. Position 0
     * is the case that getExpireTime and showDate treat as permanent.
     */
    private int relationshipPosition=-1;
    @BindView(R.id.tvExample)
    TextView tvExample;
    @BindView(R.id.tvPassArea)
    TextView tvPassArea;

    /**
     * Supplies the communityId for submit and the groupId for the area picker.
     */
    private CommunityInfo.CommunityInfoBo curCommunityInfo;
    /**
     * Null in add mode; every add-versus-edit branch below tests this field.
     */
    private YkjCommunityMemberInfo.MemberVO memberVo;
    /**
     * Local preview of the picked photo, recycled only after a successful save.
     */
    private Bitmap headBitmap;
    private IProgressLoader mIProgressLoader;
    /**
     * Server path of the face image: the member's existing image at first, then replaced by each
     * successful upload. Submit sends it only for VIP members in edit mode.
     */
    private String filePath;
    private boolean owner;
    private StringBuilder passArea=new StringBuilder();
    /**
     * Comma-separated house ids. Built from the member's houses in edit mode, and replaced by the
     * area picker result.
     */
    private StringBuilder houseIds=new  StringBuilder();
    @Override
    protected int loadLayResId() {
        return R.layout.fragment_device_face_edit;
    }


    @Override
    protected void buildConvertView(View root, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        curCommunityInfo= (CommunityInfo.CommunityInfoBo)bundle.getSerializable("data");
        memberVo= (YkjCommunityMemberInfo.MemberVO) bundle.getSerializable("ykjData");
        owner=bundle.getBoolean("owner");
        String passArea = bundle.getString("passArea","");
        tvPassArea.setText(passArea);

        String houseIds = bundle.getString("houseIds");
        // An empty or missing "houseIds" leaves the builder empty, so submit later stops with the
        // room error unless an area is picked.
        if(!ObjectUtils.isEmpty(houseIds)){
            this.houseIds.append(houseIds);
        }
        // The arrays must be loaded before initViewValue, which indexes them.
        relationshipData= ResUtils.getStringArray(R.array.relationship_text);
        relationshipValue= ResUtils.getIntArray(R.array.relationship_value);
        mIProgressLoader= ProgressLoader.create(getContext());
        initViewValue();
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
    }

    /**
     * Puts the views into add mode (member null) or edit mode (member present) and sets
     * relationshipPosition in both.
     */
    private void initViewValue(){
        // Add mode: blank editable name and phone, no delete button, no time row, no head box, and
        // the first relationship preselected.
        if(memberVo==null){
            setEffectiveDateView(1);
            this.etName.getCenterEditText().setText("");
            this.etName.getCenterEditText().setEnabled(true);
            this.etPhone.getCenterEditText().setText("");
            this.etPhone.getCenterEditText().setEnabled(true);
            btnSave.setText("保存");
            mButtonDel.setVisibility(View.GONE);
            linTime.setVisibility(View.GONE);
            tvTime.setText("");
            imgHead.setImageResource(R.drawable.img_face_plus);
            headBox.setVisibility(View.GONE);

            relationshipPosition=0;
            tvRelationship.setCenterString(relationshipData[0]);

        }else{
            btnSave.setText("保存");
            filePath=memberVo.getImage();
            etName.getCenterEditText().setText(memberVo.getName());
            etPhone.getCenterEditText().setText(memberVo.getMobile());
            etPhone.getCenterEditText().setEnabled(false);
            etPhone.getCenterEditText().setTextColor(Color.parseColor("#AAAAAA"));

            // The area label shows only the first house's full names, but every house id is
            // appended with a trailing comma. For example, ids 5 and 8 give "5,8,".
            List<YkjCommunityMemberInfo.MemberVO.CommunityStructureVO> houseList = this.memberVo.getHouseList();
            if(null!=houseList&&houseList.size()>0){
                tvPassArea.setText(memberVo.getHouseList().get(0).getFullNames());
                for (YkjCommunityMemberInfo.MemberVO.CommunityStructureVO vo : houseList) {
                    houseIds.append(vo.getId()).append(",");
                }
            }
            // In edit mode the pass area and the phone are shown greyed and cannot be changed.
            tvPassArea.setEnabled(false);
            tvPassArea.setTextColor(Color.parseColor("#AAAAAA"));

            int subType = memberVo.getSubType();
            // Maps the stored subType back to an array index; an unknown subType falls back to
            // position 0.
            relationshipPosition=indexOf(relationshipValue,subType);
            // Non-owners see the expiry buttons, date, name and relationship locked or greyed.
            if(!owner){
                tvTimeForever.setEnabled(false);
                tvTimeOthers.setEnabled(false);
                tvTime.setEnabled(false);
                etName.getCenterEditText().setEnabled(false);
                etName.getCenterEditText().setTextColor(Color.parseColor("#AAAAAA"));
                tvRelationship.getCenterTextView().setTextColor(Color.parseColor("#AAAAAA"));
            }
            // subType 1 shows a fixed label instead of an array entry, locks the name and hides
            // the custom-date option.
            if(subType==1){
                etName.getCenterEditText().setEnabled(false);
                etName.getCenterEditText().setTextColor(Color.parseColor("#AAAAAA"));
                tvRelationship.getCenterTextView().setTextColor(Color.parseColor("#AAAAAA"));
                tvTime.setTextColor(Color.parseColor("#AAAAAA"));
                tvRelationship.setCenterString("业主");
                tvTimeOthers.setVisibility(View.GONE);
            }else{
                tvRelationship.setCenterString(relationshipData[relationshipPosition]);
            }
            // For any subType but 2 the time row is shown. If the expiry equals the fixed
            // constant, the forever style is chosen, otherwise the custom style; then tvTime gets
            // the formatted expiry.
            if(subType!=2){
                linTime.setVisibility(View.VISIBLE);
                setEffectiveDateView(memberVo.getExpireTime()==4102415999000L?1:2);
                tvTime.setText(DateUtil.format(memberVo.getExpireTime(),"yyyy-MM-dd"));
            }


            // A VIP tag of 1 shows the head box. A resize query is added with "&" when the URL
            // already has "?", otherwise with "?". For example, "a.jpg" becomes
            // "a.jpg?process=...", and "a.jpg?x=1" becomes "a.jpg?x=1&process=...".
            if(memberVo.getMemberUser().getCommunityVipTag()==1){//vip用户
                headBox.setVisibility(View.VISIBLE);
                String image = memberVo.getImage();
                if(!StringUtils.isEmpty(image)){
                    if(image.contains("?")){
                        image=image+"&process=image/resize,width_300,height_300";
                    }else{
                        image=image+"?process=image/resize,width_300,height_300";
                    }
                    ImageViewUtil.loadCircleImage(getActivity(),image,R.drawable.img_face_plus,imgHead);
                }else{
                    imgHead.setImageResource(R.drawable.img_face_plus);
                }
            }
            // Runs after the block above, so a member whose expiry equals the constant always ends
            // with the time row hidden.
            if(memberVo.getExpireTime()==4102415999000L){
                linTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the last index whose value equals val, or 0 when none does. For example, {1,2,3}
     * with 2 gives 1, and with 9 gives 0. So the result is always a valid index into a non-empty
     * array.
     */
    private int indexOf(int[] value,int val){
        int index=0,pos=-1;
        for (int i = 0; i < value.length; i++) {
            if(value[i]==val){
                pos=i;
            }
        }
        if(pos>=0){
            index=pos;
        }
        return index;
    }


    @Override
    protected void buildConvertData() {
    }

    @Override
    protected void buildListeners() {
    }



    /**
     * One handler for all bound views, routing each view id to its action.
     */
    @OnClick({R.id.imgHead,R.id.tvRelationship,R.id.tvTime,R.id.tvTimeForever,R.id.tvTimeOthers,R.id.btnSave,R.id.tvPassArea,R.id.tvExample,R.id.btn_del})
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_del:
                delUser();
                break;
            case R.id.tvExample:
                startActivity(DoorAuthorizationExampleActivity.class);
                break;
            case R.id.tvPassArea:
               // Sends the community id, the community object and the current house ids so the
               // area screen can show what is already selected; its result comes back as
               // REQUEST_CODE_PASS_AREA.
               Intent passAreaIntent=new Intent();
               passAreaIntent.putExtra("groupId",curCommunityInfo.getId());
               if(null!=curCommunityInfo){
                   passAreaIntent.putExtra("faceBo",curCommunityInfo);
               }
               if(null!=this.houseIds&&this.houseIds.length()>0){
                   passAreaIntent.putExtra("houseIds",this.houseIds.toString());
               }
               passAreaIntent.setClass(getActivity(),DoorAuthorizationAreaActivity.class);
               startActivityForResult(passAreaIntent,REQUEST_CODE_PASS_AREA);
                break;
            case R.id.imgHead:
                // FaceAddAct returns a "type" and, for type 1, a "fileName"; selectHead handles
                // both.
                startActivityForResult(new Intent(getActivity(),FaceAddAct.class),REQUEST_CODE_SELECT_HEAD);
                break;
            case R.id.btnSave:
                submit();
                break;
            case R.id.tvTimeOthers:
                setEffectiveDateView(2);
                break;
            case R.id.tvTimeForever:
                setEffectiveDateView(1);
                break;
            case R.id.tvRelationship:
                // Only owners can open the relationship picker; other taps are ignored.
                if(owner){
                    showRelationshipSelect();
                }
                break;
            case R.id.tvTime:
                showDate();
                break;
        }
    }

    /**
     * Asks for confirmation, then posts the member id to the remove endpoint. Both buttons are
     * registered through setNegativeButton with different ids. Uses memberVo, so it runs only
     * where the delete button is visible (edit mode).
     */
    private void delUser(){
        CustomAlertDialog dialog=new CustomAlertDialog(getActivity());
        dialog.setMessage("确定删除?");
        dialog.setNegativeButton(
                R.id.cancel_butt,
                "取消", v -> {
                            dialog.dismiss();
                }, 0);
        dialog.setNegativeButton(
                R.id.submit_butt,
                "确定", v -> {
                    dialog.dismiss();
                    // TreeMap sends the parameters in key order.
                    Map<String,Object> params=new TreeMap<>();
                    params.put("id",memberVo.getId());
                    CustomPostRequest
                            .post("https://server.example:9000/service-kamen-weixin/api/ykjCommunityMember/remove_member")
                            .params(params)
                            .accessToken(true)
                            .execute(new NoTipCallBack<Void>() {
                                @Override
                                public void onSuccess(Void response) throws Throwable {
                                    // Posts the same event code as a successful save, but with an
                                    // empty string instead of a member.
                                    EventBus.getDefault().post(new MessageEventVo(3,""));
                                    XToastUtils.success("删除成功");
                                    popToBack();
                                }
                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                    XToastUtils.error(e.getDisplayMessage());
                                }
                            });

                }, 0);

    }


    /**
     * Type 1 styles the forever button, writes the fixed year-end date into tvTime and hides it.
     * Any other value styles the custom button and shows tvTime without changing its text.
     */
    private void setEffectiveDateView(int type){
        if(type==1){
            tvTimeForever.setBackgroundResource(R.drawable.shape_main_style_btn_before);
            tvTimeForever.setTextColor(getResources().getColor(R.color.white));
            tvTimeOthers.setBackgroundResource(R.drawable.shape_main_style_corner);
            tvTimeOthers.setTextColor(getResources().getColor(R.color.black));
            tvTime.setText("2099-12-31");
        }else{
            tvTimeOthers.setBackgroundResource(R.drawable.shape_main_style_btn_before);
            tvTimeOthers.setTextColor(getResources().getColor(R.color.white));
            tvTimeForever.setBackgroundResource(R.drawable.shape_main_style_corner);
            tvTimeForever.setTextColor(getResources().getColor(R.color.black));
        }
        tvTime.setVisibility(type==1?View.GONE:View.VISIBLE);
    }


    /**
     * Checks in order: phone format, name, relationship, expiry, then the VIP image. The first
     * failure shows a toast and sends nothing.
     */
    private void submit() {
        String name=etName.getCenterEditValue();
        String phone=etPhone.getCenterEditValue().trim();
        if(!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)){
            XToastUtils.error("请输入合法的手机号码");
            return;
        }
        if(StringUtils.isEmpty(name)){
            XToastUtils.error("请输入姓名");
            return;
        }

        if(relationshipPosition==-1){
            XToastUtils.error("请选择关系");
            return;
        }
        // 0 means there is no date text or the date could not be parsed.
        long expireTime = getExpireTime();
        if(expireTime==0){
            XToastUtils.error("请选择有效期");
            return;
        }
        if(null!=memberVo &&memberVo.getMemberUser().getCommunityVipTag()==1){//vip用户
            if(ObjectUtils.isEmpty(this.filePath)){
                XToastUtils.error("请选择头像");
                return;
            }
        }


        Logger.i("有效期:"+expireTime);

        // The endpoint suffix picks add or update; the same base address is used for both.
        String url="ykjCommunityMember/add_member";
        if(null!=memberVo){
            url="ykjCommunityMember/update_member";
        }
        // The server receives the value at the selected index, not the index itself.
        int subType=relationshipValue[relationshipPosition];
        Map<String,Object>params=new TreeMap<>();
        params.put("communityId",curCommunityInfo.getId());
        params.put("subType",subType);
        params.put("name",name);
        params.put("expireTime",expireTime);
        // Edit requests carry the member id; add requests carry the house ids instead.
        if(null!= memberVo){
            params.put("id",memberVo.getId());
        }else{
            params.put("houseIds",houseIds.toString());
        }
        params.put("mobile",phone);
        // Checked after the map is built, but it still returns before any request, so an empty
        // house list never reaches the server.
        if(ObjectUtils.isEmpty(houseIds)){
            XToastUtils.error("请选择房间");
            return;
        }
        if(null!= memberVo &&memberVo.getMemberUser().getCommunityVipTag()==1){
            params.put("image",this.filePath);
        }
        mIProgressLoader.updateMessage("正在保存数据");

        CustomPostRequest
                .post("https://server.example:9000/service-kamen-weixin/api/"+url)
                .params(params)
                .accessToken(true)
                .execute(new NoTipCallBack<Void>() {
                    @Override
                    public void onSuccess(Void response) throws Throwable {
                        mIProgressLoader.dismissLoading();

                        // The event payload is built locally from the submitted values: image,
                        // name, subType and expiry only, with no id or mobile.
                        YkjCommunityMemberInfo.MemberVO savedMember=new YkjCommunityMemberInfo.MemberVO();
                        savedMember.setImage(filePath);
                        savedMember.setName(name);
                        savedMember.setSubType(subType);
                        savedMember.setExpireTime(expireTime);

                        EventBus.getDefault().post(new MessageEventVo(3,savedMember));
                        if(null!=memberVo){
                            XToastUtils.success("保存成功");
                        }else{
                            XToastUtils.success("添加成功");
                        }
                        // Frees the preview bitmap only after a successful save; on error it stays
                        // on the image view.
                        if(null!=headBitmap){
                            headBitmap.recycle();
                            headBitmap=null;
                        }
                        popToBack();
                    }
                    @Override
                    public void onError(ApiException e) {
                        mIProgressLoader.dismissLoading();
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                        e.printStackTrace();
                        Logger.e(e.getDisplayMessage());
                    }
                });


    }

    /**
     * Position 0 always gets the fixed year-end timestamp. Other positions parse tvTime's
     * "yyyy-MM-dd" text plus " 23:59:59", so the chosen day counts in full. Empty text, or a
     * ParseException that is only logged, returns 0.
     */
    private long getExpireTime(){
        long expireTime=0;
        try {
            if(this.relationshipPosition==0){
                expireTime = DateUtils.dateToMillis("2099-12-31 23:59:59");
            }else{
                if(ObjectUtils.isEmpty(tvTime.getText().toString())){
                    expireTime=0;
                }else{
                    expireTime = DateUtils.dateToMillis(tvTime.getText().toString()+" 23:59:59");
                }
            }
        } catch (ParseException e) {
            Logger.i(TAG+e.getMessage());
        }
        return expireTime;
    }


   private void showRelationshipSelect(){
        // A member with subType 1 keeps their relationship, so the picker is not opened.
        if(null!=memberVo&&memberVo.getSubType()==1){//通行证 选择业主 不能修改关系
            return;
        }
      // The picker is built once and reused. Later opens only move the selection to the current
      // position before showing it again.
      if(null==this.relationshipView){
          relationshipView=new OptionsPickerBuilder(getContext(), (v, options1, option2, options3) -> {
              tvRelationship.setCenterString(relationshipData[options1]);
              this.relationshipPosition =options1;
              // Choosing position 0 hides the time row and selects forever. Any other position
              // passes 0, which falls into the custom branch and shows tvTime.
              linTime.setVisibility(relationshipPosition==0?View.GONE:View.VISIBLE);
              setEffectiveDateView(relationshipPosition==0?1:0);
              Logger.i(TAG+"relationshipPosition "+relationshipPosition);
              return false;
          }).setTitleText("请选择关系").setSelectOptions(relationshipPosition).build();
      }else{
          relationshipView.setSelectOptions(relationshipPosition);
      }
       relationshipView.setPicker(relationshipData);
       relationshipView.show();
   }

    private void showDate(){
        // Position 0 has a fixed expiry, so the date dialog is not offered.
        if(relationshipPosition==0){//业主是永久 不能修改
            return;
        }
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 当前年
        int mMonth = c.get(Calendar.MONTH); // 当前月
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 当前日
        DatePickerDialog dialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0 and both parts are zero-padded. For example, month
                // 2 and day 5 become "-03-05", which matches the format getExpireTime parses.
                String m=month+1<10?"0"+(month+1):""+(month+1);
                String d=day<10?"0"+day:""+day;
                tvTime.setText(year+"-"+m+"-"+d);
            }
        },mYear,mMonth,mDay);
        // Past days cannot be picked; the earliest date is today.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode==REQUEST_CODE_PASS_AREA){
            Bundle bundle = data.getExtras();
            List<RoomBean.CommunityHouseQueryVO> resultList = (List<RoomBean.CommunityHouseQueryVO>) bundle.get("resultList");
            // Both builders are replaced, not appended to. Names and ids are joined with commas
            // and no trailing comma: rooms A (id 11) and B (id 12) give "A,B" and "11,12".
            passArea=new StringBuilder();
            houseIds=new  StringBuilder();
            if(null!=resultList&&resultList.size()>0){
                for (int i = 0; i < resultList.size(); i++) {
                    if(i==resultList.size()-1){
                        passArea.append(resultList.get(i).getPositionName());
                        houseIds.append(resultList.get(i).getId());
                    }else{
                        passArea.append(resultList.get(i).getPositionName()).append(",");
                        houseIds.append(resultList.get(i).getId()).append(",");
                    }
                }
                tvPassArea.setText(passArea);
            }else{
                // An empty result leaves houseIds empty, so submit will stop with the room error.
                tvPassArea.setText("请选择通行区域");
            }
        }else if(requestCode==REQUEST_CODE_SELECT_HEAD){

            selectHead(data);

        } else if (requestCode == 1002) {
            List<String> list=data.getStringArrayListExtra("select_result");
            if(null!=list){
                String fileName=list.get(0);
                headBitmap = Utils.getLoacalBitmap(fileName);
                imgHead.setImageBitmap(headBitmap);
                upload(fileName);
            }
        }
    }
    /**
     * 选择头像后方法
     * @param data
     */
    private void selectHead(Intent data){
        Bundle bundle = data.getExtras();
        int type = bundle.getInt("type", 0);
        // Type 1 carries a ready file path from the face screen and is previewed and uploaded at
        // once. Type 2 opens the gallery selector, whose result comes back later under 1002.
        if (type == 1) {//拍照
            String fileName = bundle.getString("fileName", "");
            headBitmap = Utils.getLoacalBitmap(fileName);
            imgHead.setImageBitmap(headBitmap);
            upload(fileName);

        } else if (type == 2) {//相册
            // Single-select with a 1:1 crop, so at most one square image comes back.
            ImageSelector.open(this,new ImageConfig.Builder(new GlideImageLoader())
                                .steepToolBarColor(getResources().getColor(R.color.black))
                                .titleBgColor(getResources().getColor(R.color.black))
                                .titleSubmitTextColor(getResources().getColor(R.color.white))
                                .titleTextColor(getResources().getColor(R.color.white))
                            // 开启单选   （默认为多选）
                            .singleSelect()
                            // 开启剪裁功能     剪裁参数（横向比例，竖向比例，输入图片宽，输出图片宽）
                            .crop(1,1,700,700)
                            .showCamera()
                            //保存拍照的文件夹
                            .filePath(IConstant.FILE_PATH+"/pictures")
                            // 请求码
                            .requestCode(1002)
                            .build());

            // The camera and storage permission request is made after the selector is opened.
            PermissionUtil.openPermission(getActivity(),new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Uploads the local file as the multipart field "file". Progress is ignored. On success the
     * first returned path replaces filePath; an empty path list or a failure leaves the previous
     * filePath.
     */
    private void upload(String path){
        // With no path, no request is made and only a toast is shown.
        if(ObjectUtils.isEmpty(path)){
            XToastUtils.error("上传图片失败，未获取到图片路径");
            return;
        }

        mIProgressLoader.updateMessage("正在上传");

        File file = new File(path);

        CustomPostRequest.post("https://upload.example:9092/upload").uploadFile("file", file,new IProgressResponseCallBack(){
            @Override
            public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {

            }
        }).execute(new NoTipCallBack<FilePathListBean>() {

            @Override
            public void onSuccess(FilePathListBean response) throws Throwable {
                mIProgressLoader.dismissLoading();
                List<String> paths = response.getPath();
                if(paths.size()>0){
                    filePath=paths.get(0);
                }
            }

            @Override
            public void onError(ApiException e) {
                mIProgressLoader.dismissLoading();
                XToastUtils.error(e.getDisplayMessage());
            }
        });
    }



}
