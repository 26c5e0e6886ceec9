/*
 * Builds the user's "my" page as one RecyclerView, where a VirtualLayoutManager stacks eight
 * single-item delegate adapters: the profile header, balances, invite banner, commissions, team
 * and visitor counts, extra services, settings links and a blank footer. Every onResume and every
 * pull-to-refresh starts five independent requests: member status, pending task count, team
 * totals, visitor totals and feature flags. Their callbacks write into shared fields (userInfo,
 * the two totals objects and the two flags) and into view references captured when the header and
 * balance rows were bound. They then call notifyDataSetChanged on the rows whose data changed.
 * Most taps open web pages that carry the current token from TokenManager, and the settings screen
 * is started for a result so that a logout chosen there clears the cached user and token here.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.config.IConstant;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.adapter.SingleDelegateAdapter;
import com.selvanor.youkuang.core.http.CustomGetRequest;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.TokenUtils;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.QueryTeamUserTotalBo;
import com.selvanor.youkuang.model.bo.ShareBindLogTotalVO;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.mall.MyGoodsCollectionAct;
import com.selvanor.youkuang.ui.activitys.my.MyInformationActivity;
import com.selvanor.youkuang.ui.activitys.my.MyQrcodeFragment;
import com.selvanor.youkuang.ui.activitys.setting.SettingActivity;
import com.selvanor.youkuang.ui.fragment.devices.AccessControlFragment;
import com.selvanor.youkuang.ui.fragment.devices.LockHomeFragment;
import com.selvanor.youkuang.ui.fragment.my.WithdrawalFragment;
import com.selvanor.youkuang.ui.fragment.task.zql.ZqlWebFragment;
import com.selvanor.youkuang.ui.widget.CustomRefreshHeader;
import com.selvanor.youkuang.utils.NumberUtil;
import com.selvanor.youkuang.utils.ShareUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.GetRequest;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.net.JSONUtils;
import com.zskj.sdk.utils.ImageViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@Page(anim = CoreAnim.none)
public class NewMyFragment extends BaseFragment {
    /**
     * Request code handed to IntentIntegrator in openScan, so that a scan result can be told apart
     * from other activity results.
     */
    public static final int SCANNING_SHOP_REQUEST_CODE = 1012;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refreshHeader)
    CustomRefreshHeader refreshHeader;

    /**
     * The row adapters are kept as fields because commissionAdapter and myTeamAdapter are redrawn
     * from network callbacks long after buildConvertView has returned.
     */
    private SingleDelegateAdapter singleDelegateAdapterTop;
    private SingleDelegateAdapter singleDelegateAdapterTopMoney;
    private SingleDelegateAdapter myTeamAdapter;
    private SingleDelegateAdapter commissionAdapter;


    /**
     * Persists the user profile between sessions; onResume reads userInfo from it and the network
     * callbacks write the refreshed copy back.
     */
    private CacheManager cacheManager = new CacheManager();
    private UserBill userBill = new UserBill();
    /**
     * Stays null until onResume loads the cached user; click handlers that need the profile check
     * for null first and show an error toast instead.
     */
    private UserInfo userInfo = null;


    /**
     * These holder and view references are null until the header row and the money row are first
     * bound. Callbacks write into them directly instead of rebinding the row, so a reply that
     * arrives before binding finds nothing to update.
     */
    private RecyclerViewHolder baseInfoHolder;
    private RecyclerViewHolder myMoneyHolder;
    private ImageView imgHead;
    private TextView tvUserName;
    private TextView tvLengliang;
    private TextView tvJifen;
    private ImageView userRole;
    private LinearLayout memberContentRel;
    private TextView vipDate;
    private LinearLayout memberExpireBox;

    /**
     * Identifies the result of SettingActivity, which onActivityResult inspects for a logout
     * request.
     */
    private final int REQUEST_CODE_SETTING = 100;
    /**
     * Set by queryUserPower, where 1 unlocks the store-list and large-screen links; both start at
     * 0, so a tap before the reply arrives shows the refusal toast.
     */
    private int ykjServiceStation;
    private int ykjAccessControl;
    /**
     * Both start as empty objects so the team row can bind before any reply arrives; the callbacks
     * replace them with the response objects as they are.
     */
    private QueryTeamUserTotalBo queryTeamUserTotalBo = new QueryTeamUserTotalBo();
    private ShareBindLogTotalVO shareBindLogTotalVO = new ShareBindLogTotalVO();
    private final String TAG = NewMyFragment.class.getName();
    @Override
    protected int loadLayResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void buildConvertView(View root, Bundle savedInstanceState) {
        //界面渲染
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        // The virtual layout manager is what lets the DelegateAdapter below lay out each
        // single-item adapter as its own section.
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 15 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 15);
        //1、UserInfo
        singleDelegateAdapterTop = new SingleDelegateAdapter(R.layout.adapter_my_item_top) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                buildTopView(holder);
                holder.click(R.id.memberExpireBox, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // jumpBuyWebPage reads the mobile number and VIP tag from userInfo, so
                        // both membership boxes refuse to open the page while it is null.
                        if (userInfo == null) {
                            XToastUtils.error("用户信息错误");
                            return;
                        }
                        jumpBuyWebPage();
                    }
                });
                holder.click(R.id.memberContentRel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo == null) {
                            XToastUtils.error("用户信息错误");
                            return;
                        }
                        jumpBuyWebPage();
                    }
                });
                holder.click(R.id.myDoorRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPage(AccessControlFragment.class);
                    }
                });
                holder.click(R.id.myLockRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPage(LockHomeFragment.class);
                    }
                });
            }
        };
        //2、余额 我的钱
        singleDelegateAdapterTopMoney = new SingleDelegateAdapter(R.layout.adapter_my_proxy_money) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                // The holder is stored so that queryZqlTaskNum and queryUserTaskBalanceById can
                // later write the pending count and the task balance into this row.
                myMoneyHolder = holder;
                holder.click(R.id.tv_bill, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = TokenManager.getInstance().getToken();
                        String url = "https://reward-server.example:7443/#/extra/billLog?token=" + token;
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                    }
                });
                holder.click(R.id.withdrawalBox, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPage(WithdrawalFragment.class, "type", "1");
                    }
                });
                holder.click(R.id.waitAuditRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo == null) {
                            XToastUtils.error("用户信息错误");
                            return;
                        }
                        // The pid is the user id followed by "_2071", and its signature comes from
                        // Utils.getZQLSign; queryZqlTaskNum builds the same pid. For example, user
                        // id "42" gives pid "42_2071".
                        String pid = userInfo.getUserId() + "_2071";
                        String url = "https://www.yapinweb.xyz/task/api/mytodo?saleId=YOUR_SALE_ID"
                                + "&pid=" + pid + "&sign=" + Utils.getZQLSign(pid);
                        openNewPage(ZqlWebFragment.class, XPageWebViewFragment.KEY_URL, url);
                    }
                });

            }
        };
        //3、佣金
        commissionAdapter = new SingleDelegateAdapter(R.layout.adapter_my_item_10) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                // The three amounts are filled only once userInfo exists, and the boxes are
                // clickable either way; one shared listener chooses the target page by view id.
                if (userInfo != null) {
                    holder.text(R.id.commission1, userInfo.getDistributorTaskBalance());
                    holder.text(R.id.commission2, userInfo.getPromotionBalance());
                    holder.text(R.id.commission3, userInfo.getState_11_money());
                }
                holder.click(R.id.commission1Box, commissionListener);
                holder.click(R.id.commission2Box, commissionListener);
                holder.click(R.id.commission3Box, commissionListener);

            }
        };
        SingleDelegateAdapter yaoqingAdapter = new SingleDelegateAdapter(R.layout.adapter_my_item_yaoqing) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                ImageView ivMyShare = holder.findViewById(R.id.iv_my_yaoqing_g);
                // Loads a bundled drawable into the banner through ImageViewUtil on every bind.
                ImageViewUtil.loadImage(getContext(), R.drawable.img_sign_1, ivMyShare);
                holder.click(R.id.iv_yaoqing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo == null) {
                            XToastUtils.error("用户信息错误");
                            return;
                        }
                        ShareUtils.ShareItem inviteShareItem = new ShareUtils.ShareItem();
                        inviteShareItem.setTitle("示例应用、超级赚、超级省");
                        inviteShareItem.setDescription("任务赚钱、视频赚钱、游戏赚钱、看电影省钱、加油省钱、话费省钱、购物省钱···");
                        //邀请好友
                        String url = "https://app-server.example:7443/#/extra/register?appId=2071"
                                + "&invite_code=" + userInfo.getSerialNo()
                                + "&time=" + System.currentTimeMillis();
                        inviteShareItem.setWebpageUrl(url);
                        ShareUtils.showShareBottomSheetGrid(getActivity(), inviteShareItem);
                    }
                });
            }
        };
        myTeamAdapter = new SingleDelegateAdapter(R.layout.adapter_my_item_team) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                // Prefixing with "" turns each count into text; before the replies arrive these
                // read the defaults of the empty objects created at field initialisation.
                holder.text(R.id.tv_friend_num, "" + queryTeamUserTotalBo.getTotalNum());
                holder.text(R.id.tv_friend_sum_num, "" + queryTeamUserTotalBo.getTeamNum());
                holder.text(R.id.my_d_visitor_num, "" + shareBindLogTotalVO.getTodayNum());
                holder.text(R.id.my_visitor_num, "" + shareBindLogTotalVO.getTotalNum());
                holder.click(R.id.lin_team, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Appending currentTimeMillis means each opened URL differs from the last,
                        // even for the same token.
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                "https://app-server.example:7443/#/extra/gropList"
                                        + "?token=" + TokenManager.getInstance().getToken()
                                        + "&time=" + System.currentTimeMillis());
                    }
                });
                holder.click(R.id.lin_visitor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                "https://app-server.example:7443/#/extra/visitList"
                                        + "?token=" + TokenManager.getInstance().getToken()
                                        + "&time=" + System.currentTimeMillis());
                    }
                });
            }
        };
        SingleDelegateAdapter incrementAdapter = new SingleDelegateAdapter(R.layout.adapter_my_item_increment) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                holder.click(R.id.tv_my_xjq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                "https://app-server.example:7443/#/extra/myCashCoupon"
                                        + "?token=" + TokenManager.getInstance().getToken()
                                        + "&time=" + System.currentTimeMillis());
                    }
                });
                holder.click(R.id.tv_my_shop, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store list opens only when queryUserPower reported ykjServiceStation
                        // as 1; any other value, including the initial 0, shows the "not joined a
                        // store" toast.
                        if (ykjServiceStation == 1) {
                            openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                    "https://app-server.example:7443/#/extra/storeList"
                                            + "?token=" + TokenManager.getInstance().getToken()
                                            + "&time=" + System.currentTimeMillis());
                        } else {
                            XToastUtils.error("您还未加入门店");
                        }

                    }
                });
                holder.click(R.id.tv_menjin, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gated the same way on ykjAccessControl, with a "no data" toast
                        // otherwise.
                        if (ykjAccessControl == 1) {
                            openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                    "https://app-server.example:7443/#/extra/largeScreen"
                                            + "?token=" + TokenManager.getInstance().getToken()
                                            + "&time=" + System.currentTimeMillis());

                        } else {
                            XToastUtils.error("暂无数据");
                        }
                        //门禁界面
                    }
                });
                holder.click(R.id.tv_shangwu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo == null) {
                            XToastUtils.error("用户信息错误");
                            return;
                        }
                        showShangWuDialog();
                    }
                });
                holder.click(R.id.tv_device, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the myLockRl entry in the header, which opens LockHomeFragment
                        // with no arguments, this entry passes isShowTitle true.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isShowTitle", true);
                        openNewPage(LockHomeFragment.class, bundle);
                    }
                });
            }
        };
        SingleDelegateAdapter setAdapter = new SingleDelegateAdapter(R.layout.adapter_my_item_set) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                holder.click(R.id.tv_my_saoma, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openScan();
                    }
                });
                holder.click(R.id.tv_my_fkjl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = TokenManager.getInstance().getToken();
                        String url = "https://app-server.example:7443/#/extra/payMoney?token=" + token;
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
                    }
                });
                holder.click(R.id.linSuoFen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                "https://app-server.example:7443/#/extra/article/list" + "?token=" + TokenManager.getInstance().getToken() + "&time=" + System.currentTimeMillis());
                    }
                });
                holder.click(R.id.linCollection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(MyGoodsCollectionAct.class);
                    }
                });
                holder.click(R.id.feedback, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = TokenManager.getInstance().getToken();
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                "https://reward-server.example:7443/#/extra/feedback" + "?token=" + token);
                    }
                });
                holder.click(R.id.tv_zhuanqianhelp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = TokenManager.getInstance().getToken();
                        openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                                "https://app-server.example:7443/#/extra/learningClass" + "?token=" + token);
                    }
                });
                holder.click(R.id.tv_my_kefu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact number is a fixed string handed to Utils.toQQ.
                        String qq = "12345678";
                        Utils.toQQ(getActivity(), qq);
                    }
                });
                holder.click(R.id.tv_my_message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XToastUtils.error("暂未开放");
                    }
                });
            }
        };

        // The footer row has no data and no listeners; it only takes up the last section of the
        // list.
        SingleDelegateAdapter bottomAdapter = new SingleDelegateAdapter(R.layout.adapter_my_item_bottom) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
            }
        };
        // The order of the addAdapter calls is the top-to-bottom order of the sections on screen.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        delegateAdapter.addAdapter(singleDelegateAdapterTop);
        delegateAdapter.addAdapter(singleDelegateAdapterTopMoney);
        delegateAdapter.addAdapter(yaoqingAdapter);
        delegateAdapter.addAdapter(commissionAdapter);
        delegateAdapter.addAdapter(myTeamAdapter);
        delegateAdapter.addAdapter(incrementAdapter);
        delegateAdapter.addAdapter(setAdapter);
        delegateAdapter.addAdapter(bottomAdapter);
        recyclerView.setAdapter(delegateAdapter);
        // The page is a fixed set of rows, so load-more is switched off at once and only
        // pull-to-refresh remains.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void buildConvertData() {

    }

    @Override
    protected void buildListeners() {
        // A refresh starts the same five queries as onResume. The spinner is stopped by the
        // balance query's success path or by the failure paths of the member, team and visitor
        // queries, whichever runs first.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            queryUserMemberStatus();
            queryZqlTaskNum();
            queryTeamTotal();
            queryFangke();
            queryUserPower();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached user is loaded before the queries because queryZqlTaskNum returns early
        // without userInfo. The five requests then run concurrently and finish in no fixed order.
        userInfo = cacheManager.getUserInfo();
        queryUserMemberStatus();
        queryZqlTaskNum();
        queryTeamTotal();
        queryFangke();
        queryUserPower();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from SettingActivity that carries extras is treated as a
        // possible logout; the "exit" flag defaults to false when it is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SETTING && data != null) {
            Bundle bundle = data.getExtras();
            boolean needExit = bundle.getBoolean("exit", false);
            if (needExit) {
                //清理User和Token信息
                cacheManager.removeUserInfo(getContext());
                cacheManager.removeToken(getContext());
                TokenManager.getInstance().removeTokenInfo();
                ACache.get().remove("m");
                TokenUtils.handleLogoutSuccess(getActivity());
                getActivity().finish();
            }
            // The return means results from settings never reach CallbackContext, even when no
            // logout was requested.
            return;
        }
        // Every other activity result is forwarded to CallbackContext unchanged.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the three commission boxes and dispatched on the clicked view's id; the first two
     * pages also get a title parameter of 1 or 2, and the third gets only the token.
     */
    private View.OnClickListener commissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commission1Box:
                    openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                            "https://app-server.example:7443/#/extra/distributorCommissionIncome"
                                    + "?token=" + TokenManager.getInstance().getToken() + "&title=1");
                    break;
                case R.id.commission2Box:
                    openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                            "https://app-server.example:7443/#/extra/distributorPromotionIncome"
                                    + "?token=" + TokenManager.getInstance().getToken() + "&title=2");
                    break;
                case R.id.commission3Box:
                    openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                            "https://app-server.example:7443/#/extra/balanceTobe"
                                    + "?token=" + TokenManager.getInstance().getToken());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化用户信息 我的图标
     */
    private void initUserInfo() {
        // Writes through the views captured by buildTopView, so it has an effect only after the
        // header row has been bound at least once.
        if (userInfo != null) {
            tvUserName.setText(userInfo.getName());
            // A profile with no photo shows the bundled round avatar; otherwise the photo path
            // requested at 300 by 300 is loaded as a circle, with the same avatar as placeholder.
            if (ObjectUtils.isEmpty(userInfo.getPhoto())) {
                imgHead.setImageResource(R.drawable.img_default_head_round);
            } else {
                ImageViewUtil.loadCircleImage(getContext(), userInfo.getPhotoPath(300, 300),
                        R.drawable.img_default_head_round, imgHead);
            }
        } else {
            tvUserName.setText("点击登录");
            imgHead.setImageResource(R.drawable.img_default_head_round);
        }

        // A gold VIP sees the member box with its expiry date and the gold card badge, and
        // identity tag 30 swaps the badge for a different image. Everyone else, including a
        // missing user, gets the badge hidden and the expire box shown.
        if (userInfo != null && userInfo.getGoldVipTag() == 1) {
            memberContentRel.setVisibility(View.VISIBLE);
            memberExpireBox.setVisibility(View.GONE);
            userRole.setImageResource(R.drawable.img_my_golden_card);
            if (userInfo.getIdentityTag() == 30) {
                userRole.setImageResource(R.drawable.img_my_golden_dls);
            }
            // The end time is taken as milliseconds since the epoch and formatted as
            // year-month-day in the device's default time zone; for example 0 gives "1970-01-01"
            // in UTC.
            Date date = new Date();
            date.setTime(userInfo.getGoldVipEndTime());
            SimpleDateFormat sdf_yMd = new SimpleDateFormat("yyyy-MM-dd");
            vipDate.setText("有效期至 " + sdf_yMd.format(date));
        } else {
            userRole.setVisibility(View.GONE);
            memberContentRel.setVisibility(View.GONE);
            memberExpireBox.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 顶部基本信息
     *
     * @param myInfoViewHolder
     */
    private void buildTopView(RecyclerViewHolder myInfoViewHolder) {
        // Every reference found here is written into the fragment fields that initUserInfo and the
        // network callbacks use later.
        baseInfoHolder = myInfoViewHolder;
        //我的信息
        imgHead = baseInfoHolder.findViewById(R.id.imgHead);
        tvUserName = baseInfoHolder.findViewById(R.id.tvUserName);
        memberContentRel = baseInfoHolder.findViewById(R.id.memberContentRel);
        vipDate = baseInfoHolder.findViewById(R.id.vipDate);
        memberExpireBox = baseInfoHolder.findViewById(R.id.memberExpireBox);
        userRole = baseInfoHolder.findViewById(R.id.userRole);
        tvLengliang = baseInfoHolder.findViewById(R.id.tv_lengliang);
        tvJifen = baseInfoHolder.findViewById(R.id.tv_jifen);
        baseInfoHolder.click(R.id.tvUserName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyInformationActivity.class);
            }
        });

        baseInfoHolder.click(R.id.imgHead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyInformationActivity.class);
            }
        });

        //设置
        baseInfoHolder.click(R.id.iv_newseting_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult can catch a logout requested from
                // settings.
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SETTING);
            }
        });
        baseInfoHolder.click(R.id.iv_saoma_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScan();
            }
        });
        baseInfoHolder.click(R.id.tv_qrcode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPage(MyQrcodeFragment.class);
            }
        });
        //跳转到兑现提现页面
        baseInfoHolder.click(R.id.lin_convert, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TokenManager.getInstance().getToken();
                String url = "https://app-server.example:7443/#/extra/exchangeCash?token=" + token;
                openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
            }
        });
        //跳转到积分页面
        baseInfoHolder.click(R.id.lin_jifen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TokenManager.getInstance().getToken();
                String url = "https://app-server.example:7443/#/extra/integralBalance?token=" + token;
                openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
            }
        });
        baseInfoHolder.click(R.id.lin_lengliang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TokenManager.getInstance().getToken();
                String url = "https://app-server.example:7443/#/extra/energyBalance?token=" + token;
                openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
            }
        });
    }

    /**
     * 查询当前用户会员状态
     */
    private void queryUserMemberStatus() {
        // On success with a user, the reply replaces userInfo, is marked online and is saved to
        // the cache. The header is redrawn and then the task-balance and commission queries are
        // chained, because both write into that refreshed userInfo. On failure only the refresh
        // spinner is stopped.
        ActivationCodeBill queryBill = new ActivationCodeBill();
        queryBill.queryCurrentUser(getContext(), new ActionCallbackListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo currentUser) {
                //更新用户信息
                if (currentUser != null) {
                    currentUser.setOnline(true);
                    userInfo = currentUser;
                    userInfo.setTaobaoRelation(currentUser.getTaobaoRelation());
                    userInfo.setTaobaoRelationId(currentUser.getTaobaoRelationId());
                    userInfo.setWxBindTag(currentUser.getWxBindTag());
                    cacheManager.saveUserInfo(getActivity(), userInfo);
                }
                initUserInfo();
                // The balance query uses the id of whichever userInfo is current after the update
                // above.
                queryUserTaskBalanceById(userInfo.getId());
                queryUserCommonCommission();

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    private void queryZqlTaskNum() {
        // The task service needs the user's id to build pid, so nothing is requested until a user
        // is loaded.
        if (userInfo == null) {
            return;
        }

        String pid = userInfo.getUserId() + "_2071";
        // A TreeMap keeps the query parameters ordered by key, so they are sent as pid, saleId,
        // sign whatever the insertion order.
        Map<String, Object> params = new TreeMap<>();
        params.put("saleId", "YOUR_SALE_ID");
        params.put("pid", pid);
        params.put("sign", Utils.getZQLSign(pid));


        String url = "https://www.yapinweb.xyz/task/api/getUnRead?";
        GetRequest request = CustomGetRequest.get(url).keepJson(true).params(params);
        request.execute(new NoTipCallBack<String>() {
            @Override
            public void onSuccess(String response) throws Throwable {
                String result = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply whose code is not 200, or has no code (default 0), is only logged. A
                    // missing data field makes intValue throw, and the catch logs that as well.
                    int code = JSONUtils.getInt(jsonObject, "code", 0);
                    if (code != 200) {
                        Logger.e(TAG + "查询赚钱了任务code_error:" + code);
                        return;
                    }
                    Integer data = JSONUtils.getInt(jsonObject, "data", null);
                    // The count is shown with a "pending" suffix in the money row; for example
                    // data 3 becomes "3个待处理".
                    String message = data.intValue() + "个待处理";
                    myMoneyHolder.text(R.id.proxyMoney2Label, message);
                } catch (Exception e) {
                    Logger.e(TAG + "查询赚钱了任务数量出现异常:" + e.getMessage());
                }
            }
        });
    }


    /**
     * 跳转到购买会员页面
     */
    private void jumpBuyWebPage() {
        // Callers check userInfo for null first. The mobile number is committed to shared
        // preferences synchronously, so it is stored before the web page opens.
        SPUtils.getSharedPreferences("youKuang.sharedPreferences")
                .edit().putString("rechargeUserMobile", userInfo.getMobile()).commit();
        // A gold VIP goes to the super-VIP page, and anyone else goes to the VIP welfare page with
        // type=2.
        if (userInfo.getGoldVipTag() == 1) {
            String token = TokenManager.getInstance().getToken();
            openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                    "https://app-server.example:7443/#/extra/superVip" + "?token=" + token);
        } else {
            String token = TokenManager.getInstance().getToken();
            openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL,
                    "https://app-server.example:7443/#/extra/vipWelfare" + "?type=2&token=" + token);
        }
    }

    /**
     * 查询用户任务余额
     */
    private void queryUserTaskBalanceById(String userId) {
        // Posts the user id with the access token. The reply's balances, identity tag, energy and
        // integral are copied into userInfo and shown in the header and the money row, where for
        // example a task balance of 12.5 is shown as "12.5元". The merged user is saved to the
        // cache, the commission row is redrawn and the refresh spinner is stopped.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        PostRequest postRequest = CustomPostRequest.post("https://app-server.example:9000/service-reward-task-api//api/user/query_user")
                .params(params)
                .accessToken(true)
        ;
        postRequest.execute(new NoTipCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) throws Throwable {
                if (response != null) {
                    userInfo.setTaskBalance(response.getTaskBalance() + "");
                    userInfo.setDistributorTaskBalance(response.getDistributorTaskBalance());
                    userInfo.setPromotionBalance(response.getPromotionBalance());
                    userInfo.setIdentityTag(response.getIdentityTag());
                    userInfo.setYkjEnergy(response.getYkjEnergy());
                    userInfo.setYkjIntegral(response.getYkjIntegral());
                }
                tvJifen.setText(userInfo.getYkjIntegral().toString());
                tvLengliang.setText(userInfo.getYkjEnergy().toString());
                if (myMoneyHolder != null) {
                    myMoneyHolder.text(R.id.proxyMoney1, response.getTaskBalance() + "元");
                }
                // The identity check runs after the VIP check, so identity tag 30 wins the badge
                // image even for a gold VIP.
                if (userInfo.getGoldVipTag() == 1) {
                    userRole.setImageResource(R.drawable.img_my_golden_card);
                }
                if (userInfo.getIdentityTag() == 30) {
                    userRole.setImageResource(R.drawable.img_my_golden_dls);
                }
                cacheManager.saveUserInfo(getActivity(), userInfo);
                commissionAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        });
    }

    /**
     * 查询用户佣金
     */
    private void queryUserCommonCommission() {
        // Reads only state_11_money from the returned map, stores it in userInfo for the third
        // commission box, then redraws that row and saves the user.
        PostRequest postRequest = CustomPostRequest.post("https://app-server.example:9000/service-reward-task-api//api/commonCommission/query_log_total")
                .accessToken(true)
        ;
        postRequest.execute(new NoTipCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) throws Throwable {
                userInfo.setState_11_money(response.get("state_11_money"));
                commissionAdapter.notifyDataSetChanged();
                cacheManager.saveUserInfo(getActivity(), userInfo);
            }
        });
    }

    /**
     * 查询用户权限
     */
    private void queryUserPower() {

        // The body is empty; the server identifies the user from the access token alone.
        HashMap<String, Object> params = new HashMap<>();
        PostRequest postRequest = CustomPostRequest.post("https://app-server.example:9000/service-main-api/api/user/query_user_power")
                .params(params)
                .accessToken(true)
        ;
        postRequest.execute(new NoTipCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> response) throws Throwable {
                // NumberUtil.parseInt turns the two returned values into the flags checked by the
                // store and access-control taps.
                ykjServiceStation = NumberUtil.parseInt(response.get("ykjServiceStation"));
                ykjAccessControl = NumberUtil.parseInt(response.get("ykjAccessControl"));
            }
        });

    }

    /**
     * Success replaces the team totals and redraws the team row; an error also stops the refresh
     * spinner, because the success path does not.
     */
    private void queryTeamTotal() {
        PostRequest request = new CustomPostRequest("https://app-server.example:9000/service-reward-task-api/api/appUserHome/query_team_user_total")
                .accessToken(true)
        ;
        request.execute(new NoTipCallBack<QueryTeamUserTotalBo>() {
            @Override
            public void onSuccess(QueryTeamUserTotalBo response) throws Throwable {
                queryTeamUserTotalBo = response;
                myTeamAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    /**
     * Same pattern as queryTeamTotal, but it fills the visitor counts shown in the same team row.
     */
    private void queryFangke() {
        PostRequest request = new CustomPostRequest("https://app-server.example:9000/service-main-api/api/shareBindLog/queryTotal")
                .accessToken(true)
        ;
        request.execute(new NoTipCallBack<ShareBindLogTotalVO>() {
            @Override
            public void onSuccess(ShareBindLogTotalVO response) throws Throwable {
                shareBindLogTotalVO = response;
                myTeamAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    /**
     * 扫描二维码按钮点击处理
     */
    private void openScan() {
        // The scanner is built on the host activity, limited to QR codes, and given a timeout of
        // 60000 ms, that is one minute.
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setBeepEnabled(true);                             // 是否有滴滴声
        integrator.setCameraId(0);                                   // 0:后置摄像头
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);        // 扫描的格式
        integrator.setPrompt("请将二维码置于取景框内扫描");         // 显示的提示文字
        integrator.setTimeout(60000);                                //扫描时间
        integrator.setRequestCode(SCANNING_SHOP_REQUEST_CODE);
        integrator.initiateScan();
    }

    /**
     * 商务合作码弹框
     */
    public void showShangWuDialog() {
        // The dialog shows a bundled image with a greeting that uses the user's name, so callers
        // must ensure userInfo is set. The decoded bitmap is recycled when the dialog is
        // dismissed.
        Bitmap qrCodeBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_my_tip_shangwu);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_my_shangwu_tip, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText("你好，" + userInfo.getName());
        ImageView ivQrCode = contentView.findViewById(R.id.iv_qrcode);
        ivQrCode.setImageBitmap(qrCodeBitmap);
        new MaterialDialog.Builder(getContext())
                .customView(contentView, true).show()
                .setOnDismissListener(dialog -> qrCodeBitmap.recycle());
        View save_btn = contentView.findViewById(R.id.btn_save);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Utils.CreateDir(IConstant.FILE_PATH);
                    // The save button writes the bitmap as a quality-100 JPEG, named with the
                    // current time, under IConstant.FILE_PATH, then broadcasts a media-scan intent
                    // for that file. If the file cannot be opened, the exception is only printed.
                    String fileName = IConstant.FILE_PATH + "mallShareImage_" + System.currentTimeMillis() + ".jpg";
                    qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(fileName));
                    XToastUtils.success("图片已保存");
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File file = new File(fileName);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    getActivity().sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
