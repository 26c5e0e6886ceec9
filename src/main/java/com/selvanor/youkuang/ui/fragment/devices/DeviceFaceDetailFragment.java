/*
 * Shows one community member's face record: name, member type, avatar, validity period, and a list
 * of devices the face is registered on. The member arrives as a serializable argument, fills the
 * header views, and then, if it has a head id, drives a POST query whose result fills the list
 * adapter. An EventBus subscription keeps the page in step with edits. Edits update the shared
 * member object and the argument bundle, so the title-bar "modify" action always opens the edit
 * page with current data.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.model.bo.YkjCommunityMemberInfo;
import com.selvanor.youkuang.ui.activitys.devices.adapter.FaceDetailAdapter;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.ObjectUtils;
import com.zskj.sdk.utils.DateUtils;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "通行人")
public class DeviceFaceDetailFragment extends BaseFragment {


    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvListNum)
    TextView tvListNum;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.listData)
    ListView listData;

    /**
     * The loader is created in `buildConvertView` before the query uses it; the query's callback
     * shows and hides it.
     */
    private IProgressLoader progressLoader;
    private YkjCommunityMemberInfo.MemberVO memberVo;
    private FaceDetailAdapter faceDetailAdapter;
    private TitleBar titleBar;


    @Override
    protected int loadLayResId() {
        return R.layout.fragment_device_face_detail;
    }

    @Override
    protected void buildConvertView(View view, Bundle bundle) {
        // Registration is paired with the unregister in `onDestroy`; without that call the bus
        // would keep this fragment alive and deliver events to it.
        EventBus.getDefault().register(this);
        // The member is read from the "ykjData" argument; the same key is written back when an
        // edit event arrives.
        memberVo = (YkjCommunityMemberInfo.MemberVO) getArguments().getSerializable("ykjData");
        setViewValue(memberVo);

        //加载框
        progressLoader = ProgressLoader.create(getContext());

        // With no member or no head id there is nothing to query by, so the device list stays
        // empty and the count text is left as it is.
        if (memberVo==null||ObjectUtils.isEmpty(memberVo.getHeadId())){
            return;
        }

        queryDeviceList();
    }

    /**
     * Writes the member's fields into the header views; it is used both on first display and after
     * an edit event.
     */
    private void setViewValue(YkjCommunityMemberInfo.MemberVO memberVo) {
        // Opened without a member, the page stays empty.
        if (memberVo == null) {
            return;
        }
        tvName.setText(memberVo.getName());
        //1：业主，2：家属，301：家政，302：朋友，303：租客
        switch (memberVo.getSubType()){
            case 1:
                tvType.setText("业主");
                break;
            case 2:
                tvType.setText("家属");
                break;
            case 302:
                tvType.setText("朋友");
                break;
            case 303:
                tvType.setText("租客");
                break;
            case 301:
                tvType.setText("家政");
                break;
            // Any sub-type not in the mapping above, including unknown future codes, falls back to
            // the "other" label.
            default:
                tvType.setText("其他");
                break;
        }

        String image = memberVo.getImage();
        //头像
        if (!StringUtils.isEmpty(image)){
            // A resize-to-300×300 process parameter is appended, joined with "?" or "&" depending
            // on whether the URL already has a query string. For example, "a.jpg" becomes
            // "a.jpg?process=…", while "a.jpg?v=1" becomes "a.jpg?v=1&process=…".
            String param="?process=image/resize,width_300,height_300";
            if (image.contains("?")){
                param="&process=image/resize,width_300,height_300";
            }
            image +=  param;
            ImageViewUtil.loadCircleImage(getActivity(), image, R.drawable.img_face_plus, imgHead);
        }else {
            imgHead.setImageResource(R.drawable.img_face_plus);
        }

        //时间
        if (DateUtils.format(memberVo.getExpireTime(), "yyyy-MM-dd HH:mm").equals("2099-12-31 23:59")){
            tvTime.setText("长期有效");
        }else if (memberVo.getExpireTime()==0L){
            tvTime.setText("暂未开通");
        }else {
            tvTime.setText("有效期至:" + DateUtils.format(memberVo.getExpireTime(), "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    protected void buildConvertData() {
        //加载数据
        faceDetailAdapter = new FaceDetailAdapter(getContext());
        listData.setAdapter(faceDetailAdapter);
    }


    @Override
    protected void buildListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the view updates below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventVo messageEventVo) {
        //判断回来的意图
        int event = messageEventVo.getEventType();
        switch (event) {
            // Event type 3 carries an edited member; every other type is ignored.
            case 3:
                YkjCommunityMemberInfo.MemberVO updated = messageEventVo.getMemberVo();
                if (updated==null||memberVo==null){
                    return;
                }
                // The four edited fields are copied onto the existing object rather than replacing
                // it, so every holder of `memberVo` sees the change.
                memberVo.setExpireTime(updated.getExpireTime());
                memberVo.setName(updated.getName());
                memberVo.setSubType(updated.getSubType());
                memberVo.setImage(updated.getImage());

                //替换bundle内部值
                getArguments().putSerializable("ykjData",memberVo);
                //更新页面
                setViewValue(updated);


                break;
            default:
                break;
        }
    }

    @Override
    protected TitleBar initTitle() {
        // Adds a "modify" text action to the base title bar.
        titleBar = super.initTitle();
        TitleBar.TextAction rightTextAction = new TitleBar.TextAction("修改") {
            @Override
            public void performAction(View view) {
                //修改
                Bundle bundle=getArguments();
                // The current argument bundle is passed on, so the edit page receives the member
                // as last updated by an event.
                openPage(DeviceFaceEditFragment.class,bundle);
            }
        };

        titleBar.addAction(rightTextAction);


        return  titleBar;
    }



    /**
     * 查询该人脸已注册的设备列表
     */
    private void queryDeviceList() {
        progressLoader.updateMessage("正在查询");
        // The parameter map is a `TreeMap`, so the params are ordered by key.
        Map<String, Object> postVo = new TreeMap<String, Object>();
        postVo.put("headId", memberVo.getHeadId());
        CustomPostRequest.post("https://server.example:9000/service-api/api/communityMember/query_head_device_register_list")
                .accessToken(true)
                .params(postVo)
                .execute(new TipProgressLoadingCallBack<Face>(progressLoader) {
                    //成功请求后执行
                    @Override
                    public void onSuccess(Face response) throws Throwable {
                        // A null list leaves both the count text and the adapter unchanged;
                        // otherwise, for example, three devices show "共3条".
                        List list = response.getList();
                        if (list == null){
                            return;
                        }
                        tvListNum.setText("共" + list.size() + "条");

                        faceDetailAdapter.setListData(list);
                        faceDetailAdapter.notifyDataSetChanged();
                    }
                });
    }



}
