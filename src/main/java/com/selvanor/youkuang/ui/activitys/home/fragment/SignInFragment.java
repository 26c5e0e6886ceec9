/*
 * Runs the sign-in screen: on every resume and on pull-to-refresh it fires three independent
 * requests (balance, sign panel, task panel), and each callback fills only its own views. The sign
 * button posts a pre-sign request, whose reply sets lastSignId and caches the reward in integral
 * and energy. It then either launches a WeChat mini program or plays a reward video. After a
 * mini-program jump, success is detected later, when a sign-panel refresh returns the same
 * lastSignId. Every bound click passes through onViewClicked, the SingleClick aspect and
 * SignInFragment$AjcClosure1 before reaching onViewClicked_aroundBody0.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iBookStar.views.YmConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SimpleAdapter;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.SignInfo;
import com.selvanor.youkuang.model.bo.SignPresInfo;
import com.selvanor.youkuang.model.bo.TaskPanelInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.mall.activity.MallSelectedAct;
import com.selvanor.youkuang.ui.activitys.ylvideo.KSVideoActivity;
import com.selvanor.youkuang.ui.activitys.ylvideo.YLVideoActivity;
import com.selvanor.youkuang.ui.adv.ExpressAd;
import com.selvanor.youkuang.ui.adv.RewardAD;
import com.selvanor.youkuang.ui.adv.RewardADBean;
import com.selvanor.youkuang.ui.adv.SignRewardAD;
import com.selvanor.youkuang.ui.fragment.task.SimpleMarketFragment;
import com.selvanor.youkuang.utils.ShareUtils;
import com.selvanor.youkuang.utils.StartActivityUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用户签到
 */
