/*
 * Lists the mall user's collected goods and reloads them on every onResume, so changes made on a
 * detail screen show on return. Before loading, it checks the expiry time of the cached mall
 * token. With at least five minutes left it queries at once. Otherwise it fetches a new token with
 * the stored mall user id and password, saves the token, the remaining count and the expiry into
 * the cached user info, and then queries. Tapped rows open the detail screen chosen by each item's
 * own source.
 */
package com.selvanor.youkuang.ui.activitys.mall;

import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.model.bo.MallUserTokenBean;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.mall.adapter.MallGoodsAdapter;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 我的收藏：商城用户收藏的商品，点击按来源打开详情
 */
public class MyGoodsCollectionAct extends BaseActivity {
    /**
     * One instance both reads and saves the user info, so a renewed token is written back to the
     * cache.
     */
    private final CacheManager cacheManager = new CacheManager();
    private MallGoodsAdapter adapter;

    @Override
    protected int loadLayResId() {
        return R.layout.act_my_goods_collection;
    }

    @Override
    protected void buildConvertView() {
        setTitle("我的收藏", R.drawable.img_title_back, R.id.tv_title);
        ListView listView = findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new MallGoodsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GoodsBean.GoodsInfo goods = adapter.getItem(position);
            // Collections may mix sources, so the item's own source picks the detail screen
            // instead of one fixed code.
            MallGoodsAdapter.openDetail(this, goods, goods.getSource());
        });
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
    }

    /**
     * 每次回到页面刷新（详情页可能取消收藏）
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = cacheManager.getUserInfo(this);
        // 商城token不足5分钟时先续期
        if (userInfo.getExpireTime() - System.currentTimeMillis() >= 5 * 60 * 1000) {
            query(userInfo.getMallUserToken());
            return;
        }
        new UserBill().queryMallUserToken(getApplicationContext(), userInfo.getMallUserId(), userInfo.getMallUserPwd(), new ActionCallbackListener<MallUserTokenBean>() {
            @Override
            public void onSuccess(MallUserTokenBean data) {
                userInfo.setMallUserToken(data.getToken());
                userInfo.setLessTimes(data.getLessTimes());
                userInfo.setExpireTime(data.getExpireTime());
                userInfo.setExpireTimeStr(data.getExpireTimeStr());
                cacheManager.saveUserInfo(getApplicationContext(), userInfo);
                query(data.getToken());
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    private void query(String token) {
        // Passes 0 and 100 as the paging arguments in a single call and replaces the whole list
        // with the result.
        new GoodsBill().queryMyCollection(getApplicationContext(), token, 0, 100, new ActionCallbackListener<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean data) {
                adapter.setListData(data == null ? null : data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }
}
