/*
 * Refreshes the cached token synchronously when a user is cached and the cached token is no longer
 * valid, then releases a CountDownLatch. Whoever waits on the latch resumes after every outcome,
 * failures included. The class-level lock makes overlapping runs refresh at most once. A run that
 * enters after a successful refresh finds a valid token and skips the request.
 */
package com.selvanor.youkuang.model.bill.thread;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.selvanor.youkuang.utils.CheckTokenUtil;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import java.util.concurrent.CountDownLatch;

/**
 * 同步获取token：缓存的token失效且已登录时重新获取并缓存，结束后释放等待线程
 */
public class SynchronizationGetTokenThread implements Runnable {
    private static final String TOKEN_URL = "https://app-server.example:9000/service-youkuangjia-api/api/token/create_token";

    private final Context context;
    private final CacheManager cacheManager;
    /**
     * Counted down once per run. The creator sizes it to the number of runs it waits for.
     */
    private final CountDownLatch countDownLatch;

    public SynchronizationGetTokenThread(Context context, CacheManager cacheManager, CountDownLatch countDownLatch) {
        this.context = context;
        this.cacheManager = cacheManager;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void run() {
        try {
            // Locks on the class rather than the instance, so separate instances sharing one cache
            // cannot refresh at the same time.
            synchronized (SynchronizationGetTokenThread.class) {
                UserInfo userInfo = cacheManager.getUserInfo(context);
                // With no cached user there is nothing to refresh. The latch is still counted down
                // through finally.
                if (userInfo != null && !CheckTokenUtil.tokenIsEffective(cacheManager.getTokenInfo(context))) {
                    AsyncHttpPostFormData data = new AsyncHttpPostFormData();
                    data.addFormData("userId", userInfo.getUserId());
                    data.addFormData("password", userInfo.getP());
                    // post returns the reply body, which is parsed right here, so the whole
                    // request completes while the lock is held.
                    ApiResponse<TokenInfo> response = new Gson().fromJson(data.post(TOKEN_URL),
                            new TypeToken<ApiResponse<TokenInfo>>() {
                            }.getType());
                    // A non-zero code or an empty result leaves the old cache untouched. Callers
                    // must recheck the token after the latch opens.
                    if (response != null && response.getCode() == 0 && response.getResult() != null) {
                        cacheManager.saveTokenInfo(context, response.getResult());
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, so a network or parse error looks to the waiter the same
            // as a skipped refresh.
            e.printStackTrace();
        } finally {
            // Runs on every path, so a waiter is never left blocked by this task.
            countDownLatch.countDown();
        }
    }
}
