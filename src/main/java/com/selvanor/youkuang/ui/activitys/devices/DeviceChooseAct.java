/*
 * Lists the signed-in user's cached devices and routes a tap by the type extra. Type 10 lists a
 * community's public locks and asks the server for a 20-minute door code. The person-manage type
 * opens LockListActivity, the password-manage type opens DevicePwdManageAct, and any other type
 * opens DevicePwdShareAct. The list comes from KeyCache keyed by user id, and onItemClick reads
 * each item back from the same adapter by position.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.devices.adapter.DeviceChooseAdapter;
import com.selvanor.youkuang.ui.activitys.key.LockListActivity;
import com.selvanor.youkuang.ui.fragment.devices.LockHomeFragment;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 选择设备：type 1钥匙分享 2密码管理 3用户管理 10公共门禁分享（带communityId），选中后进入对应页面
 */
public class DeviceChooseAct extends BaseActivity implements AdapterView.OnItemClickListener {
    private int type;
    private DeviceChooseAdapter adapter;
    private ListView listView;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView() {
        setTitle("选择设备", R.drawable.img_title_back, R.id.tv_title);
        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    protected void buildData() {
        // A missing type defaults to 1. The same value picks both the cached list here and the
        // target screen in onItemClick, so the two branches must stay in step.
        type = getIntent().getIntExtra("type", 1);
        // 与调用方相同的本地缓存列表
        String userId = new CacheManager().getUserInfo(this).getUserId();
        KeyCache keyCache = new KeyCache();
        adapter = new DeviceChooseAdapter(this, type);
        // Type 10 needs a communityId extra. Every type other than 10 and person-manage reads the
        // family-password list, including the share and password-manage cases.
        adapter.setListData(type == 10 ? keyCache.getPublicLock(userId, getIntent().getStringExtra("communityId"))
                : type == LockHomeFragment.CHOOSE_DEVICE_TYPE_PERSON_MANAGE ? keyCache.getPersonManageDeviceList(userId) : keyCache.getFamilyPwdDeviceList(userId));
        listView.setAdapter(adapter);
    }

    @Override
    protected void buildListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every cached item is a HardInfoFamilyQueryVo.
        HardAuthKey.HardInfoFamilyQueryVo bo = (HardAuthKey.HardInfoFamilyQueryVo) adapter.getItem(position);
        Intent intent = new Intent();
        if (type == 10) {
            // 公共门禁：生成20分钟的开门口令
            new AgentWaitActBills().getLockPassword(this, 20L, bo.getHardEquiId(), "", new ActionCallbackListener<HardAuthKey>() {
                @Override
                public void onSuccess(HardAuthKey data) {
                    intent.putExtra("password", data.getPassword());
                    intent.putExtra("time", data.getPassendtime());
                    intent.putExtra("data", bo);
                    startActivity(DevicePwdShareResultAct.class, intent);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    StringUtils.toast(DeviceChooseAct.this, message);
                }
            });
        } else if (type == LockHomeFragment.CHOOSE_DEVICE_TYPE_PERSON_MANAGE) {
            // LockListActivity receives the device's fields as separate extras rather than the
            // whole object.
            intent.putExtra("hardEquiId", bo.getHardEquiId());
            intent.putExtra("title", bo.getName());
            intent.putExtra("id", bo.getId());
            intent.putExtra("hardPwd", bo.getHardPwd());
            intent.putExtra("isOwner", bo.isOwner());
            startActivity(LockListActivity.class, intent);
        } else {
            intent.putExtra("data", bo);
            startActivity(type == LockHomeFragment.CHOOSE_DEVICE_TYPE_PWD_MANAGE ? DevicePwdManageAct.class : DevicePwdShareAct.class, intent);
        }
    }
}
