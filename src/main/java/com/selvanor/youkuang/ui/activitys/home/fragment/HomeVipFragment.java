/*
 * Shows the VIP home tab and routes its taps. onResume reloads the cached user, then adjusts the
 * title text and which entries are visible. Each bound click passes through the SingleClick aspect
 * before onViewClicked_aroundBody0 picks a destination by view id: an in-app page, a web activity
 * for buying VIP, a mini program launched with the SDK objects made in buildConvertData, or a
 * dialog with an image to save. userInfo, api and req are shared state that the click body reads,
 * so buildConvertData and onResume must run before the branches that use them.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.config.IConstant;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.OldPageWebViewFragment;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.task.fragment.NewMemberFragment;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.ui.fragment.task.MarketFragment;
import com.selvanor.youkuang.ui.fragment.task.SimpleMarketFragment;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.data.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页VIP栏
 */
@Page(name = "超级VIP会员")
public class HomeVipFragment extends BaseFragment {
    private static Annotation ajc$anno$0;
    /**
     * Static description of the onViewClicked execution join point. It is set once by
     * ajc$preClinit in the class initializer and used to build each click's JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    @BindView(R.id.lin_payPartner)
    LinearLayout linPayPartner;

    @BindView(R.id.rl_jianzhi)
    RelativeLayout mRljianzhi;
    @BindView(R.id.rl_youxi)
    RelativeLayout mRlyouxi;

    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;

    /**
     * api and a single request object are created in buildConvertData. req is reused, and each
     * launch overwrites userName, path and type before calling sendReq.
     */
    private IWXAPI api;
    private WXLaunchMiniProgram.Req req;
    private String appId = "YOUR_WECHAT_APP_ID";
    private CacheManager cacheManager = new CacheManager();
    private UserInfo userInfo;

    /**
     * Builds ajc$tjp_0 from the method's name, declaring class, parameter type and name, and
     * return type. The static block runs this before any instance exists, so onViewClicked always
     * finds it set.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeVipFragment.java", HomeVipFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked",
                        "com.selvanor.youkuang.ui.activitys.home.fragment.HomeVipFragment", "android.view.View", "view", "",
                        "void"), 126);
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_home_vip;
    }

    @Override
    protected void buildConvertView(View mainView, Bundle savedInstanceState) {

    }

    @Override
    protected void buildConvertData() {
       // The mini-program branches dereference both api and req, so they depend on this method
       // having run.
       api = WXAPIFactory.createWXAPI(getActivity(), appId);
       req = new WXLaunchMiniProgram.Req();
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a change to the cached user shows up when the tab returns.
        // The result is dereferenced without a null check, so the cache must hold a user at this
        // point.
        userInfo = cacheManager.getUserInfo(getContext());
        // A goldVipTag of 0 selects the member-signup title; any other value selects the agent
        // title, and an identityTag of 30 also hides the partner entry. Only this path changes
        // linPayPartner's visibility, and nothing here sets it back to VISIBLE.
        if (userInfo.getGoldVipTag()==0){
            tvPayTitle.setText("加入乐享超级会员，开启省钱、赚钱之旅~");
        }else {
            tvPayTitle.setText("加入代理商，享下级省钱、赚钱持续管道收益");
            if (userInfo.getIdentityTag()==30){
                linPayPartner.setVisibility(View.GONE);
            }
        }
        // Hide these entries for one specific account
        if (userInfo.getMobile().equals("13000000000")){
            mRlyouxi.setVisibility(View.GONE);
            mRljianzhi.setVisibility(View.GONE);
        }else {
            mRlyouxi.setVisibility(View.VISIBLE);
            mRljianzhi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handling body, invoked through the SingleClick aspect.
     */
    static final void onViewClicked_aroundBody0(HomeVipFragment fragment, View view, JoinPoint joinPoint) {
        // The method is static, so the fragment arrives as a parameter; joinPoint is not used. The
        // first four cases gate on goldVipTag: a value of 0 opens the VIP purchase page in place
        // of the feature.
        switch (view.getId()) {
            case R.id.lin_payPartner:
                if (fragment.userInfo.getGoldVipTag()==0){
                    fragment.jumpBuyWebPage();
                }else {
                    // For members, the mobile number is committed synchronously to shared
                    // preferences under rechargeUserMobile before the agent page opens with the
                    // current token appended to its URL.
                    SPUtils.getSharedPreferences("youKuang.sharedPreferences")
                            .edit()
                            .putString("rechargeUserMobile", fragment.userInfo.getMobile()).commit();
                    String token = TokenManager.getInstance().getToken();
                    fragment.openNewPage(XPageWebViewFragment.class,
                            XPageWebViewFragment.KEY_URL,
                            "https://app.example:7443/#/extra/applyAgent?token=" + token);
                }
                break;
            case R.id.rel_xjq:
                if (fragment.userInfo.getGoldVipTag()==0){
                    fragment.jumpBuyWebPage();
                }else {
                    // All three request fields are overwritten on every launch, so a launch never
                    // carries the path set by another branch.
                    fragment.req.userName = "YOUR_MINI_PROGRAM_ID";
                    fragment.req.path = "/pages/goods/couponGet/index?source=app&property=1";
                    fragment.req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    fragment.api.sendReq(fragment.req);
                }
                break;
            case R.id.rl_fuli:
                if (fragment.userInfo.getGoldVipTag()==0){
                    fragment.jumpBuyWebPage();
                }else {
                    fragment.openNewPage(NewMemberFragment.class);
                }
                break;
            case R.id.rl_tijian:
                if (fragment.userInfo.getGoldVipTag()==0){
                    fragment.jumpBuyWebPage();
                }else {
                    fragment.openNewPage(XPageWebViewFragment.class,
                            XPageWebViewFragment.KEY_URL,
                            "https://app.example:7443/#/extra/freeExam");
                }

                break;
            case R.id.rl_xinshou:
                //新手入门
                fragment.openNewPage(SimpleMarketFragment.class);
                break;
            case R.id.rl_jifeng:
                //积分超市
                fragment.openNewPage(OldPageWebViewFragment.class,
                        XPageWebViewFragment.KEY_URL,
                        "https://open.xiaoliyun.com.cn/union/autologin?app_id=YOUR_APP_ID");
                break;
            case R.id.rl_jianzhi:
                //任务接单模块
                if (fragment.userInfo.getMobile().equals("13000000000")){
                    return;
                }
                fragment.openNewPage(MarketFragment.class);
                break;
            case R.id.rl_kandy:
                //看电影模块
                fragment.openNewPage(OldPageWebViewFragment.class,
                        XPageWebViewFragment.KEY_URL,
                        "https://www.youpiaopiao.cn/h10/#/pages/movie/index?entid=YOUR_ENT_ID&source=YOUR_SOURCE_ID");
                break;
            case R.id.rl_youxi:
                //游戏领钻模块
                if (fragment.userInfo!= null){
                    Utils.start91TaoJin(fragment.getActivity(),fragment.userInfo.getUserId());
                }
                break;
            case R.id.iv_my_contact:
                fragment.showUserDialog();
                break;
            // This case has no statements and no break, so a tap falls through to lin_goods_1 and
            // launches the same mini-program page.
            case R.id.lin_tixiaocha:

            case R.id.lin_goods_1:
                fragment.req.userName = "YOUR_MINI_PROGRAM_ID";
                fragment.req.path = "pages/mall/index";
                fragment.req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                fragment.api.sendReq(fragment.req);
                break;

        }
    }

