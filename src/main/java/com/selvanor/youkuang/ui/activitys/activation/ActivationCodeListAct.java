/*
 * Screen for buying an activation code: the list fragment reports the chosen item through
 * onPayItemCallBack, which shows its name and sale price and stores it for the pay button.
 * Pressing pay creates an order through ActivationCodeBill and, if the reply carries a money
 * amount, callback URL and order id, starts a WeChat payment and keeps the order id. The WeChat
 * result comes back as a local "youkuang.wechat.pay" broadcast. On success, orderPaysimple looks
 * up the stored order through OrderBill and opens OrderPayResultActivity with the outcome, then
 * finishes this screen. The zfbBox/wxBox choice only sets payType and the icons; the pay path logs
 * payType but always goes to WeChat.
 */
package com.selvanor.youkuang.ui.activitys.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bill.OrderBill;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.selvanor.youkuang.model.bo.OrderInfo;
import com.selvanor.youkuang.model.bo.WxOrderInfo;
import com.selvanor.youkuang.pay.wxpay.WeiXinPayMain;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeListFragment;
import com.selvanor.youkuang.ui.activitys.order.OrderPayResultActivity;
import com.selvanor.youkuang.ui.common.dialog.DialogManager;
import com.xuexiang.xaop.annotation.SingleClick;
import com.zskj.sdk.ui.BaseFragmentActivity;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

/**
 * 购买码 列表
 */

public class ActivationCodeListAct extends BaseFragmentActivity implements ActivationCodeListFragment.IPayItemCallBack {

    private final String TAG = "ActivationCodeListAct:";
    @BindView(R.id.cardType)
    TextView cardType;
    @BindView(R.id.money)
    TextView money;

    @BindView(R.id.zfbBox)
    RelativeLayout zfbBox;
    @BindView(R.id.zfbIv)
    ImageView zfbIv;

    @BindView(R.id.wxBox)
    RelativeLayout wxBox;
    @BindView(R.id.wxIv)
    ImageView wxIv;
    @BindView(R.id.payBut)
    Button payBut;

    Context mContext;

    /**
     * Pay-type codes. payType starts at WeChat (2), but the icons change only when editPayType
     * runs.
     */
    private final int PAY_TYPE_ZFB = 1;
    private final int PAY_TYPE_WECHAT = 2;
    private int payType = PAY_TYPE_WECHAT;
    private ActivationCodeListFragment activationCodeListFragment;

    /**
     * Item last picked in the list fragment. It stays null until onPayItemCallBack fires, and the
     * pay branch dereferences it, so a pick must come before the pay button is pressed.
     */
    private ActivationCodeInfo.ActivationCodeBo payActivationCodeBo;
    private OrderBill orderBill;
    private ActivationCodeBill activationCodeBill;
    //微信
    String orderId;
    String payMoney;


