/*
 * Stand-in of the app's back end: the own mall (sellerProduct), the promotion mall (JD source 1,
 * Taobao source 2, PDD source 3: lists, details, coupons, favourites), categories, themes, the mall
 * home adverts and the home layout configuration; Taobao's goods descriptions.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

final class Mall {
    private Mall() {}

    static final String P = "/service-promotion-weixin/api/";

    static void register(BackendServer s) {
        // own mall
        s.route("/service-api/api/mall/sellerProduct/query_list", r -> {
            r.user();
            String q = r.s("searchVal");
            return page(s.rows("goods", g -> q == null || S(g, "name").contains(q)), r);
        });
        s.route("/service-api/api/mall/mallProduct/query", r -> { r.user(); return obj("map", s.must("goods", "id", r.req("id"), "商品")); });

        // categories and themes: bare arrays
        s.route(P + "goodsCategory/list", r -> {
            List<String> grades = csv(r.s("grades"));
            return arr(s.rows("categories", c -> same(r, c, "source") && (r.i("isHot", 0) == 0 || I(c, "isHot") == 1) && (grades.isEmpty() || grades.contains(S(c, "grade")))));
        });
        s.route(P + "goodsTheme/list", r -> arr(s.rows("themes", t -> same(r, t, "source") && (r.i("isHot", 0) == 0 || I(t, "isHot") == 1))));

        // promotion goods
        s.route(P + "goods/list", r -> search(s, r, 1));
        s.route(P + "goods/list_tb", r -> search(s, r, 2));
        s.route(P + "goods/list_pdd", r -> search(s, r, 3));
        s.route(P + "goods/list_tb_ids", r -> { List<String> ids = csv(r.req("ids")); return page(s.rows("mallGoods", g -> ids.contains(S(g, "gId"))), 0, 999); });
        s.route(P + "XMallJtpGroupProduct/list_zy", r -> { String g = r.req("groupId"); return page(s.rows("mallGoods", x -> g.equals(S(x, "groupId")) && same(r, x, "source")), 0, 999); });
        s.route(P + "goods/desc", r -> { r.user(); JsonObject g = goods(s, r.req("gId"), r.i("source", 0)); return obj("gId", S(g, "gId"), "desList", g.get("desList")); });
        // Taobao's H5 description API (acs.m.taobao.com, data={"id":...}): the description of a Taobao goods held here
        s.route("/h5/mtop.taobao.detail.getdesc/6.0", r -> {
            // Only the "id" inside the data parameter is read here; no appKey, timestamp or
            // signature is checked, unlike Taobao's mtop gateway, which rejects unsigned requests.
            JsonObject g = goods(s, JsonParser.parseString(r.req("data")).getAsJsonObject().get("id").getAsString(), 2);
            return obj("pcDescContent", S(g, "_pcDesc"));
        });
        s.route(P + "goods/get_jd", r -> { r.user(); return goods(s, r.req("goodsId"), 1); });
        s.route(P + "goods/get_tb", r -> { r.user(); return goods(s, r.req("goodsId"), 2); });
        s.route(P + "goods/get_pdd", r -> { r.user(); return goods(s, r.req("goodsId"), 3); });

        // coupons: links and Taobao command for the mall user
        s.route(P + "goodsCoupon/securities_new", r -> {
            JsonObject u = r.mallUser(), g = goods(s, r.req("gId"), r.i("source", 0));
            String url = "https://shop.example/coupon/" + S(g, "gId") + "?uid=" + S(u, "mallUserId") + "&channel=" + r.i("channel", 0) + "&officeId=" + Objects.toString(r.s("officeId"), "");
            // The short link is made locally from the long link's hash (sign bit cleared, written
            // in base 36) rather than issued by a link-shortening service, so it leads nowhere
            // real.
            return obj("gId", S(g, "gId"), "url", url, "shortUrl", "https://shop.example/s/" + Integer.toString(url.hashCode() & 0x7fffffff, 36));
        });
        s.route(P + "goodsCoupon/command", r -> {
            JsonObject u = r.mallUser(), g = goods(s, r.req("gId"), 2);
            // The Taobao command is built locally from a hash of the goods id and the mall user id
            // rather than issued by Taobao, so the Taobao app cannot open it.
            return "￥" + Integer.toString((S(g, "gId") + S(u, "mallUserId")).hashCode() & 0x7fffffff, 36).toUpperCase() + "￥ 复制这段话打开手机淘宝: " + S(g, "name");
        });

        // mall home and themes
        s.route(P + "MallIndexAdv/combo_data", r -> {
            r.user();
            JsonObject out = new JsonObject();
            for (JsonObject a : s.rows("mallAdvs", a -> same(r, a, "appOfficeId"))) {
                String k = S(a, "position") + "List";
                if (!out.has(k)) out.add(k, new JsonArray());
                out.getAsJsonArray(k).add(a);
            }
            return out;
        });
        s.route(P + "index/get_url", r -> {
            r.mallUser();
            JsonObject t = s.must("themes", "id", r.req("id"), "专题");
            return obj("id", S(t, "id"), "title", S(t, "name"), "type", r.i("type", 0), "url", S(t, "url") + "?type=" + r.i("type", 0) + "&token=" + r.token());
        });

        // favourites of the mall user
        String col = P + "goodsCollectionLog/";
        s.route(col + "collection_is", r -> collected(s, r, false));
        s.route(col + "collection", r -> collected(s, r, true));
        s.route(col + "list", r -> {
            String me = S(r.mallUser(), "userId");
            return page(s.rows("collections", c -> me.equals(S(c, "userId"))).stream().map(c -> s.find("mallGoods", "gId", S(c, "gId")))
                    .filter(Objects::nonNull).collect(Collectors.toList()), r);
        });

        // home layout of an office: bare array in "sort" order
        s.route(P + "XMallIndexConfig/list", r -> {
            r.user();
            List<JsonObject> l = s.rows("homeLayouts", h -> same(r, h, "appOfficeId"));
            l.sort(Comparator.comparingInt(h -> I(h, "sort")));
            return arr(l);
        });
    }

    /** True when the request leaves the field out or gives the row's value. */
    static boolean same(Req r, JsonObject row, String k) { String v = r.s(k); return v == null || v.equals("0") && k.equals("source") || v.equals(S(row, k)); }

    static JsonObject goods(BackendServer s, String gId, int source) {
        JsonObject g = s.find("mallGoods", "gId", gId);
        if (g == null || source != 0 && I(g, "source") != source) throw new Fail(NOT_FOUND, "商品不存在或已下架");
        return g;
    }

    /** Filters channelId, catId, keyword, priceFrom..priceTo (after coupon), isCoupon; sorts by sortType
     *  (1 price, 2 sales) and sort ("asc"/"desc"); pages by pageIndex (from 1) and pageSize. */
    static JsonObject search(BackendServer s, Req r, int source) {
        r.user();
        String kw = r.s("keyword");
        double from = r.d("priceFrom", 0), to = r.d("priceTo", Double.MAX_VALUE);
        List<JsonObject> l = s.rows("mallGoods", g -> I(g, "source") == source && same(r, g, "channelId") && same(r, g, "catId")
                && (kw == null || S(g, "name").contains(kw)) && D(g, "afterPrice") >= from && D(g, "afterPrice") <= to
                && (r.i("isCoupon", 0) == 0 || g.has("goodsCouponList") && g.getAsJsonArray("goodsCouponList").size() > 0));
        int sortType = r.i("sortType", 0);
        if (sortType == 1 || sortType == 2) {
            Comparator<JsonObject> c = Comparator.comparingDouble(g -> D(g, sortType == 1 ? "afterPrice" : "inOrderCount30Days"));
            l.sort("desc".equalsIgnoreCase(r.s("sort")) ? c.reversed() : c);
        }
        int size = r.i("pageSize", 20);
        return page(l, (Math.max(r.i("pageIndex", 1), 1) - 1) * size, size);
    }

    /** {gId, isCollected}; toggles the favourite first when asked. */
    static JsonObject collected(BackendServer s, Req r, boolean toggle) {
        String me = S(r.mallUser(), "userId"), gId = S(goods(s, r.req("gId"), r.i("source", 0)), "gId");
        Optional<JsonObject> c = s.rows("collections", x -> me.equals(S(x, "userId")) && gId.equals(S(x, "gId"))).stream().findFirst();
        boolean on = c.isPresent();
        if (toggle) {
            if (on) s.delete("collections", c.get());
            else s.insert("collections", obj("userId", me, "gId", gId, "source", r.i("source", 0), "time", System.currentTimeMillis()));
            on = !on;
        }
        return obj("gId", gId, "isCollected", on ? 1 : 0);
    }
}
