/*
 * Builds the home community screen: it shows the full content layout, asks for location
 * permission, locates the device and sends the result to the backend, and sends each tile or menu
 * tap to another page, an external app, a mini program or a reader. buildConvertView runs
 * showSimple and the permission check. buildConvertData then records the screen size, loads the
 * cached user, fetches task types and scrolling notices, and starts location. setAnimLocation runs
 * 1000 ms after showSimple and reads the screen array, so it sees real sizes only if
 * buildConvertData has run by then; otherwise both entries are 0. The cached userInfo is shared by
 * the click handlers.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.iBookStar.views.YmConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomGetRequest;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.OldPageWebViewFragment;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bo.AnimationLocation;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.CommunityNoticeInfo;
import com.selvanor.youkuang.model.bo.IndexScrollVo;
import com.selvanor.youkuang.model.bo.TaskTypeInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.mall.activity.MallSelectedAct;
import com.selvanor.youkuang.ui.activitys.tuanyou.TuanYouMainAct;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.ui.activitys.ylvideo.KSVideoActivity;
import com.selvanor.youkuang.ui.activitys.ylvideo.YLVideoActivity;
import com.selvanor.youkuang.ui.fragment.adapter.CommunityNoticeAdapter;
import com.selvanor.youkuang.ui.fragment.devices.MyCommunityFragment;
import com.selvanor.youkuang.ui.fragment.task.MarketFragment;
import com.selvanor.youkuang.ui.widget.NoticeScrollMarqueeFactory;
import com.selvanor.youkuang.utils.AppUtils;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.selvanor.youkuang.utils.StartActivityUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.GetRequest;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;
import com.zskj.sdk.data.cache.AMapLocationCache;
import com.zskj.sdk.data.cache.LocationInfo;
import com.zskj.sdk.map.LocationTool;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/***
 * 首页-小区生活栏目集合页面
 *
 */
