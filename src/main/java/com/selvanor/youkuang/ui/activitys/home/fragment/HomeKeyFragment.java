/*
 * Shows the door-key home screen. It restores the first cached community, loads that community's
 * access devices into a horizontal picker, and opens the selected door or service pages. Device
 * lists are fetched on every resume and on pull-to-refresh: one request fills the picker, and
 * another stores the user's device list in KeyCache for the share flow. Clicks go through
 * onViewClicked, which wraps the real handler onViewClicked_aroundBody0 in
 * HomeKeyFragment$AjcClosure1 so the SingleClick aspect decides whether it runs. Opening a door
 * also starts an interstitial ad, and a verified reward reports back to the server with the keyId
 * loaded alongside.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SimpleAdapter;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.HardInfoList;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.accessControl.DeviceAllFragment;
import com.selvanor.youkuang.ui.activitys.devices.DeviceChooseAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceMyRoomAct;
import com.selvanor.youkuang.ui.activitys.devices.DevicePwdShareResultAct;
import com.selvanor.youkuang.ui.activitys.livepay.PropertyCostCommunityAct;
import com.selvanor.youkuang.ui.adv.InterstitialAd;
import com.selvanor.youkuang.ui.fragment.devices.MyCommunityFragment;
import com.selvanor.youkuang.ui.fragment.member.MemberListFragment;
import com.selvanor.youkuang.ui.widget.CustomRefreshHeader;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.data.ACache;
import com.zskj.sdk.utils.Beep;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Page shown with no transition animation; its fields hold the current community and selected
 * door, which the network callbacks and the click handler share.
 */
@Page(anim = CoreAnim.none)
public class HomeKeyFragment extends BaseFragment {
    /**
     * Cached SingleClick annotation of onViewClicked, looked up by reflection on the first click
     * and reused afterwards.
     */
    private static Annotation singleClickAnnotation;
    /**
     * Static join point description for onViewClicked, built once in the static initializer and
     * used to create each click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    @BindView(R.id.tv_name_community)
    TextView mCommunityName;
    @BindView(R.id.tv_choice_community)
    TextView mCommunityChoice;
    @BindView(R.id.iv_door)
    ImageView mOpenDoor;
    @BindView(R.id.iv_finger)
    ImageView ivFinger;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.content)
    ScrollView content;
    @BindView(R.id.emptyBox)
    LinearLayout emptyBox;

    @BindView(R.id.lin_door)
    LinearLayout linDoor;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refreshHeader)
    CustomRefreshHeader refreshHeader;
    @BindView(R.id.curCommunityLin)
    LinearLayout curCommunityLin;
    @BindView(R.id.serviceLin)
    LinearLayout serviceLin;
    @BindView(R.id.lin_door_select)
    LinearLayout linDoorSelect;
    @BindView(R.id.tv_door_name)
    TextView tvDoorName;
    @BindView(R.id.doorAppLin)
    LinearLayout doorAppLin;

    private UserInfo userInfo;
    private CommunityBill bill = new CommunityBill();
    private CacheManager cacheManager;
    /**
     * Device store shared by getDevicesListCache, which writes the user's device list, and
     * toShareAct, which reads the community's public locks from it.
     */
    private KeyCache keyCache = new KeyCache();

    /**
     * Community whose details go to the member pages and the bulletin page; it is set from the
     * cache in buildConvertData or from the picker result in onFragmentResult.
     */
    private CommunityInfo.CommunityInfoBo curCommunityInfo;
    /**
     * Empty until a community is known; getDevicesList does nothing while it is empty.
     */
    private String communityId = "";
    private String communityName = "";

    private List<CommunityInfo.CommunityInfoBo> communityInfoBoList;

    private SimpleAdapter listAdapter;
    /**
     * Door chosen in the picker or, after each device load, the first device returned; its id and
     * name feed the fingerprint page.
     */
    private HardInfoList.HardInfo selectItem;
    /**
     * Hardware id of the selected door; the adapter highlights the item whose id matches it, and
     * the door button opens it.
     */
    private String selectEquiNo;



    private IProgressLoader progressLoader;//页面加载框