    /**
     * ButterKnife binds these twelve ids to this method. The body only builds the aspect call; the
     * real handling lives in onViewClicked_aroundBody0.
     */
    @SingleClick
    @OnClick({R.id.rl_fuli, R.id.rel_xjq, R.id.lin_payPartner,
            R.id.rl_tijian, R.id.rl_xinshou, R.id.rl_jifeng,
            R.id.rl_jianzhi, R.id.rl_kandy, R.id.rl_youxi, R.id.iv_my_contact,R.id.lin_tixiaocha,R.id.lin_goods_1})
    public void onViewClicked(View view) {
        // Routes the click through the SingleClick aspect to debounce repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, view, joinPoint};
            // Linking the closure to a ProceedingJoinPoint means that when the aspect calls
            // proceed(), the closure's run executes the click body with the state array {this,
            // view, joinPoint}.
            ProceedingJoinPoint proceedingJoinPoint = new HomeVipFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = HomeVipFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            // As around advice, the aspect chooses whether to call proceed; the click body runs
            // only if it does.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the body is rethrown unchanged; sneakyThrow just
            // lets a checked one escape a method that declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转VIP购买页面
     */
    private void jumpBuyWebPage() {
        // The token is read again on each call and appended to the purchase URL.
        // XuiWebViewActivity receives that URL under KEY_URL in the intent extras.
        String token = TokenManager.getInstance().getToken();
        String url = "https://app.example:7443/#/extra/vipWelfare?type=2&token=" + token;
        Bundle bundle = new Bundle();
        bundle.putString(XPageWebViewFragment.KEY_URL,
                url);
        Intent intent = new Intent(getActivity(), XuiWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showUserDialog(){
        // A fresh bitmap is decoded for each dialog, and recycled when the dialog closes, so it
        // can be saved again while shown.
        final Bitmap qrCodeBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.img_kefu);
        // Inflated without a parent and handed to the dialog as its custom view. The greeting
        // reads userInfo's name, so userInfo must already be loaded.
        View view = getLayoutInflater().inflate(R.layout.dialog_home_tip, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("你好，" + userInfo.getName());
        ImageView imageView = view.findViewById(R.id.iv_qrcode);
        imageView.setImageBitmap(qrCodeBitmap);
        new MaterialDialog.Builder(getContext())
                .customView(view, true)
                .show()
                .setOnDismissListener(dialog -> qrCodeBitmap.recycle());
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Utils.CreateDir(IConstant.FILE_PATH);
                    // The name is FILE_PATH plus a millisecond timestamp. For example, a time of
                    // 1234 gives FILE_PATH + "mallShareImage_1234.jpg", so saves made in different
                    // milliseconds write different files.
                    String fileName = IConstant.FILE_PATH + "mallShareImage_" + System.currentTimeMillis() + ".jpg";
                    qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            new FileOutputStream(fileName));
                    XToastUtils.success("图片已保存");
                    // After the write, the media-scanner broadcast with a file Uri asks the system
                    // to index the new image so gallery apps can list it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(fileName));
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The cast to T is erased at run time, so thrown is rethrown as is. At the call site T is
     * inferred as RuntimeException, which lets checked exceptions escape without a throws clause,
     * and the return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
