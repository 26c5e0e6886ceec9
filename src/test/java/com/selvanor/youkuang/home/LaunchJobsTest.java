/*
 * Launches the main shell against the test backend's seeded data and waits for the work the shell
 * starts on its own. That work covers token renewal and user caching; the background sync of
 * communities, refuel code, device log and push token; the version check with its download; and
 * the handling of scan results. Each test logs in first and changes server rows before launch
 * where an effect must be observable. It then polls with idleUntil until the app's answers land,
 * because they arrive after the launch's own looper turns.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.dialogText;
import static com.selvanor.youkuang.home.Home.launch;
import static com.selvanor.youkuang.home.Home.next;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.Intents;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.servers.DownLoadService;
import com.umeng.message.PushAgent;
import com.xuexiang.xutil.data.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the main shell does on launch: session, background sync, update check, scan results. */
public class LaunchJobsTest extends BackendTest {

    @Test
    public void launchRenewsTheTokenAndCachesTheCurrentAndMallUser() {
        login("100001");
        JsonObject row = server.find("users", "userId", "100001");
        // The user is renamed on the server before launch, so a change in the cached name proves
        // the user was fetched again.
        row.addProperty("name", "张伟伟");
        launch();
        idleUntil(() -> "张伟伟".equals(cacheManager.getUserInfo(context).getName()));
        String token = TokenManager.getInstance().getToken();
        // A renewed token differs from the one login seeded and maps back to the same user in the
        // tokens table.
        assertNotEquals("tk-seed-100001", token);
        assertEquals("100001", server.find("tokens", "token", token).get("userId").getAsString());
        assertEquals(token, cacheManager.getTokenInfo(context).getToken());
        UserInfo cached = cacheManager.getUserInfo(context);
        // The mall account fields are cached alongside the user.
        assertEquals("m100001", cached.getMallUserId());
        assertEquals("9f2c1d", cached.getMallUserPwd());

        // a password changed elsewhere: no token, back to the login screen
        row.addProperty("p", "0123456789abcdef0123456789abcdef");
        // With the local token gone, the launch must renew it, and the renewal fails against the
        // changed p value. The toast shows first, then the login screen is the next start.
        TokenManager.getInstance().removeTokenInfo();
        launch();
        idleUntil(() -> "获取token失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LoginNewActivity", target(next()));
    }

    @Test
    public void launchSyncsCommunitiesRefuelCodeDeviceAndPushToken() {
        login("100001");
        launch();
        JsonObject row = server.find("users", "userId", "100001");
        // All four effects are awaited together, so the checks below read settled state.
        idleUntil(() -> ACache.get().getSerializable("m", null) != null && row.has("umengToken")
                && new Gson().toJsonTree(cacheManager.getUserInfo(context)).getAsJsonObject().has("authCode")
                && server.table("equipmentLogs").size() > 0);
        CommunityInfo mine = (CommunityInfo) ACache.get().getSerializable("m", null);
        // The communities are cached as 2001, then 2002.
        assertEquals("[2001, 2002]", mine.getList().stream().map(CommunityInfo.CommunityInfoBo::getId).collect(Collectors.toList()).toString());
        // The cached user is read as a Gson tree, so authCode is compared as the raw field the
        // server row holds.
        assertEquals(row.get("authCode"), new Gson().toJsonTree(cacheManager.getUserInfo(context)).getAsJsonObject().get("authCode"));
        JsonObject log = server.table("equipmentLogs").get(0).getAsJsonObject();
        assertEquals("100001", log.get("userId").getAsString());
        // The device log records this device's model.
        assertEquals(android.os.Build.MODEL, log.get("equiModel").getAsString());
        assertEquals(PushAgent.getInstance(context).getRegistrationId(), row.get("umengToken").getAsString());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        login("100001");
        // 50000 zero bytes are enough to check the saved file's length.
        byte[] apk = new byte[50000];
        String url = upload("youkuang-1.1.apk", apk);
        // Version code 111 is offered on launch, and its content text fills the dialog.
        server.table("versions").add(JsonParser.parseString("{\"appId\":\"2071\",\"vCode\":111,\"version\":\"1.1\",\"downUrl\":\""
                + url + "\",\"content\":\"修复已知问题\",\"updateType\":1}"));
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class).create();
        // Binding to DownLoadService hands the activity this service's binder, so the progress
        // shown in the dialog comes from it.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(new ComponentName(context, DownLoadService.class), service.get().onBind(null));
        MainFragmentActivity a = launch();
        Dialog dialog = Home.dialog(R.id.tv_versionContent);
        assertEquals("修复已知问题", dialogText(R.id.tv_versionContent));

        click(dialog.findViewById(R.id.btn_update));
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.tv_percent)).getText().toString());
        // Robolectric records started services without running them, so the start intent is taken
        // and run by hand.
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals(url, start.getStringExtra("apkUrl"));
        service.withIntent(start).startCommand(0, 1);
        // The dialog closes when the download finishes. The install screen is then the next start,
        // and its file length must equal the uploaded bytes.
        idleUntil(() -> !dialog.isShowing());
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.length, new File(install.getData().getPath()).length());
    }

    @Test
    public void scanResultsOpenTheStorePaymentOrTheWebPage() {
        login("100001");
        MainFragmentActivity a = launch();
        // The scan button lives on the second tab, so that tab is opened and the test waits for
        // the button to appear.
        click(a, R.id.mainTab2);
        idleUntil(() -> a.findViewById(R.id.iv_saoma_black) != null);
        // A store code is "selvanor" plus unpadded one-line Base64 of JSON. Type 12 with val S88
        // opens store payment for station S88.
        String shop = Base64.encodeToString("{\"type\":\"12\",\"val\":\"S88\"}".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        assertEquals("XuiWebViewActivity https://app-server.example:7443/#/extra/goodsPayment?serviceStationId=S88&token=T",
                scan(a, "selvanor" + shop));
        // A plain address opens in the web activity as is.
        assertEquals("XuiWebViewActivity https://h5.example/shop/7", scan(a, "https://h5.example/shop/7"));
        // Empty contents start nothing and show a toast instead.
        assertNull(scan(a, ""));
        assertEquals("未扫描到信息", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the scan button and answers as the scanner does with what it read. */
    private static String scan(MainFragmentActivity a, String contents) {
        click(a, R.id.iv_saoma_black);
        Intent request = next();
        // The request from the scan tap is consumed and answered with RESULT_OK, with the contents
        // under the scanner's result key.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        return nextTarget();
    }

    /** Stores a file on the stand-in's upload service and returns its address. */
    private static String upload(String name, byte[] bytes) throws Exception {
        // Posts a multipart form with the bytes under the field file. The address is the first
        // entry of data.path in the JSON reply.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("https://files.app.example:9092/upload").post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("path").get(0).getAsString();
        }
    }
}
