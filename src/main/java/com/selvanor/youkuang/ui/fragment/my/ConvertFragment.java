/*
 * Shows the user's point and energy balances and lets them exchange points for cash, or open a
 * coupon mini program in WeChat. The exchange rates come from a server call started in
 * buildConvertData; until its callback runs they are null, so the preview and the description
 * check for null first. selectIndex holds the current mode. The description text, the preview that
 * the text watcher computes and the submit endpoint chosen in convertPost all follow it.
 * buildConvertData reads userInfo, which initArgs loads from the cache, so it depends on initArgs
 * having run first.
 */
package com.selvanor.youkuang.ui.fragment.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.adv.ExpressAd;
import com.selvanor.youkuang.utils.NumberUtil;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * 能量值兑换界面
 *
 */
@Page(name = "兑换现金")
public class ConvertFragment extends BaseFragment {
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_lengliang)
    TextView tvLengliang;
    @BindView(R.id.bt_jifen_dh)
    Button btJifenDh;
    @BindView(R.id.bt_lengliang_dh)
    Button btLengliangDh;
    @BindView(R.id.bt_quan_dh)
    Button btQuanDh;
    @BindView(R.id.tv_jifenshuoming)
    TextView tvJifenshuoming;

    @BindView(R.id.et_jifen_Num)
    SuperTextView etJifenNum;
    @BindView(R.id.et_money)
    SuperTextView etMoney;

    /**
     * Cached user profile, read once in initArgs; its point and energy balances seed ykjIntegral
     * and ykjEnergy.
     */
    private UserInfo userInfo = null;
    private CacheManager cacheManager=new CacheManager();
    /**
     * Current mode: 0 is points to cash, 1 is points plus energy to cash, 2 is coupon. Only
     * onViewClicked changes it.
     */
    private int selectIndex=0;
    /**
     * Balances copied from userInfo in buildConvertData; the text watcher and the fill-all click
     * read ykjIntegral.
     */
    private BigDecimal ykjIntegral,ykjEnergy;
    /**
     * 积分转余额比率
     */
    private BigDecimal integralDirectToMoneyRate;
    /**
     * 积分和能量值组合转余额比率
     */
    private BigDecimal integralComboToMoneyRate;
    /**
     * 能量值和积分组合转余额比率
     */
    private BigDecimal energyComboToMoneyRate;
    /**
     * 积分兑换优惠券比率
     */
    private BigDecimal integralDirectToCouponRate;
    @BindView(R.id.bt_convert_post)
    Button btConvertPost;
    @BindView(R.id.rl_banner_ad)
    RelativeLayout rlBannerAd;

    @Override
    protected void initArgs() {
        super.initArgs();
        userInfo=   cacheManager.getUserInfo(getActivity());
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_convert;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // Loads an express ad into the banner container at the top of this screen.
        ExpressAd.getInstance().initExpressAd(getActivity(),rlBannerAd);
        // Marks the points-to-cash button as selected, to match the initial selectIndex of 0.
        btJifenDh.setSelected(true);
        // Tapping the right text of the points field fills the editor with the whole point
        // balance, which fires the text watcher below.
        etJifenNum.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stripTrailingZeros plus toPlainString turns a balance such as 150.00 into "150",
                // never into exponent form such as "1.5E+2".
                etJifenNum.getCenterEditText().setText(ykjIntegral.stripTrailingZeros().toPlainString());

            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or non-numeric input parses to 0 through the fallback, so the preview then
                // shows 0.
                double value = NumberUtil.parseDouble(s.toString(),0.0f);
                // Going over the balance only raises a toast; the preview below is still computed
                // and nothing here blocks submission.
                if (value>ykjIntegral.doubleValue()) {
                    XToastUtils.error("输入值不能大于当前积分"+ykjIntegral.stripTrailingZeros().toPlainString());
                }
                // Preview is points × rate, rounded half up to 2 places, with trailing zeros
                // stripped. For example 250 points at rate 0.01 gives 2.50, shown as "2.5". In
                // mode 2, or before the rates load, the money text is left unchanged.
                if (selectIndex == 0 && integralDirectToMoneyRate != null) {
                    etMoney.getCenterTextView().setText((new BigDecimal(value).multiply(integralDirectToMoneyRate)).setScale(2,BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
                }else if (selectIndex==1 && integralComboToMoneyRate != null) {
                    etMoney.getCenterTextView().setText((new BigDecimal(value).multiply(integralComboToMoneyRate)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        };
        etJifenNum.getCenterEditText().addTextChangedListener(textWatcher);

    }

    @Override
    protected void buildConvertData() {
        ykjIntegral = userInfo.getYkjIntegral();
        ykjEnergy = userInfo.getYkjEnergy();
        tvJifen.setText(ykjIntegral.stripTrailingZeros().toPlainString());
        tvLengliang.setText(ykjEnergy.stripTrailingZeros().toPlainString());
        // Asynchronous; the rates fields stay null until its success callback fills them.
        queryExchangeRule();
    }

    @Override
    protected void buildListeners() {

    }


    /**
     * The banner container is routed here too, but no case matches it, so its clicks fall through
     * with no action.
     */
    @OnClick({R.id.bt_jifen_dh, R.id.bt_lengliang_dh, R.id.bt_quan_dh, R.id.bt_convert_post,R.id.rl_banner_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_jifen_dh:
                // Changing mode does not recompute the money preview; it updates only on the next
                // edit of the points field.
                selectIndex=0;
                selectConvert(R.id.bt_jifen_dh);
                break;
            case R.id.bt_lengliang_dh:
                selectIndex=1;
                selectConvert(R.id.bt_lengliang_dh);
                break;
            case R.id.bt_quan_dh:
                selectIndex=2;
                selectConvert(R.id.bt_quan_dh);
                // Coupon mode jumps straight to the WeChat mini program, as well as updating the
                // selection.
                openWX();
                break;
            case R.id.bt_convert_post:
                convertPost();
                break;
        }
    }

    /**
     * Keeps exactly one of the three mode buttons selected and rewrites the description from the
     * current rate. For example, a direct rate of 0.01 shows "100积分 = 1元". The description is
     * empty while the rate is still null and always empty in coupon mode.
     */
    private void selectConvert(int viewId) {
        if (viewId == R.id.bt_jifen_dh) {
            btLengliangDh.setSelected(false);
            btQuanDh.setSelected(false);
            btJifenDh.setSelected(true);
            tvJifenshuoming.setText(integralDirectToMoneyRate == null ? "" : Html.fromHtml("兑换说明：<font color=#FF8000 > 100积分 = "+integralDirectToMoneyRate.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString()+"元</font>"));
        } else if (viewId == R.id.bt_lengliang_dh) {
            btLengliangDh.setSelected(true);
            btQuanDh.setSelected(false);
            btJifenDh.setSelected(false);
            tvJifenshuoming.setText(integralComboToMoneyRate == null ? "" : Html.fromHtml("兑换说明：<font color=#FF8000 > 100积分+1能量值 = "+integralComboToMoneyRate.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString()+"元</font>"));
        } else if (viewId == R.id.bt_quan_dh) {
            btLengliangDh.setSelected(false);
            btQuanDh.setSelected(true);
            btJifenDh.setSelected(false);
            tvJifenshuoming.setText("");
        }

    }
    /**
     * Posts with the access token and copies four rates out of the response map; a key missing
     * from the response leaves its field null.
     */
    private void queryExchangeRule() {
        CustomPostRequest.post("https://server.example:9000/service-reward-task-api/api/balance/query_exchange_rule")
                .accessToken(true)
                .execute(new NoTipCallBack<Map<String, BigDecimal>>() {
                    @Override
                    public void onSuccess(Map<String, BigDecimal> response) throws Throwable {
                        integralDirectToMoneyRate = response.get("integralDirectToMoneyRate");
                        integralComboToMoneyRate = response.get("integralComboToMoneyRate");
                        energyComboToMoneyRate = response.get("energyComboToMoneyRate");
                        integralDirectToCouponRate = response.get("integralDirectToCouponRate");
                        // Only the mode-0 description is refreshed here; the other modes get their
                        // text from selectConvert when clicked.
                        if (selectIndex == 0) {
                            tvJifenshuoming.setText((Html.fromHtml("兑换说明：<font color=#FF8000 > 100积分 = "+integralDirectToMoneyRate.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString()+"元</font>")));
                        }

                    }
                });
    }
    /**
     * In coupon mode nothing is sent; modes 0 and 1 each map to their own endpoint below.
     */
    private void convertPost() {
        if (selectIndex==2) {
            XToastUtils.error("暂未开放");
            return;
        }
        TreeMap<String, Object> paramsMap = new TreeMap<>();
        // Sends the points field's text as typed, unparsed; the TreeMap keeps the JSON keys in
        // sorted order.
        paramsMap.put("integral",etJifenNum.getCenterEditText().getText().toString());
        String url ="";
        if (selectIndex == 0) {
            url="taskUserBalance/integral_direct_to_money";
        }else if ( selectIndex == 1) {
            url = "taskUserBalance/integral_energy_to_money";
        }


        CustomPostRequest.post("https://server.example:9000/service-youkuangjia-api/api/" + url)
                .accessToken(true)
                .upJson(new Gson().toJson(paramsMap))
                .execute(new NoTipCallBack<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> response) throws Throwable {
                        XToastUtils.success("兑换成功");

                        // On success this screen is closed rather than refreshed, so the balances
                        // shown here are not reloaded.
                        popToBack();

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Shows the server-side message carried by the ApiException.
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Builds a WeChat SDK handle and a launch request for the release build of a mini program at
     * its coupon page path; sendReq hands control over to WeChat.
     */
    private void openWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/goods/couponGet/index?source=app&property=2";                  // 拉起小程序页面的可带参路径

        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);

    }

}
