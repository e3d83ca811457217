// Stand-in for the app's server (not a rebuilt server): celebrity (AgStar) calls: pages, posts
// and their comments, follows and likes, applications, push messages, the home feed and the
// dynamic/celebrity search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.route;
import static backend.Db.*;

final class CelebrityRoutes {

    private CelebrityRoutes() {
    }

    static void register() {
        route("/mobile/celebrity.json", r -> {
            JsonObject c = find("celebrities", "id", r.s("celebrityId"));
            return c == null ? fail("农红不存在") : ok(celebrityInfo(c, r.uid()));
        });
        route("/mcelebrity/celebrtyStatus", r -> {
            JsonObject u = r.user();
            return u == null ? fail("请先登录")
                    : ok(obj("status", u.has("status") ? num(u, "status") : -1, "celebrityId", num(u, "celebrityId")));
        });
        route("/mcelebrity/messageList", r -> {
            List<JsonObject> posts = where("messages", "celebrityId", r.s("celebrityId"));
            byDesc(posts, "createTime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : page(posts, r.pageNo(), r.pageSize())) {
                rows.add(post(m, r.uid()));
            }
            return ok(obj("pageNo", String.valueOf(r.pageNo()), "pageSize", String.valueOf(r.pageSize()),
                    "rowCount", String.valueOf(posts.size()), "result", rows));
        });
        route("/mcelebrity/delMessage", r -> {
            JsonObject m = find("messages", "id", r.s("messageId"));
            if (m == null || !isOwner(r.user(), str(m, "celebrityId"))) {
                return fail("无权删除");
            }
            remove("messages", m);
            return ok(obj());
        });
        route("/mcelebrity/publish", r -> {
            JsonObject c = celebrityOf(r.user());
            if (c == null) {
                return fail("仅农红可发布");
            }
            list("messages").add(obj("id", newId(), "celebrityId", str(c, "id"), "type", r.s("type"),
                    "content", r.s("content"), "contentMedia", fileUrls(r.s("fileNames")),
                    "createTime", System.currentTimeMillis(), "likeNum", 0, "viewNum", 0));
            return ok(obj());
        });
        route("/mobile/replyMessage", r -> {
            JsonObject u = r.user();
            if (u == null || find("messages", "id", r.s("messageId")) == null || r.s("content").trim().isEmpty()) {
                return fail(u == null ? "请先登录" : "评论失败");
            }
            JsonObject c = obj("id", newId(), "messageId", r.s("messageId"), "userId", str(u, "id"),
                    "content", r.s("content"), "replyTime", String.valueOf(System.currentTimeMillis()));
            list("messageComments").add(c);
            return ok(obj("success", "true", "detail", obj("commentTime", str(c, "replyTime"), "content", str(c, "content"),
                    "id", str(c, "id"), "messageId", str(c, "messageId"), "nickName", str(u, "nickName"))));
        });
        BackendServer.Route comments = r -> {
            List<JsonObject> all = where("messageComments", "messageId", r.s("messageId"));
            byDesc(all, "replyTime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : r.has("pageNo") ? page(all, r.pageNo(), r.pageSize()) : all) {
                rows.add(messageComment(c));
            }
            return ok(obj("comments", rows, "rowCount", all.size()));
        };
        route("/mcelebrity/commentListCelebrity", comments);
        route("/mobile/commentListCelebrity.json", comments);
        route("/mcelebrity/messageInfo", r -> {
            JsonObject m = find("messages", "id", r.s("messageId"));
            if (m == null) {
                return fail("动态不存在");
            }
            m.addProperty("viewNum", num(m, "viewNum") + 1);
            JsonObject c = find("celebrities", "id", str(m, "celebrityId"));
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonElement id : m.has("goodsIds") ? m.getAsJsonArray("goodsIds") : new JsonArray()) {
                JsonObject g = find("goods", "id", id.getAsString());
                if (g != null) {
                    goods.add(obj("goodsId", num(g, "id"), "goodsName", str(g, "title"),
                            "goodsPrice", Double.parseDouble(str(g, "price")), "goodsPic", GoodsRoutes.mainPic(g)));
                }
            }
            return ok(obj("createTime", num(m, "createTime"), "messageType", num(m, "type"), "viewNum", num(m, "viewNum"),
                    "isFollow", marked("follow", r.uid(), str(c, "id")), "farmId", str(c, "farmId"),
                    "isPublish", str(c, "farmId").isEmpty() ? 0 : 1, "celebrityId", str(c, "id"), "goodsList", goods,
                    "isLike", marked("likeMessage", r.uid(), str(m, "id")), "nickName", str(c, "nickName"),
                    "headPic", str(c, "headPic"), "content", str(m, "content"), "likeNum", likeNum(m),
                    "contentMedia", m.get("contentMedia")));
        });
        route("/mobile/follow", r -> {
            if (r.user() == null) {
                return failFlag("请先登录");
            }
            if (find("celebrities", "id", r.s("celebrityId")) == null) {
                return failFlag("农红不存在");
            }
            mark("follow", r.uid(), r.s("celebrityId"), r.i("followType", 1) == 1);
            return okFlag();
        });
        route("/mobile/likeMessage", r -> {
            if (r.user() == null) {
                return failFlag("请先登录");
            }
            if (find("messages", "id", r.s("messageId")) == null) {
                return failFlag("动态不存在");
            }
            mark("likeMessage", r.uid(), r.s("messageId"), r.i("likeType", 1) == 1);
            return okFlag();
        });
        route("/mobile/likeMessageStatus", r -> {
            List<String> ids = split(r.s("messageIds"));
            List<String> likes = new ArrayList<String>();
            List<String> counts = new ArrayList<String>();
            for (String id : ids) {
                likes.add(String.valueOf(marked("likeMessage", r.uid(), id)));
                counts.add(String.valueOf(likeNum(find("messages", "id", id))));
            }
            return ok(obj("result", obj("messageIds", join(ids), "isLike", join(likes), "likeNums", join(counts))));
        });
        route("/mobile/followStatus", r -> {
            List<String> ids = split(r.s("celebrityIds"));
            List<String> follows = new ArrayList<String>();
            for (String id : ids) {
                follows.add(String.valueOf(marked("follow", r.uid(), id)));
            }
            return ok(obj("result", obj("celebrityIds", join(ids), "isFollow", join(follows))));
        });
        route("/mobile/followList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : all("celebrities")) {
                if (marked("follow", r.uid(), str(c, "id"))) {
                    rows.add(obj("id", str(c, "id"), "headPic", str(c, "headPic"), "nickName", str(c, "nickName"),
                            "tag", str(c, "tag"), "likeNum", str(c, "likeNum")));
                }
            }
            return r.user() == null ? fail("请先登录") : ok(obj("pageNo", r.pageNo(), "pageSize", r.pageSize(),
                    "rowCount", rows.size(), "result", page(rows, r.pageNo(), r.pageSize())));
        });

        // ---- becoming a celebrity ----
        route("/mcelebrity/apply", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (num(u, "status") == 1) {
                return fail("已是农红");
            }
            u.add("application", obj("nickName", r.s("nickName"), "coverPic", fileUrl(r.s("coverPic")),
                    "coverPicName", r.s("coverPic"), "intro", r.s("intro"), "manifesto", r.s("manifesto"),
                    "tags", r.s("tags"), "areaId", r.s("area"), "areaName", AccountRoutes.areaText(r.s("area")),
                    "remark", ""));
            // Under review until someone approves it (status 1) or turns it down (status 2).
            u.addProperty("status", 0);
            return ok(obj());
        });
        route("/mcelebrity/applyInfo", r -> {
            JsonObject u = r.user();
            if (u == null || !u.has("application")) {
                return fail(u == null ? "请先登录" : "没有申请");
            }
            JsonObject m = pick(u.getAsJsonObject("application"), "nickName", "coverPic", "coverPicName", "intro",
                    "manifesto", "tags", "areaId", "areaName", "remark");
            m.addProperty("headPic", str(u, "headPic"));
            m.addProperty("mobile", str(u, "phoneNumber"));
            m.addProperty("status", str(u, "status"));
            return ok(m);
        });

        // ---- push messages ----
        route("/pushMessage/getPushMessages", r -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject m : all("pushMessages")) {
                if (str(m, "userId").isEmpty() || str(m, "userId").equals(r.uid())) {
                    JsonObject row = pick(m, "messageId", "type", "objId", "content", "detailPageUrl");
                    row.addProperty("pushTime", dateTime(num(m, "pushTime")));
                    row.addProperty("isRead", marked("read", r.uid(), str(m, "messageId")) ? "1" : "0");
                    mine.add(row);
                }
            }
            return ok(obj("result", page(mine, r.pageNo(), r.pageSize())));
        });
        route("/pushMessage/readMessage", r -> {
            mark("read", r.uid(), r.s("messageId"), true);
            JsonObject answer = ok(obj());
            answer.addProperty("status", "0");
            return answer;
        });

        // ---- feeds ----
        route("/index/contentList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject item : page(all("homeContents"), r.pageNo(), r.pageSize())) {
                JsonObject row = homeItem(item, r.uid());
                if (row != null) {
                    rows.add(row);
                }
            }
            return ok(obj("result", rows));
        });
        route("/mobile/messageShow", r -> {
            List<JsonObject> posts = all("messages");
            byDesc(posts, "createTime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : page(posts, r.pageNo(), r.pageSize())) {
                JsonObject c = find("celebrities", "id", str(m, "celebrityId"));
                rows.add(obj("messageId", str(m, "id"), "celebrityId", num(c, "id"), "nickName", str(c, "nickName"),
                        "headPic", str(c, "headPic"), "content", str(m, "content"), "imgPath", firstMedia(m),
                        "bigImgWidth", 64, "bigImgHeight", 64, "likeNum", likeNum(m),
                        "isLike", marked("likeMessage", r.uid(), str(m, "id"))));
            }
            return ok(obj("msgShowDetailList", rows));
        });
        route("/mobile/celebrityList", r -> {
            List<JsonObject> top = new ArrayList<JsonObject>();
            List<JsonObject> covers = new ArrayList<JsonObject>();
            List<JsonObject> rec = new ArrayList<JsonObject>();
            for (JsonObject c : all("celebrities")) {
                boolean follow = marked("follow", r.uid(), str(c, "id"));
                JsonObject t = pick(c, "id", "nickName", "tag", "likeNum", "manifesto", "headPic", "coverPic", "coverPicLink");
                t.addProperty("isFollow", follow);
                top.add(t);
                covers.add(obj("imgPath", str(c, "coverPic"), "objId", str(c, "id"), "type", 1,
                        "coverPicLink", str(c, "coverPicLink")));
                rec.add(obj("id", str(c, "id"), "nickName", str(c, "nickName"), "tag", str(c, "tag"),
                        "recReason", str(c, "manifesto"), "coverPic", str(c, "coverPic"), "isFollow", follow));
            }
            return ok(obj("topList", top, "coverList", covers, "recList", rec));
        });
        route("/mobile/celebrityRecList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : all("messages")) {
                JsonObject c = find("celebrities", "id", str(m, "celebrityId"));
                rows.add(obj("objId", str(m, "id"), "title", str(m, "content"), "imgPath", firstMedia(m),
                        "source", str(c, "nickName"), "fetchtime", str(m, "createTime"), "type", num(m, "type"),
                        "linkType", num(m, "type"), "mediaInfo", "64,64",
                        "commentNum", String.valueOf(where("messageComments", "messageId", str(m, "id")).size())));
            }
            return ok(obj("result", rows));
        });
        route("/search/doSearch.json", r -> {
            String keyword = r.s("keyword");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            if (r.i("type", 1) == 3) {
                for (JsonObject c : all("celebrities")) {
                    if (str(c, "nickName").contains(keyword) || str(c, "tag").contains(keyword)) {
                        rows.add(obj("celebrityId", str(c, "id"), "nickName", str(c, "nickName"), "headPic", str(c, "headPic"),
                                "fansNum", String.valueOf(fansNum(c)), "type", 3,
                                "msgNum", String.valueOf(where("messages", "celebrityId", str(c, "id")).size()),
                                "isFollow", marked("follow", r.uid(), str(c, "id")) ? 1 : 0));
                    }
                }
            } else {
                List<JsonObject> posts = all("messages");
                byDesc(posts, "createTime");
                for (JsonObject m : posts) {
                    if (str(m, "content").contains(keyword)) {
                        rows.add(dynamic(m, r.uid()));
                    }
                }
            }
            return ok(obj("result", page(rows, r.pageNo(), r.pageSize())));
        });
    }

    /** The celebrity page of a user, or null. */
    static JsonObject celebrityOf(JsonObject user) {
        return user == null || num(user, "celebrityId") == 0 ? null
                : find("celebrities", "id", String.valueOf(num(user, "celebrityId")));
    }

    static boolean isOwner(JsonObject user, String celebrityId) {
        JsonObject c = celebrityOf(user);
        return c != null && str(c, "id").equals(celebrityId);
    }

    static int fansNum(JsonObject c) {
        return (int) num(c, "fansNum") + markCount("follow", str(c, "id"));
    }

    static long likeNum(JsonObject m) {
        return m == null ? 0 : num(m, "likeNum") + markCount("likeMessage", str(m, "id"));
    }

    private static String firstMedia(JsonObject m) {
        return m.has("contentMedia") && m.getAsJsonArray("contentMedia").size() > 0
                ? m.getAsJsonArray("contentMedia").get(0).getAsString() : "";
    }

    static JsonObject celebrityInfo(JsonObject c, String uid) {
        JsonObject info = pick(c, "id", "nickName", "headPic", "coverPic", "coverPicLink", "intro", "manifesto", "tag",
                "area", "likeNum");
        info.addProperty("fansNum", String.valueOf(fansNum(c)));
        info.addProperty("isFollow", marked("follow", uid, str(c, "id")));
        info.addProperty("isMy", isOwner(find("users", "id", uid), str(c, "id")));
        return info;
    }

    private static JsonObject messageComment(JsonObject c) {
        JsonObject u = find("users", "id", str(c, "userId"));
        return obj("id", str(c, "id"), "content", str(c, "content"), "nickName", str(u, "nickName"),
                "headPic", str(u, "headPic"), "userId", str(c, "userId"), "replyTime", str(c, "replyTime"));
    }

    private static List<JsonObject> latestComments(JsonObject m, int max) {
        List<JsonObject> all = where("messageComments", "messageId", str(m, "id"));
        byDesc(all, "replyTime");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : all.subList(0, Math.min(max, all.size()))) {
            rows.add(messageComment(c));
        }
        return rows;
    }

    /** A post on a celebrity page. */
    private static JsonObject post(JsonObject m, String uid) {
        return obj("id", str(m, "id"), "type", str(m, "type"), "content", str(m, "content"),
                "contentMedia", m.get("contentMedia"), "createTime", str(m, "createTime"),
                "likeNum", likeNum(m), "isLike", marked("likeMessage", uid, str(m, "id")),
                "commentNum", where("messageComments", "messageId", str(m, "id")).size(),
                "commentList", latestComments(m, 2),
                "isMy", isOwner(find("users", "id", uid), str(m, "celebrityId")));
    }

    /** A post as a dynamic-search row. */
    private static JsonObject dynamic(JsonObject m, String uid) {
        JsonObject c = find("celebrities", "id", str(m, "celebrityId"));
        return obj("messageId", str(m, "id"), "celebrityId", str(c, "id"), "nickName", str(c, "nickName"),
                "headPic", str(c, "headPic"), "messageContent", str(m, "content"), "mainPic", firstMedia(m),
                "type", num(m, "type"), "createTime", str(m, "createTime"), "createTimeText", dateTime(num(m, "createTime")),
                "likeNum", String.valueOf(likeNum(m)), "viewNum", str(m, "viewNum"),
                "commentNum", where("messageComments", "messageId", str(m, "id")).size(), "comments", latestComments(m, 2),
                "msgNum", String.valueOf(where("messages", "celebrityId", str(c, "id")).size()),
                "isFollow", marked("follow", uid, str(c, "id")) ? 1 : 0);
    }

    /**
     * A home feed row from its seed entry: type 0 two news headlines (their ids in celebrityId),
     * 1 a picture post, 2 a video post, 3 a goods item.
     */
    private static JsonObject homeItem(JsonObject item, String uid) {
        int type = (int) num(item, "type");
        if (type == 0) {
            List<String> titles = new ArrayList<String>();
            for (String id : split(str(item, "articleIds"))) {
                titles.add(str(find("articles", "id", id), "title"));
            }
            return titles.size() < 2 ? null : obj("type", 0, "celebrityId", str(item, "articleIds"),
                    "title1", titles.get(0), "title2", titles.get(1));
        }
        JsonObject row;
        JsonObject c;
        if (type == 3) {
            JsonObject g = find("goods", "id", str(item, "goodsId"));
            if (g == null || !GoodsRoutes.onSale(g)) {
                return null;
            }
            c = find("celebrities", "id", str(g, "celebrityId"));
            row = obj("productId", str(g, "id"), "messageId", str(g, "id"), "messageContent", str(g, "title"),
                    "mainPic", GoodsRoutes.mainPic(g), "price", str(g, "price"), "buyerNum", str(g, "monthSaleNum"),
                    "tags", GoodsRoutes.labelNames(g), "createTimeText", dateTime(num(g, "createTime")),
                    "collectNum", markCount("collectGoods", str(g, "id")),
                    "isCollected", marked("collectGoods", uid, str(g, "id")));
        } else {
            JsonObject m = find("messages", "id", str(item, "messageId"));
            if (m == null) {
                return null;
            }
            c = find("celebrities", "id", str(m, "celebrityId"));
            row = obj("messageId", str(m, "id"), "messageContent", str(m, "content"), "mainPic", firstMedia(m),
                    "likeNum", likeNum(m), "viewNum", num(m, "viewNum"), "isLike", marked("likeMessage", uid, str(m, "id")),
                    "commentNum", where("messageComments", "messageId", str(m, "id")).size(),
                    "comments", latestComments(m, 2), "createTimeText", dateTime(num(m, "createTime")));
        }
        row.addProperty("type", type);
        row.addProperty("celebrityId", str(c, "id"));
        row.addProperty("nickName", str(c, "nickName"));
        row.addProperty("headPic", str(c, "headPic"));
        row.addProperty("areaName", str(c, "area"));
        row.addProperty("farmId", str(c, "farmId"));
        row.addProperty("isPublish", str(c, "farmId").isEmpty() ? 0 : 1);
        row.addProperty("isFollow", marked("follow", uid, str(c, "id")) ? 1 : 0);
        row.addProperty("msgNum", where("messages", "celebrityId", str(c, "id")).size());
        return row;
    }
}
