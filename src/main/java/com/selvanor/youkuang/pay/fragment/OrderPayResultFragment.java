/*
 * Shows the outcome of an online payment from the arguments the fragment is opened with, and
 * checks a reported success with the server before showing it. buildConvertData reads the bundle
 * and picks one of four paths by type and payStatus. Type 0 shows an error, type 2 shows ads, a
 * false payStatus shows failure, and otherwise a loading dialog appears and MyHandler runs
 * queryPayResult three seconds later. A success confirmed by the server clears a stored preference
 * and calls queryUserMemberStatus, which refreshes the current user and announces the recharge
 * over EventBus. The title view also works as the back control.
 */
package com.selvanor.youkuang.pay.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.event.IMessageEvent;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bo.OnlinePayVO;
import com.selvanor.youkuang.model.bo.OrderInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.adv.ExpressAd;
import com.selvanor.youkuang.ui.adv.InterstitialAd;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.data.SPUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@Page(anim = CoreAnim.none)
public class OrderPayResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Prefix put in front of every Logger message from this fragment.
     */
    private final String TAG = "OrderPayResultAct:";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_pay_result)
    TextView tv_pay_result;
    @BindView(R.id.payRemark)
    TextView payRemark;
    @BindView(R.id.jsPayTitle)
    TextView jsPayTitle;
    @BindView(R.id.jsPayRemark)
    TextView jsPayRemark;
    @BindView(R.id.jsQueryInfo)
    TextView jsQueryInfo;
    @BindView(R.id.jsContent)
    RelativeLayout jsContent;
    @BindView(R.id.jsQuery)
    TextView jsQuery;
    @BindView(R.id.jsPayBox)
    RelativeLayout jsPayBox;
    @BindView(R.id.box)
    RelativeLayout box;
    @BindView(R.id.rl_banner_ad)
    RelativeLayout mRlBannerAd;
    /**
     * Text that initViews puts in tv_title; buildConvertData overwrites it with the "title"
     * argument and keeps this value when the argument is absent.
     */
    private String mTitle = "支付结果";
    private String pay_result;
    private OnlinePayVO onlinePayVO;
    /**
     * Set only on the path that schedules a payment query, so it stays null after the early
     * returns in buildConvertData.
     */
    private IProgressLoader progressLoader;
    private double payMoney;
    private boolean payStatus;
    private String jsPayKey;
    /**
     * Chooses the display path: 0 rejects the entry, 2 shows ads, and any other value goes on to
     * the payStatus check.
     */
    private int type;
    /**
     * Supplies the cached UserInfo read at the start of buildConvertData.
     */
    private CacheManager cacheManager = new CacheManager();
    private UserInfo userInfo;
    private boolean isWithdrawal;


    @Override
    protected void buildListeners() {

    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void buildConvertData() {
        userInfo = cacheManager.getUserInfo(this.getContext());
        // getArguments must be non-null here, or the next line fails.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title", "支付结果");
        pay_result = bundle.getString("pay_result");
        payMoney = bundle.getDouble("payMoney", 0);
        payStatus = bundle.getBoolean("payStatus", false);
        type = bundle.getInt("type", 0);
        jsPayKey = bundle.getString("jsPayKey");
        tv_pay_result.setText(pay_result);
        // 0 is also the default for a missing "type" argument, so an unset type ends here with a
        // failure view and no query.
        if (type == 0) {
            /** 非法入口 **/
            XToastUtils.error("操作错误");
            tv_pay_result.setText(getString(R.string.pay_fail));
            iv_logo.setImageResource(R.drawable.img_pay_fail);
            return;
        }
        // Type 2 shows the result box with a banner and an interstitial ad and never looks at
        // payStatus or the server; onDestroy releases the interstitial only for this type.
        if (type == 2) {
            box.setVisibility(View.VISIBLE);
            ExpressAd.getInstance().initExpressAd(getActivity(), mRlBannerAd);
            InterstitialAd.getInstance().initADV(getActivity(), new InterstitialAd.PolymerizedADListener() {
                @Override
                public void endCallBack() {

                }

                @Override
                public void onRewardVerify(boolean isCompleteView) {

                }
            });
            return;
        }
        // A failure reported by the caller is shown at once; only a reported success is checked
        // with the server.
        if (!payStatus) {
            box.setVisibility(View.VISIBLE);
            tv_pay_result.setText(getString(R.string.pay_fail));
            iv_logo.setImageResource(R.drawable.img_pay_fail);
            return;
        }

        // The "data" argument must be an OnlinePayVO, since its order id is what queryPayResult
        // sends.
        Serializable serializable = bundle.getSerializable("data");
        if (serializable != null) {
            // The loader is passed to the callback in queryPayResult, whose onError dismisses it.
            progressLoader = ProgressLoader.create(getContext());
            progressLoader.updateMessage("正在查询支付结果.");
            progressLoader.showLoading();

            onlinePayVO = (OnlinePayVO) serializable;
            Logger.i(TAG + onlinePayVO.toString());
            // 延迟 3 秒后查询支付结果
            MyHandler myHandler = new MyHandler(getActivity(), this);
            Message msg = myHandler.obtainMessage(1);
            myHandler.sendMessageDelayed(msg, 3000);
        } else {
            Logger.i(TAG + "  onlinePayVO is null");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the type 2 branch in buildConvertData, the only place the interstitial is set
        // up.
        if (type == 2) {
            InterstitialAd.getInstance().onDestroyAd();
        }
    }

    @Override
    protected TitleBar initTitle() {
        // No TitleBar is built; tv_title from the layout acts as the title and, through onClick,
        // as the back control.
        return null;
    }

    @Override
    protected void initViews() {
        tv_title.setText(mTitle);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tv_title.setOnClickListener(this);
        jsQueryInfo.setOnClickListener(this);
        jsQuery.setOnClickListener(this);
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_pay_result;
    }

    @Override
    public void onClick(View v) {
        // Only tv_title has an action; clicks on jsQueryInfo and jsQuery also arrive here and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_title:
                popToBack();
                break;
        }
    }

    /**
     * Asks the server for the order state by order id, with the access token attached, and shows
     * the reply in the result views.
     */
    private void queryPayResult() {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", onlinePayVO.getOrderId());

        TipProgressLoadingCallBack<OrderInfo> callBack = new TipProgressLoadingCallBack<OrderInfo>(progressLoader) {
            @Override
            public void onSuccess(OrderInfo orderInfo) throws Throwable {
                // State 1 means success, and 0 and 2 both show failure. Any other value leaves the
                // text taken from the pay_result argument.
                int state = orderInfo.getState();// 0.失败,1.成功
                box.setVisibility(View.VISIBLE);
                if (state == 0) {
                    tv_pay_result.setText(getString(R.string.pay_fail));
                    iv_logo.setImageResource(R.drawable.img_pay_fail);
                } else if (state == 1) {
                    tv_pay_result.setText(getString(R.string.pay_success));
                    iv_logo.setImageResource(R.drawable.img_pay_success);

                    final SharedPreferences sharedPreferences = SPUtils.getSharedPreferences("youKuang.sharedPreferences");
                    // commit writes the removal synchronously before the membership refresh
                    // starts.
                    sharedPreferences.edit().remove("rechargeUserMobile").commit();

                    // The membership refresh starts only after the server has confirmed success.
                    queryUserMemberStatus();
                } else if (state == 2) {
                    tv_pay_result.setText(getString(R.string.pay_fail));
                    iv_logo.setImageResource(R.drawable.img_pay_fail);
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error, the loader is dismissed and the server's display message is shown both
                // as a toast and as the result text.
                if (progressLoader != null) {
                    progressLoader.dismissLoading();
                }
                XToastUtils.error(e.getDisplayMessage());
                tv_pay_result.setText(e.getDisplayMessage());
                iv_logo.setImageResource(R.drawable.img_pay_fail);
            }
        };

        CustomPostRequest.post("https://server.example:9000/service-api/api/onlinePay/query_order")
                .params(params).accessToken(true)
                .execute(callBack);
    }

    /**
     * Changes the result layout by jsPayKey. "openVip" changes nothing, while the two other known
     * keys rewrite the headline and show extra views. Any other key only reveals jsPayBox.
     * jsPayKey must be non-null.
     */
    private void showJsPayView() {
        if (jsPayKey.equals("openVip")) {
            return;
        }
        jsPayBox.setVisibility(View.VISIBLE);
        if (jsPayKey.equals("payToJoinLeague")) {
            tv_pay_result.setText("恭喜您");
            jsContent.setVisibility(View.VISIBLE);
        } else if (jsPayKey.equals("becomeDistributor")) {
            tv_pay_result.setText("升级成功");
            payRemark.setText("恭喜您，成为向前看服务商");
            jsQuery.setText("邀请好友做单提升收益啦");
        }
    }

    /**
     * Passes the delayed message back to the fragment and acts only on what == 1.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference;
        private OrderPayResultFragment fragment;

        public MyHandler(Activity activity, OrderPayResultFragment fragment) {
            this.weakReference = new WeakReference<Activity>(activity);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                fragment.queryPayResult();
            }
        }
    }

    private void sendBroadcast() {
    }


    private void queryUserMemberStatus(){
        // Fetches the current user after a confirmed recharge. On success it posts
        // EVENT_TYPE_BUY_RECHARGE_SUCCESS with an empty payload for other listeners. On failure it
        // opens MainFragmentActivity and tells the user to log in again.
        new ActivationCodeBill().queryCurrentUser(getContext(), new ActionCallbackListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo newUserInfo) {

                MessageEventVo messageEventVo = new MessageEventVo(IMessageEvent.EVENT_TYPE_BUY_RECHARGE_SUCCESS,"");
                Log.i("OrderPayResAct:","有效期更新成功");
                EventBus.getDefault().post(messageEventVo);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                startActivity(MainFragmentActivity.class);
                XToastUtils.error("充值成功，退出后重新登录即可享受优惠");
            }
        });
    }
}
