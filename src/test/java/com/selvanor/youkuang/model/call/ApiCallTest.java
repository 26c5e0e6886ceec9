/*
 * Tests ApiCall, the layer beneath the bills: it renews an expired token before a call that needs
 * login, and it reports a network failure through its callback.
 */
package com.selvanor.youkuang.model.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.config.IErrorCode;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.utils.CheckTokenUtil;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class ApiCallTest extends BackendTest {

    @Test
    public void expiredTokenIsRenewedBeforeALoggedInCall() {
        login("100001");
        // expireTime 1 lies long in the past, so CheckTokenUtil must treat the token as expired
        // and the call must fetch a new one first.
        cacheManager.saveTokenInfo(context, new Gson().fromJson("{\"token\":\"tk-expired-100001\",\"expireTime\":1}", TokenInfo.class));

        Answer<UserInfo> user = new Answer<>();
        new ActivationCodeBill().queryCurrentUser(context, user);
        assertEquals("100001", user.ok().getUserId());
        TokenInfo renewed = cacheManager.getTokenInfo(context);
        // The renewed token must be effective and differ from the expired one, and the user call
        // above must still have succeeded with it.
        assertTrue(CheckTokenUtil.tokenIsEffective(renewed));
        assertNotEquals("tk-expired-100001", renewed.getToken());
    }

    @Test
    public void networkFailureAnswersWithACode() {
        AtomicReference<ApiResponse> answer = new AtomicReference<>();
        // A host under the reserved .example domain cannot be reached, so the callback must
        // receive an ApiResponse carrying ERROR_NETWORK.
        new ApiCall().callApi("http://api.example:1/service-api/api/none", new AsyncHttpPostFormData(), answer::set);
        // The callback comes on a later turn, so the test idles until it has set the reference.
        idleUntil(() -> answer.get() != null);
        assertEquals(IErrorCode.ERROR_NETWORK, answer.get().getCode());
    }
}
