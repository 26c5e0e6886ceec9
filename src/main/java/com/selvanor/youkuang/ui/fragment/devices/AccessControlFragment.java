/*
 * Door-access screen whose title and visible sections depend on a "type" argument and on the
 * cached user and community list. buildConvertData loads the cached communities once. onResume
 * runs on every return to the screen: it rereads the user, takes the first community unless one
 * was already chosen, and sets which panels show. Click handlers open member lists, web pages,
 * device activities or the community picker. The picker's result replaces the current community
 * id, name and object that all handlers share. Key sharing fetches a password directly when there
 * is a single public lock and hands off to a chooser when there are several.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.activation.ActivationCodeAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceChooseAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceMyRoomAct;
import com.selvanor.youkuang.ui.activitys.devices.DevicePwdShareResultAct;
import com.selvanor.youkuang.ui.activitys.livepay.PropertyCostCommunityAct;
import com.selvanor.youkuang.ui.fragment.member.MemberListFragment;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.data.ACache;
import com.zskj.sdk.utils.StringUtils;

import java.util.List;

@Page(name = "我的门禁")
public class AccessControlFragment extends BaseFragment {


    @BindView(R.id.tvRoomCard)
    TextView tvRoomCard;
    @BindView(R.id.serviceLin)
    LinearLayout serviceLin;
    @BindView(R.id.curCommunityLin)
    LinearLayout curCommunityLin;
    @BindView(R.id.doorAppLin)
    LinearLayout doorAppLin;
    @BindView(R.id.content)
    ScrollView content;
    @BindView(R.id.emptyBox)
    LinearLayout emptyBox;
    @BindView(R.id.normalUserLin)
    LinearLayout normalUserLin;

    @BindView(R.id.tv_choice_community)
    TextView mCommunityChoice;
    @BindView(R.id.tv_name_community)
    TextView mCommunityName;


    /**
     * Kept in step with communityId and communityName. All three are set together on the first
     * pick in onResume and in onFragmentResult.
     */
    private CommunityInfo.CommunityInfoBo curCommunityInfo;
    private UserInfo userInfo;
    private CommunityBill bill = new CommunityBill();
    private List<CommunityInfo.CommunityInfoBo> communityInfoBoList;
    private KeyCache keyCache = new KeyCache();
    private IProgressLoader progressLoader;

    private String communityId = "";
    private String communityName = "";


    private CacheManager cacheManager;

    //  1:我的门岗，其它为我的门禁
    private int type;

    @Override
    protected TitleBar initTitle() {
        // type must be read before the base title is built. Without arguments it stays 0 and keeps
        // the default title.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        TitleBar titleBar = super.initTitle();

        if (type == 1) {
            titleBar.setTitle("我的门岗");
        }
        return titleBar;
    }


    @Override
    protected int loadLayResId() {
        return R.layout.fragment_menjinhome;
    }

    @Override
    protected void buildConvertData() {
        cacheManager = new CacheManager(getActivity());
        // Read from the cache under key "m". If nothing is cached the list stays null and onResume
        // shows the empty page.
        CommunityInfo communityInfo = (CommunityInfo) ACache.get().getSerializable("m", null);
        if (communityInfo != null) {
            communityInfoBoList = communityInfo.getList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so a login or logout elsewhere takes effect. With no user, both
        // feature sections are hidden and the method returns early, leaving other panels
        // untouched.
        userInfo = cacheManager.getUserInfo(getActivity());
        if (userInfo == null) {
            doorAppLin.setVisibility(View.GONE);
            serviceLin.setVisibility(View.GONE);
            return;
        }
        if (null != communityInfoBoList && communityInfoBoList.size() > 0) {
            // The first cached entry is the current community until the user picks another.
            if (curCommunityInfo == null) {
                curCommunityInfo = communityInfoBoList.get(0);
                communityId = curCommunityInfo.getId();
                communityName = curCommunityInfo.getName();
            }
            mCommunityName.setText(communityName);
            // Identity tag 10 gets normalUserLin in place of the feature sections.
            if (userInfo.getIdentityTag() == 10) {//普通用户不展示
                doorAppLin.setVisibility(View.GONE);
                serviceLin.setVisibility(View.GONE);
                emptyBox.setVisibility(View.GONE);
                normalUserLin.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.VISIBLE);
                // type 1 shows doorAppLin and type 2 shows serviceLin. Any other value leaves both
                // as the layout or an earlier resume set them.
                if (type == 1) {
                    doorAppLin.setVisibility(View.VISIBLE);
                    serviceLin.setVisibility(View.GONE);
                } else if (type == 2) {
                    doorAppLin.setVisibility(View.GONE);
                    serviceLin.setVisibility(View.VISIBLE);
                }
                emptyBox.setVisibility(View.GONE);
                normalUserLin.setVisibility(View.GONE);
            }
        } else {
            //缺省页
            emptyBox.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            curCommunityLin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void buildConvertView(View root, Bundle savedInstanceState) {

    }

    @Override
    protected void buildListeners() {

    }

    @SingleClick
    @OnClick({R.id.tv_device_person,
            R.id.tvRoomCard,
            R.id.tv_device_life,
            R.id.tv_device_share,
            R.id.tv_bulletin,
            R.id.tv_device_call,
            R.id.tv_device_repair,
            R.id.tv_device_suggestion,
            R.id.confirm,
            R.id.tv_choice_community
    })
    public void onViewClicked(View view) {
        // Only filled by the cases that open pages.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_device_call:
                Intent intent = new Intent();
                // communityId is still "" here if no community was cached or picked.
                intent.putExtra("communityId", communityId);
                startActivity(DeviceMyRoomAct.class, intent);
                break;
            case R.id.tvRoomCard:  //我的门卡
                // Opens the same page as tv_device_person, with the extra isEntranceGuardCard flag
                // set to true.
                bundle.putSerializable("data", curCommunityInfo);
                bundle.putBoolean("isEntranceGuardCard", true);
                openPage(MemberListFragment.class, bundle);
                break;
            case R.id.tv_device_life:
                startActivity(PropertyCostCommunityAct.class);
                break;
            case R.id.tv_device_person:
                bundle.putSerializable("data", curCommunityInfo);
                openPage(MemberListFragment.class, bundle);
                break;
            case R.id.tv_choice_community:
                // Request code 100 is sent both as the call argument and in the bundle.
                // onFragmentResult matches on result code 100.
                bundle.putInt("requestCode", 100);
                openPageForResult(MyCommunityFragment.class, bundle, 100);
                break;
            case R.id.tv_bulletin:  //公告管理
                // This case and the repair and suggestion cases dereference the user without a
                // check, so they need a logged-in user. This one also needs curCommunityInfo.
                // The community id is taken from curCommunityInfo, not from the communityId field.
                openNewPage(XPageWebViewFragment.class,
                        XPageWebViewFragment.KEY_URL,
                        "https://h5.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&"
                                + "userId=" + cacheManager.getUserInfo().getUserId()
                                + "&urlTo=bulletin"
                                + "&communityId=" + curCommunityInfo.getId()
                );
                break;
            case R.id.tv_device_share:
                toShareAct();
                break;
            case R.id.tv_device_repair:  //报修
                // Repair and suggestion links carry only the user id, no community.
                openNewPage(XPageWebViewFragment.class,
                        XPageWebViewFragment.KEY_URL,
                        "https://h5.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&" + "userId=" + cacheManager.getUserInfo().getUserId() + "&urlTo=repair");
                break;
            case R.id.tv_device_suggestion:  //意见反馈
                openNewPage(XPageWebViewFragment.class,
                        XPageWebViewFragment.KEY_URL,
                        "https://h5.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&" + "userId=" + cacheManager.getUserInfo().getUserId() + "&urlTo=suggestions");
                break;
            case R.id.confirm:
                startActivity(ActivationCodeAct.class);
                break;
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The result is recognised by result code 100, not by request code. Id, name, label and
        // object are replaced together, and because curCommunityInfo is now non-null, the next
        // onResume keeps this choice instead of the first cached entry.
        if (resultCode == 100 && data != null) {
            Bundle bundle = data.getExtras();
            communityId = bundle.getString("id", "");
            communityName = bundle.getString("name", "");
            mCommunityName.setText(communityName);
            curCommunityInfo = (CommunityInfo.CommunityInfoBo) bundle.getSerializable("data");
        }
    }


    /**
     * 公共钥匙共享
     */
    private void toShareAct() {
        // Public locks are looked up from the key cache by the current user's id and the current
        // communityId.
        List<HardAuthKey.HardInfoFamilyQueryVo> listBeans = keyCache.getPublicLock(cacheManager.getUserInfo(getActivity()).getUserId(), communityId);

        if (listBeans == null || listBeans.size() == 0) {
            StringUtils.toast(getActivity(), getString(R.string.NoEquipment));
            return;
        }
        String remark = "";
        // With exactly one lock, a password is requested for its device. On success the result
        // screen gets the password, its end time and the lock object.
        if (listBeans.size() == 1) {
            final HardAuthKey.HardInfoFamilyQueryVo bo = listBeans.get(0);
            AgentWaitActBills agentWaitActBills = new AgentWaitActBills();
            agentWaitActBills.getLockPassword(getActivity(), 20L, bo.getHardEquiId(), remark, new ActionCallbackListener<HardAuthKey>() {
                @Override
                public void onSuccess(HardAuthKey data) {
                    Intent i = new Intent();
                    i.putExtra("password", data.getPassword());
                    i.putExtra("time", data.getPassendtime());
                    i.putExtra("data", bo);
                    startActivity(DevicePwdShareResultAct.class, i);
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    // On failure the message passed to the callback is shown as a toast, and the
                    // screen stays put.
                    StringUtils.toast(getActivity(), message);
                }
            });

        } else {
            //当前社区存在多个钥匙
            Intent intent = new Intent();
            // With several locks, the choice is left to the device chooser, which gets type 10 and
            // the current community id.
            intent.putExtra("type", 10);
            intent.putExtra("communityId", communityId);
            startActivity(DeviceChooseAct.class, intent);
        }

    }

}
