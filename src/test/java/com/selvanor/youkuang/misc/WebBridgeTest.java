/*
 * Sends commands to the web page bridge the way page script does, as JSON passed to exec on the
 * bridge object. It checks what each command starts, stores, or posts to the backend. Every test
 * starts logged in on a web page whose address carries the user's token. exec swaps single quotes
 * for double ones so JSON can be written inline. next reads the latest activity started through
 * the application, and opened checks that it is the XPage container showing a given page.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.alipaySigned;
import static com.selvanor.youkuang.misc.Screens.args;
import static com.selvanor.youkuang.misc.Screens.bridge;
import static com.selvanor.youkuang.misc.Screens.copyShareLink;
import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.start;
import static com.selvanor.youkuang.misc.Screens.toast;
import static com.selvanor.youkuang.misc.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.AuthTask;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeFragment;
import com.selvanor.youkuang.ui.activitys.my.MyQrcodeFragment;
import com.selvanor.youkuang.ui.fragment.my.MyShopQrcodeFragment;
import com.selvanor.youkuang.ui.fragment.my.WithdrawalFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The web page bridge: each command as the page sends it to the JS object "android" of XPageWebViewFragment. */
public class WebBridgeTest extends BackendTest {
    /**
     * The activity whose bridge exec calls; tests that move to another page reassign it.
     */
    private XPageActivity page;

    @Before
    public void openAPage() {
        login("100001");
        page = open(XPageWebViewFragment.class, args(XPageWebViewFragment.KEY_URL, "https://server.app.example:7443/#/home?token=tk-seed-100001"));
    }

    /** The page calls android.exec(json). */
    private void exec(String json) throws Exception {
        // Every single quote is swapped, so a command written this way cannot carry a literal
        // single quote.
        bridge(page).exec(json.replace('\'', '"'));
    }