    static {
        // Runs when the class loads, so clickStaticPart exists before any click reaches
        // onViewClicked.
        initStaticParts();
    }

    // 构建点击切面所需的连接点信息
    private static void initStaticParts() {
        Factory factory = new Factory("HomeKeyFragment.java", HomeKeyFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked",
                        "com.selvanor.youkuang.ui.activitys.home.fragment.HomeKeyFragment", "android.view.View", "view", "",
                        "void"), 232);
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_key;
    }

    /**
     * Reloads both device lists each time the page comes back to the foreground, so the picker and
     * the key cache are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDevicesList(communityId);
        getDevicesListCache();
    }

    @Override
    protected void buildConvertView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void buildConvertData() {
        cacheManager = new CacheManager(getActivity());
        userInfo = cacheManager.getUserInfo(getActivity());

        // 获取物业信息
        CommunityInfo communityInfo = (CommunityInfo) ACache.get().getSerializable("m", null);
        // Without cached community info, the refresh area is hidden, the empty box is shown and no
        // adapter is created; communityId then stays empty, so getDevicesList returns before
        // touching the adapter.
        if (communityInfo != null) {
            communityInfoBoList = communityInfo.getList();
            if (communityInfoBoList != null && communityInfoBoList.size() > 0) {
                // The first cached community becomes current; the picker opened from
                // tv_choice_community can replace it later.
                curCommunityInfo = communityInfoBoList.get(0);
                communityId = curCommunityInfo.getId();
                communityName = curCommunityInfo.getName();
                mCommunityName.setText(communityName);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            emptyBox.setVisibility(View.GONE);

            // Horizontal strip of door buttons.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            listAdapter = new SimpleAdapter<HardInfoList.HardInfo>(R.layout.item_dev) {
                @Override
                protected void bindData(RecyclerViewHolder holder, int position, HardInfoList.HardInfo data) {
                    holder.text(R.id.tv_dev_name, data.getName());
                    // Highlights only the item whose hardware id equals selectEquiNo, so changing
                    // the selection and calling notifyDataSetChanged moves the highlight.
                    if (data.getHardequiid().equals(selectEquiNo)){
                        holder.itemView.setSelected(true);
                    }else{
                        holder.itemView.setSelected(false);
                    }
                    // getDevicesList keeps at most five devices, indices 0 to 4, so only the fifth
                    // item, position 4, loses its icon and is relabelled as the sort entry; with
                    // seven devices, for example, the strip shows four doors plus that entry.
                    if (position > 3) {
                        holder.findView(R.id.iv_door_image).setVisibility(View.GONE);
                        holder.text(R.id.tv_dev_name, "设置排序");
                    } else {
                        holder.findView(R.id.iv_door_image).setVisibility(View.VISIBLE);
                    }

                }
            };
            listAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object item, int position) {
                    // Tapping any item, the sort entry included, makes it the selected door and
                    // updates the fingerprint button and the current-door label.
                    selectItem = (HardInfoList.HardInfo) item;
                    selectEquiNo = selectItem.getHardequiid();

                    if (selectItem.getSupportPointPass() == 1) {
                        ivFinger.setVisibility(View.VISIBLE);
                    } else {
                        ivFinger.setVisibility(View.GONE);
                    }
                    tvDoorName.setText("当前：" + selectItem.getName());

                    // The fifth item also opens the full device list for this community.
                    if (position > 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("communityId", communityId);
                        openNewPage(DeviceAllFragment.class, bundle);
                    }
                    // Rebinds every item so the highlight follows the new selectEquiNo.
                    listAdapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(listAdapter);

            // The list never loads more pages, so load-more is closed from the start.
            refreshLayout.finishLoadMoreWithNoMoreData();

        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void buildListeners() {
        // Pull-to-refresh repeats the onResume loads; on success only getDevicesListCache ends the
        // refresh, while getDevicesList ends it only on error.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDevicesList(communityId);
            getDevicesListCache();
        });
    }

    /**
     * Real click handling, called by HomeKeyFragment$AjcClosure1 when the aspect proceeds; it is
     * static and takes the fragment explicitly, so every field is read through fragment.
     */
    static final void onViewClicked_aroundBody0(HomeKeyFragment fragment, View view, JoinPoint point) {
        // One bundle serves whichever case needs arguments.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_door: {
                // Opens the door currently chosen in the picker, or the first device after a load.
                fragment.openDoor(fragment.selectEquiNo);
                break;
            }
            case R.id.iv_finger: {
                // The fingerprint page receives the community, the door id and name, the current
                // access token and the click time in milliseconds as query parameters.
                String communityId = fragment.communityId;
                String pointId = fragment.selectItem.getId();
                String pointName = fragment.selectItem.getName();
                String token = TokenManager.getInstance().getToken();
                long time = System.currentTimeMillis();
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://api.example:7443/#/extra/fingerPass?communityId=" + communityId + "&hardId="
                        + pointId + "&doorName=" + pointName + "&token=" + token + "&time=" + time);
                break;
            }

            case R.id.tv_device_repair: {    //维修申请
                // The repair, bulletin and suggestion web pages share one address and differ only
                // in the urlTo parameter; the bulletin also carries the current community id.
                String userid = fragment.cacheManager.getUserInfo().getUserId();
                String url = "https://portal.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&userId=" + userid
                        + "&urlTo=repair";
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                break;
            }
            case R.id.tv_bulletin: {    //公告
                String userid = fragment.cacheManager.getUserInfo().getUserId();
                String communityId = fragment.curCommunityInfo.getId();
                String url = "https://portal.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&userId=" + userid
                        + "&urlTo=bulletin&communityId=" + communityId;
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                break;
            }
            case R.id.tv_device_suggestion: {    //意见建议
                String userid = fragment.cacheManager.getUserInfo().getUserId();
                String url = "https://portal.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&userId=" + userid
                        + "&urlTo=suggestions";
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                break;
            }

            case R.id.tv_choice_community: {
                // Request code 101 is matched in onFragmentResult, which applies the chosen
                // community.
                fragment.openNewPageForResult(MyCommunityFragment.class, "requestCode", "101", 101);
                break;
            }
            case R.id.tv_device_person: {    //家居成员
                // The member list gets the current community; the room-card case passes the same
                // data plus a flag.
                bundle.putSerializable("data", fragment.curCommunityInfo);
                fragment.openNewPage(MemberListFragment.class, bundle);
                break;
            }
            case R.id.tvRoomCard: {    //主人房卡成员
                bundle.putSerializable("data", fragment.curCommunityInfo);
                bundle.putBoolean("isEntranceGuardCard", true);
                fragment.openNewPage(MemberListFragment.class, bundle);
                break;
            }
            case R.id.tv_device_call: {    //我的门牌号
                // The room page is an activity, so the community id travels as an Intent extra
                // rather than a bundle.
                Intent intent = new Intent();
                intent.putExtra("communityId", fragment.communityId);
                fragment.startActivity(DeviceMyRoomAct.class, intent);
                break;
            }
            case R.id.tv_device_share: {    //临时授权开门
                // Sharing depends on how many public locks the key cache holds; see toShareAct.
                fragment.toShareAct();
                break;
            }
            case R.id.tv_device_life: {
                fragment.startActivity(PropertyCostCommunityAct.class);
                break;
            }
            default:
                break;
        }
    }

    // 点击事件经由 SingleClick 切面处理，防止重复点击
    @SingleClick
    @OnClick({R.id.iv_door, R.id.iv_finger, R.id.tv_choice_community,
            R.id.tv_device_repair, R.id.tv_device_suggestion, R.id.tv_device_person,
            R.id.tv_device_call, R.id.tv_device_share, R.id.tv_device_life,
            R.id.tv_bulletin, R.id.tvRoomCard})
    public void onViewClicked(View view) {
        // Builds what the SingleClick aspect needs and lets it decide whether the click body runs.
        try {
            // Join point for this call, with the fragment as both this and target and the view as
            // its argument.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The closure state order must match the casts in HomeKeyFragment$AjcClosure1.run:
            // fragment, view, join point.
            Object[] args = {this, view, point};
            ProceedingJoinPoint proceedingPoint = new HomeKeyFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // Reflection runs only while the cache is null; a race at worst looks the annotation
            // up twice.
            if (annotation == null) {
                annotation = HomeKeyFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The aspect receives the closure as a proceeding join point; proceeding calls run,
            // which calls onViewClicked_aroundBody0.
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the body, checked ones included, propagates
            // unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Handles only the community picker opened with request code 101, and ignores the result
        // when no Intent comes back.
        if (requestCode == 101 && data != null) {
            Bundle newData = data.getExtras();
            // A missing id or name defaults to empty; an empty id makes the reload below do
            // nothing.
            communityId = newData.getString("id", "");
            communityName = newData.getString("name", "");
            mCommunityName.setText(communityName);
            curCommunityInfo = (CommunityInfo.CommunityInfoBo) newData.getSerializable("data");

            // getDevicesListCache takes no community argument, so it is not repeated here.
            getDevicesList(communityId);
        }

    }

    private void toShareAct() {

        // Public locks for this user and community come from the list that getDevicesListCache
        // saved.
        List<HardAuthKey.HardInfoFamilyQueryVo> publicList = keyCache.getPublicLock(cacheManager.getUserInfo(getActivity()).getUserId(), communityId);

        // Null or empty means there is no lock to share, so a toast replaces navigation.
        if (publicList == null || publicList.size() == 0) {
            StringUtils.toast(getActivity(), getString(R.string.NoEquipment));  //没有设备
            return;
        }
        // With exactly one lock, the password is requested at once, and the result page gets the
        // password, its end time and the lock.
        if (publicList.size() == 1) {
            HardAuthKey.HardInfoFamilyQueryVo bo = publicList.get(0);
            //只有一个公共锁  直接获取授权密码
            new AgentWaitActBills().getLockPassword(getActivity(), 20L, bo.getHardEquiId(), "", new ActionCallbackListener<HardAuthKey>() {


                @Override
                public void onSuccess(HardAuthKey data) {
                    Intent intent = new Intent();
                    intent.putExtra("password", data.getPassword());
                    intent.putExtra("time", data.getPassendtime());
                    intent.putExtra("data", bo);
                    startActivity(DevicePwdShareResultAct.class, intent);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    StringUtils.toast(getActivity(), message);
                }
            });
        } else {    //多门
            // With several locks, the user first picks one on DeviceChooseAct, which is given the
            // community id.
            Intent intent = new Intent();
            intent.putExtra("type", 10);
            intent.putExtra("communityId", communityId);
            startActivity(DeviceChooseAct.class, intent);
        }
    }

    /**
     * 请求设备列表并更新缓存
     */
    private void getDevicesListCache() {
        // Fetches the user's devices without a community filter; both outcomes end the refresh
        // animation, and the null checks limit that to when refreshLayout is bound.
        new AgentWaitActBills().queryMyAllDevicesList(getActivity(), 0, 0, 99999, new ActionCallbackListener<HardAuthKey>() {
            @Override
            public void onSuccess(HardAuthKey data) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                List<HardAuthKey.HardInfoFamilyQueryVo> devices = data.getList();

                // An empty or missing result leaves the previously saved list in place, so
                // toShareAct keeps using it.
                if (devices != null && devices.size() > 0) {
                    keyCache.saveDeviceList(devices, cacheManager.getUserInfo(getActivity()).getUserId());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                ToastUtils.show(getActivity(), message);

            }
        });
    }


    /**
     * Loads the doors of one community for the picker and selects the first; a null or empty id
     * returns at once.
     */
    private void getDevicesList(String communityId) {
        if (communityId == null || communityId.equals(""))
            return;

        Map<String, Object> params = new HashMap<>();
        params.put("communityId", communityId);
        CustomPostRequest.post("https://api.example:9000/service-kamen-weixin/api/communityStructure/query_all_hard_list")
                .params(params)
                .accessToken(true)
                .execute(new TipCallBack<HardInfoList>() {
                    @Override
                    public void onSuccess(HardInfoList response) throws Throwable {
                        if (response.getList() != null && response.getList().size() != 0) {
                            // With one door, the door button shows and the picker stays hidden, so
                            // the adapter is not refilled.
                            if (response.getList().size() == 1) {
                                linDoor.setVisibility(View.VISIBLE);
                                linDoorSelect.setVisibility(View.GONE);

                            } else {
                                linDoor.setVisibility(View.VISIBLE);
                                linDoorSelect.setVisibility(View.VISIBLE);

                                // The adapter is cleared and refilled with at most the first five
                                // doors; with three doors all three appear, and with eight only
                                // indices 0 to 4 appear.
                                listAdapter.clear();
                                List<HardInfoList.HardInfo> listData = new ArrayList<>();
                                for (int i = 0; i < response.getList().size(); i++) {
                                    if (i <= 4) {
                                        listData.add(response.getList().get(i));
                                    }
                                }
                                listAdapter.add(listData);
                            }
                            // Whatever the count, the first door returned becomes the selection,
                            // replacing any choice made before the reload.
                            selectItem = response.getList().get(0);
                            selectEquiNo = selectItem.getHardequiid();
                            tvDoorName.setText("当前：" + selectItem.getName());

                            // The fingerprint button is shown only for a door whose
                            // getSupportPointPass is 1.
                            if (selectItem.getSupportPointPass() == 1) {
                                ivFinger.setVisibility(View.VISIBLE);
                            } else {
                                ivFinger.setVisibility(View.GONE);
                            }

                        } else {
                            //无门禁
                            linDoor.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only the error path ends the refresh here; on success
                        // getDevicesListCache ends it.
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    /**
     * Ad key id from loadAdvConfig; it is empty until that request succeeds, and advPayCompleted
     * sends nothing while it is empty.
     */
    private String keyId = "";
    private void loadAdvConfig() {
        // Cleared first, so a key from an earlier door opening is not reported if this load fails.
        keyId = "";
        Map<String, Object> params = new HashMap<>();
        // Sends an empty parameter map; only the keyId field of the response is used.
        CustomPostRequest.post("https://api.example:9000/service-kamen-weixin/api/onlineOpenAdv/load_adv_config")
                .params(params)
                .accessToken(true)
                .execute(new TipCallBack<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> response) throws Throwable {
                        keyId = StringUtils.parseString(response.get("keyId"));
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Reports a completed ad view for the current community with the loaded keyId, and shows the
     * server's showMsg text on success.
     */
    private void advPayCompleted(){
        if (keyId == null || keyId.equals(""))
            return;

        Map<String, Object> params = new HashMap<>();
        params.put("communityId", communityId);
        params.put("keyId", keyId);
        CustomPostRequest.post("https://api.example:9000/service-kamen-weixin/api/onlineOpenAdv/view_jls_completed")
                .params(params)
                .accessToken(true)
                .execute(new TipCallBack<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> response) throws Throwable {
                        XToastUtils.success(response.get("showMsg").toString());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 开门
     */
    private void openDoor(String equiNo) {
        // Starts an interstitial ad whose verified reward calls advPayCompleted; endCallBack does
        // nothing.
        InterstitialAd.getInstance().initADV(getActivity(), new InterstitialAd.PolymerizedADListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                advPayCompleted();
            }

            @Override
            public void endCallBack() {

            }
        });
        // None of these three requests waits for another; advPayCompleted reports only once keyId
        // has arrived.
        loadAdvConfig();
        Map<String, Object> params = new HashMap<>();
        params.put("equiNo", equiNo);
        // The door is opened by its hardware id; the reply carries no body, so success is known
        // only from the callback.
        CustomPostRequest.post("https://api.example:9000/service-kamen-weixin/api/wave/open_door_by_equino")
                .params(params)
                .accessToken(true)
                .execute(new TipCallBack<Void>() {
                    @Override
                    public void onSuccess(Void response) throws Throwable {
                        // Success is confirmed by a beep, a vibration and a toast.
                        Beep beep = new Beep(getContext());
                        beep.setBeepEnabled(true);
                        beep.setVibrateEnabled(true);
                        beep.playAndVibrate();

                        XToastUtils.success("开门成功");
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Casts the throwable to an inferred type parameter; because that cast is unchecked, any
     * throwable, checked or not, is thrown as is without being declared. The RuntimeException
     * return type only lets callers write throw rethrow(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
