/*
 * Shows a two-page paid-task market. It has a header with the total task count and amount, two
 * PageTaskListFragment pages in a ViewPager with matching tabs, a pending-items badge, and buttons
 * for sharing, contacting support and opening a web page. View setup creates the pages and the
 * badge, buildConvertData loads the cached UserInfo, and initArgs fetches the totals once. Every
 * onResume refreshes the badge from the server, and the last count is kept in MMKV under
 * "zql_bill_num" so a newly built badge starts from it. The click handlers and the refresh read
 * userInfo, so it must be loaded before they run.
 */
package com.selvanor.youkuang.ui.fragment.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.config.IConstant;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomGetRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.ZqlGroupTaskCountQueryInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.fragment.task.list.PageTaskListFragment;
import com.selvanor.youkuang.ui.fragment.task.zql.ZqlWebFragment;
import com.selvanor.youkuang.utils.NumberUtil;
import com.selvanor.youkuang.utils.ShareUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.xuexiang.xutil.net.JSONUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 兼职赚钱
 *
 */
@Page(name = "兼职赚钱")
public class MarketFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {


    // 新手任务列表
    private PageTaskListFragment simpleTaskList;

    // 甄选任务列表
    private PageTaskListFragment zhenXuanTaskList;

    /**
     * Holds the two list pages in the order they are added; the ViewPager and TabLayout both take
     * page order and titles from it.
     */
    private FragmentAdapter fragmentAdapter;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.memberTab)
    TabLayout newMemberTab;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.newMemberListBox)
    CoordinatorLayout newMemberListBox;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.taskNum)
    TextView taskNum;
    @BindView(R.id.iv_my_contact)
    ImageView iv_my_contact;
    @BindView(R.id.solideBox)
    RelativeLayout solideBox;

    @BindView(R.id.tv_bill)
    LinearLayout tvBill;

    @BindView(R.id.topImage)
    ImageView topImage;


    /**
     * Source of the cached user whose id, serial number and name feed the request parameters,
     * links and dialog below.
     */
    private CacheManager cacheManager = new CacheManager();
    private UserInfo userInfo;


    /**
     * Index 0 titles the first page and index 1 the second, matching the order the fragments are
     * added to the adapter.
     */
    private final String[] titleArr = new String[]{"简单任务", "甄选任务"};

    private final String TAG = "NewMemberFra";
    private final String TOTAL_ERROR_MESSAGE = "统计数据失败，请下拉页面重新查询";

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_market;
    }

    @Override
    protected void buildConvertView(View convertView, Bundle savedInstanceState) {

        fragmentAdapter = new FragmentAdapter(getChildFragmentManager());

        // setupWithViewPager below rebuilds the tab list from the adapter's page titles, which
        // come from the same titleArr, so the labels shown stay the same.
        for (String title : titleArr) {
            newMemberTab.addTab(newMemberTab.newTab().setText(title));
        }
        // Both pages are the same list fragment class and differ only in their pageType and
        // groupType arguments (3 and 2 here, 4 and 1 for the second page).
        Bundle simpleCreateParams = new Bundle();
        simpleCreateParams.putInt("pageType", 3);
        simpleCreateParams.putInt("groupType", 2);
        simpleTaskList = new PageTaskListFragment();
        simpleTaskList.setArguments(simpleCreateParams);

        zhenXuanTaskList = new PageTaskListFragment();
        Bundle zhenXuanCreateParams = new Bundle();
        zhenXuanCreateParams.putInt("pageType", 4);
        zhenXuanCreateParams.putInt("groupType", 1);
        zhenXuanTaskList.setArguments(zhenXuanCreateParams);

        fragmentAdapter.addFragment(simpleTaskList, titleArr[0]);
        fragmentAdapter.addFragment(zhenXuanTaskList, titleArr[1]);

        newMemberTab.addOnTabSelectedListener(this);
        // The adapter must be set before setupWithViewPager so the TabLayout can read the page
        // count and titles from it.
        viewPager.setAdapter(fragmentAdapter);
        newMemberTab.setupWithViewPager(viewPager);

        // Runs after the views are bound because the badge attaches to tvBill.
        setWaitHandNum();

    }

    @Override
    protected void buildConvertData() {
        // Must run before any click or onResume, since those use userInfo without a null check.
        userInfo = cacheManager.getUserInfo(getContext());
    }


    @Override
    protected void buildListeners() {
        tvBill.setOnClickListener(this);
        topImage.setOnClickListener(this);
        iv_my_contact.setOnClickListener(this);
    }

    @Override
    protected void initArgs() {
        queryTotalData();
    }

    /**
     * Requests the count and amount for both group types at once; "2,1" lists the same groupType
     * values the two pages use. The TreeMap sends the parameters sorted by key, "groupTypes"
     * before "source". For example, a count of 12 and an amount of 30.5 show as "12个" and "30.5元".
     * On error only the base callback runs, so the header keeps its layout text.
     */
    private void queryTotalData() {
        Map<String, Object> params = new TreeMap<>();
        params.put("groupTypes", "2,1");
        params.put("source", 1);
        CustomGetRequest.get("https://server.example:9000/service-reward-task-api//api/rewardZqlGroupTask/find_count")
                .params(params).accessToken(true).execute(
                new NoTipCallBack<ZqlGroupTaskCountQueryInfo>() {

                    @Override
                    public void onSuccess(ZqlGroupTaskCountQueryInfo resultData) throws Throwable {
                        taskNum.setText(resultData.getTaskCount() + "个");
                        totalMoney.setText(resultData.getTaskAmount() + "元");
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                popToBack();
                break;
            case R.id.iv_my_contact:
                showUserDialog();
                break;

            case R.id.topImage:
                ShareUtils.ShareItem shareItem = new ShareUtils.ShareItem();

                shareItem.setTitle("有矿家、超级赚、超级省");
                shareItem.setDescription("任务赚钱、视频赚钱、游戏赚钱、看电影省钱、加油省钱、话费省钱、购物省钱···");


                // Appending the current time in milliseconds makes every shared invite link
                // distinct.
                shareItem.setWebpageUrl("https://server.example:7443/#/extra/register?appId=2071&invite_code=" + userInfo.getSerialNo() + "&time=" + System.currentTimeMillis());

                ShareUtils.showShareBottomSheetGrid(getActivity(), shareItem);
                break;
            case R.id.tv_bill:
                Bundle zhenxuanBundle = new Bundle();

                // getZqlUnRead builds pid and its sign the same way, so the two must change
                // together or the web page and the badge would refer to different ids.
                String pid = userInfo.getUserId() + "_2071";
                String url = "https://tasks.example/task/api/mytodo?saleId=YOUR_SALE_ID&pid=" + pid + "&sign=" + Utils.getZQLSign(pid) + "&";

                zhenxuanBundle.putString(ZqlWebFragment.KEY_URL, url);
                zhenxuanBundle.putString("title", "甄选区待处理");
                openNewPage(ZqlWebFragment.class, zhenxuanBundle);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the page comes back into view, including after returning
        // from the page opened by tv_bill.
        getZqlUnRead();
    }

    BadgeView badgeView;

    /**
     * The handle used to change the badge number after setWaitHandNum has built it.
     */
    private Badge mBadgeHomeBill;

    private void setWaitHandNum() {
        badgeView = new BadgeView(getContext());
        mBadgeHomeBill = badgeView.bindTarget(tvBill).setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeBackground(getContext().getDrawable(R.drawable.shape_orange_round))
                .setBadgeTextSize(9, true);

        // Shows the last stored count at once (0 when none is stored), so the badge has a value
        // while the refresh is still running.
        mBadgeHomeBill.setBadgeNumber(MMKVUtils.getInt("zql_bill_num", 0));
    }

    /**
     * keepJson(true) passes the raw response text to onSuccess, which parses it. Only a "code" of
     * 200 updates anything; a missing code reads as 0 and is ignored. If data is 5, then 5 is
     * stored and "5" parses back to 5 for the badge. Parse errors are printed and leave the badge
     * unchanged.
     */
    private void getZqlUnRead() {
        String pid = userInfo.getUserId() + "_2071";
        Map<String, Object> params = new HashMap<>();
        params.put("saleId", "YOUR_SALE_ID");
        params.put("pid", pid);
        params.put("sign", Utils.getZQLSign(pid));

        CustomGetRequest.get("https://tasks.example/task/api/getUnRead?")
                .keepJson(true).params(params).accessToken(true).execute(new NoTipCallBack<String>() {

            @Override
            public void onSuccess(String resultData) throws Throwable {

                try {
                    JSONObject jsonObject = new JSONObject(resultData);

                    int code = JSONUtils.getInt(jsonObject, "code", 0);
                    if (code == 200) {

                        int data = JSONUtils.getInt(jsonObject, "data", null);

                        Map<String, Object> venueEnsure = new HashMap<>();
                        venueEnsure.put("type", 2);
                        venueEnsure.put("number", String.valueOf(data));
                        MMKVUtils.put("zql_bill_num", data);
                        mBadgeHomeBill.setBadgeNumber(NumberUtil.parseInt(String.valueOf(data), 0));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                XToastUtils.error(TOTAL_ERROR_MESSAGE);
                // Resets only the stored count; the badge on screen keeps its number until the
                // next successful refresh or rebuild.
                MMKVUtils.put("zql_bill_num", 0);
            }

        });
    }

    /**
     * Greets the user by name beside a support QR image from resources, with a button that saves
     * that image as a JPEG.
     */
    public void showUserDialog() {

        Bitmap qrcodeBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_kefu);

        View customView = getLayoutInflater().inflate(R.layout.dialog_home_tip, null);
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        tvTitle.setText("你好，" + userInfo.getName());
        ImageView qrcode = customView.findViewById(R.id.iv_qrcode);
        qrcode.setImageBitmap(qrcodeBm);
        new MaterialDialog.Builder(getContext())
                .customView(customView, true)
                .show();


        // Attached after show(); this still works because the dialog displays this same customView
        // instance.
        customView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.CreateDir(IConstant.FILE_PATH);
                    // The millisecond timestamp gives each save a new file name, so repeated saves
                    // don't overwrite each other.
                    String picAbsolutePath = IConstant.FILE_PATH + "mallShareImage" + "_" + System.currentTimeMillis() + ".jpg";
                    qrcodeBm.compress
                            (Bitmap.CompressFormat.JPEG, 100, new
                                    FileOutputStream(picAbsolutePath));
                    XToastUtils.success("图片已保存");
                    //更新媒体库
                    Intent intent =
                            new
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan broadcast asks the media scanner to index the new file so it
                    // appears in the gallery.
                    intent.setData(Uri.fromFile(new File(picAbsolutePath)));
                    getActivity().sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    // When the file can't be opened, the success toast and the broadcast are
                    // skipped and the error is only printed.
                    e.printStackTrace();
                }
            }
        });


    }

}
