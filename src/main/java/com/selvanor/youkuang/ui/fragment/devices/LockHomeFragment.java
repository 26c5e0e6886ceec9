/*
 * Home page for the user's door locks. An isShowTitle argument decides whether a title bar is
 * built and whether the device list is fetched from the server on load or read from the local key
 * cache. The server fetch in getDevicesListCache stores the result in KeyCache and shows or hides
 * the lock section; pull-to-refresh and a successful add-lock result run the same fetch. Taps on
 * the shortcut entries go through onViewClicked to helpers that read cached device lists for the
 * current user. Each helper then opens either the matching device page directly or a chooser.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.key.AddLockActivity;
import com.selvanor.youkuang.ui.activitys.devices.DeviceChooseAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceMyAct;
import com.selvanor.youkuang.ui.activitys.devices.DevicePwdManageAct;
import com.selvanor.youkuang.ui.activitys.devices.DevicePwdShareAct;
import com.selvanor.youkuang.ui.activitys.key.LockListActivity;
import com.selvanor.youkuang.ui.widget.CustomRefreshHeader;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

import java.util.List;

@Page(name = "我的门锁")
public class LockHomeFragment extends BaseFragment {

    /**
     * Both helpers are created per fragment; the cache supplies the current user id that keys
     * every device list read or written here.
     */
    private CacheManager cacheManager = new CacheManager();
    private KeyCache keyCache = new KeyCache();
    /**
     * ADD_DEVICE_REQUEST is paired with ADD_DEVICE_RESULT in onActivityResult. AddLockActivity must
     * finish with that result code and an "isRefresh" extra set to true to trigger a reload.
     */
    public static final int ADD_DEVICE_REQUEST = 9001;
    public static final int ADD_DEVICE_RESULT = 9002;
    /**
     * Sent as the "type" extra to DeviceChooseAct when several devices qualify; the share path
     * sends the literal 1 instead of a constant.
     */
    public static final int CHOOSE_DEVICE_TYPE_PWD_MANAGE = 2;
    public static final int CHOOSE_DEVICE_TYPE_PERSON_MANAGE = 3;

    @BindView(R.id.refreshHeader)
    CustomRefreshHeader refreshHeader;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_add_lock)
    LinearLayout mAddLock;//添加门锁
    @BindView(R.id.lin_lock)
    LinearLayout mLock;//门锁

    /**
     * Stays false unless the arguments carry isShowTitle set to true.
     */
    private Boolean isShowTitle = false;

    public LockHomeFragment() {
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowTitle = bundle.getBoolean("isShowTitle", false);
        } else {
            isShowTitle = false;//不显示
        }
    }

    @Override
    protected TitleBar initTitle() {
        // The untitled mode is chosen by returning null instead of the base title bar.
        if (isShowTitle) {
            return super.initTitle();
        } else {
            return null;
        }
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_mensuohome;
    }

    @Override
    protected void buildConvertData() {
        // With a title the list is fetched from the server. Without one only the cache is read,
        // and the lock section is hidden when the cached list is empty but otherwise left as the
        // layout sets it.
        if (isShowTitle) {
            getDevicesListCache();
        } else {
            List<HardAuthKey.HardInfoFamilyQueryVo> deviceList = keyCache.getMyDeviceList(cacheManager.getUserInfo(getActivity()).getUserId());
            if (deviceList.size() == 0) {
                mLock.setVisibility(View.GONE);
            }
        }
        // Marks the layout as having no more data to load, so only pull-to-refresh remains active.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void buildListeners() {
        // Each pull starts a new server fetch; the callbacks in getDevicesListCache end the
        // refresh indicator on success and on failure alike.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            getDevicesListCache();
        });

    }

    @SingleClick
    @OnClick({R.id.lin_add_lock, R.id.tv_device_equipment, R.id.tv_device_share,
            R.id.tv_device_password, R.id.tv_device_user})
    public void onViewClicked(View view) {
        // Ids outside these five cases fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.lin_add_lock://添加门锁
                // onActivityResult checks this request code before reloading.
                startActivityForResult(AddLockActivity.class, new Intent(), ADD_DEVICE_REQUEST);
                break;
            case R.id.tv_device_equipment://我的设备
                startActivity(DeviceMyAct.class);
                break;
            case R.id.tv_device_share://钥匙分享
                toShareAct();
                break;
            case R.id.tv_device_password:// 密码管理
                toPwdManageAct();
                break;
            case R.id.tv_device_user://用户管理
                toPersonManageAct();
                break;
        }

    }

    /**
     * 添加设备，刷新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored, as is a matching result whose isRefresh
        // extra is missing or false.
        if (requestCode == ADD_DEVICE_REQUEST && resultCode == ADD_DEVICE_RESULT) {
            Bundle extras = data.getExtras();
            boolean isRefresh = extras.getBoolean("isRefresh", false);
            if (isRefresh) {
                getDevicesListCache();
            }
        }
    }


    /**
     * 获取我所有拥有的权限
     */
    private void getDevicesListCache() {
        AgentWaitActBills agentWaitActBills = new AgentWaitActBills();
        // The arguments 0, 0 and 99999 are passed as given, and whatever list the server returns
        // replaces the saved list for this user.
        agentWaitActBills.queryMyAllDevicesList(getActivity(), 0, 0, 99999, new ActionCallbackListener<HardAuthKey>() {
            @Override
            public void onSuccess(HardAuthKey data) {
                List<HardAuthKey.HardInfoFamilyQueryVo> hardInfoFamilyQueryVos = data.getList();
                /**
                 * 通过对比策略更新数据库
                 */
                keyCache.saveDeviceList(hardInfoFamilyQueryVos, cacheManager.getUserInfo().getUserId());
                // The reply can arrive after unbind has nulled the bound views, and these checks
                // prevent touching them then.
                if (mLock != null) {
                    // For example, an empty reply hides the lock section, and a reply with two
                    // devices shows it again.
                    mLock.setVisibility(hardInfoFamilyQueryVos.size() == 0 ? View.GONE : View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    // Both refresh and load-more are ended so neither indicator stays on screen
                    // after the reply.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // On failure the server message is shown, unless the page has left its activity,
                // and the refresh indicator is still ended.
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), message);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 跳转到钥匙分享页面
     */
    private void toShareAct() {
        // Sharing uses the family password device list; a null or empty list only shows the
        // no-equipment toast.
        List<HardAuthKey.HardInfoFamilyQueryVo> deviceList = keyCache.getFamilyPwdDeviceList(cacheManager.getUserInfo(getActivity()).getUserId());
        if (deviceList == null || deviceList.size() == 0) {
            StringUtils.toast(getActivity(), getString(R.string.NoEquipment));
        } else {
            Intent intent = new Intent();
            // With exactly one device the share page opens directly, but only when that device's
            // type is 15; for any other type the tap has no visible effect.
            if (deviceList.size() == 1) {
                HardAuthKey.HardInfoFamilyQueryVo hardInfoFamilyQueryVo = deviceList.get(0);
                intent.putExtra("data", hardInfoFamilyQueryVo);
                if (hardInfoFamilyQueryVo.getType() == 15) {
                    startActivity(DevicePwdShareAct.class, intent);
                }
            } else {
                // With two or more devices the chooser opens with type 1, and the user picks the
                // device there.
                intent.putExtra("type", 1);
                startActivity(DeviceChooseAct.class, intent);
            }
        }
    }

    /**
     * 跳转到密码管理页面
     */
    private void toPwdManageAct() {
        List<HardAuthKey.HardInfoFamilyQueryVo> deviceList = keyCache.getFamilyPwdDeviceList(cacheManager.getUserInfo(getActivity()).getUserId());
        if (deviceList == null || deviceList.size() == 0) {
            StringUtils.toast(getActivity(), getString(R.string.NoEquipment));
        } else {
            Intent intent = new Intent();
            // Unlike the share path, a single device opens the password page with no type check.
            if (deviceList.size() == 1) {
                HardAuthKey.HardInfoFamilyQueryVo hardInfoFamilyQueryVo = deviceList.get(0);
                intent.putExtra("data", hardInfoFamilyQueryVo);
                startActivity(DevicePwdManageAct.class, intent);
            } else {
                intent.putExtra("type", CHOOSE_DEVICE_TYPE_PWD_MANAGE);
                startActivity(DeviceChooseAct.class, intent);
            }

        }
    }

    /**
     * 跳转到门锁人员权限管理页面
     */
    private void toPersonManageAct() {
        // User management reads a separate cached list from the password pages, so its device
        // count need not match theirs.
        List<HardAuthKey.HardInfoFamilyQueryVo> deviceList = keyCache.getPersonManageDeviceList(
                cacheManager.getUserInfo(getActivity()).getUserId());
        if (deviceList == null || deviceList.size() == 0) {
            StringUtils.toast(getActivity(), getString(R.string.NoEquipment));
        } else {

            if (deviceList.size() == 1) {
                // 只有一把锁
                HardAuthKey.HardInfoFamilyQueryVo data = deviceList.get(0);
                Intent intent = new Intent();
                // The lock page receives the device's fields one by one rather than the whole
                // object as on the other paths.
                intent.putExtra("hardEquiId", data.getHardEquiId());   //硬件id
                intent.putExtra("title", data.getName());              //门锁名称
                intent.putExtra("id", data.getId());
                intent.putExtra("hardPwd", data.getHardPwd());
                intent.putExtra("isOwner", data.isOwner());
                startActivity(LockListActivity.class, intent);
            } else {
                // 有多把锁
                Intent intent = new Intent();
                intent.putExtra("type", CHOOSE_DEVICE_TYPE_PERSON_MANAGE);
                startActivity(DeviceChooseAct.class, intent);
            }
        }
    }


}
