/*
 * Shows a message hub with three entries, for sign-in, points and system notices, each with its
 * own badge, and tells the rest of the app through EventBus whether any badge is showing. Every
 * onResume and every pull-to-refresh start the same chain of three requests: the sign panel, then
 * the commission list, then the notice list. Each request is started only from the previous one's
 * onSuccess. The three boolean fields carry each step's result to postEventBus at the end of the
 * chain. Clicks on the entries open the matching page.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.event.IMessageEvent;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bo.CommonCommissionTempQueryList;
import com.selvanor.youkuang.model.bo.SignInfo;
import com.selvanor.youkuang.model.bo.SystemNoticeVo;
import com.selvanor.youkuang.ui.activitys.message.IntegralListFragment;
import com.selvanor.youkuang.ui.activitys.message.MessageListFragment;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.data.ACache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Page(anim = CoreAnim.none)
public class MessageFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bt_sing_on)
    Button btSingOn;
    @BindView(R.id.tv_jifen_dec)
    TextView tvJifenDec;
    @BindView(R.id.rel_jifen)
    RelativeLayout relJifen;
    @BindView(R.id.tv_message_dec)
    TextView tvMessageDec;
    @BindView(R.id.rel_message)
    RelativeLayout relMessage;
    @BindView(R.id.iv_sing_badge)
    View ivSingBadge;
    @BindView(R.id.iv_jifen_badge)
    View ivJifenBadge;
    @BindView(R.id.iv_system_message_badge)
    View ivSystemBadgeBadge;
    @BindView(R.id.tv_sign_info)
    TextView tvSignInfo;
    @BindView(R.id.lin_sign)
    LinearLayout linSign;
    /**
     * One flag per badge, kept across refreshes; a request that fails leaves its flag at the value
     * from the previous run.
     */
    private boolean isShowSign,isShowJiFen,isShowSystem;
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_message;
    }


    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void buildConvertData() {
        // Load-more is turned off, and a pull only restarts the request chain; the spinner is
        // stopped by finishRefresh in the last step or in any step's onError.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            showSingBadge();
        });
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the whole request chain each time the fragment resumes, so badge state is
        // fetched again after returning from a page opened by onViewClicked.
        showSingBadge();
    }

    @OnClick({R.id.bt_sing_on, R.id.rel_jifen, R.id.rel_message,R.id.lin_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The button and the sign row lead to the same page.
            case R.id.bt_sing_on:
            case R.id.lin_sign:
                openNewPage(SignInFragment.class);
                break;
            case R.id.rel_jifen:
                openNewPage(IntegralListFragment.class);
                break;
            case R.id.rel_message:
                openNewPage(MessageListFragment.class);
                break;
        }
    }

    /**
     * Public entry to the chain; it only starts the first request, and the badge result reaches
     * listeners later through postEventBus.
     */
    public void showSingBadge(){
        getAppUserSign();
    }

    private void getAppUserSign() {
        Map<String, Object> params = CustomPostRequest.getDefaultParams();
        CustomPostRequest.post("https://server.example:9000/service-reward-task-api/api/appUserSign/query_sign_panel")
                .params(params)
                .accessToken(true)
                .execute(new NoTipCallBack<SignInfo>() {

                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        // The sign badge is hidden when nextTag is 0, or when nextTag is 1 with a
                        // positive countdown; any other case shows it, for example nextTag 1 with
                        // countdown 0, or nextTag 2.
                        if(!(signInfo.getNextTag()==0||(signInfo.getNextTag()==1&&signInfo.getCountdown()>0))){
                            ivSingBadge.setVisibility(View.VISIBLE);
                            isShowSign=true;
                        }else{
                            ivSingBadge.setVisibility(View.GONE);
                            isShowSign=false;
                        }

                        //显示签到信息
                        BigDecimal jifen = new BigDecimal(0);
                        // Sums integral and energy over every row of the sign table;
                        // stripTrailingZeros plus toPlainString prints 2.50 + 3.00 as 5.5 and
                        // keeps 10 as "10" rather than exponent form 1E+1.
                        BigDecimal energy = new BigDecimal(0);
                        for (SignInfo.SignTableBean signTableBean : signInfo.getSignTable()) {
                            jifen = jifen.add(signTableBean.getIntegral());
                            energy = energy.add(signTableBean.getEnergy());
                        }
                        tvSignInfo.setText("完成今日签到任务可获取" + jifen.stripTrailingZeros().toPlainString() + "积分，"
                                + energy.stripTrailingZeros().toPlainString() + "个能量值");
                        // The commission request starts only after the sign panel succeeds; on
                        // failure the chain ends here and no badge event is posted.
                        getCommonCommissionTemp();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Stops the refresh spinner, because the later steps that would stop it
                        // will not run.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void getCommonCommissionTemp() {
        Map<String, Object> params = CustomPostRequest.getDefaultParams();
        // Asks for the first ten entries (start 0, limit 10) with state 11.
        params.put("start", 0);
        params.put("limit", 10);
        params.put("state",11);
        CustomPostRequest.post("https://server.example:9000/service-reward-task-api/api/commonCommissionTemp/query_temp_list")
                .params(params)
                .accessToken(true)
                .execute(new NoTipCallBack<CommonCommissionTempQueryList>(){
                    @Override
                    public void onSuccess(CommonCommissionTempQueryList commonCommissionTempQueryList) throws Throwable {
                        // Only the first entry's reward integral is shown, and any non-empty list
                        // sets the points flag.
                        if(commonCommissionTempQueryList.getList()!=null&&commonCommissionTempQueryList.getList().size()>0){
                            tvJifenDec.setText("您有"+commonCommissionTempQueryList.getList().get(0).getUserRewardIntegral()+"积分可领取，领取后可兑换现金");
                            ivJifenBadge.setVisibility(View.VISIBLE);
                            isShowJiFen=true;
                        }else{
                            isShowJiFen=false;
                        }
                        getSystemNotice();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void getSystemNotice() {
        // Ids of notices already seen are kept as one comma-separated string in ACache under
        // systemMessageId; splitting "12,15" gives the list [12, 15] for the contains checks
        // below.
        String alreadySee = ACache.get().getString("systemMessageId", "");
        List<String> msIdlist = new ArrayList<>();
        String[] msIdArrays = alreadySee.split(",");
        if (msIdArrays != null) {
            msIdlist = Arrays.asList(msIdArrays);
        }
        // Copied to a final local so the anonymous callback can read it.
        final List<String> finalMsIdArrays = msIdlist;
        Map<String, Object> params = CustomPostRequest.getDefaultParams();
        params.put("start", 0);
        params.put("limit", 10);
        CustomPostRequest.post("https://server.example:9000/service-youkuangjia-api/api/systemNotice/query_list")
                .accessToken(true)
                .params(params)
                .execute(new NoTipCallBack<SystemNoticeVo>() {
                    @Override
                    public void onSuccess(SystemNoticeVo systemNoticeVo) throws Throwable {
                        // The title of the first notice becomes the row text.
                        if(systemNoticeVo.getList()!=null){
                            List<SystemNoticeVo.SystemNotice> list = systemNoticeVo.getList();
                            tvMessageDec.setText(list.get(0).getTitle());
                            refreshLayout.finishRefresh();
                            // Walks the notices in list order: a seen id hides the badge and the
                            // loop continues, while the first unseen id shows the badge and stops
                            // the loop. With seen ids 12,15 and notices 12, 20, the badge ends
                            // visible.
                            for (SystemNoticeVo.SystemNotice systemNotice : list) {
                                if (finalMsIdArrays.contains(systemNotice.getId())) {
                                    isShowSystem=false;
                                    ivSystemBadgeBadge.setVisibility(View.GONE);
                                }else{
                                    isShowSystem=true;
                                    ivSystemBadgeBadge.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }else{
                            isShowSystem=false;
                        }
                        // The event is posted only from this last step, on success or failure, so
                        // it reflects all three flags.
                        postEventBus();
                    }
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        // Even on failure the event goes out, using the system flag from the
                        // previous run.
                        postEventBus();
                    }
                });
    }

    private void postEventBus() {
        // The main badge is VISIBLE if any one of the three badges is; for example, points pending
        // alone still yields VISIBLE.
        if(isShowJiFen||isShowSign||isShowSystem){
            EventBus.getDefault().post(new MessageEventVo(IMessageEvent.EVENT_TYPE_MAIN_BADGE, "VISIBLE"));
        }else{
            EventBus.getDefault().post(new MessageEventVo(IMessageEvent.EVENT_TYPE_MAIN_BADGE, "GONE"));
        }
    }
}
