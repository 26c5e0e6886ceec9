/*
 * Stand-in of the app's back end: communities, buildings and houses, family members and faces,
 * devices (door access and family locks), door passwords, notices, ads and red packets, house costs
 * and face fees, and the partner community service (community.example/action/manage.ashx).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.*;
import java.util.*;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/**
 * register maps each route to a lambda over the shared server's tables. Houses' userIds arrays
 * grant access: myCommunities derives a user's communities from them, and sees adds the device's
 * ownerId and userIds. myHouse, myMember, myPassword and ownDevice throw Fail when the row is not
 * the caller's. familyAccess edits those arrays for the user holding the family's mobile, removing
 * the id before any re-add so it is not listed twice, and does nothing if no user has that mobile.
 * reward refuses a claim whose signs key, made of kind, row id and, when daily, the Asia/Shanghai
 * date, already exists.
 */
final class Community {
    private Community() {}

    static final String P = "/service-api/api/";
    static final long FOREVER = 4102415999000L; // 2099-12-31 23:59:59 Asia/Shanghai
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(BackendServer s) {
        // communities
        s.route(P + "communityInfo/query_all_list", r -> {
            String city = r.req("city"), area = r.s("area");
            return page(s.rows("communities", c -> city.equals(S(c, "city")) && (area == null || area.equals(S(c, "area")))), r);
        });
        s.route(P + "communityInfo/query_my_list", r -> page(myCommunities(s, me(r)), 0, 999));
        s.route(P + "communityInfo/query", r -> {
            String me = me(r);
            JsonObject c = s.must("communities", "id", r.req("id"), "小区").deepCopy();
            c.addProperty("owner", !s.rows("houses", h -> S(c, "id").equals(S(h, "communityId")) && me.equals(S(h, "ownerId"))).isEmpty());
            return c;
        });
        s.route(P + "communityStructure/query_list_byparent", r -> { String p = r.req("parentId"); return page(s.rows("structures", x -> p.equals(S(x, "parentId"))), 0, 999); });
        s.route(P + "communityHouse/query_house_list", r -> {
            String p = r.req("houseId");
            return page(s.rows("houses", h -> p.equals(S(h, "parentId"))).stream().map(h -> house(h, null)).collect(Collectors.toList()), 0, 999);
        });
        s.route(P + "communityHouse/query_my_list", r -> {
            String me = me(r), c = r.s("communityId");
            return page(s.rows("houses", h -> has(h, "userIds", me) && (c == null || c.equals(S(h, "communityId")))).stream().map(h -> house(h, me)).collect(Collectors.toList()), 0, 999);
        });
        s.route(P + "communityHouse/modify_call_phone", r -> { myHouse(s, r, r.req("id")).addProperty("callPhone", mobile(r.req("phone"))); return null; });

        // members and faces (added by the token's user)
        s.route(P + "communityMember/query_list", r -> {
            String me = me(r), c = r.s("communityId");
            int type = r.i("queryType", 0);
            return page(s.rows("members", m -> me.equals(S(m, "creatorId")) && (c == null || c.equals(S(m, "communityId"))) && (type == 0 || I(m, "type") == type)), r);
        });
        s.route(P + "communityMember/add_member", r -> {
            String me = me(r);
            JsonObject c = s.must("communities", "id", r.req("communityId"), "小区");
            if (myCommunities(s, me).stream().noneMatch(x -> S(x, "id").equals(S(c, "id")))) throw new Fail(REFUSED, "您不是该小区的住户");
            // a person opens the door by face (photo) or by the door app (mobile): one of them is needed
            if (r.s("image") == null && r.s("mobile") == null) throw new Fail(MISSING, "请上传人脸照片或填写手机号");
            JsonObject m = obj("communityId", S(c, "id"), "creatorId", me, "source", r.i("source", 1), "faceEndTime",
                    D(c, "faceCost") > 0 ? System.currentTimeMillis() : FOREVER, "headState", 0, "createTime", System.currentTimeMillis());
            fillMember(s, r, m);
            s.insert("members", m).addProperty("headId", "h" + S(m, "id"));
            return null;
        });
        s.route(P + "communityMember/update_member", r -> { fillMember(s, r, myMember(s, r, r.req("id"))); return null; });
        s.route(P + "communityMember/remove_member", r -> { s.delete("members", myMember(s, r, r.req("id"))); return null; });
        s.route(P + "communityMember/query", r -> myMember(s, r, r.req("id")));
        s.route(P + "communityMember/query_head_register_list", r -> {
            String me = me(r);
            List<String> heads = csv(r.req("headIds"));
            return page(s.rows("members", m -> me.equals(S(m, "creatorId")) && heads.contains(S(m, "headId"))), 0, 999);
        });
        s.route(P + "communityMember/query_head_device_register_list", r -> {
            String me = me(r);
            JsonObject m = s.rows("members", x -> me.equals(S(x, "creatorId")) && r.req("headId").equals(S(x, "headId"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(NOT_FOUND, "人脸不存在"));
            return page(s.rows("devices", d -> I(d, "type") == 13 && S(m, "communityId").equals(S(d, "groupId"))).stream()
                    .map(d -> obj("id", S(d, "id"), "hardEquiId", S(d, "hardEquiId"), "name", S(d, "name"), "headState", I(m, "headState"))).collect(Collectors.toList()), 0, 999);
        });

        // family (一户一锁): gives another user access to my houses
        String fam = P + "community/communityUserFamily/";
        s.route(fam + "add_family", r -> {
            String me = me(r), c = r.req("communityId");
            List<String> houses = csv(r.req("houseIds"));
            for (String h : houses) if (!c.equals(S(myHouse(s, r, h), "communityId"))) throw new Fail(REFUSED, "房屋不属于该小区");
            JsonObject f = s.insert("families", obj("communityId", c, "groupId", c, "groupName", S(s.must("communities", "id", c, "小区"), "name"), "creatorId", me,
                    "name", r.req("userName"), "userName", r.req("userName"), "userMobile", mobile(r.req("userMobile")), "houseIds", r.req("houseIds")));
            familyAccess(s, f, true);
            return null;
        });
        s.route(fam + "query_list", r -> { String me = me(r), c = r.s("communityId"); return page(s.rows("families", f -> me.equals(S(f, "creatorId")) && (c == null || c.equals(S(f, "communityId")))), 0, 999); });
        s.route(fam + "remove_family", r -> {
            JsonObject f = s.must("families", "id", r.req("id"), "家庭成员");
            if (!me(r).equals(S(f, "creatorId"))) throw new Fail(NOT_FOUND, "家庭成员不存在");
            familyAccess(s, f, false);
            s.delete("families", f);
            return null;
        });

        // community information
        s.route(P + "community/communityPostion/query_all_hard_list", r -> {
            String me = me(r), c = r.s("communityId");
            return page(s.rows("devices", d -> sees(s, me, d) && (c == null || c.equals(S(d, "groupId")))).stream().map(d -> vo(d, me)).collect(Collectors.toList()), 0, 999);
        });
        s.route(P + "advCommunityAround/query_list", r -> { String c = r.s("communityId"); return page(s.rows("arounds", a -> c == null || c.equals(S(a, "communityId"))), r); });
        s.route(P + "communityNotice/query_list", r -> {
            String c = r.s("communityId");
            List<JsonObject> l = s.rows("notices", n -> c == null || c.equals(S(n, "communityId")));
            l.sort(Comparator.comparingLong(n -> -L(n, "createDate")));
            return page(l, r);
        });
        s.route(P + "advMobileRightInfo/query_list", r -> page(s.rows("buttons", b -> true), r));
        s.route(P + "proxy/agentWaitActRight/sign", r -> { reward(s, r.user(), "button", s.must("buttons", "id", r.req("id"), "活动"), false); return null; });

        // ads and red packets
        s.route(P + "advMobileMainInfo/query_list", r -> { int t = r.i("type", 0); return page(s.rows("ads", a -> t == 0 || I(a, "type") == t), r); });
        s.route(P + "advMobileMainInfo/read", r -> {
            JsonObject a = s.must("ads", "id", r.req("id"), "广告"), me = r.user();
            if (!has(a, "_readUserIds", S(me, "userId"))) { if (!a.has("_readUserIds")) a.add("_readUserIds", new JsonArray()); a.getAsJsonArray("_readUserIds").add(S(me, "userId")); }
            a.addProperty("readCount", a.getAsJsonArray("_readUserIds").size());
            return null;
        });
        s.route(P + "proxy/agentWaitActLeft/query_link", r -> obj("url", S(s.state().getAsJsonObject("config"), "agentWaitActLeftUrl") + "?appId=" + r.req("appId")));
        s.route(P + "proxy/agentWaitActInfo/sign", r -> obj("money", reward(s, r.user(), "ad", s.must("ads", "id", r.req("id"), "广告"), false)));
        s.route(P + "advFamilyLockInfo/sign", r -> {
            JsonObject me = r.user(), d = device(s, r, r.req("hardEquiId"));
            return obj("hardEquiId", S(d, "hardEquiId"), "money", reward(s, me, "lock", d, true), "signDate", LocalDate.now(ZONE).toString());
        });

        // devices
        s.route(P + "hardInfo/public/query_list", r -> { String me = me(r); return list(s, me, d -> I(d, "type") == 13 && sees(s, me, d)); });
        s.route(P + "hardInfo/familylock/query_list", r -> {
            String me = me(r);
            int q = r.i("queryType", 0);
            return list(s, me, d -> I(d, "type") != 13 && (q != 2 && me.equals(S(d, "ownerId")) || q != 1 && has(d, "userIds", me)));
        });
        s.route(P + "equip/familylock/query_hard_list", r -> { String me = me(r); return list(s, me, d -> I(d, "type") != 13 && sees(s, me, d)); });
        s.route(P + "hardInfo/query_all_list", r -> {
            String me = me(r);
            int t = r.i("types", 0);
            return page(s.rows("devices", d -> sees(s, me, d) && (t == 0 || I(d, "type") == t)).stream().map(d -> vo(d, me)).collect(Collectors.toList()), r.i("start", 0), r.i("limit", 20));
        });
        s.route(P + "hardInfo/familylock/query", r -> vo(device(s, r, r.req("id")), me(r)));
        s.route(P + "hardInfo/familylock/unbind_hard", r -> {
            JsonObject d = ownDevice(s, r, r.req("id"));
            d.remove("ownerId");
            d.add("userIds", new JsonArray());
            return null;
        });
        s.route(P + "hardInfo/familylock/upgrade_hard_bywallet", r -> {
            JsonObject d = ownDevice(s, r, r.req("id"));
            if (I(d, "upgradeTag") == 1) throw new Fail(REFUSED, "设备已升级");
            payByWallet(r.user(), r.req("payPass"), D(d, "upgradeFee"));
            d.addProperty("upgradeTag", 1);
            d.addProperty("activateStateName", "已升级");
            d.addProperty("needSync", 1);
            return null;
        });

        // door passwords
        s.route(P + "wave/create_door_password", r -> newPassword(s, r, device(s, r, r.req("hardEquId")), 3, 5, "声波开门 " + r.req("tlNo")));
        s.route(P + "hardPassAuth/create_door_password", r -> newPassword(s, r, device(s, r, r.req("hardEquId")), 1, r.l("minutes", 0), r.s("remark")));
        s.route(P + "hardPassAuth/create_manage_password", r -> newPassword(s, r, ownDevice(s, r, r.req("hardEquId")), 2, r.l("minutes", 0), r.s("remark")));
        s.route(P + "hardPassAuth/query_pass_list", r -> {
            String me = me(r), dev = S(device(s, r, r.req("hardEquId")), "hardEquiId");
            List<JsonObject> l = s.rows("doorPasswords", p -> me.equals(S(p, "userId")) && dev.equals(S(p, "hardEquId"))).stream().map(Community::pwd).collect(Collectors.toList());
            l.sort(Comparator.comparingLong(p -> -L(p, "createTime")));
            return page(l, r);
        });
        s.route(P + "hardPassAuth/modify_door_password", r -> {
            JsonObject p = myPassword(s, r);
            long minutes = r.l("minutes", 0);
            if (minutes <= 0) throw new Fail(MISSING, "有效时长必须大于0");
            p.addProperty("minutes", minutes);
            p.addProperty("endTime", System.currentTimeMillis() + minutes * 60_000);
            if (r.s("remark") != null) p.addProperty("remark", r.s("remark"));
            return null;
        });
        s.route(P + "hardPassAuth/cleanup_door_password", r -> { s.delete("doorPasswords", myPassword(s, r)); return null; });
        s.route(P + "hardPassAuth/recycle_door_password", r -> { myPassword(s, r).addProperty("state", 3); return null; });
        s.route(P + "hardPassAuth/pause_door_password", r -> {
            JsonObject p = myPassword(s, r);
            if (I(p, "state") == 3) throw new Fail(REFUSED, "口令已回收");
            p.addProperty("state", r.i("operType", 1) == 1 ? 2 : 1);
            return null;
        });
        s.route(P + "wave/open_door", r -> {
            JsonObject me = r.user();
            String code = r.req("code");
            JsonObject p = s.rows("doorPasswords", x -> code.equals(S(x, "password")) && I(x, "state") == 1 && L(x, "endTime") > System.currentTimeMillis())
                    .stream().findFirst().orElseThrow(() -> new Fail(NOT_FOUND, "口令无效或已过期"));
            s.insert("openLogs", obj("userId", S(me, "userId"), "hardEquId", S(p, "hardEquId"), "code", code, "time", System.currentTimeMillis()));
            return null;
        });

        // house costs and face fees
        s.route(P + "community/communityHouseCost/query_my_cost_list", r -> {
            String me = me(r), c = r.s("communityId");
            int give = r.i("hasGive", -1);
            return page(s.rows("houseCosts", x -> (c == null || c.equals(S(x, "communityId"))) && (give < 0 || I(x, "state") == give)
                    && has(s.must("houses", "id", S(x, "houseId"), "房屋"), "userIds", me)), r);
        });
        s.route(P + "communityHouseCost/query_list_byhouse", r -> {
            String h = S(s.must("houses", "id", r.req("houseId"), "房屋"), "id");
            List<JsonObject> l = s.rows("houseCosts", x -> h.equals(S(x, "houseId")) && I(x, "state") == 0);
            JsonObject out = page(l, 0, 999);
            out.addProperty("totalMoney", money(l.stream().mapToDouble(x -> D(x, "money")).sum()));
            return out;
        });
        s.route(P + "communityHouseCost/query_cost_pay_image", r -> {
            JsonObject c = s.must("communities", "id", r.req("communityId"), "小区");
            return obj("id", S(c, "id"), "name", S(c, "name"), "costPayImage", S(c, "costPayImage"));
        });
        s.route(P + "communityHouseCost/check_support_abcpay", r -> {
            JsonObject h = myHouse(s, r, r.req("houseId"));
            return obj("support", B(s.must("communities", "id", S(h, "communityId"), "小区"), "supportAbcPay"));
        });
        s.route(P + "communityCostBills/query_list", r -> {
            String me = me(r), c = r.s("communityId");
            int st = r.i("state", -1);
            return page(s.rows("costBills", b -> me.equals(S(b, "userId")) && (c == null || c.equals(S(b, "communityId"))) && (st < 0 || I(b, "state") == st)), r);
        });
        s.route(P + "communityCostBills/add_order", r -> {
            JsonObject h = myHouse(s, r, r.req("houseId"));
            double m = r.d("costMoney", 0);
            if (m <= 0) throw new Fail(REFUSED, "缴费金额必须大于0");
            String id = "CB" + s.newId();
            return s.insert("costBills", obj("id", id, "orderId", id, "userId", me(r), "houseId", S(h, "id"), "communityId", S(h, "communityId"),
                    "positionName", S(h, "positionName"), "costType", r.req("costType"), "costMoney", m, "state", 0, "createDate", String.valueOf(System.currentTimeMillis())));
        });
        s.route(P + "communityFaceCostCombo/query_list", r -> { String c = r.req("communityId"); return page(s.rows("faceCostCombos", x -> c.equals(S(x, "communityId"))), r); });
        s.route(P + "communityFaceCostLog/query_new_list", r -> {
            String me = me(r);
            List<JsonObject> l = s.rows("faceCostLogs", x -> me.equals(S(x, "userId")));
            l.sort(Comparator.comparingLong(x -> -L(x, "createTime")));
            return page(l, r);
        });
        s.route(P + "communityFaceCostLog/create_new_order", r -> {
            List<JsonObject> ms = new ArrayList<>();
            for (String id : csv(r.req("memberIds"))) ms.add(myMember(s, r, id));
            Set<String> cs = ms.stream().map(m -> S(m, "communityId")).collect(Collectors.toSet());
            if (cs.size() != 1) throw new Fail(REFUSED, "请选择同一小区的成员");
            JsonObject c = s.must("communities", "id", cs.iterator().next(), "小区");
            if (D(c, "faceCost") <= 0) throw new Fail(REFUSED, "该小区无需缴纳人脸费用");
            String id = "FC" + s.newId();
            return s.insert("faceCostLogs", obj("id", id, "orderId", id, "userId", me(r), "communityId", S(c, "id"), "memberIds", r.req("memberIds"),
                    "money", D(c, "faceCost") * ms.size(), "state", 0, "createTime", System.currentTimeMillis(),
                    "list", arr(ms.stream().map(m -> obj("id", S(m, "id"), "name", S(m, "name"))).collect(Collectors.toList()))));
        });
        s.route(P + "communityFaceCostLog/pay_order_bywallet", r -> {
            JsonObject log = s.must("faceCostLogs", "id", r.req("id"), "订单");
            if (!me(r).equals(S(log, "userId"))) throw new Fail(NOT_FOUND, "订单不存在");
            if (I(log, "state") == 1) throw new Fail(REFUSED, "订单已支付");
            payByWallet(r.user(), r.req("payPass"), D(log, "money"));
            log.addProperty("state", 1);
            for (String id : csv(S(log, "memberIds"))) {
                JsonObject m = s.find("members", "id", id);
                if (m != null) m.addProperty("faceEndTime", Math.max(System.currentTimeMillis(), L(m, "faceEndTime")) + 365 * 86400_000L);
            }
            return null;
        });

        // partner community service: GET/POST https://community.example/action/manage.ashx?fn=GetPList&sessionId=<token>
        s.route("/action/manage.ashx", r -> {
            if (!"GetPList".equals(r.req("fn"))) throw new Fail(NO_ROUTE, "未知的方法: " + r.s("fn"));
            JsonObject t = s.find("tokens", "token", r.req("sessionId"));
            if (t == null || L(t, "expireTime") < System.currentTimeMillis()) throw new Fail(TOKEN_INVALID, "会话已失效");
            return page(myCommunities(s, S(t, "userId")), 0, 999);
        });
    }

    // ---------------------------------------------------------------- helpers

    static String me(Req r) { return S(r.user(), "userId"); }

    static String mobile(String m) { if (!m.matches("1\\d{10}")) throw new Fail(REFUSED, "手机号格式不正确"); return m; }

    static List<JsonObject> myCommunities(BackendServer s, String me) {
        Set<String> ids = s.rows("houses", h -> has(h, "userIds", me)).stream().map(h -> S(h, "communityId")).collect(Collectors.toSet());
        return s.rows("communities", c -> ids.contains(S(c, "id")));
    }

    static JsonObject house(JsonObject h, String me) {
        JsonObject o = obj("id", S(h, "id"), "name", S(h, "positionName"), "positionName", S(h, "positionName"), "communityId", S(h, "communityId"),
                "parentId", S(h, "parentId"), "callPhone", S(h, "callPhone"));
        if (me != null) o.addProperty("owner", me.equals(S(h, "ownerId")));
        return o;
    }

    static JsonObject myHouse(BackendServer s, Req r, String id) {
        JsonObject h = s.must("houses", "id", id, "房屋");
        if (!has(h, "userIds", me(r))) throw new Fail(REFUSED, "不是您的房屋");
        return h;
    }

    static JsonObject myMember(BackendServer s, Req r, String id) {
        JsonObject m = s.must("members", "id", id, "成员");
        if (!me(r).equals(S(m, "creatorId"))) throw new Fail(NOT_FOUND, "成员不存在");
        return m;
    }

    static void fillMember(BackendServer s, Req r, JsonObject m) {
        JsonArray hs = new JsonArray();
        for (String id : csv(r.s("houseIds"))) {
            JsonObject h = myHouse(s, r, id);
            if (!S(h, "communityId").equals(S(m, "communityId"))) throw new Fail(REFUSED, "房屋不属于该小区");
            hs.add(obj("id", id, "positionName", S(h, "positionName")));
        }
        String name = r.req("name"), mobile = r.s("mobile") == null ? null : mobile(r.s("mobile"));
        if (r.s("houseIds") != null || !m.has("houseList")) m.add("houseList", hs);
        m.addProperty("name", name);
        m.addProperty("type", r.i("type", 0));
        m.addProperty("subType", r.i("subType", 0));
        m.addProperty("expireTime", r.l("expireTime", FOREVER));
        if (mobile != null) m.addProperty("mobile", mobile);
        if (r.s("image") != null) m.addProperty("image", r.s("image"));
    }

    static void familyAccess(BackendServer s, JsonObject f, boolean add) {
        JsonObject u = s.find("users", "mobile", S(f, "userMobile"));
        if (u == null) return;
        for (String id : csv(S(f, "houseIds"))) {
            JsonArray ids = s.must("houses", "id", id, "房屋").getAsJsonArray("userIds");
            ids.remove(new com.google.gson.JsonPrimitive(S(u, "userId")));
            if (add) ids.add(S(u, "userId"));
        }
    }

    /** Devices a user sees: own or shared family locks, and the door access of the user's communities. */
    static boolean sees(BackendServer s, String me, JsonObject d) {
        return me.equals(S(d, "ownerId")) || has(d, "userIds", me)
                || I(d, "type") == 13 && myCommunities(s, me).stream().anyMatch(c -> S(c, "id").equals(S(d, "groupId")));
    }

    static JsonObject vo(JsonObject d, String me) { JsonObject o = d.deepCopy(); o.addProperty("owner", me.equals(S(d, "ownerId"))); return o; }

    static JsonObject list(BackendServer s, String me, java.util.function.Predicate<JsonObject> keep) {
        return page(s.rows("devices", keep).stream().map(d -> vo(d, me)).collect(Collectors.toList()), 0, 99999);
    }

    /** A device the token's user sees, by id or hardEquiId. */
    static JsonObject device(BackendServer s, Req r, String key) {
        JsonObject d = s.find("devices", "hardEquiId", key);
        if (d == null) d = s.find("devices", "id", key);
        if (d == null || !sees(s, me(r), d)) throw new Fail(NOT_FOUND, "设备不存在");
        return d;
    }

    static JsonObject ownDevice(BackendServer s, Req r, String key) {
        JsonObject d = device(s, r, key);
        if (!me(r).equals(S(d, "ownerId"))) throw new Fail(REFUSED, "只有设备管理员可以操作");
        return d;
    }

    /** Checks payPass = MD5(MD5(pw).toUpperCase() + signTime).toUpperCase() (signTime is 0 in BaseBill), then pays from the wallet. */
    static void payByWallet(JsonObject u, String payPass, double amount) {
        if (!md5(md5(S(u, "_payPassword")) + "0").equalsIgnoreCase(payPass)) throw new Fail(BAD_SIGN, "支付密码错误");
        if (D(u, "walletBalance") < amount) throw new Fail(REFUSED, "钱包余额不足");
        addMoney(u, "walletBalance", -amount);
    }

    /** Credits the row's "money" (or "redPackageMoney") to the user's taskBalance once (per day when daily). */
    static String reward(BackendServer s, JsonObject u, String kind, JsonObject row, boolean daily) {
        String key = kind + ":" + S(row, "id") + (daily ? ":" + LocalDate.now(ZONE) : ""), me = S(u, "userId");
        if (!s.rows("signs", x -> me.equals(S(x, "userId")) && key.equals(S(x, "key"))).isEmpty())
            throw new Fail(REFUSED, daily ? "今天已经领取过了" : "已经领取过了");
        double m = D(row, row.has("money") ? "money" : "redPackageMoney");
        s.insert("signs", obj("userId", me, "key", key, "money", m, "time", System.currentTimeMillis()));
        addMoney(u, "taskBalance", m);
        return money(m);
    }

    static JsonObject newPassword(BackendServer s, Req r, JsonObject d, int type, long minutes, String remark) {
        if (minutes <= 0) throw new Fail(MISSING, "有效时长必须大于0");
        String code;
        do code = String.format("%06d", new Random().nextInt(1_000_000)); while (s.find("doorPasswords", "password", code) != null);
        long now = System.currentTimeMillis();
        return pwd(s.insert("doorPasswords", obj("hardEquId", S(d, "hardEquiId"), "deviceName", S(d, "name"), "userId", me(r), "password", code,
                "remark", remark == null ? "" : remark, "minutes", minutes, "type", type, "state", 1, "createTime", now, "endTime", now + minutes * 60_000)));
    }

    /** A password as shown: with passendtime (epoch ms) and stateName. */
    static JsonObject pwd(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("passendtime", L(p, "endTime"));
        int st = I(p, "state");
        o.addProperty("stateName", st == 3 ? "已回收" : st == 2 ? "已停用" : L(p, "endTime") < System.currentTimeMillis() ? "已过期" : "使用中");
        return o;
    }

    static JsonObject myPassword(BackendServer s, Req r) {
        JsonObject p = s.must("doorPasswords", "id", r.req("id"), "口令");
        if (!me(r).equals(S(p, "userId"))) throw new Fail(NOT_FOUND, "口令不存在");
        return p;
    }
}
