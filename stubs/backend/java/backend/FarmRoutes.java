// Stand-in for the app's server (not a rebuilt server): farm and event calls (FarmApi and the
// /v3/syh/follow lists of AccountApi); their payloads go under "data".
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.route;
import static backend.Db.*;

final class FarmRoutes {

    private FarmRoutes() {
    }

    static void register() {
        route("/v3/syh/farm/banner", r -> okData(obj("picList", data.getAsJsonObject("banners").get("farm"))));
        route("/v3/syh/farm/feature", r -> okData(obj("list", list("farmFeatures"))));
        route("/v3/syh/farm/nearby", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : page(nearest(all("farms"), r), r.pageNo(), r.pageSize())) {
                rows.add(pick(f, "id", "name", "area", "coverPic", "recReason", "tags"));
            }
            return okData(obj("list", rows));
        });
        route("/v3/syh/farm/list", r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject f : all("farms")) {
                if (split(str(f, "features")).contains(r.s("featurePyName"))) {
                    found.add(f);
                }
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : page(found, r.pageNo(), r.pageSize())) {
                JsonObject row = pick(f, "id", "name", "area", "coverPic", "recReason");
                row.addProperty("headPic", str(find("celebrities", "id", str(f, "celebrityId")), "headPic"));
                rows.add(row);
            }
            return okData(obj("list", rows));
        });
        route("/v3/syh/farm/detail", r -> {
            JsonObject f = find("farms", "id", r.s("farmId"));
            if (f == null) {
                return fail("农庄不存在");
            }
            JsonObject c = find("celebrities", "id", str(f, "celebrityId"));
            JsonObject farm = pick(f, "name", "area", "coverPic", "introduction", "photos", "proxyIntroduction",
                    "recReason", "recStatus", "telephone");
            farm.addProperty("follow", marked("follow", r.uid(), str(c, "id")));
            List<JsonObject> comments = where("farmComments", "farmId", str(f, "id"));
            byDesc(comments, "createTime");
            List<String> avatars = new ArrayList<String>();
            for (JsonObject cm : comments) {
                avatars.add(str(find("users", "id", str(cm, "userId")), "headPic"));
            }
            List<JsonObject> similar = new ArrayList<JsonObject>();
            for (JsonObject other : all("farms")) {
                if (other != f && similar.size() < r.i("similarNum", 5)) {
                    similar.add(pick(other, "id", "name", "coverPic"));
                }
            }
            return okData(obj("farm", farm, "celebrity", obj("id", str(c, "id"), "headPic", str(c, "headPic"),
                    "nickName", str(c, "nickName"), "proxy", num(f, "proxy")), "commentCount", comments.size(),
                    "commentList", avatars, "similarFarms", similar));
        });
        route("/v3/syh/farm/commentList", r -> {
            List<JsonObject> comments = where("farmComments", "farmId", r.s("farmId"));
            byDesc(comments, "createTime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject cm : page(comments, r.pageNo(), r.pageSize())) {
                JsonObject u = find("users", "id", str(cm, "userId"));
                rows.add(obj("headPic", str(u, "headPic"), "userNickname", str(u, "nickName"),
                        "createTime", dateTime(num(cm, "createTime")), "content", str(cm, "content"), "photos", str(cm, "photos")));
            }
            return okData(obj("result", rows));
        });
        route("/v3/syh/farm/comment", r -> comment(r, "farmComments", "farmId", find("farms", "id", r.s("farmId"))));
        route("/v3/syh/farm/eventList", r -> {
            JsonObject f = find("farms", "id", r.s("farmId"));
            List<JsonObject> events = where("events", "farmId", r.s("farmId"));
            return f == null ? fail("农庄不存在") : okData(obj("title", str(f, "name"), "list", eventRows(events, r)));
        });
        route("/v3/syh/farm/goods", r -> {
            JsonObject c = find("celebrities", "id", r.s("celebrityId"));
            if (c == null) {
                return fail("农红不存在");
            }
            JsonObject f = find("farms", "id", str(c, "farmId"));
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : where("goods", "celebrityId", str(c, "id"))) {
                if (GoodsRoutes.onSale(g)) {
                    goods.add(obj("id", num(g, "id"), "goodsName", str(g, "title"), "goodsPrice", str(g, "price"),
                            "mainImage", GoodsRoutes.mainPic(g)));
                }
            }
            return okData(obj("isFollow", marked("follow", r.uid(), str(c, "id")), "mobile", str(c, "mobile"),
                    "farmName", str(f, "name"), "recReason", str(f, "recReason"), "area", str(c, "area"),
                    "nickName", str(c, "nickName"), "headPic", str(c, "headPic"), "coverPic", str(c, "coverPic"),
                    "result", goods));
        });
        route("/v3/syh/farm/hot", r -> {
            // The most followed farm names the search hint.
            List<JsonObject> farms = all("farms");
            Collections.sort(farms, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return markCount("follow", str(b, "celebrityId")) - markCount("follow", str(a, "celebrityId"));
                }
            });
            return okData(obj("name", farms.isEmpty() ? "" : str(farms.get(0), "name")));
        });
        route("/v3/syh/farm/suggest", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : page(matching(r.s("keyword")), r.pageNo(), r.pageSize())) {
                rows.add(pick(f, "id", "name", "area"));
            }
            return okData(obj("result", rows));
        });
        route("/v3/syh/farm/search", r -> okData(obj("result", farmRows(page(matching(r.s("keyword")), r.pageNo(), r.pageSize())))));
        route("/v3/syh/follow/farmList", r -> {
            List<JsonObject> followed = new ArrayList<JsonObject>();
            for (JsonObject f : all("farms")) {
                if (marked("follow", r.uid(), str(f, "celebrityId"))) {
                    followed.add(f);
                }
            }
            return r.user() == null ? fail("请先登录") : okData(obj("list", farmRows(page(followed, r.pageNo(), r.pageSize()))));
        });

        // ---- events ----
        route("/v3/syh/event/header", r -> okData(obj("listBanner", data.getAsJsonObject("banners").get("event"),
                "listSubject", list("eventSubjects"))));
        route("/v3/syh/event/list", r -> {
            List<JsonObject> events = all("events");
            byDesc(events, "eventBgnDate");
            Collections.reverse(events);
            if (!r.s("latitude").isEmpty() && !r.s("longitude").isEmpty()) {
                final Req req = r;
                Collections.sort(events, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(distance(find("farms", "id", str(a, "farmId")), req),
                                distance(find("farms", "id", str(b, "farmId")), req));
                    }
                });
            }
            return okData(obj("list", eventRows(events, r)));
        });
        route("/v3/syh/event/subjectList", r -> {
            JsonObject s = find("eventSubjects", "subjectId", r.s("subjectId"));
            return s == null ? fail("专题不存在")
                    : okData(obj("title", str(s, "subjectName"), "list", eventRows(where("events", "subjectId", r.s("subjectId")), r)));
        });
        route("/v3/syh/event/detail", r -> {
            JsonObject e = find("events", "eventId", r.s("eventId"));
            if (e == null) {
                return fail("活动不存在");
            }
            JsonObject f = find("farms", "id", str(e, "farmId"));
            return okData(obj("eventName", str(e, "eventName"), "title", str(e, "title"), "coverPic", str(e, "coverPic"),
                    "eventPics", e.get("eventPics"), "eventDesc", str(e, "desc"), "eventNotes", str(e, "notes"),
                    "eventBgnDate", num(e, "eventBgnDate"), "eventEndDate", num(e, "eventEndDate"),
                    "eventDistrict", str(e, "district"), "eventDetailDistrict", str(e, "detailDistrict"),
                    "limitNum", num(e, "limitNum"), "eventCost", Double.parseDouble(str(e, "cost")),
                    "eventPhone", str(e, "phone"), "eventStatus", num(e, "eventStatus"), "farmId", str(f, "id"),
                    "farmName", str(f, "name"), "createTime", dateTime(num(e, "createTime")),
                    "isCollect", marked("collectEvent", r.uid(), str(e, "eventId")),
                    "isReservation", !r.uid().isEmpty() && !reservations(e, r.uid()).isEmpty()));
        });
        route("/v3/syh/event/commentList", r -> {
            List<JsonObject> comments = where("eventComments", "eventId", r.s("eventId"));
            byDesc(comments, "createTime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject cm : page(comments, r.pageNo(), r.pageSize())) {
                JsonObject u = find("users", "id", str(cm, "userId"));
                rows.add(obj("cotent", str(cm, "content"), "headPic", str(u, "headPic"), "nickName", str(u, "nickName"),
                        "commentTime", dateTime(num(cm, "createTime")), "commentPics", str(cm, "photos")));
            }
            return okData(obj("commentsNum", comments.size(), "pageNo", r.pageNo(), "list", rows));
        });
        route("/v3/syh/event/comment", r -> comment(r, "eventComments", "eventId", find("events", "eventId", r.s("eventId"))));
        route("/v3/syh/follow/event", r -> {
            if (r.user() == null || find("events", "eventId", r.s("eventId")) == null) {
                return fail(r.user() == null ? "请先登录" : "活动不存在");
            }
            mark("collectEvent", r.uid(), r.s("eventId"), r.i("action", 1) == 1);
            return ok(obj());
        });
        route("/v3/syh/follow/eventList", r -> {
            List<JsonObject> collected = new ArrayList<JsonObject>();
            for (JsonObject e : all("events")) {
                if (marked("collectEvent", r.uid(), str(e, "eventId"))) {
                    collected.add(e);
                }
            }
            return r.user() == null ? fail("请先登录") : okData(obj("list", eventRows(collected, r)));
        });
        route("/v3/syh/event/reserve", r -> {
            JsonObject e = find("events", "eventId", r.s("eventId"));
            int people = Math.max(1, r.i("peopleNum", 1));
            String refusal = r.user() == null ? "请先登录" : e == null ? "活动不存在"
                    : num(e, "eventStatus") != 0 ? "活动不可报名"
                    : reserved(e) + people > num(e, "limitNum") ? "报名人数已满"
                    : r.s("name").trim().isEmpty() || r.s("date").isEmpty() ? "报名信息不完整" : null;
            if (refusal != null) {
                return okData(obj("success", false, "message", refusal));
            }
            list("reservations").add(obj("id", newId(), "eventId", str(e, "eventId"), "userId", r.uid(),
                    "name", r.s("name"), "peopleNum", people, "phone", r.s("phone"), "date", r.s("date"), "remark", r.s("remark")));
            return okData(obj("success", true, "message", "报名成功"));
        });
    }

    private static List<JsonObject> matching(String keyword) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : all("farms")) {
            if (!keyword.isEmpty() && (str(f, "name").contains(keyword) || str(f, "area").contains(keyword)
                    || str(f, "tags").contains(keyword))) {
                out.add(f);
            }
        }
        return out;
    }

    private static List<JsonObject> farmRows(List<JsonObject> farms) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : farms) {
            JsonObject row = pick(f, "id", "name", "area", "coverPic", "recReason", "tags", "celebrityId");
            row.addProperty("farmId", str(f, "id"));
            rows.add(row);
        }
        return rows;
    }

    /** Farms nearest the request's longitude/latitude first; recommended ones first without them. */
    private static List<JsonObject> nearest(List<JsonObject> farms, final Req r) {
        Collections.sort(farms, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return r.s("latitude").isEmpty() || r.s("longitude").isEmpty()
                        ? Long.compare(num(b, "recStatus"), num(a, "recStatus"))
                        : Double.compare(distance(a, r), distance(b, r));
            }
        });
        return farms;
    }

    private static double distance(JsonObject farm, Req r) {
        try {
            double dx = Double.parseDouble(str(farm, "longitude")) - Double.parseDouble(r.s("longitude"));
            double dy = Double.parseDouble(str(farm, "latitude")) - Double.parseDouble(r.s("latitude"));
            return dx * dx + dy * dy;
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static List<JsonObject> reservations(JsonObject e, String uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject res : where("reservations", "eventId", str(e, "eventId"))) {
            if (uid == null || str(res, "userId").equals(uid)) {
                out.add(res);
            }
        }
        return out;
    }

    private static long reserved(JsonObject e) {
        long n = 0;
        for (JsonObject res : reservations(e, null)) {
            n += num(res, "peopleNum");
        }
        return n;
    }

    private static List<JsonObject> eventRows(List<JsonObject> events, Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : page(events, r.pageNo(), r.pageSize())) {
            String signedUp = String.valueOf(reserved(e));
            rows.add(obj("eventId", str(e, "eventId"), "eventName", str(e, "eventName"), "title", str(e, "title"),
                    "farmName", str(find("farms", "id", str(e, "farmId")), "name"), "area", str(e, "district"),
                    "eventBgnDate", date(num(e, "eventBgnDate")), "eventEndDate", date(num(e, "eventEndDate")),
                    "peopleNum", signedUp, "personCount", signedUp,
                    "coverPic", str(e, "coverPic"), "eventStatus", str(e, "eventStatus")));
        }
        return rows;
    }

    /** A farm or event comment; photos are the uploaded names or URLs, comma-separated. */
    private static JsonObject comment(Req r, String kind, String key, JsonObject target) {
        if (r.user() == null || target == null || r.s("content").trim().isEmpty()) {
            return fail(r.user() == null ? "请先登录" : "评论失败");
        }
        list(kind).add(obj("id", newId(), key, r.s(key), "userId", r.uid(), "content", r.s("content"),
                "photos", join(fileUrls(r.s("photos"))), "createTime", System.currentTimeMillis()));
        return ok(obj());
    }
}
