/*
 * Stand-in of the app's back end: sign-up and login (SMS codes with the client's MD5 sign, password or code
 * login, WeChat and Alipay binding through plain OAuth stand-ins), the profile, versions, mall users, the
 * reward tasks (sign-in, integral claims, exchange, withdrawal, video clock-in, task counts), system
 * notices, the kamen door service (devices, ads, members, member VIP cards) and the H5 pay orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

import static backend.BackendServer.*;
import static backend.Community.ZONE;

final class App {
    private App() {}

    static final String API = "/service-api/api/", YKJ = "/service-youkuangjia-api/api/", APP = "/service-app-api/api/",
            RT = "/service-reward-task-api/api/", MAIN = "/service-main-api/api/", KM = "/service-kamen-weixin/api/",
            PW = "/service-promotion-weixin/api/";
    static final int VIDEO_CLOCKS_PER_DAY = 10, VIDEO_INTEGRAL = 2, VIDEO_COUNTDOWN_MS = 30000;

    static void register(BackendServer s) {
        // SMS: a secret key, then a code for a mobile when sign = MD5(mobile + key[14,24) + "ZS" + key[7,23) + timestamp)
        s.route(API + "sms/secret_key", r -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            s.table("secretKeys").add(obj("secretKey", key, "time", System.currentTimeMillis()));
            return obj("secretKey", key);
        });
        s.route(API + "sms/send_code", r -> {
            String mobile = Community.mobile(r.req("mobile")), sign = r.req("sign");
            long ts = r.l("timestamp", 0), now = System.currentTimeMillis();
            if (Math.abs(now - ts) > 10 * 60_000) throw new Fail(BAD_SIGN, "请求已过期，请重试");
            if (s.rows("secretKeys", k -> now - L(k, "time") < 30 * 60_000 && smsSign(mobile, S(k, "secretKey"), ts).equalsIgnoreCase(sign)).isEmpty())
                throw new Fail(BAD_SIGN, "签名错误");
            JsonObject u = s.find("users", "mobile", mobile);
            int type = r.i("type", 0);
            if (type == 1 && u != null) throw new Fail(REFUSED, "该手机号已注册");
            if (type == 3 && u == null) throw new Fail(NOT_FOUND, "该手机号未注册");
            s.newSmsCode(mobile);
            return null;
        });

        // sign-up and login
        s.route(API + "user/login_by_mobile", r -> {
            String mobile = r.req("mobile"), code = r.req("smsCode");
            JsonObject u = s.find("users", "mobile", mobile);
            if (u == null) throw new Fail(NOT_FOUND, "该手机号未注册");
            if (!md5(code).equalsIgnoreCase(S(u, "p"))) useSms(s, mobile, code);
            for (String k : List.of("guid", "lng", "lat", "cityName", "areaName")) if (r.s(k) != null) u.addProperty(k, r.s(k));
            return u;
        });
        s.route(API + "user/regist", r -> {
            String mobile = Community.mobile(r.req("mobile")), pw = r.req("password");
            if (s.find("users", "mobile", mobile) != null) throw new Fail(REFUSED, "该手机号已注册");
            if (!pw.matches("(?i)[0-9a-f]{32}")) throw new Fail(MISSING, "参数格式错误: password");
            useSms(s, mobile, r.req("smsCode"));
            JsonObject u = newUser(s, mobile, pw.toLowerCase(Locale.ROOT));
            for (String k : List.of("lng", "lat", "cityName", "areaName")) if (r.s(k) != null) u.addProperty(k, r.s(k));
            return null;
        });
        s.route(API + "user/query_by_openid", r -> {
            JsonObject u = s.find("users", "openId", r.req("openId"));
            if (u == null) throw new Fail(NOT_FOUND, "用户信息不存在");
            return u;
        });
        s.route(API + "user/wx/regist_by_weixin", r -> {
            String mobile = Community.mobile(r.req("mobile")), openId = r.req("openId");
            useSms(s, mobile, r.req("smsCode"));
            JsonObject u = s.find("users", "mobile", mobile), other = s.find("users", "openId", openId);
            if (other != null && other != u) throw new Fail(REFUSED, "该微信已绑定其他账号");
            if (u == null) {
                u = newUser(s, mobile, md5(UUID.randomUUID().toString()).toLowerCase(Locale.ROOT));
                if (r.s("name") != null) u.addProperty("name", r.s("name"));
            }
            bindWx(u, r);
            for (String k : List.of("lng", "lat", "cityName")) if (r.s(k) != null) u.addProperty(k, r.s(k));
            return u;
        });
        s.route(YKJ + "user/update_user", r -> {
            JsonObject u = r.user();
            for (String k : List.of("name", "photo", "umengToken", "lng", "lat", "cityName", "areaName")) if (r.s(k) != null) u.addProperty(k, r.s(k));
            return null;
        });
        s.route(API + "suggest/add_suggest", r -> {
            String content = r.req("content");
            s.insert("suggests", obj("userId", S(r.user(), "userId"), "content", content, "phone", Objects.toString(r.s("phone"), ""),
                    "images", Objects.toString(r.s("images"), ""), "createTime", System.currentTimeMillis()));
            return null;
        });
        s.route(API + "hardInfo/familylock/add_single_lock", r -> {
            String me = S(r.user(), "userId");
            JsonObject d = s.find("devices", "hardEquiId", r.req("hardEquiId"));
            if (d == null) throw new Fail(NOT_FOUND, "设备不存在，请核对序列号");
            if (I(d, "type") == 13) throw new Fail(REFUSED, "门禁设备不能绑定");
            if (d.has("ownerId")) throw new Fail(REFUSED, me.equals(S(d, "ownerId")) ? "设备已绑定" : "设备已被他人绑定");
            if (r.s("groupId") != null) {
                JsonObject c = s.must("communities", "id", r.s("groupId"), "小区");
                d.addProperty("groupId", S(c, "id"));
                d.addProperty("groupName", S(c, "name"));
            }
            d.addProperty("ownerId", me);
            d.addProperty("name", r.req("name"));
            d.add("userIds", new JsonArray());
            return Community.vo(d, me);
        });

        // WeChat OAuth stand-in: the openid is "openid_" + code
        s.route(APP + "wxApi/sns/oauth2/access_token", r -> {
            // WeChat gives one fixed openid per person and app, whatever code is exchanged, but
            // here the openid follows the code. So the same person authorising twice gets two
            // openids, and query_by_openid and bind_by_weixin then treat them as two different
            // WeChat accounts.
            String openid = "openid_" + r.req("wx_code"), at = "wxat_" + UUID.randomUUID().toString().replace("-", "");
            s.table("wxTokens").add(obj("access_token", at, "openid", openid, "time", System.currentTimeMillis()));
            return obj("openid", openid, "access_token", at, "expires_in", 7200);
        });
        s.route(APP + "wxApi/sns/userinfo", r -> {
            String at = r.req("wx_access_token"), openid = r.req("wx_openid");
            if (s.rows("wxTokens", t -> at.equals(S(t, "access_token")) && openid.equals(S(t, "openid"))).isEmpty())
                throw new Fail(TOKEN_INVALID, "微信授权已失效");
            return obj("openid", openid, "nickname", "微信用户" + openid.substring(Math.max(openid.length() - 4, 0)),
                    "headimgurl", "https://files.app.example:9092/files/wx-" + openid + ".png");
        });
        s.route(APP + "user/wx/bind_by_weixin", r -> {
            JsonObject u = r.user(), other = s.find("users", "openId", r.req("openId"));
            if (other != null && other != u) throw new Fail(REFUSED, "该微信已绑定其他账号");
            bindWx(u, r);
            return null;
        });

        // Alipay stand-in: a sign over the auth content, an account derived from the auth code
        Handler alipaySign = r -> obj("sign", Base64.getEncoder().encodeToString(md5(r.req("content") + r.req("alipayAppId")).getBytes()));
        s.route("/service-pay-api/api/onlinePay/alipay_querysign", alipaySign);
        s.route(KM + "onlinePay/alipay_querysign", alipaySign);
        s.route(APP + "user/alipay/bind_by_alipay", r -> {
            JsonObject u = r.user();
            // An Alipay account keeps one 16-digit user id starting with 2088. Here the id is 2088
            // followed by the auth code's hash modulo 10^12, padded to 12 digits, so it changes
            // with every auth code. A second authorisation by the same person therefore binds as a
            // new account, and the duplicate check below does not see it.
            String id = "2088" + String.format("%012d", Math.abs((long) r.req("auth_code").hashCode()) % 1_000_000_000_000L);
            JsonObject other = s.find("users", "alipayUserId", id);
            if (other != null && other != u) throw new Fail(REFUSED, "该支付宝已绑定其他账号");
            u.addProperty("alipayUserId", id);
            u.addProperty("alipayBindTag", 1);
            u.addProperty("alipayName", "支付宝用户" + id.substring(id.length() - 4));
            u.addProperty("alipayPhoto", "https://files.app.example:9092/files/alipay-" + id + ".png");
            return u;
        });

        // version, mall user, TuanYou
        s.route(API + "appVersion/query_new", r -> s.rows("versions", v -> Objects.equals(r.s("appId"), S(v, "appId"))).stream()
                .max(Comparator.comparingInt(v -> I(v, "vCode"))).orElseThrow(() -> new Fail(NOT_FOUND, "暂无版本信息")));
        s.route(PW + "mallUser/create_token", r -> {
            JsonObject u = s.find("users", "mallUserId", r.req("mallUserId"));
            if (u == null || !r.req("mallUserPwd").equals(S(u, "mallUserPwd"))) throw new Fail(WRONG_PASSWORD, "商城账号或密码错误");
            long expire = System.currentTimeMillis() + 2 * 3600_000L;
            u.addProperty("mallUserToken", "mall-tk-" + UUID.randomUUID().toString().replace("-", ""));
            return obj("token", S(u, "mallUserToken"), "expireTime", expire, "lessTimes", 7200,
                    "expireTimeStr", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(expire).atZone(ZONE)));
        });
        s.route(PW + "mallUser/query", r -> {
            JsonObject u = r.user();
            if (!S(u, "userId").equals(r.req("userId"))) throw new Fail(NOT_FOUND, "用户不存在");
            return obj("id", S(u, "mallUserId"), "p", S(u, "mallUserPwd"), "taobaoRelation", I(u, "taobaoRelation"), "taobaoRelationId", S(u, "taobaoRelationId"));
        });
        s.route(API + "tuanYou/query_auth_code", r -> {
            JsonObject u = r.user();
            if (!r.req("mobile").equals(S(u, "mobile"))) throw new Fail(REFUSED, "手机号与登录用户不一致");
            u.addProperty("authCode", "TY" + md5(S(u, "userId") + S(u, "mobile")).substring(0, 16));
            return u.get("authCode");
        });

        // the reward task service: users, balances, team, visitors, task panel
        s.route(RT + "user/query_user", Req::user);
        s.route(RT + "commonCommission/query_log_total", r -> {
            String me = S(r.user(), "userId");
            return obj("state_11_money", money(s.rows("commissionTemps", c -> me.equals(S(c, "userId")) && I(c, "state") == 11).stream().mapToDouble(c -> D(c, "money")).sum()));
        });
        s.route(MAIN + "user/query_user_power", r -> {
            JsonObject u = r.user();
            return obj("ykjServiceStation", I(u, "ykjServiceStation"), "ykjAccessControl", Community.myCommunities(s, S(u, "userId")).isEmpty() ? 0 : 1);
        });
        s.route(RT + "appUserHome/query_team_user_total", r -> {
            String me = S(r.user(), "userId");
            Set<String> direct = s.rows("users", u -> me.equals(S(u, "inviterId"))).stream().map(u -> S(u, "userId")).collect(Collectors.toSet());
            return obj("totalNum", direct.size(), "teamNum", direct.size() + s.rows("users", u -> direct.contains(S(u, "inviterId"))).size());
        });
        s.route(MAIN + "shareBindLog/queryTotal", r -> {
            String me = S(r.user(), "userId");
            List<JsonObject> l = s.rows("shareBindLogs", x -> me.equals(S(x, "userId")));
            return obj("todayNum", l.stream().filter(x -> day(L(x, "time")).equals(LocalDate.now(ZONE))).count(), "totalNum", l.size());
        });
        s.route(RT + "systemOption/get_task_panel_data", r -> {
            JsonObject o = s.state().getAsJsonObject("config").getAsJsonObject("taskPanel").deepCopy();
            o.addProperty("newUserEnergyTag", I(r.user(), "newUserEnergyTag"));
            return o;
        });
        s.route(RT + "indexScrollInfo/query_list", r -> { r.user(); return page(s.rows("scrollInfos", x -> true), r); });
        s.route(RT + "rewardTaskType/query_list", r -> {
            r.user();
            List<String> d = csv(r.s("difficulty"));
            return page(s.rows("taskTypes", t -> d.isEmpty() || d.contains(S(t, "difficulty"))), r);
        });
        s.route(RT + "appUserEquipmentLog/add_log", r -> {
            JsonObject log = obj("userId", S(r.user(), "userId"), "time", System.currentTimeMillis());
            for (String k : List.of("equiModel", "equiName", "equiNo", "osVersion")) log.addProperty(k, r.s(k));
            s.insert("equipmentLogs", log);
            return null;
        });

        // daily sign-in: a 7-day cycle of config.signRewards; signing today continues yesterday's cycle
        s.route(RT + "appUserSign/query_sign_panel", r -> signPanel(s, S(r.user(), "userId")));
        s.route(RT + "appUserSign/pre_sign", r -> {
            JsonObject u = r.user(), panel = signPanel(s, S(u, "userId")), cfg = s.state().getAsJsonObject("config");
            if (I(panel, "nextTag") == 0) throw new Fail(REFUSED, "今日已签到，明天再来");
            JsonObject day = panel.getAsJsonArray("signTable").get(I(panel, "daySignedNum")).getAsJsonObject();
            JsonObject sign = s.insert("userSigns", obj("userId", S(u, "userId"), "date", LocalDate.now(ZONE).toString(), "no", I(day, "no"),
                    "integral", day.get("integral"), "energy", day.get("energy"), "time", System.currentTimeMillis()));
            addNum(u, "ykjIntegral", day.get("integral").getAsBigDecimal());
            addNum(u, "ykjEnergy", day.get("energy").getAsBigDecimal());
            return obj("signId", S(sign, "id"), "integral", day.get("integral"), "energy", day.get("energy"),
                    "jumpType", I(cfg, "signJumpType"), "jumpData", S(cfg, "signJumpData"));
        });

        // integral claims (state 11 to claim, 10 claimed, 99 expired), notices
        s.route(RT + "commonCommissionTemp/query_temp_list", r -> {
            String me = S(r.user(), "userId");
            int st = r.i("state", 0);
            List<JsonObject> l = s.rows("commissionTemps", c -> me.equals(S(c, "userId")) && (st == 0 || I(c, "state") == st));
            l.sort(Comparator.comparingLong(c -> -L(c, "createDate")));
            return page(l, r);
        });
        s.route(RT + "commonCommissionTemp/query_temp", r -> {
            JsonObject c = s.must("commissionTemps", "id", r.req("id"), "积分记录");
            if (!S(r.user(), "userId").equals(S(c, "userId"))) throw new Fail(NOT_FOUND, "积分记录不存在");
            return c;
        });
        Handler notices = r -> {
            r.user();
            List<JsonObject> l = s.rows("systemNotices", n -> true);
            l.sort(Comparator.comparingLong(n -> -L(n, "createDate")));
            return page(l, r.i("start", 0), r.i("limit", 10));   // the notice list sends start alone and steps it by 10
        };
        s.route(YKJ + "systemNotice/query_list", notices);
        s.route(APP + "systemNotice/query_list", notices);
        // the user's pushed messages after the client's cursor "line" (a message time), oldest first
        s.route(API + "message/pushMessage/query_my_list", r -> {
            String me = S(r.user(), "userId");
            long line = r.l("line", 0);
            List<JsonObject> l = s.rows("pushMessages", m -> me.equals(S(m, "userId")) && L(m, "time") > line);
            l.sort(Comparator.comparingLong(m -> L(m, "time")));
            return page(l, r);
        });

        // exchange integral (and energy) for money, withdraw a balance
        s.route(RT + "balance/query_exchange_rule", r -> { r.user(); return s.state().getAsJsonObject("config").get("exchangeRule"); });
        s.route(YKJ + "taskUserBalance/integral_direct_to_money", r -> exchange(s, r, false));
        s.route(YKJ + "taskUserBalance/integral_energy_to_money", r -> exchange(s, r, true));
        s.route(APP + "taskWithdraw/user_withdraw", r -> {
            JsonObject u = r.user();
            String field = Map.of(20, "taskBalance", 30, "promotionBalance", 110, "partnerPromotionBalance", 100, "partnerTaskBalance", 120, "distributorTaskBalance")
                    .get(r.i("balanceType", 0));
            double m = r.d("money", 0);
            int draw = r.i("drawType", 0);
            if (field == null) throw new Fail(REFUSED, "不支持的余额类型");
            if (m <= 0) throw new Fail(REFUSED, "请输入正确的金额");
            if (draw == 1 && I(u, "wxBindTag") != 1) throw new Fail(555, "请先绑定微信");
            if (draw == 2 && I(u, "alipayBindTag") != 1) throw new Fail(REFUSED, "请先绑定支付宝");
            if (draw != 1 && draw != 2) throw new Fail(REFUSED, "不支持的提现方式");
            if (m > D(u, field) + 1e-9) throw new Fail(REFUSED, "可提现金额不足");
            addMoney(u, field, -m);
            s.insert("withdraws", obj("userId", S(u, "userId"), "balanceType", r.i("balanceType", 0), "drawType", draw, "money", money(m), "state", 0,
                    "createTime", System.currentTimeMillis()));
            return null;
        });

        // task counts and lists, the partner task site (tasks.example, its own {"code":200} envelope; sign = MD5("saleId=&pid=&key=")), outside links
        s.route(RT + "rewardZqlGroupTask/find_count", r -> {
            r.user();
            List<String> g = csv(r.s("groupTypes"));
            List<JsonObject> l = s.rows("zqlTasks", t -> (g.isEmpty() || g.contains(S(t, "groupType"))) && Mall.same(r, t, "source"));
            return obj("taskCount", l.size(), "taskAmount", money(l.stream().mapToDouble(t -> D(t, "amount")).sum()));
        });
        s.route(RT + "rewardZqlGroupTask/query_list", r -> {
            r.user();
            return page(s.rows("zqlTasks", t -> Mall.same(r, t, "groupType") && Mall.same(r, t, "source") && Mall.same(r, t, "taskTypeId")), r);
        });
        s.route("/task/api/getUnRead", r -> {
            String pid = r.s("pid"), sale = r.s("saleId");
            if (sale == null || pid == null || r.s("sign") == null) return new Raw(obj("code", 400, "msg", "参数错误"));
            String key = S(s.state().getAsJsonObject("config"), "zqlSaleKey");
            if (!md5("saleId=" + sale + "&pid=" + pid + "&key=" + key).equalsIgnoreCase(r.s("sign"))) return new Raw(obj("code", 401, "msg", "签名错误"));
            return new Raw(obj("code", 200, "msg", "ok", "data", s.rows("zqlTodos", t -> pid.equals(S(t, "pid"))).size()));
        });
        s.route(RT + "meituan/generateLink", r -> obj("url", "https://meituan.example/link?actId=" + r.req("actId") + "&linkType=" + r.req("linkType")
                + "&sid=" + S(r.user(), "userId")));
        s.route(PW + "goodsCoupon/pdd/getResourceUrl", r -> obj("url", "https://mobile.yangkeduo.com/resource.html?resourceType=" + r.req("resourceType")
                + "&pid=" + S(r.mallUser(), "mallUserId")));

        // video clock-in: each report sends the secretKey of the last answer; VIDEO_CLOCKS_PER_DAY rewards a day
        s.route(RT + "video/video_clock_in", r -> {
            JsonObject u = r.user();
            String me = S(u, "userId"), today = LocalDate.now(ZONE).toString();
            JsonObject c = s.rows("videoClocks", x -> me.equals(S(x, "userId")) && today.equals(S(x, "date"))).stream().findFirst()
                    .orElseGet(() -> s.insert("videoClocks", obj("userId", me, "date", today, "count", 0)));
            int income = 0;
            if (r.s("signKey") != null) {
                if (!r.s("signKey").equals(S(c, "secretKey"))) throw new Fail(BAD_SIGN, "打卡签名错误");
                if (I(c, "count") < VIDEO_CLOCKS_PER_DAY) {
                    income = VIDEO_INTEGRAL;
                    c.addProperty("count", I(c, "count") + 1);
                    addNum(u, "ykjIntegral", BigDecimal.valueOf(income));
                }
            }
            c.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
            return obj("secretKey", S(c, "secretKey"), "nextTag", I(c, "count") < VIDEO_CLOCKS_PER_DAY ? 1 : 0, "countdown", VIDEO_COUNTDOWN_MS, "incomeIntegral", income);
        });

        // kamen door service
        s.route(KM + "communityStructure/query_all_hard_list", r -> {
            String me = Community.me(r), c = r.req("communityId");
            return page(s.rows("devices", d -> I(d, "type") == 13 && c.equals(S(d, "groupId")) && Community.sees(s, me, d)).stream()
                    .map(d -> obj("id", S(d, "id"), "name", S(d, "name"), "hardequiid", S(d, "hardEquiId"), "supportPointPass", I(d, "supportPointPass")))
                    .collect(Collectors.toList()), 0, 999);
        });
        s.route(KM + "onlineOpenAdv/load_adv_config", r -> s.insert("advKeys", obj("keyId", "ak" + s.newId(), "userId", Community.me(r), "completed", false,
                "time", System.currentTimeMillis())));
        s.route(KM + "onlineOpenAdv/view_jls_completed", r -> {
            JsonObject u = r.user(), k = s.must("advKeys", "keyId", r.req("keyId"), "广告记录");
            if (!S(u, "userId").equals(S(k, "userId"))) throw new Fail(NOT_FOUND, "广告记录不存在");
            if (B(k, "completed")) throw new Fail(REFUSED, "奖励已领取");
            BigDecimal energy = s.state().getAsJsonObject("config").get("openAdvEnergy").getAsBigDecimal();
            k.addProperty("completed", true);
            k.addProperty("communityId", r.s("communityId"));
            addNum(u, "ykjEnergy", energy);
            return obj("keyId", S(k, "keyId"), "showMsg", "观看完成，获得" + energy.stripTrailingZeros().toPlainString() + "个能量值");
        });
        s.route(KM + "wave/open_door_by_equino", r -> {
            JsonObject d = Community.device(s, r, r.req("equiNo"));
            s.insert("openLogs", obj("userId", Community.me(r), "hardEquId", S(d, "hardEquiId"), "way", "equino", "time", System.currentTimeMillis()));
            return null;
        });
        s.route(KM + "ykjCommunityMember/query_list", r -> {
            String me = Community.me(r), c = r.req("communityId");
            return page(s.rows("members", m -> me.equals(S(m, "creatorId")) && c.equals(S(m, "communityId"))).stream().map(m -> {
                JsonObject o = m.deepCopy();
                JsonArray hs = new JsonArray();
                if (m.has("houseList")) m.getAsJsonArray("houseList").forEach(h -> hs.add(obj("id", S(h.getAsJsonObject(), "id"), "fullNames", S(h.getAsJsonObject(), "positionName"))));
                o.add("houseList", hs);
                o.add("memberUser", obj("communityVipTag", memberVip(s, m) ? 1 : 0));
                return o;
            }).collect(Collectors.toList()), r);
        });
        for (String a : List.of("add_member", "update_member", "remove_member")) s.alias(KM + "ykjCommunityMember/" + a, API + "communityMember/" + a);
        s.route(YKJ + "ykjVipProduct/queryList", r -> {
            r.user();
            int type = r.i("type", 0), size = r.i("pageSize", 20);
            return page(s.rows("products", p -> type == 0 || I(p, "productType") == type), (Math.max(r.i("pageIndex", 1), 1) - 1) * size, size);
        });
        // without memberId (the VIP entry page, the H5 card list) the card is for the caller's own account
        s.route(APP + "vipRechargeCard/recharge_for_member", r -> {
            JsonObject m = r.s("memberId") == null ? null : Community.myMember(s, r, r.s("memberId")), card = s.must("cdKeys", "cdKey", r.req("cdKey"), "卡密");
            JsonObject u = m == null ? r.user() : m.has("mobile") ? s.find("users", "mobile", S(m, "mobile")) : null;
            if (B(card, "used")) throw new Fail(REFUSED, "该卡密已被使用");
            card.addProperty("used", true);
            card.addProperty("usedTime", System.currentTimeMillis());
            if (m == null) card.addProperty("usedUserId", S(u, "userId"));
            else {
                card.addProperty("usedMemberId", S(m, "id"));
                m.addProperty("communityVipTag", 1);
                m.addProperty("vipEndTime", Math.max(System.currentTimeMillis(), L(m, "vipEndTime")) + I(card, "days") * 86400_000L);
            }
            if (u != null) Accounts.grantVip(u, I(card, "days"));
            return null;
        });

        // pay orders of the H5 pages (stay unpaid until markOrderPaid)
        for (String pay : List.of("wxa/pre_buy", "alipay/pre_buy")) {
            s.route(APP + "ykjVipProduct/" + pay, r -> {
                JsonObject p = s.must("products", "id", r.req("productId"), "商品");
                return payVo(s, newOrder(s, r, "vip", S(p, "id"), S(p, "name"), D(p, "salePrice"), pay));
            });
            s.route(APP + "ykjPartner/" + pay, r -> payVo(s, newOrder(s, r, "partner", null, "有矿家合伙人",
                    D(s.state().getAsJsonObject("config"), "partnerPrice"), pay)));
        }
        for (String pay : List.of("wxa/pre_buy", "alipay/pre_pay")) s.route(APP + "ykjServiceStationOfflineOrder/" + pay, r -> {
            JsonObject o = s.must("orders", "orderId", r.req("orderId"), "订单");
            if (!"station".equals(S(o, "kind")) || !Community.me(r).equals(S(o, "userId"))) throw new Fail(NOT_FOUND, "订单不存在");
            if (I(o, "state") == 1) throw new Fail(REFUSED, "订单已支付");
            o.addProperty("payType", pay.startsWith("wxa") ? "wx" : "alipay");
            return payVo(s, o);
        });
    }

    // ---------------------------------------------------------------- helpers

    static String smsSign(String mobile, String key, long ts) {
        return md5(mobile + key.substring(14, 24) + "ZS" + key.substring(7, 23) + ts);
    }

    /** Accepts the last SMS code made for the mobile, once. */
    static void useSms(BackendServer s, String mobile, String code) {
        String key = mobile + ":" + code;
        if (!code.equals(s.smsCode(mobile)) || s.table("usedSmsCodes").contains(new JsonPrimitive(key))) throw new Fail(WRONG_PASSWORD, "验证码错误");
        s.table("usedSmsCodes").add(key);
    }

    static JsonObject newUser(BackendServer s, String mobile, String p) {
        String id = s.newId();
        JsonObject u = obj("userId", id, "id", id, "mobile", mobile, "p", p, "name", "用户" + mobile.substring(7), "photo", "", "serialNo", "YK" + id,
                "goldVipTag", 0, "goldVipEndTime", 0, "identityTag", 10, "wxBindTag", 0, "wxName", "", "alipayBindTag", 0, "alipayName", "", "alipayPhoto", "",
                "ykjIntegral", 0, "ykjEnergy", 0, "walletBalance", "0.00", "mallUserId", "m" + id, "mallUserPwd", md5(id + mobile).substring(0, 6).toLowerCase(Locale.ROOT),
                "mallUserToken", "", "taobaoRelation", 0, "taobaoRelationId", "", "newUserEnergyTag", 0, "createTime", System.currentTimeMillis());
        for (String k : List.of("taskBalance", "promotionBalance", "distributorTaskBalance", "partnerTaskBalance", "partnerPromotionBalance", "state_11_money"))
            u.addProperty(k, "0.00");
        s.table("users").add(u);
        return u;
    }

    static void bindWx(JsonObject u, Req r) {
        u.addProperty("openId", r.req("openId"));
        u.addProperty("wxBindTag", 1);
        u.addProperty("wxName", Objects.toString(r.s("name"), ""));
        if (r.s("photo") != null && (S(u, "photo") == null || S(u, "photo").isEmpty())) u.addProperty("photo", r.s("photo"));
    }

    static LocalDate day(long ms) { return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate(); }

    static void addNum(JsonObject o, String k, BigDecimal v) {
        o.addProperty(k, (o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBigDecimal() : BigDecimal.ZERO).add(v).stripTrailingZeros());
    }

    /** The 7-day panel: signTable with signTag 1 for the days of the running cycle, nextTag 0 once signed today. */
    static JsonObject signPanel(BackendServer s, String me) {
        LocalDate today = LocalDate.now(ZONE);
        JsonObject last = s.rows("userSigns", x -> me.equals(S(x, "userId"))).stream().max(Comparator.comparingLong(x -> L(x, "time"))).orElse(null);
        boolean signedToday = last != null && today.toString().equals(S(last, "date"));
        int done = last == null ? 0 : signedToday ? I(last, "no") : today.minusDays(1).toString().equals(S(last, "date")) && I(last, "no") < 7 ? I(last, "no") : 0;
        JsonArray table = new JsonArray();
        for (var e : s.state().getAsJsonObject("config").getAsJsonArray("signRewards")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("signTag", I(d, "no") <= done ? 1 : 0);
            table.add(d);
        }
        return obj("nextTag", signedToday ? 0 : 1, "countdown", 0, "daySignedNum", done, "lastSignId", last == null ? null : S(last, "id"), "signTable", table);
    }

    /** Integral (with integral/100 energy for the combo) to taskBalance at the configured rate. */
    static JsonObject exchange(BackendServer s, Req r, boolean combo) {
        JsonObject u = r.user(), rule = s.state().getAsJsonObject("config").getAsJsonObject("exchangeRule");
        BigDecimal integral;
        try { integral = new BigDecimal(r.req("integral")); } catch (NumberFormatException e) { throw new Fail(MISSING, "参数格式错误: integral"); }
        BigDecimal energy = combo ? integral.divide(BigDecimal.valueOf(100), 2, RoundingMode.UP) : BigDecimal.ZERO;
        if (integral.signum() <= 0) throw new Fail(REFUSED, "请输入兑换积分");
        if (integral.compareTo(u.get("ykjIntegral").getAsBigDecimal()) > 0) throw new Fail(REFUSED, "积分不足");
        if (energy.compareTo(u.get("ykjEnergy").getAsBigDecimal()) > 0) throw new Fail(REFUSED, "能量值不足");
        BigDecimal m = integral.multiply(rule.get(combo ? "integralComboToMoneyRate" : "integralDirectToMoneyRate").getAsBigDecimal()).setScale(2, RoundingMode.DOWN);
        addNum(u, "ykjIntegral", integral.negate());
        addNum(u, "ykjEnergy", energy.negate());
        addMoney(u, "taskBalance", m.doubleValue());
        return obj("integral", integral, "energy", energy, "money", money(m.doubleValue()));
    }

    static boolean memberVip(BackendServer s, JsonObject m) {
        long now = System.currentTimeMillis();
        JsonObject u = m.has("mobile") ? s.find("users", "mobile", S(m, "mobile")) : null;
        return I(m, "communityVipTag") == 1 && L(m, "vipEndTime") > now || u != null && I(u, "goldVipTag") == 1 && L(u, "goldVipEndTime") > now;
    }

    /** An unpaid order of the token's user, for targetUserMobile (or the user) when given. */
    static JsonObject newOrder(BackendServer s, Req r, String kind, String productId, String name, double price, String pay) {
        JsonObject me = r.user(), target = r.s("targetUserMobile") == null ? me : s.find("users", "mobile", r.s("targetUserMobile"));
        if (target == null) throw new Fail(NOT_FOUND, "充值用户不存在: " + r.s("targetUserMobile"));
        String orderId = (kind.equals("vip") ? "VP" : "PT") + s.newId();
        return s.insert("orders", obj("id", orderId, "orderId", orderId, "kind", kind, "userId", S(me, "userId"), "targetUserId", S(target, "userId"),
                "productId", productId, "productName", name, "payMoney", money(price), "money", price, "payType", pay.startsWith("wxa") ? "wx" : "alipay",
                "state", 0, "createTime", System.currentTimeMillis()));
    }

    static JsonObject payVo(BackendServer s, JsonObject o) {
        JsonObject c = s.state().getAsJsonObject("config").getAsJsonObject("pay"), v = obj("orderId", S(o, "orderId"), "payMoney", S(o, "payMoney"));
        c.entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
        return v;
    }
}