    @Override
    protected void buildConvertView() {
        // Binding must run before anything touches the @BindView fields, including the title setup
        // that follows.
        ButterKnife.bind(this);
        setTitle("激活码", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is unregistered first, so repeated onStart calls (for example on returning
        // from WeChat) never leave it registered twice. Because only onDestroy removes it, a
        // broadcast sent while this screen is stopped still arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction("youkuang.wechat.pay");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payWeiXinBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(payWeiXinBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payWeiXinBroadcastReceiver);
    }

    @Override
    protected void buildData() {
        orderBill = new OrderBill();
        activationCodeBill = new ActivationCodeBill();
        // mContext is used by the order callbacks for toasts and the createOrder call.
        mContext = this;
    }

    /**
     * Left empty because clicks reach onViewClicked through the ButterKnife binding.
     */
    @Override
    protected void buildListeners() {

    }

    @SingleClick
    @OnClick({R.id.zfbBox, R.id.wxBox,R.id.payBut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zfbBox:
                editPayType(PAY_TYPE_ZFB);
                break;
            case R.id.wxBox:
                editPayType(PAY_TYPE_WECHAT);
                break;
            case R.id.payBut:
                // Disabled so a second tap cannot create a second order while the request is
                // pending; every outcome of the callback below enables it again.
                payBut.setEnabled(false);
                Log.i(TAG,"payType:"+payType + ",id:" + payActivationCodeBo.getId()+","+payActivationCodeBo.getName());
                // Only the chosen item's id is sent; payType is not part of the request.
                activationCodeBill.createOrder(mContext, payActivationCodeBo.getId(), new ActionCallbackListener<WxOrderInfo>() {
                    @Override
                    public void onSuccess(WxOrderInfo wxOrderInfo) {
                        // All three fields are needed to start WeChat payment. If any one is
                        // empty, the user gets a toast and no payment starts.
                        if (StringUtils.isEmpty(wxOrderInfo.getPayMoney())
                                || StringUtils.isEmpty(wxOrderInfo.getCallbackUrl())
                                || StringUtils.isEmpty(wxOrderInfo.getOrderId())) {
                            Log.e(TAG, "创建订单失败,参数错误:" + wxOrderInfo.toString());
                            ToastUtils.show(mContext, "创建订单失败,参数错误");
                            payBut.setEnabled(true);
                            return;
                        }
                        orderId = wxOrderInfo.getOrderId();
                        payMoney = wxOrderInfo.getPayMoney();
                        //调用微信支付
                        weixinPay(wxOrderInfo.getPayMoney(), wxOrderInfo.getCallbackUrl(), wxOrderInfo.getOrderId());
                        // Re-enabled as soon as the payment request is launched, without waiting
                        // for the WeChat result.
                        payBut.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Log.e(TAG, "创建订单失败");
                        ToastUtils.show(mContext, msg);
                        payBut.setEnabled(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected int loadLayResId() {
        return R.layout.act_activation_code_list;
    }


    @Override
    protected void initFragment() {
        activationCodeListFragment = new ActivationCodeListFragment();
        // The callback is set before the commit, so selections made in the fragment reach
        // onPayItemCallBack.
        activationCodeListFragment.setPayItemCallBack(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, activationCodeListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Updates only payType and the two selection icons. A value other than the two constants sets
     * payType but leaves the icons as they were.
     */
    private void editPayType(int type) {
        this.payType = type;
        switch (type) {
            case PAY_TYPE_ZFB:
                zfbIv.setImageResource(R.drawable.img_pay_select);
                wxIv.setImageResource(R.drawable.img_pay_enabled);
                break;
            case PAY_TYPE_WECHAT:
                wxIv.setImageResource(R.drawable.img_pay_select);
                zfbIv.setImageResource(R.drawable.img_pay_enabled);
                break;

        }
    }

    @Override
    public void onPayItemCallBack(ActivationCodeInfo.ActivationCodeBo payActivationCodeBo) {
        // getSalePrice is shown as given; the amount actually charged comes later from the created
        // order's payMoney.
        cardType.setText(payActivationCodeBo.getName());
        money.setText(payActivationCodeBo.getSalePrice());
        this.payActivationCodeBo = payActivationCodeBo;

    }

    //公用微信支付
    public void weixinPay(String money, String callbackUrl, String orderId) {
        // A new IWXAPI and WeiXinPayMain are built on each call. The money string is passed
        // through NumberUtil.yuanTofen before it goes to initPrepay as the amount, together with
        // the order id and the callback URL.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null); // 通过WXAPIFactory工厂，获取IWXAPI的实例
        WeiXinPayMain weiXinPayMain = new WeiXinPayMain(api);
        String payFen = NumberUtil.yuanTofen(money);
        weiXinPayMain.setCallBackUrl(callbackUrl);
        weiXinPayMain.initPrepay("订单", payFen, orderId);
    }

    /**
     * Called only after WeChat reports success. The result page is chosen from the order state
     * that OrderBill returns, not from the broadcast alone.
     */
    public void orderPaysimple() {
        Log.i(TAG,"orderPaysimple   ,orderId:"+orderId+",money:"+payMoney);
        // Returns before the progress dialog is shown, so an early exit leaves no dialog open.
        if (StringUtils.isEmpty(orderId)) {
            Log.e(TAG,"orderPaysimple" + "=" + "orderId is null");
            return;
        }
        DialogManager.getInstnce().showProgressDialog(this, "正在支付请稍后");
        orderBill.query(getApplicationContext(), orderId, new ActionCallbackListener<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo order) {
                // The dialog is dismissed in both callbacks. For a state other than 0, 1 or 2,
                // nothing else happens and the screen stays open.
                DialogManager.getInstnce().dismissProgressDialog();
                int state = order.getState();
                switch (state) {
                    //支付中 状态0
                    case 0:
                        // While the order is still processing, a money value of 0 is passed; only
                        // state 1 passes the order's money.
                        startOrderPayResultActivity("支付处理中", true, 0);
                        break;
                    //支付成功 状态1
                    case 1:
                        startOrderPayResultActivity("支付成功", true, order.getMoney());
                        break;
                    //支付失败 状态2
                    case 2:
                        startOrderPayResultActivity("支付失败", false, 0);
                        break;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                DialogManager.getInstnce().dismissProgressDialog();
                StringUtils.toast(ActivationCodeListAct.this, msg);
            }
        });
    }

    //跳转支付结果界面
    public void startOrderPayResultActivity(String payResult, boolean isSuccess, double payMoney) {
        // The extras use the keys "pay_result", "payMoney" and "isSuccess". RESULT_OK is set for
        // every outcome, failure included, and then this screen finishes.
        Intent intent = new Intent();
        intent.putExtra("pay_result", payResult);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("isSuccess", isSuccess);
        startActivity(OrderPayResultActivity.class, intent);
        this.setResult(RESULT_OK);
        this.finish();
    }


    //微信支付结果广播
    private BroadcastReceiver payWeiXinBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode defaults to -1 when it is missing, so it falls to the failure branch. A
            // cancel (-2) only shows a toast and keeps the screen open so the user can pay again.
            if ("youkuang.wechat.pay".equals(intent.getAction())) {
                Log.i(TAG, "onReceive:"+intent.getAction() + ",order:" + orderId);
                int resultCode = intent.getIntExtra("errCode", -1);
                switch (resultCode) {
                    case 0: //支付成功
                        orderPaysimple();
                        break;
                    case -2: //支付取消
                        ToastUtils.show(getApplicationContext(), "您取消了支付");
                        break;
                    default:
                        startOrderPayResultActivity("支付失败", false, 0);
                        break;
                }
            }
        }
    };
}