@Page(name = "签到")
public class SignInFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Its text and enabled state are written only by the countdown timer and by updateSignListInfo
     * when nextTag is 0.
     */
    @BindView(R.id.bt_sign_in)
    Button mBtSignIn;

    /**
     * Shows energy summed over every sign-table row, not only unsigned ones.
     */
    @BindView(R.id.tv_sign_top_energy)
    TextView mTopEnergyTv;

    @BindView(R.id.tv_sign_top_integral)
    TextView mTopIntegralTv;

    /**
     * Banner container; the express ad is re-initialised into it on every resume and every
     * refresh.
     */
    @BindView(R.id.rl_banner_ad)
    RelativeLayout mBannerAd;

    /**
     * Disabled and marked done either by the task panel's newUserEnergyTag or by the end of the
     * reward ad; nothing here re-enables it.
     */
    @BindView(R.id.bt_task_1)
    Button btTask1;

    @BindView(R.id.bt_task_2)
    Button btTask2;
    @BindView(R.id.bt_task_3)
    Button btTask3;
    @BindView(R.id.bt_task_4)
    Button btTask4;
    @BindView(R.id.bt_task_5)
    Button btTask5;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;

    @BindView(R.id.tv_task_name_2)
    TextView tvTaskName2;
    @BindView(R.id.tv_task_name_3)
    TextView tvTaskName3;
    @BindView(R.id.tv_task_name_4)
    TextView tvTaskName4;
    @BindView(R.id.tv_task_name_5)
    TextView tvTaskName5;
    @BindView(R.id.tv_task_name_23)
    TextView tvTaskName23;
    @BindView(R.id.tv_task_name_34)
    TextView tvTaskName34;
    @BindView(R.id.tv_task_name_35)
    TextView tvTaskName35;
    /**
     * Unlike the other description views, this one receives the server text as plain text, not
     * through Html.fromHtml.
     */
    @BindView(R.id.tv_task_name_describe)
    TextView tvTaskNameDescribe;

    @BindView(R.id.tv_task_name_describe_2)
    TextView tvTaskNameDescribe2;
    @BindView(R.id.tv_task_name_describe_3)
    TextView tvTaskNameDescribe3;
    @BindView(R.id.tv_task_name_describe_4)
    TextView tvTaskNameDescribe4;
    @BindView(R.id.tv_task_name_describe_5)
    TextView tvTaskNameDescribe5;
    @BindView(R.id.tv_task_name_describe_23)
    TextView tvTaskNameDescribe23;
    @BindView(R.id.tv_task_name_describe_34)
    TextView tvTaskNameDescribe34;
    @BindView(R.id.tv_task_name_describe_35)
    TextView tvTaskNameDescribe35;

    /**
     * This section and the next are hidden in onResume and shown again on later resumes, depending
     * on the cached mobile number.
     */
    @BindView(R.id.rl_sign_task)
    RelativeLayout m_rl_sign_task;

    @BindView(R.id.rl_sign_youxi)
    RelativeLayout m_rl_sign_youxi;

    /**
     * Integral and energy balances, refreshed from the query_user reply or, if that reply is null,
     * from the cached userInfo.
     */
    @BindView(R.id.tv_jifen)
    TextView tvJifen;

    @BindView(R.id.tv_lengliang)
    TextView tvLengliang;

    /**
     * 微信开放平台应用标识
     */
    private String appId = "YOUR_WECHAT_APP_ID";

    /**
     * Created in buildConvertView and passed to postSign's loading callback, so a sign request
     * needs the view to have been built first.
     */
    private IProgressLoader progressLoader;

    private IWXAPI api;
    /**
     * One request object is reused by every openWeiXin call, which overwrites all three of its
     * fields before sending.
     */
    private WXLaunchMiniProgram.Req req;


    /**
     * At most one timer runs, because nextSignTimePost cancels the previous one before starting
     * another.
     */
    private CountDownTimer timer; //下次签到时间定时器

    /**
     * Read from the cache in initArgs, read by onResume and the task actions, and updated in place
     * by queryUserTaskBalanceById.
     */
    private UserInfo userInfo=null;
    private CacheManager cacheManager=new CacheManager();
    private SimpleAdapter listAdapter;
    /**
     * Set by postSign and cleared by showSignSuccessTip; a sign-panel reply whose last sign id
     * matches it triggers the success dialog once.
     */
    private String lastSignId="";

    /**
     * Both rewards come from the latest pre-sign reply and are read by showSignSuccessTip, so that
     * dialog depends on postSign having succeeded first.
     */
    private BigDecimal integral;//签到奖励积分
    private BigDecimal energy;//签到奖励能量值

    //点击防抖切面所需的连接点与注解缓存
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Builds the static join-point description at class load, before any click can reach
        // onViewClicked.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory records the source name and class; makeSJP then describes execution of the
        // public onViewClicked(View) returning void, which the aspect receives on every click.
        Factory factory = new Factory("SignInFragment.java", SignInFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked",
                        "com.selvanor.youkuang.ui.activitys.home.fragment.SignInFragment", "android.view.View", "view", "",
                        "void"), 268);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Loaded here rather than in onResume, so the cached user is read once per fragment setup.
        userInfo=cacheManager.getUserInfo(getActivity());
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_signinl;
    }

    @Override
    protected void buildConvertView(View rootView, Bundle data) {
        progressLoader= ProgressLoader.create(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Sign days scroll sideways; updateSignListInfo later scrolls this list toward the current
        // day.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);


        (listAdapter = new SimpleAdapter<SignInfo.SignTableBean>(R.layout.item_signln) {
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, SignInfo.SignTableBean item) {
                TextView tv_energy=holder.findView(R.id.tv_energy);
                TextView tv_item_name=holder.findView(R.id.tv_item_name);
                TextView tv_item_ps=holder.findView(R.id.tv_item_ps);
                // Energy shows only when strictly positive; INVISIBLE rather than GONE keeps its
                // space, so rows with and without energy line up.
                if(item.getEnergy().doubleValue()>0){
                    tv_energy.setVisibility(View.VISIBLE);
                    // stripTrailingZeros then toPlainString turns 5.00 into "5", and turns 10.00
                    // into "10" rather than the "1E+1" that toString would give after stripping.
                    tv_energy.setText("+"+item .getEnergy().stripTrailingZeros().toPlainString());
                }else{
                    tv_energy.setVisibility(View.INVISIBLE);
                }
                tv_item_name .setText("+"+item.getIntegral().stripTrailingZeros().toPlainString());
                tv_item_ps.setText(item.getNo()+"次");
                // A signTag of 1 replaces the integral text set above with the signed label. Both
                // branches set background and color because recycled holders keep the previous
                // row's styling.
                if(item.getSignTag()==1){
                    tv_item_name .setBackgroundResource(R.drawable.img_sign_s);
                    tv_item_name .setTextColor(getResources().getColor(R.color.white));
                    tv_item_name .setText("已签");
                }else{
                    tv_item_name .setBackgroundResource(R.drawable.img_sign_f);
                    tv_item_name .setTextColor(getResources().getColor(R.color.fAAAAAA));
                }
            }
        }).setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
            }
        });



        recyclerView.setAdapter(listAdapter);

    }

    @Override
    protected void buildListeners() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // The cached mobile is compared with a fixed number: a match hides the task and game
        // sections. The else branch restores them, because visibility persists across resumes.
        if(userInfo.getMobile().equals("13000000000")){
            m_rl_sign_task.setVisibility(View.GONE);
            m_rl_sign_youxi.setVisibility(View.GONE);
        }else{
            m_rl_sign_task.setVisibility(View.VISIBLE);
            m_rl_sign_youxi.setVisibility(View.VISIBLE);
        }
        ExpressAd.getInstance().initExpressAd(getActivity(), mBannerAd);

        // The three requests run concurrently with no ordering; only getSignInfo's callbacks stop
        // the refresh indicator.
        queryUserTaskBalanceById();
        getSignInfo();//签到状态和等级

        getTaskPanel();//获取任务信息

    }

    @Override
    protected void buildConvertData() {
        // The WeChat API is created once here, and openWeiXin depends on it and on req existing.
        api = WXAPIFactory.createWXAPI(getActivity(), appId);
        req = new WXLaunchMiniProgram.Req();
        //设置刷新的监听接口
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            ExpressAd.getInstance().initExpressAd(getActivity(), mBannerAd);
            queryUserTaskBalanceById();
            getSignInfo();//签到状态和等级
            getTaskPanel();//获取任务信息
        });
        //禁止加载更多
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the button after the fragment is destroyed;
        // nulling it lets nextSignTimePost start fresh.
        if (timer != null) {
            timer.cancel(); //停止倒计时
            timer = null;
        }

    }

    /**
     * Alternates 0→1→0: the first video press opens KSVideoActivity, the next YLVideoActivity. It
     * is not saved, so a recreated fragment starts again at KSVideoActivity.
     */
    private int index=0;//看视频时交替打开的视频页

    /**
     * Static and given the fragment explicitly because the closure calls it; IDs without a case
     * here do nothing even if bound below.
     */
    static final void onViewClicked_aroundBody0(SignInFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.lin_jifen:
                //积分
                String  token = TokenManager.getInstance().getToken();
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://app-host.example:7443/#/extra/integralBalance?token=" + token);
                break;
            case R.id.lin_lengliang:
                //能量值
                token = TokenManager.getInstance().getToken();
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://app-host.example:7443/#/extra/energyBalance?token=" + token);
                break;
            case R.id.bt_sign_in:
                fragment.postSign();
                break;
            case R.id.bt_task_1:
                //看广告得能量值
                fragment.taskRewardAd();
                break;
            case R.id.bt_task_2://看视频
                fragment.taskReVideo();
                break;

            case  R.id.bt_task_34:
                fragment.openNewPage(SimpleMarketFragment.class);
                break;

            case R.id.bt_task_35:
                Intent intent = new Intent(fragment.getContext(), MallSelectedAct.class);
                fragment.startActivity(intent);
                break;
            case R.id.bt_task_3://读书
                fragment.taskDuShu();
                break;
            // Promotion and VIP upgrade both fall through to the same share sheet.
            case R.id.bt_task_4://推广
            case R.id.bt_task_5://升级VIP
                fragment.taskShareApp();
                break;


            case   R.id.bt_task_23://游戏
                // The game task is skipped silently when no cached user exists.
                if(fragment.userInfo !=null){
                    Utils.start91TaoJin(fragment.getActivity(),fragment.userInfo.getUserId());
               }
                break;
            case R.id.bt_duihuan:
                token =TokenManager.getInstance().getToken();
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                        "https://app-host.example:7443/#/extra/exchangeCash?token=" + token);
                break;

        }
    }

    /**
     * Each ID listed here also needs a case in onViewClicked_aroundBody0 to have any effect.
     */
    @SingleClick
    @OnClick({R.id.lin_jifen, R.id.lin_lengliang, R.id.bt_sign_in, R.id.bt_task_1,
            R.id.bt_task_2, R.id.bt_task_3, R.id.bt_task_4, R.id.bt_task_5
            , R.id.bt_task_23, R.id.bt_task_34, R.id.bt_task_35, R.id.bt_duihuan})
    public void onViewClicked( View view) {
        //经防抖切面转发到 onViewClicked_aroundBody0
        try {
            // A new join point is built per click, with this as both this and target and the
            // clicked view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order {this, view, joinPoint} must match the casts in
            // SignInFragment$AjcClosure1.run.
            Object[] closureArgs = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SignInFragment$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            // The annotation is looked up reflectively on the first click and reused afterwards
            // from the static field.
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = SignInFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            // The aspect decides whether to proceed; only when it does does the closure run the
            // switch, so a suppressed click has no effect.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged; this line never completes
            // normally.
            throw sneakyThrow(throwable);
        }
    }

    private void taskRewardAd(){
        RewardADBean rewardADBean=new RewardADBean();
        rewardADBean.setmUserId(userInfo.getUserId());
        // The custom data tags this reward as the new-user type with an empty id, unlike the sign
        // reward, which carries the sign id.
        rewardADBean.setmCustomData("{\"type\":\"newUserWelfare\",\"id\":\"\"}");
        RewardAD.getInstance().initAD(getActivity(), rewardADBean, new RewardAD.PolymerizedADListener() {
            @Override
            public void endCallBack() {
                //刷新
                btTask1.setEnabled(false);
                btTask1.setText("已完成");
                showTip();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {

            }
        });
    }

    private void taskShareApp(){
        ShareUtils.ShareItem item=new ShareUtils.ShareItem();
        item.setTitle("有矿家、超级赚、超级省");
        item.setDescription("任务赚钱、视频赚钱、游戏赚钱、看电影省钱、加油省钱、话费省钱、购物省钱···");
        // The link carries the user's serial number as the invite code plus the current
        // millisecond time, so every share produces a distinct URL.
        item. setWebpageUrl("https://app-host.example:7443/#/extra/register?appId=2071"+"&invite_code="+userInfo.getSerialNo()+"&time="+System.currentTimeMillis());
        ShareUtils.showShareBottomSheetGrid(getActivity(),item);
    }
    //看视频
    private void taskReVideo(){
        // The same fixed-number check as onResume: it returns without opening either page and
        // leaves index unchanged.
        if(userInfo.getMobile().equals("13000000000")){
            return;
        }
        if(index==0){
            index=1;
            openNewPage(KSVideoActivity.class);
        }else{
            index=0;
            // Videos are preloaded before YLVideoActivity starts; the KS branch does no
            // preloading.
            YLLittleVideoFragment.preloadVideo();
            StartActivityUtils.startActivity(getContext(), YLVideoActivity.class);
        }

    }




    private void taskDuShu(){
        // Colors and user id go into the static reader config before openReader is called.
        YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
        YmConfig.setOutUserId(userInfo.getUserId());
        YmConfig.openReader();
    }



    //更新签到列表信息
    private void updateSignListInfo( SignInfo result ){
        // Sums every row, signed or not: rows of 10, 20 and 30 integral show "60".
        BigDecimal totalIntegral =new BigDecimal(0);
        BigDecimal totalEnergy =new BigDecimal(0);
        //积分
        for(SignInfo.SignTableBean temp : result .getSignTable()){
            totalIntegral =totalIntegral.add(temp.getIntegral());
            totalEnergy=totalEnergy.add(temp.getEnergy());
        }
        mTopIntegralTv.setText( Html.fromHtml("今日签到可得:<font color=#FF8000 >" +  totalIntegral.stripTrailingZeros() .toPlainString()+"积分</font>"));

        mTopEnergyTv.setText( Html.fromHtml("能量值:<font color=#FF8000 >" + totalEnergy .stripTrailingZeros() .toPlainString()+"个" + "</font>" ));

        // Clear then add replaces the whole list, so a refresh never duplicates rows.
        listAdapter.clear();
        int daySignedNum=result .getDaySignedNum();
        listAdapter.add(result .getSignTable());
        listAdapter.notifyDataSetChanged();
        // Scrolls two past the signed count, capped at the item count. With 7 rows and 3 signed it
        // targets position 5; with 6 signed, 8 exceeds 7, so it targets 7.
        if(daySignedNum+2>listAdapter.getItemCount()){
            recyclerView.smoothScrollToPosition(listAdapter.getItemCount());
        }else{
            recyclerView.smoothScrollToPosition(daySignedNum+2);
        }

        // A nextTag of 1 starts the countdown only when countdown is positive; 0 locks the button
        // as done; any other value leaves the button as it was.
        if(result .getNextTag()==1){
            if(result .getCountdown()>0){
                nextSignTimePost(result .getCountdown());
            }
        }
        if(result .getNextTag()==0){
            mBtSignIn .setText("今日签到已经完成，明天再来");
            mBtSignIn .setEnabled(false);
        }
    }

    //下次签到时间倒计时
    private void nextSignTimePost( long millis ){

        // Without this cancel, two timers could write to the same button after repeated refreshes.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        // The duration is in milliseconds with a one-second tick; onFinish re-enables signing.
        timer = new CountDownTimer( millis , 1000) {
            @Override
            public void onTick(long millis) {
                // Integer division truncates: 5999 ms left shows as 5 s, "00:00:05".
                mBtSignIn .setText("下次签到时间 "+transfer(millis / 1000));
                mBtSignIn .setEnabled(false);
            }

            @Override
            public void onFinish() {
                mBtSignIn .setText("签到领现金");
                mBtSignIn .setEnabled(true);
            }
        };
        timer.start();
    }
    /**
     * Formats seconds as two-digit hh:mm:ss; 3725 gives "01:02:05". Hours wrap at 24, so 90000 s
     * (25 h) gives "01:00:00".
     */
    public static String transfer(long seconds){
        int second = (int) (seconds % 60); // 除60取余得到“秒”
        int minute = (int) (seconds / 60 % 60); // 除60再除60取余得到“分”
        int hour = (int) (seconds / 3600 % 24); // 除3600再除24取余得到“小时”
        String h = String.format("%02d", hour);
        String m = String.format("%02d", minute);
        String s = String.format("%02d", second);
        return h + ":" + m + ":" + s;
    }

    //获取签到信息 签到等级
    private void getSignInfo() {
        Map<String, Object> paramMap = CustomPostRequest.getDefaultParams();
        String requestUrl= "https://app-host.example:9000/service-reward-task-api/api/appUserSign/query_sign_panel";
        CustomPostRequest.post(requestUrl).params(paramMap).accessToken(true)
                .execute(new NoTipCallBack<SignInfo>() {
                    @Override
                    public void onSuccess(SignInfo result ){
                        // The refresh indicator is stopped on both success and error, since this
                        // request is the only one that stops it.
                        smartRefreshLayout.finishRefresh();
                        updateSignListInfo(result);
                        // A matching id means the sign started by a mini-program jump is now
                        // recorded; showSignSuccessTip clears lastSignId, so the dialog appears
                        // only once.
                        if(result.getLastSignId()!=null  ){
                            if(result.getLastSignId().equals(lastSignId)){
                                showSignSuccessTip();
                            }
                        }

                    }
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        smartRefreshLayout.finishRefresh();
                        XToastUtils.error("获取签到信息失败");
                    }
                });
    }

    private void postSign(){
        HashMap<String,Object> paramsMap = new HashMap();
        String requestUrl ="https://app-host.example:9000/service-reward-task-api/api/appUserSign/pre_sign";
        CustomPostRequest.post(requestUrl).params(paramsMap).accessToken(true)
                .execute(new TipProgressLoadingCallBack<SignPresInfo>(progressLoader){
                    @Override
                    public void onSuccess(SignPresInfo result) {
                        // 跳转三方app获取自己的奖励
                        lastSignId=result .getSignId();
                        //缓存奖励记录
                        integral=result.getIntegral();
                        energy = result.getEnergy();
                        // Jump type 1 hands off to WeChat, and success is confirmed later by
                        // getSignInfo. Type 2 shows the dialog directly when the video ends. Other
                        // values only cache the reward.
                        if(result.getJumpType()==1){
                            openWeiXin(result.getJumpData(),result.getSignId());
                        }else if( result.getJumpType()==2){
                            //激励视频签到
                            RewardADBean rewardADBean=new RewardADBean();
                            rewardADBean.setmUserId(userInfo.getUserId());
                            // The custom data carries this sign's id, linking the video reward to
                            // the pending sign.
                            rewardADBean.setmCustomData("{\"type\":\"sign\",\"id\":\""+result.getSignId()+"\"}");
                            SignRewardAD.getInstance().initAD(getActivity(), rewardADBean, new SignRewardAD.PolymerizedADListener() {
                                @Override
                                public void endCallBack() {
                                    //刷新
                                    showSignSuccessTip();
                                }
                                @Override
                                public void onRewardVerify(boolean rewardVerify) {

                                }
                            });
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    private void getTaskPanel() {
        HashMap<String,Object> paramsMap = new HashMap();
        String requestUrl ="https://app-host.example:9000/service-reward-task-api/api/systemOption/get_task_panel_data";
        CustomPostRequest.post(requestUrl).params(paramsMap).accessToken(true)
                .execute(new NoTipCallBack<TaskPanelInfo>(){
                    @Override
                    public void onSuccess(TaskPanelInfo result) {
                        // Only a tag of 1 changes the button; other values leave it as it was, so
                        // a button disabled earlier stays disabled.
                        if(result .getNewUserEnergyTag()==1){
                            btTask1.setEnabled(false);
                            btTask1.setText("已完成");
                        }
                        // Titles are server HTML rendered through Html.fromHtml.
                        tvTaskName.setText(Html.fromHtml(result .getTaskcenter_newuser_title()));

                        tvTaskName2.setText(Html.fromHtml(result .getTaskcenter_video_title()));
                        tvTaskName3.setText(Html.fromHtml(result .getTaskcenter_novel_title()));
                        tvTaskName4.setText(Html.fromHtml(result .getTaskcenter_promotion_title()));
                        tvTaskName5.setText(Html.fromHtml(result .getTaskcenter_upgradevip_title()));
                        tvTaskName23.setText(Html.fromHtml(result .getTaskcenter_game_title()));
                        tvTaskName34.setText(Html.fromHtml(result .getTaskcenter_reweardtask_title()));
                        tvTaskName35.setText(Html.fromHtml(result .getTaskcenter_shopping_title()));

                        tvTaskNameDescribe.setText(result .getTaskcenter_newuser_content());

                        tvTaskNameDescribe2.setText(Html.fromHtml(result .getTaskcenter_video_content()));
                        tvTaskNameDescribe3.setText(Html.fromHtml(result .getTaskcenter_novel_content()));
                        tvTaskNameDescribe4.setText(Html.fromHtml(result .getTaskcenter_promotion_content()));
                        tvTaskNameDescribe5.setText(Html.fromHtml(result .getTaskcenter_upgradevip_content()));
                        tvTaskNameDescribe23.setText(Html.fromHtml(result .getTaskcenter_game_content()));
                        tvTaskNameDescribe34.setText(Html.fromHtml(result .getTaskcenter_reweardtask_content()));
                        tvTaskNameDescribe35.setText(Html.fromHtml(result .getTaskcenter_shopping_content()));

                    }
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }
    //查询用户余额收益信息
    private void queryUserTaskBalanceById() {
        // Sends no extra params, only the access token.
        String requestUrl ="https://app-host.example:9000/service-reward-task-api//api/user/query_user";
        CustomPostRequest.post(requestUrl).accessToken(true).execute(new NoTipCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) throws Throwable {
                // A null reply leaves the cached fields unchanged, but the two labels below are
                // still rewritten from the cache.
                if(result!=null){
                    // Concatenating with "" converts the balance to a string for the setter.
                    userInfo.setTaskBalance(""+result.getTaskBalance());
                    userInfo.setDistributorTaskBalance(result .getDistributorTaskBalance());
                    userInfo.setPromotionBalance(result .getPromotionBalance());
                    userInfo.setIdentityTag(result .getIdentityTag());
                    userInfo.setYkjEnergy(result .getYkjEnergy());
                    userInfo.setYkjIntegral(result .getYkjIntegral());
                }
                tvJifen.setText(userInfo.getYkjIntegral().toString());
                tvLengliang.setText(userInfo.getYkjEnergy().toString());
            }
        });
    }

    private void openWeiXin( String jumpData,String signId  ){
        Gson gson=new Gson();
        // jumpData is parsed as a JSON object: ghId becomes the target and path gets the sign id
        // appended, so a path "pages/a" with signId "7" becomes "pages/a?signId=7".
        Map<String,String> tempMap =gson.fromJson(jumpData, Map.class);
        req.userName = tempMap.get("ghId");
        req.path = tempMap.get("path")+"?signId="+signId;
        req .miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // No result is handled here; completion is seen only through a later getSignInfo reply.
        api.sendReq(req);
    }

    private Dialog tipDialog;
    //任务一签到弹框
    private void showTip() {

        // A new non-cancellable dialog per call; the reward text shown is fixed and does not come
        // from the ad result.
        Dialog tipDialog = new Dialog(getActivity(), R.style.MyDialog);
        tipDialog.setCanceledOnTouchOutside(false);
        Window window = tipDialog.getWindow();
        window.setContentView(R.layout.dialog_sign_task1_tip);

        TextView textView = window.findViewById(R.id.tv_name);
        textView.setText(Html.fromHtml("能量值已发放至您的账户<br><br><big><font color=#FF8000 >+5能量值</font></big>"));

        RoundButton roundButton = window.findViewById(R.id.buy);
        roundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    //签到成功弹框
    private void showSignSuccessTip() {
        // Cleared first so a later sign-panel reply with the same id cannot show this dialog
        // again.
        lastSignId="";
        // Integral is always listed; an energy line is appended only when the cached energy is
        // positive.
        String signTip="签到成功<br><br><big><font color=#FF8000 >+ " + integral .stripTrailingZeros() .toPlainString()+"积分</font></big>";

        if(energy .doubleValue()>0){
            signTip=signTip+"<br><big><font color=#FF8000 >+ " + energy .stripTrailingZeros() .toPlainString()+"能量值</font></big>"  ;
        }

        Dialog tipDialog = new Dialog(getActivity(), R.style.MyDialog);
        tipDialog.setCanceledOnTouchOutside(false);
        Window window = tipDialog.getWindow();
        window.setContentView(R.layout.dialog_sign_tip);

        TextView textView = window.findViewById(R.id.tv_name);
        textView.setText(Html.fromHtml(signTip));

        // The close icon and checkbox are hidden, so the button is the only way to dismiss.
        window.findViewById(R.id.iv_close).setVisibility(View.GONE);
        ImageView imageView = window.findViewById(R.id.iv_sign_top);
        imageView.setImageResource(R.drawable.img_sign_success);

        CheckBox checkBox = window.findViewById(R.id.tipCheckBox);
        checkBox.setVisibility(View.GONE);
        //提示框按钮
        RoundButton roundButton = window.findViewById(R.id.buy);
        roundButton.setText("知道了");
        roundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        tipDialog.show();

    }

    //不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
