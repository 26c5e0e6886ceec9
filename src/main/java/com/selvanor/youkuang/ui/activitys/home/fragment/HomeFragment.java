/*
 * Home screen: a tab strip over a pager with one "精选" page, a search entry and a label naming the
 * user's community. The community comes first from a JSON copy in shared preferences. It is then
 * replaced by the first entry of a server query, which is saved back, or by a choice returned from
 * a community-picker page. Whenever the community is set by any of these three paths, it is posted
 * on EventBus as an event of type 6. Events of type 1 from elsewhere fill the label only while no
 * community is held, and EventBus registration lasts from view building until onDestroy.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bo.CategoryBean;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.cache.ColumnCache;
import com.selvanor.youkuang.ui.activitys.mall.MallSearchHisAct;
import com.selvanor.youkuang.ui.activitys.mall.fragment.MallSelectedFragment;
import com.selvanor.youkuang.ui.fragment.devices.MyCommunityFragment;
import com.selvanor.youkuang.utils.CimUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;
import com.zskj.sdk.widget.tabStrlpLibrary.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "首页")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout linSearch;
    private ViewPager pager;
    private ColumnCache columnCache = new ColumnCache();
    private GoodsBill goodsBill;
    private PagerSlidingTabStrip tabs;
    //我的小区
    private TextView locationTv;
    private RelativeLayout locationRl;
    //社区信息缓存即上次缓存
    private CommunityInfo.CommunityInfoBo communityInfoBo;
    /**
     * Pager pages, indexed in step with TITLES: position i has title TITLES.get(i) and page
     * fragments.get(i).
     */
    List<Fragment> fragments;

    private final String TAG = "HomeFragment:";

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_home_lay;
    }

    @Override
    protected void buildConvertView(View contentView, Bundle savedInstanceState) {
        linSearch = contentView.findViewById(R.id.linSearch);
        tabs = contentView.findViewById(R.id.tabs);
        pager = contentView.findViewById(R.id.pager);
        locationTv = contentView.findViewById(R.id.locationTv);
        locationRl = contentView.findViewById(R.id.locationRl);
        scan = contentView.findViewById(R.id.scan);
        // Normal and selected tab text are both white, so the selected tab is marked only by the
        // white indicator.
        tabs.setTextColorResource(R.color.white);
        tabs.setTextSelectColorResource(R.color.white);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setTabPaddingLeftRight(CimUtils.dip2px(getContext(),10));
        tabs.setIndicatorHeight(CimUtils.dip2px(getContext(),2));
        tabs.setIndicatorPadding(CimUtils.dip2px(getContext(),10));
        // Fills the label from local storage with no network call, so a saved community shows
        // before any server reply.
        setTopLocationInfo();
        // EventBus throws if the same subscriber registers twice, so the check keeps a rebuilt
        // view from failing here.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
    }

    /**
     * 设置顶部地址信息
     */
    private void setTopLocationInfo() {
        //我的小区信息
        String homeCommunityInfo = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString(HOME_COMMUNITY_INFO, "");
        // The default "" means nothing was saved yet; the label and its row are then left as the
        // layout sets them.
        if(!ObjectUtils.isEmpty(homeCommunityInfo)){
            Gson gson = new Gson();
            communityInfoBo = gson.fromJson(homeCommunityInfo, CommunityInfo.CommunityInfoBo.class);
            locationTv.setText(communityInfoBo.getName());
            locationRl.setVisibility(View.VISIBLE);
            // Type 6 hands the community object to other subscribers; this fragment does not
            // handle type 6 itself.
            EventBus.getDefault().post(new MessageEventVo(6, communityInfoBo));
        }
    }


    @Override
    protected void buildConvertData() {
        goodsBill = new GoodsBill();
        fragments = new ArrayList<>();
        initColumn();
        queryMyCommunity();
    }

    @Override
    protected void buildListeners() {
        linSearch.setOnClickListener(this);
        scan.setOnClickListener(this);
        locationTv.setOnClickListener(this);
    }

    /**
     * 别的页面给的数据
     * @param vo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventVo vo){
        // A held community always wins over a type 1 text. But if a type 1 event arrives before
        // the query succeeds, its text shows until the query result overwrites it.
        if(vo.getEventType() == 1 && communityInfoBo == null){
            String message = vo.getMessage();
            if(!ObjectUtils.isEmpty(message)){
                locationRl.setVisibility(View.VISIBLE);
                locationTv.setText(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in buildConvertView; it is tied to onDestroy, not to view
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    private List<String> TITLES;

    /**
     * Add a title and a page together: getCount reads TITLES but getItem reads fragments, so a
     * title with no page gives an index error when that tab is built.
     */
    private void initColumn() {
        TITLES = new ArrayList<>();
        TITLES.add("精选");
        fragments.add(new MallSelectedFragment());
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Bound after setAdapter so the strip attaches to a pager that already has its pages and
        // titles.
        tabs.setViewPager(pager);
        pager.setCurrentItem(0, false);
    }

    MyPagerAdapter adapter;

    /**
     * getItem hands back the prebuilt instance from the list; FragmentPagerAdapter asks for it
     * only when its manager holds no fragment for that position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES.get(position);
        }

        @Override
        public int getCount() {
            return TITLES.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 查询我的小区，取第一个作为顶部显示并缓存
     */
    private void queryMyCommunity() {
        //业务对象
        CommunityBill communityBill = new CommunityBill();
        // Only a non-null result with a non-empty list changes state. A failure just logs, so any
        // community loaded from preferences stays in place.
        communityBill.queryMyList(getContext(), new ActionCallbackListener<CommunityInfo>() {
            @Override
            public void onSuccess(CommunityInfo communityInfo) {
                if(communityInfo == null)return;
                if(communityInfo.getList() != null && communityInfo.getList().size() > 0){
                    // Also keeps the whole result in ACache under the key "m".
                    ACache.get().put("m",communityInfo);
                    locationRl.setVisibility(View.VISIBLE);
                    // The first community of the list is the one shown; for a list of three, entry
                    // 0 is used and the rest are only in the cache.
                    CommunityInfo.CommunityInfoBo bo = communityInfo.getList().get(0);
                    locationTv.setText(bo.getName());
                    //顶部缓存显示信息
                    communityInfoBo = bo;
                    EventBus.getDefault().post(new MessageEventVo(6, bo));
                    //保存小区
                    Gson gson = new Gson();
                    String toJson = gson.toJson(communityInfoBo);
                    SharedPreferences sharedPreferences = SPUtils.getSharedPreferences("youKuang.sharedPreferences");
                    // Saved under the same key setTopLocationInfo reads, so the next start shows
                    // this community. commit() writes before returning.
                    sharedPreferences.edit().putString(HOME_COMMUNITY_INFO, toJson).commit();
                }
            }
            @Override
            public void onFailure(int errCode, String message) {
                Logger.i(TAG + "查询小区失败");
            }
        });
    }

    //顶部小区缓存key
    private final String HOME_COMMUNITY_INFO = "homeCommunityInfo";

    //查询商品分类并缓存
    private void getTitlesList() {
        // Requests the category list with arguments 1, 1 and "0" and stores the reply through
        // columnCache; a failed request changes nothing.
        goodsBill.queryGoodsCategoryList(getContext(), 1, 1,"0", new ActionCallbackListener<List<CategoryBean.CategoryInfo>>() {
            @Override
            public void onSuccess(List<CategoryBean.CategoryInfo> data) {
                columnCache.savaColumn(getContext(), data);
            }

            @Override
            public void onFailure(int errorEvent, String message) {

            }
        });
    }

    private ImageView scan;//扫描
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linSearch) {//搜索
            startActivity(MallSearchHisAct.class);
        } else if (id == R.id.locationTv) {//选择社区
            // Request code 101 is both passed to the picker as a string parameter and used for the
            // result, which onFragmentResult matches.
            openNewPageForResult(MyCommunityFragment.class,
                    "requestCode", "101", 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only results for code 101 that carry an Intent are handled. The picked community is read
        // as the serializable extra "data" and is not written to preferences, so after a restart
        // the stored one shows again.
        if(requestCode == 101 && data != null){
            Bundle bundle = data.getExtras();
            communityInfoBo = (CommunityInfo.CommunityInfoBo) bundle.getSerializable("data");
            //发送选中的小区数据
            EventBus.getDefault().post(new MessageEventVo(6, communityInfoBo));
            locationTv.setText(communityInfoBo.getName());
        }
    }

    /**
     * Jumps to the first page with no animation; with only the "精选" page it is the only position.
     */
    public void selectTab() {
        pager.setCurrentItem(0, false);
    }
}
