/*
 * Shows one points reward record and lets the user claim it through a reward ad. initArgs reads
 * the cached user, plus either a full record passed in the arguments or only its id.
 * buildConvertData loads a banner ad, then renders the passed record at once, or fetches the
 * record by id and renders it in the network callback. Clicking the claim button starts a reward
 * ad that carries the record id. When the ad flow ends, the button is disabled and relabelled, and
 * a dialog shows the record's points.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.CommonCommissionTempQueryList;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.adv.ExpressAd;
import com.selvanor.youkuang.ui.adv.RewardAD;
import com.selvanor.youkuang.ui.adv.RewardADBean;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.Map;

@Page(name = "积分详情")
public class IntegralInfoFragment extends BaseFragment {

    @BindView(R.id.tv_jifen_info)
    TextView tvJifenInfo;
    @BindView(R.id.bt_sign_in)
    Button btSignIn;
    @BindView(R.id.rl_banner_ad)
    RelativeLayout rlBannerAd;
    /**
     * Record id from the arguments; it is used only when no record object was passed.
     */
    private String msgId;
    /**
     * Record being shown, set from the arguments or by the fetch callback. While it is null,
     * onViewClicked does nothing, so clicks before a fetch returns are ignored.
     */
    private CommonCommissionTempQueryList.CommonCommissionTempQueryListVO commonCommissionTempQueryListVO;
    /**
     * Read from the cache in initArgs; onViewClicked takes the user id from it.
     */
    private UserInfo userInfo = null;
    private CacheManager cacheManager = new CacheManager();

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_integral_info;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        userInfo = cacheManager.getUserInfo(getActivity());
        // The list screen puts the record under this key for unclaimed rows; pages opened with
        // only an "id" leave it null.
        commonCommissionTempQueryListVO = (CommonCommissionTempQueryList.CommonCommissionTempQueryListVO) getArguments().getSerializable("CommonCommissionTempQueryListVO");
        msgId = getArguments().getString("id");
    }

    @Override
    protected void buildConvertData() {
        // The banner ad is loaded into rlBannerAd on both paths, whether or not the record still
        // needs fetching.
        ExpressAd.getInstance().initExpressAd(getActivity(),rlBannerAd);
        // With no record, rendering waits for getCommonCommissionInfo's callback; otherwise it
        // happens right here.
        if (commonCommissionTempQueryListVO == null) {
            getCommonCommissionInfo(msgId);
        } else {
            // State 10 hides the claim button and shows the claimed count; any other state shows
            // the pending count and the button.
            if(commonCommissionTempQueryListVO.getState()==10){
                btSignIn.setVisibility(View.GONE);
                tvJifenInfo.setText("您有已领取"+commonCommissionTempQueryListVO.getUserRewardIntegral()+"个积分");
            }else {
                tvJifenInfo.setText("您有" + commonCommissionTempQueryListVO.getUserRewardIntegral() + "个积分未领取");
                btSignIn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {

    }
    @Override
    protected void buildListeners() {

    }

    @OnClick({R.id.bt_sign_in})
    public void onViewClicked() {
        // Stays a no-op until a record is known, because the ad payload needs its id.
        if (commonCommissionTempQueryListVO != null) {
            RewardADBean rewardADBean = new RewardADBean();
            rewardADBean.setmUserId(userInfo.getUserId());
            // Custom data is a JSON string with the record id quoted as text, e.g. id 42 gives
            // {"type":"msgSign","id":"42"}.
            rewardADBean.setmCustomData("{\"type\":\"msgSign\",\"id\":\""+ commonCommissionTempQueryListVO.getId() + "\"}");
            RewardAD.getInstance().initAD(getActivity(), rewardADBean, new RewardAD.PolymerizedADListener() {
                @Override
                public void onRewardVerify(boolean isView) {

                }

                @Override
                public void endCallBack() {

                    btSignIn.setEnabled(false);
                    btSignIn.setText("已领取");
                    showSignSuccessTip();
                }
            });
        }
    }

    /**
     * Sends the default params plus the record id, with the access token attached, and parses the
     * reply as a single record.
     */
    private void getCommonCommissionInfo(String msgId) {
        Map<String, Object> map = CustomPostRequest.getDefaultParams();
        map.put("id", msgId);
        PostRequest request = CustomPostRequest.post("https://api.rewards.example:9000/service-reward-task-api/api/commonCommissionTemp/query_temp");
        request.params(map).accessToken(true).execute(new NoTipCallBack<CommonCommissionTempQueryList.CommonCommissionTempQueryListVO>() {
            @Override
            public void onSuccess(CommonCommissionTempQueryList.CommonCommissionTempQueryListVO response) throws Throwable {
                // Stored so that a later claim click and the success dialog can read its id and
                // points.
                commonCommissionTempQueryListVO=response;
                if(commonCommissionTempQueryListVO.getState()==10){
                    btSignIn.setVisibility(View.GONE);
                    tvJifenInfo.setText("您有已领取"+commonCommissionTempQueryListVO.getUserRewardIntegral()+"个积分");
                }else if(commonCommissionTempQueryListVO.getState()==99){
                    btSignIn.setVisibility(View.GONE);
                    tvJifenInfo.setText("领取时间已过期");
                }else {
                    tvJifenInfo.setText("您有" + commonCommissionTempQueryListVO.getUserRewardIntegral() + "个积分未领取");
                    btSignIn.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The record stays null after a failure, so the claim button does nothing until
                // the page is reopened.
                XToastUtils.toast("查询失败");
            }
        });
    }

    /**
     * Builds HTML with the success line, two breaks and an enlarged orange "+ N" points line; for
     * 5 points it reads "+ 5". Html.fromHtml turns the tags into styled text.
     */
    private void showSignSuccessTip() {
        String content = "领取成功<br><br>" +
                "<big><font color=#FF8000 >+ " + commonCommissionTempQueryListVO.getUserRewardIntegral() + "积分</font></big>";
        Dialog tipDialog = new Dialog(getActivity(), R.style.MyDialog);
        // A touch outside does not close the dialog; the button's listener dismisses it.
        tipDialog.setCanceledOnTouchOutside(false);
        Window window = tipDialog.getWindow();
        window.setContentView(R.layout.dialog_sign_tip);
        TextView tvName = window.findViewById(R.id.tv_name);
        tvName.setText(Html.fromHtml(content));
        // The dialog layout has a close icon, a checkbox and a top image. Here the icon and
        // checkbox are hidden and the image is set to the success picture.
        window.findViewById(R.id.iv_close).setVisibility(View.GONE);
        ((ImageView) window.findViewById(R.id.iv_sign_top)).setImageResource(R.drawable.img_sign_success);
        CheckBox checkBox = window.findViewById(R.id.tipCheckBox);
        checkBox.setVisibility(View.GONE);
        RoundButton signBtn = window.findViewById(R.id.buy);
        signBtn.setText("知道了");
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }
}
