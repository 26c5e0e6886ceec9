/*
 * A page where the user types an activation code and redeems it for the member whose id arrives in
 * the fragment arguments. The confirm button is enabled only while the field holds text. A tap on
 * confirm validates the code, posts memberId and cdKey to the recharge endpoint, and on success
 * broadcasts an EventBus event, shows a toast and pops back. The buy link instead opens a web page
 * carrying the current token. buildListeners relies on the views that buildConvertView has already
 * looked up.
 */
package com.selvanor.youkuang.ui.activitys.activation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.zskj.sdk.utils.StringUtils;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 激活码
 */
@Page(name = "专属人脸卡激活")
public class ActivationCodeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned from getActivity() in buildConvertData; the progress loader and both user-cache
     * lookups depend on it.
     */
    private Context mContext;
    private final String TAG = "ActivationCodeAct:";
    private CacheManager cacheManager = new CacheManager();
    private IProgressLoader progressLoader;
    private ActivationCodeBill activationCodeBill;
    private UserInfo userInfo;
    /**
     * Sent as memberId in the recharge request; it comes from the "userId" argument.
     */
    private String userId;
    EditText activationCode;
    Button confirm;
    TextView buy;

    @Override
    protected int loadLayResId() {
        return R.layout.act_activation_code;
    }

    @Override
    protected void buildConvertView(View convertView, Bundle bundle) {

        activationCode = findViewById(R.id.activationCode);
        confirm = findViewById(R.id.confirm);
        buy = findViewById(R.id.buy);

        // 验证输入框
        activationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text at all, even a single space, enables confirm; clearing the field
                // disables it again.
                if (s.toString().length() > 0) {
                    confirm.setEnabled(true);
                } else {
                    confirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cached user every time the page comes back to the foreground, on top of the
        // load in buildConvertData.
        userInfo = cacheManager.getUserInfo(mContext);
    }

    @Override
    protected void buildConvertData() {
        // The page must be opened with a Bundle; without one getArguments() returns null and this
        // line throws. A missing key leaves userId null.
        userId = getArguments().getString("userId");
        activationCodeBill = new ActivationCodeBill();
        mContext = getActivity();
        // One loader is created per page and reused for every submit, and each callback below is
        // given it.
        progressLoader = ProgressLoader.create(mContext);
        userInfo = cacheManager.getUserInfo(mContext);
    }


    @Override
    protected void buildListeners() {
        confirm.setOnClickListener(this);
        buy.setOnClickListener(this);
    }

    /**
     * 提交激活码
     */
    private void buy() {
        String _activationCode = activationCode.getText().toString();
        // Empty input stops here with an error toast before any request is built.
        if (StringUtils.isEmpty(_activationCode)) {
            XToastUtils.error("请输入激活码");
            return;
        }


        // memberId	y	String	会员id
        // cdKey	y	String	激活码

        String path = "https://server.example:9000/service-app-api/api/vipRechargeCard/recharge_for_member";
        // TreeMap iterates its keys in sorted order, so the request gets cdKey before memberId
        // regardless of insertion order.
        Map<String, Object> paramMap = new TreeMap<>();
        paramMap.put("memberId", userId);
        paramMap.put("cdKey", _activationCode);
        progressLoader.updateMessage("正在激活");

        // Only the success path is handled here; any failure handling is left to
        // TipProgressLoadingCallBack.
        CustomPostRequest.post(path).accessToken(true)
                .params(paramMap)
                .execute(new TipProgressLoadingCallBack<Void>(progressLoader) {
                    @Override
                    public void onSuccess(Void data) throws Throwable {

                        // Subscribers receive event code 4 before the page closes, so they can
                        // refresh while this page pops back.
                        EventBus.getDefault().post(new MessageEventVo(4, "激活成功"));
                        XToastUtils.success("操作成功");
                        popToBack();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                popToBack();
                break;
            case R.id.confirm:
                buy();
                break;
            case R.id.buy:
                // The token is read at tap time and appended unencoded to the URL, along with
                // type=3.
                String token = TokenManager.getInstance().getToken();

                openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://server.example:7443/#/extra/vipList?token=" + token + "&type=3");


                break;
        }
    }

}
