/*
 * Exercises three home pages, opening each directly in an XPageActivity while logged in as a
 * seeded user, then checks labels and the screens each tap starts. nextTarget and next consume the
 * started-activity queue in order, so each tap that starts a screen is read before the next tap.
 * The community tests first cache the user's communities under the ACache key "m" and grant
 * location permissions. That is the state the launch sync and a user's consent would leave.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.chooseCommunity;
import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.dialog;
import static com.selvanor.youkuang.home.Home.dialogText;
import static com.selvanor.youkuang.home.Home.next;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.page;
import static com.selvanor.youkuang.home.Home.shown;
import static com.selvanor.youkuang.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.ui.activitys.home.fragment.HomeCommunityFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.HomeFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.HomeVipFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The pages that nothing opens, opened by class: VIP page, community home, mall home. */
public class HomePagesTest extends BackendTest {

    @Test
    public void vipPageSendsNonMembersToBuyAndMembersToTheirEntries() {
        // User 100001 gets the non-member layout: the buy title shows, and both the welfare and
        // the partner entries lead to the same purchase page.
        login("100001");
        XPageActivity p = page(HomeVipFragment.class);
        assertEquals("加入乐享超级会员，开启省钱、赚钱之旅~", text(p, R.id.tv_pay_title));
        // nextTarget masks the token in the address to T.
        String buy = "XuiWebViewActivity https://app.example:7443/#/extra/vipWelfare?type=2&token=T";
        click(p, R.id.rl_fuli);
        assertEquals(buy, nextTarget());
        click(p, R.id.lin_payPartner);
        assertEquals(buy, nextTarget());
        click(p, R.id.rl_xinshou);
        assertEquals("SimpleMarketFragment", nextTarget());
        click(p, R.id.rl_jianzhi);
        assertEquals("MarketFragment", nextTarget());
        click(p, R.id.iv_my_contact);
        assertEquals("你好，张伟", dialogText(R.id.tv_title));
        Dialog contact = dialog(R.id.btn_save);
        // Saving twice checks that the first save leaves the QR bitmap usable by the second.
        click(contact.findViewById(R.id.btn_save));
        click(contact.findViewById(R.id.btn_save));
        assertFalse(((BitmapDrawable) ((ImageView) contact.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap().isRecycled());

        // User 100002 gets the member layout, where the same entries lead to other screens.
        login("100002");
        XPageActivity gold = page(HomeVipFragment.class);
        assertEquals("加入代理商，享下级省钱、赚钱持续管道收益", text(gold, R.id.tv_pay_title));
        click(gold, R.id.lin_payPartner);
        assertEquals("XPageWebViewFragment https://app.example:7443/#/extra/applyAgent?token=T", nextTarget());
        // The partner tap also keeps the member's mobile in preferences under rechargeUserMobile.
        assertEquals("13900139000", SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("rechargeUserMobile", null));
        click(gold, R.id.rl_fuli);
        assertEquals("NewMemberFragment", nextTarget());
        click(gold, R.id.rl_tijian);
        assertEquals("XPageWebViewFragment https://app.example:7443/#/extra/freeExam", nextTarget());
    }

    /** Opens the community home once my communities are cached (as the launch sync leaves them). */
    private XPageActivity openCommunityHome() {
        login("100001");
        Answer<CommunityInfo> mine = new Answer<>();
        // Fetched through the app's own request and cached under "m", the key the launch sync
        // fills.
        new CommunityBill().queryMyList(context, mine);
        ACache.get().put("m", mine.ok());
        // Granted up front, so asking for location raises no permission request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return page(HomeCommunityFragment.class);
    }

    @Test
    public void communityHomeShowsMyCommunityNoticesAndWhereIAm() {
        XPageActivity p = openCommunityHome();
        MarqueeView notices = p.findViewById(R.id.marqueeView1);
        // Waits for both notice rows and the cached task list before any label is read.
        idleUntil(() -> notices.getChildCount() == 2 && ACache.get().getString("taskList", null) != null);
        // Without a location fix, the label shows the cached community's name.
        assertEquals("龙湖春森彼岸", text(p, R.id.locationTv));
        assertEquals("138****8000 刚刚提现 10.00 元", ((TextView) notices.getChildAt(0)).getText().toString());

        // with a location fix the label shows where I am, and the server learns it
        LocationManager lm = context.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5735);
        fix.setLongitude(106.5712);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        // The fix carries address parts as extras. The label joins poiName with aoiName, and the
        // server row gets the coordinates with city and district.
        for (String[] kv : new String[][]{{"city", "重庆市"}, {"district", "江北区"}, {"poiName", "北滨一路"}, {"aoiName", "龙湖春森彼岸"}}) {
            address.putString(kv[0], kv[1]);
        }
        fix.setExtras(address);
        shadowOf(lm).simulateLocation(fix);
        // A fresh page picks up the simulated fix.
        XPageActivity located = page(HomeCommunityFragment.class);
        JsonObject me = server.find("users", "userId", "100001");
        // The server row gains lat only once the page has reported the fix, so waiting on it
        // covers the report.
        idleUntil(() -> me.has("lat"));
        assertEquals("北滨一路龙湖春森彼岸", text(located, R.id.locationTv));
        assertEquals("29.5735 106.5712 重庆市 江北区", me.get("lat").getAsString() + " " + me.get("lng").getAsString() + " "
                + me.get("cityName").getAsString() + " " + me.get("areaName").getAsString());
    }

    @Test
    public void communityHomeEntriesOpenTheirServices() {
        XPageActivity p = openCommunityHome();
        click(p, R.id.menuToggle);
        // The toggle opens the menu box whose entries are tapped next.
        assertTrue(shown(p, R.id.linMenuBox));
        click(p, R.id.line1_min_shop);
        assertEquals("MallSelectedAct", nextTarget());
        click(p, R.id.line1_gas_station);
        assertEquals("TuanYouMainAct", nextTarget());
        click(p, R.id.rl_zhanbu);
        assertEquals("OldPageWebViewFragment https://property.partner.example/?dl=1&loginId=13800138000", nextTarget());
        click(p, R.id.line1_huafei);
        // With no package of that name installed, the tap only shows the install prompt toast.
        assertEquals("请先安装拼多多App", ShadowToast.getTextOfLatestToast());
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        // Once the package manager knows a package with that name, the same tap starts its scheme
        // link, which carries the mall user id m100001.
        shadowOf(context.getPackageManager()).installPackage(pdd);
        click(p, R.id.line1_huafei);
        Intent[] app = new Intent[1];
        // The link starts later than the tap's looper turn, so next is polled. The one-element
        // array carries the intent out of the lambda.
        idleUntil(() -> (app[0] = next()) != null);
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/resource.html?resourceType=39997&pid=m100001", app[0].getDataString());
        click(p, R.id.locationBox);
        // The location box starts the community picker for a result, and row 1 is the second
        // cached community.
        chooseCommunity(p, next(), 1);
        assertEquals("融创白象街", text(p, R.id.locationTv));
    }

    @Test
    public void mallHomeShowsAndKeepsMyCommunity() {
        login("100001");
        XPageActivity p = page(HomeFragment.class);
        idleUntil(() -> "龙湖春森彼岸".equals(text(p, R.id.locationTv)));
        // Opening the mall home saves the shown community as JSON in preferences under
        // homeCommunityInfo.
        assertTrue(SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("homeCommunityInfo", "").contains("\"id\":\"2001\""));
        ViewPager pager = p.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("精选", pager.getAdapter().getPageTitle(0));
        click(p, R.id.linSearch);
        assertEquals("MallSearchHisAct", nextTarget());
        click(p, R.id.locationTv);
        chooseCommunity(p, next(), 1);
        assertEquals("融创白象街", text(p, R.id.locationTv));

        // the next time, the kept community shows before the server answers
        server.table("houses").forEach(h -> h.getAsJsonObject().getAsJsonArray("userIds").remove(new JsonPrimitive("100001")));
        XPageActivity later = page(HomeFragment.class);
        assertEquals("龙湖春森彼岸", text(later, R.id.locationTv));
    }
}
