/*
 * Stand-in of the app's back end: accounts (tokens, the current user), shipping addresses, areas,
 * VIP products, activation codes (卡密), VIP orders and file uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

import static backend.BackendServer.*;

/**
 * register binds each path to a lambda on the shared BackendServer; handlers edit its JsonObject
 * rows in place, return a JsonObject or null, and signal errors by throwing Fail. Most handlers
 * resolve the caller through Req.user, and the address and order lookups answer NOT_FOUND for
 * another user's row. Tokens expire seven days after creation. fillAddress builds allName by
 * walking parentId links upward, prepending each area name unless it equals the one just
 * prepended. pay leaves an order already in state 1 untouched, so a repeated notice grants VIP
 * days once.
 */
final class Accounts {
    private Accounts() {}

    static void register(BackendServer s) {
        Handler token = r -> {
            JsonObject u = s.must("users", "userId", r.req("userId"), "用户");
            if (!r.req("password").equals(S(u, "p"))) throw new Fail(WRONG_PASSWORD, "密码错误");
            JsonObject t = obj("token", "tk" + UUID.randomUUID().toString().replace("-", ""), "userId", S(u, "userId"),
                    "expireTime", System.currentTimeMillis() + 7L * 86400_000);
            s.table("tokens").add(t);
            return t;
        };
        s.route("/service-youkuangjia-api/api/token/create_token", token);
        s.route("/service-app-api/api/token/create_token", token);
        s.route("/service-youkuangjia-api/api/user/query_user", Req::user);

        // shipping addresses of the token's user
        String addr = "/service-api/api/userAddress/";
        s.route(addr + "query_list", r -> { String me = S(r.user(), "userId"); return page(s.rows("addresses", a -> me.equals(S(a, "userId"))), r); });
        s.route(addr + "add_address", r -> { JsonObject a = obj("userId", S(r.user(), "userId")); fillAddress(s, r, a); return s.insert("addresses", a); });
        s.route(addr + "update_address", r -> { fillAddress(s, r, ownAddress(s, r)); return null; });
        s.route(addr + "delete_address", r -> { s.delete("addresses", ownAddress(s, r)); return null; });

        // hot cities (CityInfo whose children are the cities marked hot)
        s.route("/service-api/api/api/area/query_hot.json", r -> {
            JsonArray hot = new JsonArray();
            s.rows("areas", a -> I(a, "hot") == 1).forEach(a -> hot.add(obj("cityId", S(a, "id"), "cityName", S(a, "name"), "cityCode", S(a, "code"), "pxChar", S(a, "pxChar"))));
            return obj("cityId", "0", "cityName", "热门城市", "children", hot);
        });

        // VIP products, activation codes, orders
        s.route("/service-promotion-weixin/api/gkVipProduct/list", r -> {
            r.user();
            String office = r.s("appOfficeId");
            return page(s.rows("products", p -> office == null || office.equals(S(p, "appOfficeId"))), r);
        });
        s.route("/service-youkuangjia-api/api/ykjVipRechargeCard/recharge", r -> {
            JsonObject me = r.user(), card = s.must("cdKeys", "cdKey", r.req("cdKey"), "卡密");
            if (B(card, "used")) throw new Fail(REFUSED, "该卡密已被使用");
            String mobile = r.s("targetUserMobile");
            JsonObject target = mobile == null ? me : s.find("users", "mobile", mobile);
            if (target == null) throw new Fail(NOT_FOUND, "充值用户不存在: " + mobile);
            card.addProperty("used", true);
            card.addProperty("usedUserId", S(target, "userId"));
            card.addProperty("usedTime", System.currentTimeMillis());
            grantVip(target, I(card, "days"));
            addMoney(target, "taskBalance", D(card, "amount"));
            return obj("cdKey", S(card, "cdKey"), "userId", S(target, "userId"), "goldVipEndTime", L(target, "goldVipEndTime"));
        });
        s.route("/service-promotion-weixin/api/gkVipOrder/add", r -> {
            JsonObject me = r.user(), p = s.must("products", "id", r.req("productId"), "商品");
            String orderId = "VO" + s.newId();
            return s.insert("orders", obj("id", orderId, "orderId", orderId, "userId", S(me, "userId"), "productId", S(p, "id"),
                    "productName", S(p, "name"), "payMoney", S(p, "salePrice"), "money", D(p, "salePrice"), "state", 0,
                    "callbackUrl", "https://api.portal.example:9000/service-promotion-weixin/api/gkVipOrder/wx_notify",
                    "createTime", System.currentTimeMillis()));
        });
        s.route("/service-api/api/onlinePay/query_order", r -> {
            JsonObject me = r.user(), o = s.must("orders", "orderId", r.req("id"), "订单");
            if (!S(me, "userId").equals(S(o, "userId"))) throw new Fail(NOT_FOUND, "订单不存在");
            return o;
        });

        // uploads: POST /upload (multipart, part "file") -> {"path":[url]}; GET /files/<name> serves it
        s.route("/upload", r -> {
            Upload f = r.files.containsKey("file") ? r.files.get("file") : r.files.values().stream().findFirst().orElse(null);
            if (f == null) throw new Fail(MISSING, "缺少上传文件");
            String n = f.fileName() == null ? "" : f.fileName(), name = s.newId() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : "");
            s.files.put(name, f);
            JsonArray path = new JsonArray();
            path.add("https://files.app.example:9092/files/" + name);
            return obj("path", path);
        });
    }

    private static JsonObject ownAddress(BackendServer s, Req r) {
        JsonObject a = s.must("addresses", "id", r.req("id"), "地址");
        if (!S(r.user(), "userId").equals(S(a, "userId"))) throw new Fail(NOT_FOUND, "地址不存在");
        return a;
    }

    private static void fillAddress(BackendServer s, Req r, JsonObject a) {
        String mobile = r.req("mobile"), area = r.req("sysAreaId");
        if (!mobile.matches("1\\d{10}")) throw new Fail(REFUSED, "手机号格式不正确");
        List<String> names = new ArrayList<>();
        for (JsonObject x = s.must("areas", "id", area, "地区"); x != null; x = s.find("areas", "id", S(x, "parentId")))
            if (names.isEmpty() || !names.get(0).equals(S(x, "name"))) names.add(0, S(x, "name"));
        a.addProperty("name", r.req("name"));
        a.addProperty("mobile", mobile);
        a.addProperty("address", r.req("address"));
        a.addProperty("sysAreaId", area);
        a.addProperty("allName", String.join("", names));
    }

    /** Gold VIP for `days` more days from now or from the current end, whichever is later. */
    static void grantVip(JsonObject u, int days) {
        long now = System.currentTimeMillis();
        u.addProperty("goldVipTag", 1);
        u.addProperty("goldVipEndTime", Math.max(now, L(u, "goldVipEndTime")) + days * 86400_000L);
    }

    /** The payment notice of an order: state 1, then the product's VIP days for the buyer (or the order's target user). */
    static void pay(BackendServer s, JsonObject order) {
        if (I(order, "state") == 1) return;
        order.addProperty("state", 1);
        order.addProperty("payTime", System.currentTimeMillis());
        JsonObject p = s.find("products", "id", S(order, "productId")), u = s.find("users", "userId", S(order, order.has("targetUserId") ? "targetUserId" : "userId"));
        if (p != null && u != null) grantVip(u, I(p, "days"));
    }
}
