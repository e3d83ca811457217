// Stand-in for the app's server (not a rebuilt server): goods calls: details, evaluations,
// search, categories and labels, collections, cart counts, and goods a celebrity releases.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.route;
import static backend.Db.*;

final class GoodsRoutes {

    private GoodsRoutes() {
    }

    static void register() {
        route("/goods/details.json", r -> {
            JsonObject g = find("goods", "id", r.s("goodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            JsonObject c = find("celebrities", "id", str(g, "celebrityId"));
            List<JsonObject> evaluations = evaluations(g, "4");
            List<JsonObject> labels = new ArrayList<JsonObject>();
            for (String name : labelNames(g)) {
                labels.add(obj("id", str(find("goodsTags", "name", name), "cateId"), "name", name));
            }
            List<JsonObject> main = new ArrayList<JsonObject>();
            List<JsonObject> detail = new ArrayList<JsonObject>();
            for (JsonElement p : g.getAsJsonArray("mainPics")) {
                main.add(obj("pic", fileUrl(p.getAsString())));
            }
            for (JsonElement p : g.getAsJsonArray("detailPics")) {
                detail.add(obj("pic", fileUrl(p.getAsString()), "width", 640, "height", 640));
            }
            JsonObject goods = obj("id", str(g, "id"), "title", str(g, "title"), "desc", str(g, "desc"),
                    "price", str(g, "price"), "weight", str(g, "weight"), "monthSaleNum", str(g, "monthSaleNum"),
                    "haveCoupons", g.has("haveCoupons") && g.get("haveCoupons").getAsBoolean(), "otherMsg", str(g, "otherMsg"),
                    "collection", marked("collectGoods", r.uid(), str(g, "id")) ? 1 : 0, "labels", labels, "mainPic", main,
                    "notSendArea", areaNames(str(g, "notShipAreaIds")),
                    "checkStatus", num(g, "checkStatus"), "status", onSale(g) ? 0 : 1);
            JsonObject seller = obj("id", str(c, "id"), "celebrity", str(c, "id"), "nickname", str(c, "nickName"),
                    "headPic", str(c, "headPic"), "mobile", str(c, "mobile"), "followNum", CelebrityRoutes.fansNum(c),
                    "followed", marked("follow", r.uid(), str(c, "id")));
            return ok(obj("goods", goods, "user", seller, "detailPic", detail, "celebrityId", str(c, "id"),
                    "farmId", str(c, "farmId"), "isPublish", str(c, "farmId").isEmpty() ? 0 : 1,
                    "selfGoods", CelebrityRoutes.isOwner(r.user(), str(c, "id")), "cartGoodsCount", cartCount(r.user()),
                    "evaluateInfo", obj("list", evaluationRows(page(evaluations, 1, Math.max(1, r.i("evaluateNum", 1)))),
                            "total", evaluations.size(), "highOP", evaluations(g, "3").size(),
                            "middleOP", evaluations(g, "2").size(), "lowOP", evaluations(g, "1").size())));
        });
        route("/goods/evaluateList.json", r -> {
            JsonObject g = find("goods", "id", r.s("goodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            JsonObject c = find("celebrities", "id", str(g, "celebrityId"));
            List<JsonObject> evaluations = evaluations(g, r.s("evalLevel"));
            return ok(obj("result", evaluationRows(page(evaluations, r.pageNo(), r.pageSize())),
                    "total", String.valueOf(evaluations(g, "4").size()),
                    "highOP", String.valueOf(evaluations(g, "3").size()), "middleOP", String.valueOf(evaluations(g, "2").size()),
                    "lowOP", String.valueOf(evaluations(g, "1").size()), "currentPage", String.valueOf(r.pageNo()),
                    "pageSize", String.valueOf(r.pageSize()), "cartGoodsCount", cartCount(r.user()),
                    "celebrity", obj("id", str(c, "id"), "nickName", str(c, "nickName"), "headPic", str(c, "headPic"),
                            "followStatus", marked("follow", r.uid(), str(c, "id")))));
        });
        route("/goods/collection.json", r -> {
            if (r.user() == null) {
                return fail("请先登录");
            }
            if (find("goods", "id", r.s("goodsId")) == null) {
                return fail("商品不存在");
            }
            mark("collectGoods", r.uid(), r.s("goodsId"), "1".equals(r.s("action")));
            return ok(obj());
        });
        route("/goods/collectionGoods.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject g : all("goods")) {
                if (marked("collectGoods", r.uid(), str(g, "id"))) {
                    rows.add(obj("id", str(g, "id"), "picUrl", mainPic(g), "desc", str(g, "title"), "price", str(g, "price")));
                }
            }
            return r.user() == null ? fail("请先登录") : ok(obj("goods", page(rows, r.pageNo(), r.pageSize())));
        });
        route("/shopcart/addGoods.json", r -> {
            JsonObject u = r.user();
            JsonObject g = find("goods", "id", r.s("goodsId"));
            if (u == null || g == null || !onSale(g)) {
                return fail(u == null ? "请先登录" : "商品已下架");
            }
            if (!u.has("cart")) {
                u.add("cart", new JsonObject());
            }
            u.getAsJsonObject("cart").addProperty(str(g, "id"), num(u.getAsJsonObject("cart"), str(g, "id")) + 1);
            return ok(obj("cartGoodsCount", cartCount(u)));
        });
        route("/shopcart/goodsNum.json", r -> r.user() == null ? fail("请先登录") : ok(obj("cartGoodsCount", cartCount(r.user()))));

        // ---- lists and search ----
        route("/search/doSearch", r -> {
            if (!r.has("type")) {
                return okData(obj("picList", data.getAsJsonObject("banners").get("search")));
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            List<String> classes = split(r.s("goodsClassIds").replace("[", "").replace("]", ""));
            for (JsonObject g : all("goods")) {
                if (onSale(g) && ((str(g, "title") + str(g, "desc")).contains(r.s("keyword"))
                        || inClass(g, find("goodsTypes", "name", r.s("keyword"))))
                        && (r.s("className").isEmpty() || inClass(g, find("goodsTypes", "name", r.s("className"))))
                        && (r.s("categoryId").isEmpty() || inClass(g, find("goodsTypes", "cateId", r.s("categoryId"))))
                        && (classes.isEmpty() || inAnyClass(g, classes))
                        && (r.i("tag", 0) == 0 || labelIds(g).contains(r.s("tag")))) {
                    found.add(g);
                }
            }
            byDesc(found, "updateTime");
            final String sort = r.s("sort");
            final int dir = "asc".equalsIgnoreCase(r.s("seq")) ? 1 : -1;
            if (sort.equals("price") || sort.equals("saleNum")) {
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        String key = sort.equals("price") ? "price" : "monthSaleNum";
                        return dir * Double.compare(Double.parseDouble(str(a, key)), Double.parseDouble(str(b, key)));
                    }
                });
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject g : page(found, r.pageNo(), r.pageSize())) {
                JsonObject c = find("celebrities", "id", str(g, "celebrityId"));
                rows.add(obj("productId", str(g, "id"), "messageId", str(g, "id"), "messageContent", str(g, "title"),
                        "mainPic", mainPic(g), "price", str(g, "price"), "buyerNum", str(g, "monthSaleNum"),
                        "celebrityId", str(c, "id"), "nickName", str(c, "nickName"), "headPic", str(c, "headPic"),
                        "areaName", str(c, "area"), "tags", labelNames(g), "type", "3",
                        "createTime", str(g, "createTime"), "likeNum", String.valueOf(markCount("collectGoods", str(g, "id"))),
                        "viewNum", str(g, "monthSaleNum"), "isCoupon", g.has("haveCoupons") && g.get("haveCoupons").getAsBoolean(),
                        "isNewProduct", System.currentTimeMillis() - num(g, "createTime") < 30L * 86400000L,
                        "isPost", true));
            }
            List<JsonObject> tags = new ArrayList<JsonObject>();
            for (JsonObject t : all("goodsTags")) {
                tags.add(obj("id", str(t, "cateId"), "tagName", str(t, "name")));
            }
            return ok(obj("result", rows, "allTags", tags, "cartGoodsNum", cartCount(r.user())));
        });
        route("/goods/recommendList.json", r -> ok(obj("result", topSelling(6))));
        route("/goods/weekSaleTop.json", r -> ok(obj("result", topSelling(r.i("topNum", 6)))));
        route("/channel/specifyActivityGoods1", r -> {
            List<JsonObject> groups = new ArrayList<JsonObject>();
            for (JsonObject h : all("hotGoods")) {
                List<JsonObject> goods = new ArrayList<JsonObject>();
                for (JsonElement id : h.getAsJsonArray("goodsIds")) {
                    JsonObject g = find("goods", "id", id.getAsString());
                    goods.add(obj("goodsId", str(g, "id"), "goodsName", str(g, "title"), "specialPic", mainPic(g)));
                }
                groups.add(obj("titlePic", str(h, "titlePic"), "activityName", str(h, "activityName"), "goodsList", goods));
            }
            return ok(obj("data", groups));
        });
        route("/channel/allChannels.json", r -> ok(data.get("goodsChannels")));
        route("/v3/syh/goods/banner", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement b : data.getAsJsonObject("banners").getAsJsonArray("goods")) {
                rows.add(obj("imgPth", str(b.getAsJsonObject(), "imgPath"), "type", num(b.getAsJsonObject(), "type"),
                        "relation", str(b.getAsJsonObject(), "relation")));
            }
            return okData(obj("picList", rows));
        });
        BackendServer.Route celebrityGoods = r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject g : where("goods", "celebrityId", r.s("celebrityId"))) {
                if (onSale(g)) {
                    rows.add(obj("id", str(g, "id"), "name", str(g, "title"), "price", str(g, "price"),
                            "market_price", str(g, "price"), "goodsPic", mainPic(g), "images", mainPic(g)));
                }
            }
            return ok(obj("result", page(rows, r.pageNo(), r.pageSize())));
        };
        route("/mobile/goodsList", celebrityGoods);
        route("/mcelebrity/goodsList", celebrityGoods);

        // ---- categories and labels ----
        route("/goodsType/list.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject t : all("goodsTypes")) {
                if (r.i("recommend", 0) == 1 ? t.has("recommend") : str(t, "parentId").equals("0")) {
                    rows.add(category(t));
                }
            }
            return ok(obj("result", rows));
        });
        route("/goodsType/findSonGoodsType.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject t : where("goodsTypes", "parentId", r.s("parentId").isEmpty() ? "0" : r.s("parentId"))) {
                rows.add(category(t));
            }
            return ok(obj("result", rows));
        });
        route("/goodsTag/list.json", r -> ok(obj("result", list("goodsTags"))));

        // ---- a celebrity's own goods ----
        route("/goods/userGoods.json", r -> {
            JsonObject c = CelebrityRoutes.celebrityOf(r.user());
            List<JsonObject> mine = c == null ? new ArrayList<JsonObject>() : where("goods", "celebrityId", str(c, "id"));
            byDesc(mine, "updateTime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject g : mine) {
                List<JsonObject> labels = new ArrayList<JsonObject>();
                for (String name : labelNames(g)) {
                    labels.add(obj("labelName", name));
                }
                List<String> pics = new ArrayList<String>();
                for (JsonElement p : g.getAsJsonArray("mainPics")) {
                    pics.add(fileUrl(p.getAsString()));
                }
                rows.add(obj("id", str(g, "id"), "title", str(g, "title"), "describe", str(g, "desc"), "pics", pics,
                        "checkStatus", str(g, "checkStatus"), "status", str(g, "status"), "otherMsg", str(g, "otherMsg"),
                        "labelsList", labels));
            }
            return r.user() == null ? fail("请先登录") : ok(obj("result", rows));
        });
        route("/goods/celebrityGoodsInfo.json", r -> {
            JsonObject g = ownGoods(r);
            if (g == null) {
                return fail("商品不存在");
            }
            List<JsonObject> labels = new ArrayList<JsonObject>();
            for (JsonElement l : g.getAsJsonArray("labels")) {
                JsonObject tag = find("goodsTags", "cateId", str(l.getAsJsonObject(), "labelId"));
                labels.add(obj("cateId", str(tag, "cateId"), "name", str(tag, "name"),
                        "certificatePics", pics(l.getAsJsonObject().getAsJsonArray("certificatePics"))));
            }
            List<JsonObject> areas = new ArrayList<JsonObject>();
            for (String id : split(str(g, "notShipAreaIds"))) {
                areas.add(pick(find("areaList", "id", id), "id", "name"));
            }
            JsonObject type = find("goodsTypes", "cateId", str(g, "typeId"));
            return ok(obj("id", num(g, "id"), "title", str(g, "title"), "desc", str(g, "desc"),
                    "price", Double.parseDouble(str(g, "price")), "weight", str(g, "weight"),
                    "mainPics", pics(g.getAsJsonArray("mainPics")), "detailPics", pics(g.getAsJsonArray("detailPics")),
                    "goodsClass", type == null ? null : category(type), "goodsLabels", labels, "notSendArea", areas,
                    "status", num(g, "status"), "checkStatus", num(g, "checkStatus"), "otherMsg", str(g, "otherMsg")));
        });
        route("/goods/saveGoods.json", r -> {
            JsonObject c = CelebrityRoutes.celebrityOf(r.user());
            if (c == null) {
                return fail("仅农红可发布商品");
            }
            if (r.s("title").trim().isEmpty() || split(r.s("mainPics")).isEmpty()) {
                return fail("商品信息不完整");
            }
            JsonObject g = r.s("goodsId").isEmpty() || "0".equals(r.s("goodsId")) ? null : ownGoods(r);
            if (g == null) {
                g = obj("id", newId(), "celebrityId", str(c, "id"), "createTime", System.currentTimeMillis(),
                        "monthSaleNum", "0", "otherMsg", "");
                list("goods").add(g);
            }
            JsonArray labels = new JsonArray();
            if (!r.s("labelsJsonInfo").trim().isEmpty()) {
                for (JsonElement l : new JsonParser().parse(r.s("labelsJsonInfo")).getAsJsonArray()) {
                    JsonObject label = l.getAsJsonObject();
                    labels.add(obj("labelId", str(label, "labelId"), "certificatePics",
                            label.has("certificatePics") ? label.get("certificatePics") : new JsonArray()));
                }
            }
            g.addProperty("title", r.s("title"));
            g.addProperty("desc", r.s("descripbe"));
            g.add("mainPics", json(split(r.s("mainPics"))));
            g.add("detailPics", json(split(r.s("detailPics"))));
            g.addProperty("price", r.s("price"));
            g.addProperty("weight", r.s("weight"));
            g.addProperty("typeId", r.s("typeId"));
            g.add("labels", labels);
            g.addProperty("notShipAreaIds", r.s("notShipAreaId"));
            g.addProperty("status", "0");
            g.addProperty("checkStatus", "1");
            g.addProperty("updateTime", System.currentTimeMillis());
            return ok(obj("id", str(g, "id")));
        });
        route("/goods/editGoodsStatus.json", r -> {
            JsonObject g = ownGoods(r);
            int action = r.i("action", 0);
            if (g == null || action < 1 || action > 3) {
                return fail("操作失败");
            }
            if (action == 2) {
                remove("goods", g);
            } else {
                g.addProperty("status", action == 1 ? "-1" : "0");
            }
            return ok(obj("action", String.valueOf(action)));
        });
        route("/goods/refreshGoods.json", r -> {
            JsonObject g = ownGoods(r);
            if (g == null || !onSale(g)) {
                return fail("商品不可刷新");
            }
            String today = date(System.currentTimeMillis());
            int times = today.equals(str(g, "refreshDay")) ? (int) num(g, "refreshTimes") + 1 : 1;
            g.addProperty("refreshDay", today);
            g.addProperty("refreshTimes", times);
            g.addProperty("updateTime", System.currentTimeMillis());
            return ok(obj("dayUpdateTimes", times));
        });
    }

    static boolean onSale(JsonObject g) {
        return "0".equals(str(g, "status")) && "1".equals(str(g, "checkStatus"));
    }

    static String mainPic(JsonObject g) {
        JsonArray pics = g == null ? null : g.getAsJsonArray("mainPics");
        return pics == null || pics.size() == 0 ? "" : fileUrl(pics.get(0).getAsString());
    }

    private static List<String> labelIds(JsonObject g) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement l : g.getAsJsonArray("labels")) {
            ids.add(str(l.getAsJsonObject(), "labelId"));
        }
        return ids;
    }

    static List<String> labelNames(JsonObject g) {
        List<String> names = new ArrayList<String>();
        for (String id : labelIds(g)) {
            names.add(str(find("goodsTags", "cateId", id), "name"));
        }
        return names;
    }

    private static String areaNames(String ids) {
        List<String> names = new ArrayList<String>();
        for (String id : split(ids)) {
            names.add(str(find("areaList", "id", id), "name"));
        }
        return join(names);
    }

    private static List<JsonObject> pics(JsonArray names) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement p : names) {
            out.add(obj("pic", fileUrl(p.getAsString()), "picName", p.getAsString()));
        }
        return out;
    }

    private static JsonObject category(JsonObject t) {
        boolean lowest = where("goodsTypes", "parentId", str(t, "cateId")).isEmpty();
        return obj("cateId", str(t, "cateId"), "id", str(t, "cateId"), "name", str(t, "name"),
                "mobileIcon", str(t, "mobileIcon"), "isLowest", lowest);
    }

    /** Whether the goods' category is type or lies under it. */
    private static boolean inClass(JsonObject g, JsonObject type) {
        for (JsonObject t = find("goodsTypes", "cateId", str(g, "typeId")); t != null && type != null;
             t = find("goodsTypes", "cateId", str(t, "parentId"))) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private static boolean inAnyClass(JsonObject g, List<String> ids) {
        for (String id : ids) {
            if (inClass(g, find("goodsTypes", "cateId", id))) {
                return true;
            }
        }
        return false;
    }

    /** Evaluations of the goods at a level: 3 good, 2 middle, 1 poor, 4 all; newest first. */
    private static List<JsonObject> evaluations(JsonObject g, String level) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : where("goodsEvaluations", "goodsId", str(g, "id"))) {
            if ("4".equals(level) || level.isEmpty() || str(e, "evaluateLevel").equals(level)) {
                out.add(e);
            }
        }
        byDesc(out, "date");
        return out;
    }

    private static List<JsonObject> evaluationRows(List<JsonObject> evaluations) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : evaluations) {
            JsonObject u = find("users", "id", str(e, "userId"));
            List<JsonObject> imgs = new ArrayList<JsonObject>();
            for (JsonElement p : e.getAsJsonArray("imgs")) {
                imgs.add(obj("pic", p));
            }
            rows.add(obj("id", str(e, "id"), "content", str(e, "content"), "date", date(num(e, "date")),
                    "evaluateLevel", num(e, "evaluateLevel"), "userName", str(u, "nickName"), "headPic", str(u, "headPic"),
                    "imgs", imgs));
        }
        return rows;
    }

    private static List<JsonObject> topSelling(int n) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : all("goods")) {
            if (onSale(g)) {
                goods.add(g);
            }
        }
        byDesc(goods, "monthSaleNum");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : goods.subList(0, Math.min(Math.max(n, 0), goods.size()))) {
            rows.add(obj("id", str(g, "id"), "name", str(g, "title"), "price", str(g, "price"),
                    "mainPic", mainPic(g), "mobileIcon", mainPic(g)));
        }
        return rows;
    }

    static int cartCount(JsonObject u) {
        int n = 0;
        if (u != null && u.has("cart")) {
            for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("cart").entrySet()) {
                n += e.getValue().getAsInt();
            }
        }
        return n;
    }

    private static JsonObject ownGoods(Req r) {
        JsonObject g = find("goods", "id", r.s("goodsId"));
        return g != null && CelebrityRoutes.isOwner(r.user(), str(g, "celebrityId")) ? g : null;
    }
}