    private static Intent next() {
        // Removes the intent from the application's queue, so each call consumes one started
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page class and arguments of a page started with openNewPage. */
    private static Bundle opened(Class<?> pageClass) {
        Intent intent = next();
        assertEquals(pageClass.getName(), intent.getStringExtra(XPageActivity.KEY_PAGE));
        return intent.getBundleExtra(XPageActivity.KEY_ARGS);
    }

    @Test
    public void pageJumpAddsTheTokenToTheAppsOwnPages() throws Exception {
        // Each pair is the path as sent and the address the new page must get. An absolute app
        // address gains the token. A relative path with source 1 resolves against the app host,
        // one without source against the reward service host. A foreign address is left unchanged.
        String[][] jumps = {
                {"'https://server.app.example:7443/#/vip?x=1'", "https://server.app.example:7443/#/vip?x=1&token=tk-seed-100001"},
                {"'extra/superVip','source':1", "https://server.app.example:7443/#/extra/superVip?token=tk-seed-100001"},
                {"'task/list?id=3'", "https://reward.service.example:7443/#/task/list?id=3&token=tk-seed-100001"},
                {"'https://other.example/a'", "https://other.example/a"}};
        for (String[] jump : jumps) {
            exec("{'name':'pageJump','params':{'path':" + jump[0] + "}}");
            Intent opened = next();
            assertEquals(jump[1], opened.getBundleExtra(XPageActivity.KEY_ARGS).getString(XPageWebViewFragment.KEY_URL));
            // The address is checked both in the arguments and as actually loaded once the started
            // activity runs.
            assertEquals(jump[1], shadowOf(webView(start(opened))).getLastLoadedUrl());
        }
    }

    @Test
    public void navigateBackAndClosePageLeaveThePage() throws Exception {
        exec("{'name':'pageJump','params':{'path':'extra/card','source':1}}");
        Activity second = start(next());
        exec("{'name':'navigateBack'}");
        assertTrue(page.isFinishing());

        // From here exec goes to the second page's bridge.
        page = (XPageActivity) second;
        exec("{'name':'closePage','params':{'refresh':1}}");
        assertTrue(second.isFinishing());
        // closePage stores its params as JSON text and sets the refresh flag.
        assertEquals("{\"refresh\":1}", MMKVUtils.getString("js_openClosePageRefresh", ""));
        assertTrue(MMKVUtils.getBoolean("js_Refresh", false));
    }

    @Test
    public void theWithdrawalAndCodePagesOpen() throws Exception {
        // Each withdrawal command opens the withdrawal page and differs only in the type argument;
        // two commands share type 7.
        String[][] withdrawals = {{"distributorWithdraw", "7"}, {"friendWithdraw", "6"}, {"partnerWithdraw", "5"},
                {"distributorPromotionWithdraw", "2"}, {"distributorCommissionWithdraw", "7"}};
        for (String[] w : withdrawals) {
            exec("{'name':'" + w[0] + "','params':{}}");
            assertEquals(w[1], opened(WithdrawalFragment.class).getString("type"));
        }
        exec("{'name':'promotionCode','params':{'serviceStationId':'S1'}}");
        Bundle promotion = opened(MyQrcodeFragment.class);
        assertEquals("S1", promotion.getString("serviceStationId"));
        assertEquals("shop", promotion.getString("type"));
        exec("{'name':'storePayCode','params':{'serviceStationId':'S2'}}");
        assertEquals("S2", opened(MyShopQrcodeFragment.class).getString("shopId"));
        exec("{'name':'activationCode','params':{}}");
        assertTrue(opened(ActivationCodeFragment.class).getBoolean("jsCallBack"));
        // activationCode also finishes the web page after opening the activation page with
        // jsCallBack set.
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCallBrowserAndSaveImage() throws Exception {
        exec("{'name':'share','params':{'shareUrl':'extra/superVip'}}");
        // A relative shareUrl is not copied as given: the link becomes the register address with
        // the user's invite code and a time value.
        assertTrue(copyShareLink().startsWith("https://server.app.example:7443/#/extra/register?appId=2071&invite_code=YK100001&time="));
        exec("{'name':'share','params':{'title':'T','introduction':'I','shareUrl':'https://server.app.example:7443/#/goods?id=1'}}");
        assertEquals("https://server.app.example:7443/#/goods?id=1", copyShareLink());

        exec("{'name':'callTel','params':{'tel':'4008001234'}}");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        exec("{'name':'openBrowser','params':{'path':'https://www.example.com/a'}}");
        assertEquals("https://www.example.com/a", next().getDataString());

        // The image arrives as a base64 data URL; after the save, the last broadcast names the
        // stored file.
        exec("{'name':'saveImage','params':{'image':'data:image/png;base64,iVBORw0KGgo='}}");
        idleUntil(() -> "图片已保存".equals(toast()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        File saved = new File(broadcasts.get(broadcasts.size() - 1).getData().getPath());
        // The file holds exactly the decoded payload: 12 base64 characters with one padding sign
        // decode to 9 − 1 = 8 bytes.
        assertEquals(8, saved.length());
    }

    @Test
    public void anImagePickedInTheAppGoesUpToThePage() throws Exception {
        exec("{'name':'uploadImageByApp','params':{'mode':1}}");
        // Mode 1 asks for a picker with cropping, started for a result from the web activity.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("true", pick.getStringExtra("crop"));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        // The picked path comes back under the selector's result key, as the picker would return
        // it.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        // The upload result reaches the page as a javascript: URL loaded into the web view, so the
        // test waits for that load.
        idleUntil(() -> String.valueOf(shadowOf(webView(page)).getLastLoadedUrl()).startsWith("javascript:SaveImageUrl("));
        // JSON encoding can escape slashes as \/, so they are unescaped before matching.
        String call = shadowOf(webView(page)).getLastLoadedUrl().replace("\\/", "/");
        // The call's first argument is empty, and the second is the uploaded file's address on the
        // files host.
        assertTrue(call, call.matches("javascript:SaveImageUrl\\(\"\",\"https://files\\.app\\.example:9092/files/[^\"]+\"\\)"));
    }

    /** Runs a pay command and picks a way in the pay sheet. */
    private void pay(String json, int way) throws Exception {
        exec(json);
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
    }

    @Test
    public void payCommandsCreateTheirOrders() throws Exception {
        pay("{'name':'buySilverCard','params':{'id':'13001','name':'银卡会员'}}", R.id.pay_alipay);
        // Orders are created asynchronously, so the backend is polled until one with the product
        // id exists.
        idleUntil(() -> server.find("orders", "productId", "13001") != null);
        JsonObject silver = server.find("orders", "productId", "13001");
        assertEquals("100001", silver.get("targetUserId").getAsString());
        assertEquals("alipay", silver.get("payType").getAsString());

        exec("{'name':'becomeGoldenVIP','params':{}}");
        // becomeGoldenVIP needs a recharge mobile in the shared preferences; without one it shows
        // this toast.
        assertEquals("操作失败,当前成员没有手机号码", toast());
        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putString("rechargeUserMobile", "13900139000")
                .putString("vipProductObj", "{\"id\":\"13002\"}").commit();
        pay("{'name':'becomeGoldenVIP','params':{}}", R.id.pay_weipay);
        idleUntil(() -> server.find("orders", "productId", "13002") != null);
        // The order's target is 100002, not the logged-in 100001.
        assertEquals("100002", server.find("orders", "productId", "13002").get("targetUserId").getAsString());

        pay("{'name':'buyYkjPartner','params':{}}", R.id.pay_alipay);
        idleUntil(() -> server.find("orders", "kind", "partner") != null);
        pay("{'name':'goStorePay','params':{'orderId':'SO900001','payMoney':'36.00'}}", R.id.pay_alipay);
        // goStorePay pays an existing order, so the test waits for its payType to change; its
        // state stays 0.
        idleUntil(() -> "alipay".equals(BackendServer.S(server.find("orders", "orderId", "SO900001"), "payType")));
        assertEquals(0, server.find("orders", "orderId", "SO900001").get("state").getAsInt());
    }

    @Test
    public void alipayAuthorisationFromThePage() throws Exception {
        // The auth task is given its next result in advance: a success carrying an auth code.
        AuthTask.setNextResultForTest(Map.of("resultStatus", "9000", "result", "success=true&result_code=200&auth_code=B9"));
        exec("{'name':'ailAuth','params':{}}");
        idleUntil(() -> "支付宝绑定成功".equals(toast()));
        // The auth info the app passed is recomputed with alipaySigned; equality means its sign
        // matches the signing of the same content.
        assertEquals(alipaySigned(AuthTask.lastAuthInfoForTest()), AuthTask.lastAuthInfoForTest());
        assertEquals(1, server.find("users", "userId", "100001").get("alipayBindTag").getAsInt());
        // Both the backend record and the cached user info must show the binding.
        assertEquals(1, cacheManager.getUserInfo(context).getAlipayBindTag());
        assertTrue(MMKVUtils.getBoolean("js_Refresh", false));
    }

    @Test
    public void cashCouponOpensTheMiniProgramInWeChat() throws Exception {
        Screens.installWeChat();
        exec("{'name':'JumpCashCoupon','params':{}}");
        // The recorded query is the launch path followed by the arguments the SDK passed. On
        // failure the whole list is printed to show what was sent instead.
        assertTrue(Screens.WeChatProvider.queries.toString(), Screens.WeChatProvider.queries.contains(
                "/launchWXMiniprogram YOUR_WECHAT_APP_ID|YOUR_MINI_PROGRAM_ID|/pages/goods/couponGet/index?source=app&property=2|0|"));
    }
}
