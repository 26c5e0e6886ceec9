/*
 * Shows the members of one community, taken from the serializable "data" argument, in a
 * RecyclerView, and opens face, entrance-card or activation pages when a row or its action label
 * is tapped. The boolean argument isEntranceGuardCard switches the page into entrance-card mode,
 * where rows open the card list and the add button stays hidden. buildConvertView sets
 * curCommunityInfo and progressLoader, which query, queryAreaList and queryCurrentUserIsOwner all
 * read, so it must run before them. The network callbacks fill owner, vipProduct, passArea and
 * houseIds, which later clicks read. A return from a page opened with ENTRANCE_GUARD_CARD, or an
 * EventBus event of type 3 or 4, reloads the list.
 */
package com.selvanor.youkuang.ui.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SimpleAdapter;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.selvanor.youkuang.model.bo.CommunityBean;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.model.bo.YkjCommunityMemberInfo;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeFragment;
import com.selvanor.youkuang.ui.fragment.devices.DeviceFaceDetailFragment;
import com.selvanor.youkuang.ui.fragment.devices.DeviceFaceEditFragment;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.data.SPUtils;
import com.zskj.sdk.utils.ImageViewUtil;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "家庭成员列表list")
public class MemberListFragment extends BaseFragment {

    /**
     * Static, so it is shared by all instances; the SingleClick annotation is looked up by
     * reflection on the first click and reused after that.
     */
    private static Annotation singleClickAnnotation;
    /**
     * Built once in the static block; each click combines it with the fragment and the view
     * through Factory.makeJP.
     */
    private static JoinPoint.StaticPart onViewClickedStaticPart;