@Page(anim = CoreAnim.none)
public class HomeCommunityFragment extends BaseFragment {
    @BindView(R.id.fram_main)
    FrameLayout frameLayout;
    @BindView(R.id.locationBox)
    RelativeLayout locationBox;//切换地址模块
    @BindView(R.id.locationTv)
    TextView locationTv;//定位地址
    @BindView(R.id.content)
    RelativeLayout content;//布局内容
    //menu
    @BindView(R.id.linMenuBox)
    LinearLayout linMenuBox;
    @BindView(R.id.topBox)
    LinearLayout topBox;
    @BindView(R.id.bottomMenu)
    RelativeLayout bottomMenu;
    @BindView(R.id.menuToggle)
    ImageView menuToggle;//打开与关闭menu
    @BindView(R.id.img_switch)
    ImageView mSwitch;//切换图片
    /**
     * Starts false, so the first menuToggle tap opens the bottom menu.
     */
    private boolean bottomMenuIsOpen;
    //快递光环等小动画
    @BindView(R.id.kuaidi)
    ImageView kuaidi;
    @BindView(R.id.liugou)
    ImageView liugou;
    @BindView(R.id.guangjie)
    ImageView guangjie;
    @BindView(R.id.bike)
    ImageView bike;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.next)
    ImageView next;

    @BindView(R.id.line1_billboard)
    ImageView line1Billboard;
    @BindView(R.id.line1_gas_station)
    ImageView line1GasStation;
    @BindView(R.id.line1_min_shop)
    ImageView line1MinShop;
    @BindView(R.id.line1_huafei)
    ImageView line1_huafei;

    @BindView(R.id.iv_shiping)
    ImageView mShiPingImageView;
    @BindView(R.id.sc_simple)
    ScrollView mScSimple;//简单页面
    private boolean isAnimLoadFirst = true;
    /**
     * Size in dp, converted with dp2px wherever it is used, so the off-screen offsets scale with
     * screen density.
     */
    int animImageWidth = 35;//设置动画屏幕图片大小
    int animImageHeight = 35;
    /**
     * Index 0 is the width and index 1 the height in pixels, filled in buildConvertData;
     * setAnimLocation reads only index 0.
     */
    private int screen[] = new int[2];//屏幕宽高
    /**
     * Loaded from CacheManager in buildConvertData; several click cases read it directly.
     */
    private UserInfo userInfo;
    private CommunityInfo.CommunityInfoBo communityInfoBo;
    private CommunityNoticeAdapter communityNoticeAdapter;
    //公告
    private MarqueeView marqueeView;
    private Dialog userRoleTipDialog;
    /**
     * Flipped on every openReVideo call, so taps alternate between the two video activities; it
     * resets to 0 with each new fragment instance.
     */
    private int index = 0;//用来交替打开两种视频页面
    private final String TAG = "CommunityHomeFra";
    private final int SLIDE = 1;
    private final String HOME_COMMUNITY_INFO = "homeCommunityInfo";
    private final int DEFAULT_NOTICE_SIZE = 2;//默认的公告数目
    private final int INVENTED_NOTICE_SIZE = 12;
    private final int NOTICE_LIST_DISPLAY_NUM = 2;
    private final long DELAY_MILLIS = 3000;

    private CacheManager cacheManager = new CacheManager();
    private int noticeItemPosition = 0;
    private List<CommunityNoticeInfo.CommunityNoticeBo> noticeList = new ArrayList<>();
    CheckBox tipCheckBox;
    boolean tipStatus;
    /**
     * Each doTranslationAnimation call replaces this reference, so it holds only the set started
     * last, and that is the set onDestroyView cancels.
     */
    private AnimatorSet animatorSet;
    /**
     * Static, so its value is shared by every instance of this fragment; buildConvertView reads it
     * from preferences and showSimple then sets it to false.
     */
    public static boolean isShowSimple = false;

    /**
     * 滚动公告
     *
     * @param view
     * @param savedInstanceState 缓存
     */
    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // Looked up by hand rather than bound; it must be set before getScrollNote's success
        // callback, which starts flipping it.
        marqueeView = findViewById(R.id.marqueeView1);
        // Reads true when the key has never been written; showSimple, called next, overwrites the
        // field with false.
        isShowSimple = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getBoolean("isShowSimple", true);
        showSimple();
        permissions();
    }


    //对于被拒绝的权限进行提示，
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so every permission result handled by this fragment goes
        // through this loop.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            // shouldShowRequestPermissionRationale returns false both for a granted permission and
            // for one denied with "don't ask again"; either case starts location and ends the loop
            // at the first such entry.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                initStartLocation();
                break;
            }
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
            // Reached only when a rationale may be shown, meaning the user denied without blocking
            // future prompts; a denial then hands the whole permission array to PermissionUtil and
            // returns without starting location.
            if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                if (showRationale) {
                    PermissionUtil.openPermission(getActivity(), permissions);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                }
                return;
            }
        }

    }

    private void permissions() {
        // Below API 23 permissions are granted at install time, so there is nothing to request;
        // location still starts from buildConvertData.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        final List<String> lackedPermission = new ArrayList<>();
        if (!(getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!(getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The explanation dialog appears only when at least one of the two location permissions is
        // missing; the system request runs only after the positive button is tapped.
        if (lackedPermission.size() > 0) {
            new MaterialDialog.Builder(getContext()).title("需要开启定位权限")
                    .titleColor(Color.BLACK)
                    .content("需要获取定位权限，将用于获取周边特权信息")
                    .contentColor(Color.BLACK)
                    .positiveText("下一步")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Copies the list into an array because requestPermissions takes a
                            // String array; the result arrives in onRequestPermissionsResult.
                            String permissions[] = new String[lackedPermission.size()];
                            lackedPermission.toArray(permissions);
                            requestPermissions(permissions, 1024);
                        }
                    })
                    .show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The translation animators repeat without limit, so the running set is cancelled here to
        // stop it driving views that are being torn down.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();

        }
    }

    /**
     * Loads the four animated images, then starts one endless translation per image with its own
     * path and duration.
     */
    private void setAnimLocation() {
        ImageViewUtil.loadImage(getContext(), R.drawable.sy_kuaidi, kuaidi);
        ImageViewUtil.loadImage(getContext(), R.drawable.sy_liugou, liugou);
        ImageViewUtil.loadImage(getContext(), R.drawable.sy_gy, guangjie);
        ImageViewUtil.loadImage(getContext(), R.drawable.sy_bike, bike);
        //设置快递初始位置
        AnimationLocation animationLocation = new AnimationLocation();
        // The bike moves from one image width left of its layout position to the screen width on x
        // and down 160 dp on y.
        animationLocation.setBikeMvX(screen[0]);
        animationLocation.setBikeMvY(DensityUtils.dp2px(160));
        // The courier image moves left and down from its layout position, starting at zero offset
        // rather than off-screen.
        animationLocation.setKuaidiMvX(DensityUtils.dp2px(-282));//x轴
        animationLocation.setKuaidiMvY(DensityUtils.dp2px(88));//y轴
        //设置光环静止位置到屏幕右边
        animationLocation.setGuangjieMvX(screen[0] + DensityUtils.dp2px(animImageWidth));//x轴
        animationLocation.setGuangjieMvY(-DensityUtils.dp2px(60));//y轴
        //柳狗屏幕外右侧，看不见
        animationLocation.setLiugouMvX(screen[0] + DensityUtils.dp2px(animImageWidth));//x轴
        animationLocation.setLiugouMvY(-DensityUtils.dp2px(animImageWidth));//y轴

        //开始动画
        doTranslationAnimation(bike, -DensityUtils.dp2px(animImageWidth), 0, animationLocation.getBikeMvX(), animationLocation.getBikeMvY(), 25000);
        //开始动画
        doTranslationAnimation(kuaidi, 0, 0, animationLocation.getKuaidiMvX(), animationLocation.getKuaidiMvY(), 30000);
        // Duration 26000 ms; the other three use 25000 or 30000 ms, so the images stay out of step
        // with each other.
        doTranslationAnimation(guangjie, -DensityUtils.dp2px(animImageWidth), 0, animationLocation.getGuangjieMvX(), animationLocation.getGuangjieMvY(), 26000);
        doTranslationAnimation(liugou, -DensityUtils.dp2px(animImageWidth), 0, animationLocation.getLiugouMvX(), animationLocation.getLiugouMvY(), 30000);


    }

    /**
     * Runs x and y together on the same AnimatorSet, so the view moves in a straight line from
     * (startX, startY) to (stopX, stopY); setDuration on the set replaces each child's own
     * duration.
     */
    private void doTranslationAnimation(View view, int startX, int startY, int stopX, int stopY, int animTime) {
        final ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", startX, stopX);
        final ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", startY, stopY);
        moveX.setRepeatCount(ValueAnimator.INFINITE);
        moveX.setRepeatMode(ValueAnimator.INFINITE);
        moveY.setRepeatCount(ValueAnimator.INFINITE);
        moveY.setRepeatMode(ValueAnimator.INFINITE);

        // Each call builds a new set and overwrites the animatorSet field.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveX, moveY);
        animatorSet.setDuration(animTime);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.i("CommunityHomeFra动画开始");
                // The view becomes visible with a 500 ms fade from 0.3 to full opacity only when
                // the set first starts; a repeat does not fire onAnimationStart.
                view.setVisibility(View.VISIBLE);
                AlphaAnimation alpha = new AlphaAnimation(0.3f, 1f);
                alpha.setDuration(500);
                view.startAnimation(alpha);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The children repeat without limit, so this runs only once the set is stopped
                // from outside, and it then hides the view.
                view.setVisibility(View.GONE);
                Logger.i("CommunityHomeFra动画结束");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void buildConvertData() {
        // Reads the display size in pixels and stores it in screen for setAnimLocation.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        screen[0] = screenWidth;
        screen[1] = screenHeight;
        //获取用户信息
        userInfo = cacheManager.getUserInfo(getContext());

        // Both requests are sent at once and finish in any order; neither depends on the location
        // result.
        getTaskType();

        getScrollNote();

        // A CommunityInfo cached under key "m" supplies a first label so the location row is not
        // blank before a location fix; an empty list leaves the label unchanged.
        Object sCache = ACache.get().getSerializable("m", null);
        if (sCache != null) {
            CommunityInfo communityInfo = (CommunityInfo) sCache;
            List<CommunityInfo.CommunityInfoBo> cList;
            cList = communityInfo.getList();
            if (cList.size() > 0) {
                locationTv.setText(cList.get(0).getName());
            }
        }
        // Starts location whatever the permission state; onRequestPermissionsResult can start it
        // again, and each call creates a new LocationTool.
        initStartLocation();
    }

    private void initStartLocation() {
        LocationTool locationTool = new LocationTool(getActivity(), new LocationTool.LocationProxy() {
            @Override
            public void onRegeocodeSearched(String formatAddres) {
                Log.i(TAG, "onRegeocodeSearched " + formatAddres);
            }

            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // POI name and AOI name are joined with no separator and replace any community
                // name already in the label.
                String aoiName = aMapLocation.getPoiName() + aMapLocation.getAoiName();
                locationTv.setText(aoiName);
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setCity(aMapLocation.getCity());
                locationInfo.setLatitude(aMapLocation.getLatitude());
                locationInfo.setLongitude(aMapLocation.getLongitude());
                locationInfo.setDistrict(aMapLocation.getDistrict());
                //缓存地址
                new AMapLocationCache().saveLocatInfo(getActivity(), locationInfo);
                //将地址更新到后台
                updateUserInfo(locationInfo);
            }

            @Override
            public void onLocationError() {
                Log.e(TAG, "onLocationError");
            }
        });
        // Results arrive through the proxy above; an error is only logged and leaves the label as
        // it was.
        locationTool.startLocation();
    }

    /**
     * Only IDs listed here reach onViewClicked; rl_simple_more is listed but has no case in the
     * switch, so tapping it does nothing.
     */
    @OnClick({R.id.line1_billboard, R.id.line1_min_shop, R.id.img_switch,
            R.id.line1_gas_station, R.id.line1_huafei, R.id.locationBox, R.id.rl_jiayou,
            R.id.rel_gw, R.id.rl_shiping, R.id.rel_jk,
            R.id.menuToggle, R.id.menuZhuanqian, R.id.menuGame, R.id.menuWuYe,
            R.id.menu_zhanbu, R.id.menu_xiaoshuo, R.id.menu_waimai,
            R.id.menuShopping, R.id.menuTuanZhang, R.id.menuDoor, R.id.menuJiayou,
            R.id.rl_meituan, R.id.iv_meituan, R.id.rl_zhanbu, R.id.iv_zhanbu,
            R.id.iv_shiping, R.id.rl_dushu, R.id.iv_xiaoshuo, R.id.rl_youxi,
            R.id.rl_jianzhi, R.id.rl_huafei, R.id.rl_kandy, R.id.rl_simple_more})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.locationBox://切换地址
                // Request code 101 is the value onFragmentResult checks to take the chosen
                // community.
                openNewPageForResult(MyCommunityFragment.class, "requestCode", "101", 101);
                break;
            case R.id.line1_min_shop:
            case R.id.rel_gw:
            case R.id.menuShopping://购物
                startActivity(new Intent(getContext(), MallSelectedAct.class));
                break;
            case R.id.line1_huafei:
            case R.id.menuDoor:
            case R.id.rl_huafei:
                pddHuaFei();
                break;
            case R.id.line1_gas_station:
            case R.id.rl_jiayou:
            case R.id.menuJiayou://加油站
                startActivity(new Intent(getContext(), TuanYouMainAct.class));
                break;
            case R.id.rl_shiping:
            case R.id.iv_shiping:
            case R.id.menuTuanZhang:
                openReVideo();
                break;
            case R.id.img_switch:
                showSimple();
                break;
            case R.id.menuToggle:
                toggleBottomMenu();
                break;
            case R.id.menuZhuanqian://转赚
            case R.id.rl_jianzhi://兼职
                // A user whose mobile equals this fixed value gets no action from these two
                // entries; any other user opens MarketFragment.
                if (userInfo.getMobile().equals("13000000000")) {
                    return;
                }
                openNewPage(MarketFragment.class);
                break;
            case R.id.menuGame:
            case R.id.rl_youxi://游戏
                // The game entry does nothing when no user info was cached.
                if (userInfo!=null){
                    Utils.start91TaoJin(getActivity(),userInfo.getUserId());
                }

                break;
            case R.id.menuWuYe:
            case R.id.rl_kandy:
                //电影
                String voiceUrl = "https://www.youpiaopiao.cn/h10/#/pages/movie/index?entid=YOUR_ENT_ID&source=YOUR_SOURCE_ID";
                openNewPage(OldPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, voiceUrl);
                break;
            case R.id.line1_billboard:
            case R.id.rel_jk://健康
                //小程序
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "pages/mall/index";  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.rl_meituan://美团
            case R.id.iv_meituan:
            case R.id.menu_waimai://外卖
                openMeiTuan();
                break;
            case R.id.rl_zhanbu:
            case R.id.iv_zhanbu:
            case R.id.menu_zhanbu:
                // The mobile number is added as the loginId query value with no encoding; a null
                // mobile would become the text "null".
                String mobile = userInfo.getMobile();
                String url = "https://property.partner.example/?dl=1&loginId=" + mobile;
                openNewPage(OldPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                break;
            case R.id.rl_dushu:
            case R.id.iv_xiaoshuo:
            case R.id.menu_xiaoshuo:
                //小说
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.setOutUserId(userInfo.getUserId());//必填项，设置用户id
                YmConfig.openReader();
                break;
        }
    }

    /**
     * Example: the first call sees index 0, sets it to 1 and opens KSVideoActivity; the second
     * sees 1, sets it to 0, preloads and opens YLVideoActivity.
     */
    private void openReVideo() {
        if (index == 0) {
            index = 1;
            openNewPage(KSVideoActivity.class);
        } else {
            index = 0;
            YLLittleVideoFragment.preloadVideo();//预加载,提高页面打开速度
            StartActivityUtils.startActivity(getContext(), YLVideoActivity.class);

        }
    }

    /**
     * Checks for the target app by package name first, so no request is sent when it is missing;
     * otherwise it asks the backend for a resource link and opens it.
     */
    private void pddHuaFei() {
        boolean flag = AppUtils.isAppInstalled(getActivity(), "com.xunmeng.pinduoduo");//检测有无安装
        if (!flag) {
            StringUtils.toast(getActivity(), "请先安装拼多多App");
            return;
        }
        // The loader is shown while the request runs and is dismissed in both onSuccess and
        // onError.
        IProgressLoader mIProgressLoader = ProgressLoader.create(getContext());
        mIProgressLoader.updateMessage("正在获取...");
        Map<String, Object> params = new TreeMap<>();
        params.put("resourceType", "39997");//话费
        GetRequest request = CustomGetRequest.get("https://server.app-backend.example:9000/service-promotion-weixin/api/goodsCoupon/pdd/getResourceUrl");

        request.accessToken(true).params(params).execute(new TipProgressLoadingCallBack<Map<String, String>>(mIProgressLoader) {
            @Override
            public void onSuccess(Map<String, String> taskInfo) throws Throwable {
                mIProgressLoader.dismissLoading();
                String url = taskInfo.get("url");
                // Swapping the web host prefix for the app's URI scheme makes the VIEW intent open
                // the installed app; a URL without that prefix is left unchanged and opens as a
                // web link.
                url = url.replace("https://mobile.yangkeduo.com/", "pinduoduo://com.xunmeng.pinduoduo/");
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mIProgressLoader.dismissLoading();
                XToastUtils.error(e.getDisplayMessage());
            }
        });
    }

    /**
     * Same flow as pddHuaFei for another app, except the returned link is opened exactly as the
     * server sent it.
     */
    private void openMeiTuan() {
        boolean flag = AppUtils.isAppInstalled(getActivity(), "com.sankuai.meituan");//检测有无安装
        if (flag) {
            IProgressLoader mIProgressLoader = ProgressLoader.create(getContext());
            mIProgressLoader.updateMessage("正在获取...");
            Map<String, Object> params = new TreeMap<>();
            // Both parameters are sent as strings in a TreeMap, so they go out in sorted key
            // order.
            params.put("actId", "2");
            params.put("linkType", "2");
            GetRequest request = CustomGetRequest.get("https://server.app-backend.example:9000/service-reward-task-api/api/meituan/generateLink");

            request.accessToken(true).params(params).execute(new TipProgressLoadingCallBack<Map<String, String>>(mIProgressLoader) {
                @Override
                public void onSuccess(Map<String, String> taskInfo) throws Throwable {
                    mIProgressLoader.dismissLoading();
                    String url = taskInfo.get("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    mIProgressLoader.dismissLoading();
                    XToastUtils.error(e.getDisplayMessage());
                }
            });
        } else {
            StringUtils.toast(getActivity(), "请先安装美团App");
        }
    }

    /**
     * 显示完整首页内容并延时启动动画
     */
    private void showSimple() {
        // Switches to the full layout whatever the stored flag says: content is shown, the simple
        // scroll view is hidden, and the header colours and icons are set for the full page.
        isShowSimple = false;
        // commit writes the preference synchronously on the calling thread.
        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putBoolean("isShowSimple", true).commit();
        mSwitch.setImageResource(R.drawable.img_home_simple_10);
        content.setVisibility(View.VISIBLE);
        mScSimple.setVisibility(View.GONE);
        frameLayout.setBackgroundResource(R.drawable.shape_community_home);
        locationTv.setTextColor(getResources().getColor(R.color.white));
        menuToggle.setVisibility(View.VISIBLE);
        location.setImageResource(R.drawable.img_community_location);
        next.setImageResource(R.drawable.img_community_next);

        StatusBarUtils.initStatusBarStyle(getActivity(), true, Color.WHITE);
        //刷新动画
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setAnimLocation();
            }
        }, 1000);
    }

    /**
     * 切换底部menu的状态
     */
    private void toggleBottomMenu() {
        Animation animation;
        // The flag, the icon and the visibility change at once; only the animation plays over
        // time.
        if (bottomMenuIsOpen) {
            menuToggle.setImageResource(R.drawable.img_community_open);
            bottomMenuIsOpen = false;
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.community_menu_out);
            linMenuBox.setVisibility(View.GONE);
        } else {
            menuToggle.setImageResource(R.drawable.img_community_close);
            bottomMenuIsOpen = true;
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.community_menu_in);
            linMenuBox.setVisibility(View.VISIBLE);
        }
        // Plays the enter or exit animation chosen above on the menu box.
        linMenuBox.startAnimation(animation);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 101 matches the request sent from the locationBox tap; resultCode is not checked, so any
        // non-null data updates the label.
        if (requestCode == 101) {
            if (data != null) {
                Bundle bd = data.getExtras();
                //设置选择小区地址
                communityInfoBo = (CommunityInfo.CommunityInfoBo) bd.getSerializable("data");
                locationTv.setText(communityInfoBo.getName());
            }

        }
    }

    /**
     * 显示用户角色选择提示
     */
    private void showTip() {
        // The dialog is built only while userTipStatus is false; once either button is tapped with
        // the checkbox ticked, it stays true and the dialog never shows again.
        tipStatus = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getBoolean("userTipStatus", false);
        if (!tipStatus) {//未提示
            userRoleTipDialog = new Dialog(getContext(), R.style.MyDialog);
            userRoleTipDialog.setCanceledOnTouchOutside(false);
            Window window = userRoleTipDialog.getWindow();
            window.setContentView(R.layout.dialog_new_user_tip);
            tipCheckBox = window.findViewById(R.id.tipCheckBox);
            // The buy button saves the checkbox state, opens a web page whose URL carries the
            // current token as a query value, and closes the dialog.
            RoundButton buy = window.findViewById(R.id.buy);
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转
                    if (tipCheckBox.isChecked()) {
                        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putBoolean("userTipStatus", true).commit();
                    }
                    String token = TokenManager.getInstance().getToken();
                    String url = "https://server.app-backend.example:7443/#/extra/learningClass?token=" + token;
                    openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                    userRoleTipDialog.dismiss();
                }
            });
            //关闭按钮
            ImageView closeBtn = window.findViewById(R.id.iv_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing without ticking the box leaves the flag false, so the next showTip
                    // call shows the dialog again.
                    if (tipCheckBox.isChecked()) {
                        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putBoolean("userTipStatus", true).commit();
                    }
                    userRoleTipDialog.dismiss();
                }
            });
            userRoleTipDialog.show();
        }

    }

    /**
     * 更新后台我的信息
     */
    private void updateUserInfo(LocationInfo locationInfo) {
        // Sends longitude, latitude, city, district and the push registration id in one POST.
        Map<String, Object> params = new TreeMap<>();
        params.put("lng", locationInfo.getLongitude());//经度
        params.put("lat", locationInfo.getLatitude());//纬度
        params.put("cityName", locationInfo.getCity());//所在城市
        params.put("areaName", locationInfo.getDistrict());//所在县/区
        params.put("umengToken", PushAgent.getInstance(getActivity()).getRegistrationId());//推送token
        PostRequest request = CustomPostRequest.post("https://server.app-backend.example:9000/service-youkuangjia-api/api/user/update_user");
        // onSuccess is empty, so no local state changes after the update.
        request.params(params).accessToken(true).execute(new NoTipCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) throws Throwable {
            }
        });
    }

    /**
     * 购物
     */
    private void jumpBuyWebPage() {
        // Adds the current token to the page URL and opens it in XuiWebViewActivity through the
        // KEY_URL extra.
        String token = TokenManager.getInstance().getToken();
        String url = "https://server.app-backend.example:7443/#/extra/vipWelfare?type=2&token=" + token;
        Bundle bundle = new Bundle();
        bundle.putString(XPageWebViewFragment.KEY_URL, url);
        Intent intent = new Intent(getActivity(), XuiWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取轮播公告
     */
    private void getScrollNote() {
        // Asks for the first page of notices, starting at 0 with at most 20 entries.
        PostRequest request = CustomPostRequest.post("https://server.app-backend.example:9000/service-reward-task-api//api/indexScrollInfo/query_list");
        Map<String, Object> param = new TreeMap<>();
        param.put("start", 0);
        param.put("limit", 20);
        request.params(param).accessToken(true).execute(new NoTipCallBack<IndexScrollVo>() {
            @Override
            public void onSuccess(IndexScrollVo noteInfo) throws Throwable {
                List<IndexScrollVo.IndexSrollInfo> noteList = noteInfo.getList();
                //启动公告
                NoticeScrollMarqueeFactory marqueeFactory = new NoticeScrollMarqueeFactory(getActivity());
                marqueeView.setMarqueeFactory(marqueeFactory);
                marqueeView.setInterval(5000);
                marqueeView.startFlipping();
                marqueeFactory.setData(noteList);
            }
        });
    }

    /***
     * getTaskType 获取任务类型
     */

    private void getTaskType() {
        // Asks for task types with difficulty "1,2" and at most 100 entries.
        PostRequest request = CustomPostRequest.post("https://server.app-backend.example:9000/service-reward-task-api//api/rewardTaskType/query_list");
        Map<String, Object> param = new HashMap<>();
        param.put("difficulty", "1,2");
        param.put("start", 0);
        param.put("limit", 100);
        request.params(param).accessToken(true).execute(new NoTipCallBack<TaskTypeInfo>() {

            @Override
            public void onSuccess(TaskTypeInfo taskListInfo) {
                // The JSON is cached before the event is posted, so a subscriber handling the
                // type-5 event finds the new list under "taskList".
                ACache.get().put("taskList", new Gson().toJson(taskListInfo));
                EventBus.getDefault().post(new MessageEventVo(5, ""));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The raw exception message is shown as a toast.
                ToastUtils.toast(e.getMessage());
            }
        });
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void buildListeners() {

    }

    /**
     * 初始化标题栏
     *
     * @return
     */
    @Override
    protected TitleBar initTitle() {
        // Returns null, so this fragment supplies no TitleBar of its own.
        return null;
    }

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    protected int loadLayResId() {
        // This layout must contain every ID used by the BindView fields and the OnClick list.
        return R.layout.fragment_community_home;
    }

}