    static {
        Factory factory = new Factory("MemberListFragment.java", MemberListFragment.class);
        onViewClickedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.selvanor.youkuang.ui.fragment.member.MemberListFragment",
                        "android.view.View", "view", "", "void"), 393);
    }

    @BindView(R.id.tv_name_community)
    TextView tv_name_community;
    @BindView(R.id.tv_choice_community)
    TextView tv_choice_community;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Every bound row is drawn by setListView, and query fills the adapter through refresh.
     */
    private SimpleAdapter<YkjCommunityMemberInfo.MemberVO> simpleAdapter;
    @BindView(R.id.lay_running)
    RelativeLayout lay_running;
    @BindView(R.id.iv_running)
    ImageView ivRunning;
    @BindView(R.id.tv_running)
    TextView tvRunning;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.bt_add_member)
    Button bt_add_member;


    /**
     * 当前显示的小区
     */
    private CommunityInfo.CommunityInfoBo curCommunityInfo;
    /**
     * Shared by query and queryCurrentUserIsOwner, and each sets its own message just before
     * sending, so the loader shows the message of whichever request started last.
     */
    private IProgressLoader progressLoader;
    /**
     * Stays false until queryCurrentUserIsOwner succeeds; it is passed on to the face pages and to
     * the add-member page.
     */
    private boolean owner;
    /**
     * query asks for start 0 with this limit and never requests another page, so at most this many
     * rows are asked for.
     */
    private final int LIMIT = 100;
    /**
     * Position name of the first house from queryAreaList; it stays null until that call returns
     * at least one house.
     */
    private String passArea;
    /**
     * Rebuilt on each successful queryAreaList as ids that each end in a comma, and passed as a
     * string to the add-member page.
     */
    private StringBuilder houseIds = new StringBuilder();

    /**
     * Request code used for both the entrance-card list and the activation page; onFragmentResult
     * reloads the list for it, whatever the result code.
     */
    private final int ENTRANCE_GUARD_CARD = 100;
    private boolean isEntranceGuardCard;

    private final String TAG = "MemberListFra:";


    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();

        // getArguments must not be null here; when the key is absent the value is false, which
        // gives normal member mode.
        isEntranceGuardCard = getArguments().getBoolean("isEntranceGuardCard");
        String title;
        if (isEntranceGuardCard) {
            title = "门禁卡";
            // queryCurrentUserIsOwner also checks this flag, so an owner result cannot show the
            // button again in card mode.
            findViewById(R.id.bt_add_member).setVisibility(View.GONE);
        } else {
            title = "家庭成员";
        }
        titleBar.setTitle(title);
        return titleBar;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_member;
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in buildConvertView, so no events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventVo event) {
        // Only event types 3 and 4 reload the list; all other types are ignored.
        switch (event.getEventType()) {
            case 3:
            case 4:
                query();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ENTRANCE_GUARD_CARD) {
            query();
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }


    /**
     * Besides the list setup, it clears any stored recharge mobile number, so a number left from
     * an earlier recharge flow does not carry over.
     */
    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        WidgetUtils.initRecyclerView(recyclerView);

        // buildConvertView can run again for the same instance, while the registration lasts until
        // onDestroy, and EventBus throws when an already registered subscriber is registered
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //获得当前选中显示的小区
        Bundle arguments = getArguments();
        //移除重新购买会员激活数据
        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().remove("rechargeUserMobile").commit();
        // Precondition: the arguments must carry a CommunityInfoBo under "data", because every
        // request and the community name read from it.
        this.curCommunityInfo = (CommunityInfo.CommunityInfoBo) arguments.getSerializable("data");
        progressLoader = ProgressLoader.create(getContext());
        // Must come after the loader is created on the line above, because the owner lookup
        // updates its message at once.
        queryCurrentUserIsOwner();
        tv_name_community.setText(curCommunityInfo.getName());
        tv_choice_community.setVisibility(View.GONE);

        (simpleAdapter = new SimpleAdapter<YkjCommunityMemberInfo.MemberVO>(R.layout.adapter_menber_face) {
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, YkjCommunityMemberInfo.MemberVO item) {
                setListView(holder, position, item);
            }
        }).setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<YkjCommunityMemberInfo.MemberVO>() {
            @Override
            public void onItemClick(View itemView, YkjCommunityMemberInfo.MemberVO item, int position) {

                YkjCommunityMemberInfo.MemberVO.MemberUserBean memberUserBean = item.getMemberUser();

                if (isEntranceGuardCard) {
                    // This is the fragment's own arguments bundle, changed in place and handed on,
                    // so keys such as userId and ykjData stay in it for later taps.
                    Bundle arguments = getArguments();
                    arguments.putString("userId", item.getId());
                    openPageForResult(EntranceGuardCardListFragment.class, arguments,ENTRANCE_GUARD_CARD);
                    return;
                }
                Bundle arguments = getArguments();
                arguments.putSerializable("ykjData", item);
                arguments.putBoolean("owner", owner);
                // A member with no headId opens the face edit page, and one with a headId opens
                // the detail page.
                if (ObjectUtils.isEmpty(item.getHeadId())) {
                    openPage(DeviceFaceEditFragment.class, arguments);
                } else {
                    openPage(DeviceFaceDetailFragment.class, arguments);
                }
            }
        });
        recyclerView.setAdapter(simpleAdapter);
        // Hidden until query decides whether the empty state is needed.
        lay_running.setVisibility(View.GONE);
    }

    /**
     * 如果没有会员,则跳转到激活页面
     *
     * @param item
     * @param b
     */
    private void recharge(YkjCommunityMemberInfo.MemberVO item, boolean b) {
        // vipProduct comes from the cached JSON read in buildConvertData or from queryCardList,
        // and it stays null when neither has supplied a product.
        if (vipProduct == null) {
            XToastUtils.info("未获取到金卡会员的信息");
            return;
        }
        String mobile = item.getMobile();
        if (ObjectUtils.isEmpty(mobile)) {
            XToastUtils.error("操作失败:用户没有手机号码");
            return;
        }
        // Saves the mobile number for the activation flow; buildConvertView removes this key again
        // the next time the page is set up.
        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putString("rechargeUserMobile", mobile).commit();
        Bundle arguments = getArguments();
        arguments.putString("userId", item.getId());
        // Reuses the entrance-card request code, so returning from activation also reloads the
        // member list.
        openPageForResult(ActivationCodeFragment.class, arguments, ENTRANCE_GUARD_CARD);
    }

    /**
     * Runs for every bind, including recycled holders, so each branch sets both the visible and
     * the hidden state instead of relying on what the view already shows.
     */
    private void setListView(RecyclerViewHolder holder, int position, YkjCommunityMemberInfo.MemberVO item) {
        ImageView ivMemberIcon = holder.findViewById(R.id.iv_member_ico);
        //电话
        if (!ObjectUtils.isEmpty(item.getMobile())) {
            holder.text(R.id.mobile, "手机号码:" + item.getMobile());
        } else {
            holder.text(R.id.mobile, "手机号码:");
        }

        //head
        if (ObjectUtils.isEmpty(item.getImage())) {
            ivMemberIcon.setImageResource(R.drawable.img_member_face_no);
        } else {
            ImageViewUtil.loadCircleImage(getContext(),item.getImage(),R.drawable.img_member_face_no, ivMemberIcon);
        }

        YkjCommunityMemberInfo.MemberVO.MemberUserBean memberUserBean = item.getMemberUser();
        if (memberUserBean != null) {
            if (memberUserBean != null) {
                // A VIP tag of 1 marks a community member and sets the badge image; the visibility
                // of the badge is set further down.
                if (memberUserBean.getCommunityVipTag() == 1) {
                    holder.image(R.id.tv_member_type, R.drawable.img_face);
                }
            }
        }
        //name
        holder.text(R.id.tv_member_name, item.getName());

        TextView setView = holder.findViewById(R.id.tv_member_op);
        ImageView vip = holder.findViewById(R.id.tv_member_type);
        // For example, tag 1 with a headId gives "设置人脸", tag 1 without a headId gives "成员设置", and
        // a missing user or any other tag gives the prompt to open membership.
        if (memberUserBean != null && memberUserBean.getCommunityVipTag() == 1) {
            if (!ObjectUtils.isEmpty(item.getHeadId())) {
                setView.setText("设置人脸");
            } else {
                setView.setText("成员设置");
            }
            vip.setVisibility(View.VISIBLE);
        } else {
            setView.setText("开通会员\n设置人脸");
            vip.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it captures the current item and replaces any
        // listener left on a recycled holder.
        setView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YkjCommunityMemberInfo.MemberVO.MemberUserBean memberUserBean = item.getMemberUser();

                if (isEntranceGuardCard) {
                    Bundle arguments = getArguments();
                    arguments.putString("userId", item.getId());
                    openPageForResult(EntranceGuardCardListFragment.class, arguments,ENTRANCE_GUARD_CARD);
                    return;
                }

                Bundle arguments = getArguments();
                arguments.putSerializable("ykjData", item);
                // Members with VIP tag 1 go to the face pages the same way as a row tap; everyone
                // else goes to recharge.
                if (memberUserBean != null && memberUserBean.getCommunityVipTag() == 1) {//会员继续操作
                    arguments.putBoolean("owner", owner);
                    if (ObjectUtils.isEmpty(item.getHeadId())) {
                        openPage(DeviceFaceEditFragment.class, arguments);
                    } else {
                        openPage(DeviceFaceDetailFragment.class, arguments);
                    }
                } else {//跳转页面充值
                    recharge(item, true);
                }
            }
        });

        // Runs after the labels above, so in card mode every row shows the card-management label.
        if (isEntranceGuardCard) {
            holder.text(R.id.tv_member_op, "管理门禁卡");
        }

    }

    @Override
    protected void buildConvertData() {
        // The cached product fills vipProduct at once, and a successful queryCardList later
        // replaces it and writes a new cache.
        queryCardList();
        String vipInfo = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("vipProductObj", "");
        if (!ObjectUtils.isEmpty(vipInfo)) {
            vipProduct = new Gson().fromJson(vipInfo, ActivationCodeInfo.ActivationCodeBo.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both reloads run on every resume, including the first one, so the list and the house
        // data are fresh after returning from any page.
        query();
        queryAreaList();
    }

    private void query() {
        progressLoader.updateMessage("正在查询");
        // TreeMap keeps the request parameters sorted by key.
        Map<String, Object> param = new TreeMap<>();
        param.put("communityId", curCommunityInfo.getId());
        param.put("start", 0);
        param.put("limit", LIMIT);

        String httpUrl = "https://server.family-app.example:9000/service-kamen-weixin/api/ykjCommunityMember/query_list";
        CustomPostRequest.post(httpUrl).params(param).accessToken(true).execute(new TipProgressLoadingCallBack<YkjCommunityMemberInfo>(progressLoader) {

            @Override
            public void onSuccess(YkjCommunityMemberInfo ykjCommunityMemberInfo) throws Throwable {
                List<YkjCommunityMemberInfo.MemberVO> memberInfos = ykjCommunityMemberInfo.getList();

                // A null or empty list shows the empty state inside lay_running, with the running
                // indicator hidden; the adapter keeps its old rows, but the list is hidden.
                if (memberInfos == null || memberInfos.size() == 0) {
                    lay_running.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    ivRunning.setVisibility(View.GONE);
                    tvRunning.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    // Brings the list back when an earlier query had hidden it for the empty
                    // state.
                    if (recyclerView.getVisibility() != View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    lay_running.setVisibility(View.GONE);
                    simpleAdapter.refresh(memberInfos);
                }
            }

            @Override
            public void onError(ApiException e) {
                // The base callback handles the error first, and then the display message is
                // logged.
                super.onError(e);
                e.printStackTrace();
                Logger.e(e.getDisplayMessage());
            }
        });
    }

    private ActivationCodeInfo.ActivationCodeBo vipProduct;

    /**
     * Asks for type 3 with page 0 and size 1, and only the first returned product is kept.
     */
    private void queryCardList() {
        Map<String, Object> param = new TreeMap<>();
        param.put("type", 3);
        param.put("pageIndex", 0);
        param.put("pageSize", 1);
        String httpUrl = "https://server.family-app.example:9000/service-youkuangjia-api/api/ykjVipProduct/queryList";
        CustomPostRequest.post(httpUrl).accessToken(true).params(param)
                .execute(new NoTipCallBack<ActivationCodeInfo>() {
                    @Override
                    public void onSuccess(ActivationCodeInfo activationCodeInfo) throws Throwable {
                        // An empty or missing list leaves both vipProduct and the cached JSON
                        // unchanged.
                        if (activationCodeInfo != null && activationCodeInfo.getList() != null && activationCodeInfo.getList().size() > 0) {
                            vipProduct = activationCodeInfo.getList().get(0);
                            String infoJson = new Gson().toJson(vipProduct);
                            SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putString("vipProductObj", infoJson).commit();
                        }
                    }
                });


    }

    /**
     * 查询当前用户在当前小区是否是户主
     */
    private void queryCurrentUserIsOwner() {
        Map<String, Object> param = new TreeMap<>();
        param.put("id", curCommunityInfo.getId());
        progressLoader.updateMessage("正在查询权限");
        TipProgressLoadingCallBack<CommunityBean> communityQueryVOTipProgressLoadingCallBack =
                new TipProgressLoadingCallBack<CommunityBean>(progressLoader) {
                    @Override
                    public void onSuccess(CommunityBean communityBean) throws Throwable {
                        // The add button is only ever made visible here; a false result leaves its
                        // visibility as it was.
                        owner = communityBean.isOwner();

                        if (owner&&isEntranceGuardCard==false) {
                            bt_add_member.setVisibility(View.VISIBLE);
                        }
                    }
                };
        String httpUrl = "https://server.family-app.example:9000/service-api/api//communityInfo/query";
        CustomPostRequest.post(httpUrl).params(param).accessToken(true).execute(communityQueryVOTipProgressLoadingCallBack);
    }

    /**
     * ButterKnife calls this for both bound views; the body wraps the real handling in a closure
     * and passes it to SingleClickAspectJ's around advice, which runs handleViewClicked through
     * the closure when it lets the tap through.
     */
    @OnClick({R.id.bt_add_member, R.id.tv_name_community})
    @SingleClick
    public void onViewClicked(View view) {
        // the click is routed through the SingleClick aspect, which drops repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(onViewClickedStaticPart, this, this, view);
            SingleClickAspectJ singleClickAspect = SingleClickAspectJ.aspectOf();
            // The order must match the indices that MemberListFragment$AjcClosure1.run reads:
            // fragment, view, join point.
            Object[] closureState = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MemberListFragment$AjcClosure1(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // The lookup happens only while the static cache is empty, so later clicks skip the
            // reflection.
            if (annotation == null) {
                annotation = MemberListFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            singleClickAspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // rethrow passes on any Throwable, checked ones included, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Static, so it gets the fragment as a parameter and reads the fragment's private fields
     * through it.
     */
    static void handleViewClicked(MemberListFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.bt_add_member:
                //跳转添加用户页面
                Bundle arguments = fragment.getArguments();
                // Removes a member stored by an earlier row tap, so the edit page opens for a new
                // member.
                arguments.remove("ykjData");
                // Before queryAreaList succeeds, passArea is null and houseIds is an empty string.
                arguments.putString("passArea", fragment.passArea);
                arguments.putString("houseIds", fragment.houseIds.toString());
                arguments.putBoolean("owner", fragment.owner);
                fragment.openPage(DeviceFaceEditFragment.class, fragment.getArguments());
                break;
            // Taps on the community name are accepted but do nothing.
            case R.id.tv_name_community:
                break;
            default:
                break;
        }
    }


    /**
     * Fills passArea and houseIds, which only the add-member flow reads.
     */
    private void queryAreaList() {
        Map<String, Object> param = new TreeMap<>();
        param.put("communityId", curCommunityInfo.getId());
        String httpUrl = "https://server.family-app.example:9000/service-api/api/communityHouse/query_my_list";
        CustomPostRequest.post(httpUrl).accessToken(true).params(param)
                .execute(new NoTipCallBack<RoomBean>() {
                    @Override
                    public void onSuccess(RoomBean roomBean) throws Throwable {

                        List<RoomBean.CommunityHouseQueryVO> roomList = roomBean.getList();

                        // Cleared before filling, so repeated resumes do not pile up ids; for
                        // example, houses 12 and 15 give "12,15,". An empty result leaves houseIds
                        // empty and passArea unchanged.
                        houseIds.setLength(0);
                        if (roomList != null && roomList.size() > 0) {
                            for (int i = 0; i < roomList.size(); i++) {
                                if (i == 0) {
                                    passArea = roomList.get(i).getPositionName();
                                }
                                houseIds.append(roomList.get(i).getId()).append(",");
                            }
                        }
                    }
                });
    }

    /**
     * The cast to T is removed at run time, so the caught Throwable is thrown as it is, and the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
