// Stand-in for the app's server (not a rebuilt server): news calls (ArticleApi, CommentApi):
// channels, articles, favourites, article comments and replies, feedback, sharing, start-up info.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.route;
import static backend.Db.*;

final class ArticleRoutes {

    private ArticleRoutes() {
    }

    static void register() {
        route("/mobile/bgImg.json", r -> ok(obj("appVersionInfo", data.get("version"),
                "imgPath", str(data.getAsJsonObject("advert"), "imgPath"),
                "linkUrl", str(data.getAsJsonObject("advert"), "linkUrl"))));
        route("/mobile/config.json", r -> ok(obj("config", obj(),
                "version", obj("app_android", str(data.getAsJsonObject("version"), "version"), "app_ios", ""))));

        // ---- channels ----
        route("/mobile/categoryList_v2.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : all("channels")) {
                if (!"default".equals(r.s("dataType")) || c.get("isDefault").getAsBoolean()) {
                    rows.add(channel(c));
                }
            }
            return ok(obj("result", rows));
        });
        route("/search/getCategorys", r -> {
            List<String> chosen = split(str(r.user(), "categoryIds"));
            List<JsonObject> picked = new ArrayList<JsonObject>();
            // The user's channels in the order they set; the default ones otherwise.
            for (String id : chosen) {
                if (find("channels", "id", id) != null) {
                    picked.add(find("channels", "id", id));
                }
            }
            for (JsonObject c : chosen.isEmpty() ? all("channels") : new ArrayList<JsonObject>()) {
                if (c.get("isDefault").getAsBoolean()) {
                    picked.add(c);
                }
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : picked) {
                JsonObject row = channel(c);
                row.addProperty("imgPath", str(c, "imgPath"));
                rows.add(row);
            }
            return ok(obj("result", rows));
        });
        route("/mobile/modifyCategory.json", r -> {
            if (r.user() == null) {
                return fail("请先登录");
            }
            r.user().addProperty("categoryIds", r.s("categoryIds"));
            return ok(obj("success", true));
        });

        // ---- articles ----
        route("/mobile/articleList_v2.json", r -> {
            JsonObject channel = find("channels", "id", r.s("categoryId"));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : page(feed(r.s("categoryId"), r.uid(), 0), r.pageNo(), r.pageSize())) {
                rows.add(articleRow(a));
            }
            // The hot channel ("redian", the id the app's feed adapter knows) shows the hot-man
            // card as the third row of its first page.
            if (r.pageNo() <= 1 && "redian".equals(r.s("categoryId"))) {
                rows.add(Math.min(2, rows.size()), obj("templateId", "4", "detail", json(hotMen(r.uid())).toString()));
            }
            return ok(obj("templateId", str(channel, "templateId"), "result", rows,
                    "lastFreshTime", System.currentTimeMillis(), "pageNo", r.pageNo()));
        });
        route("/mobile/pushArticle_v2.json", r -> {
            long since;
            try {
                since = Long.parseLong(r.s("lastFreshTime").trim());
            } catch (NumberFormatException e) {
                since = 0;
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : page(feed(r.s("categoryId"), r.uid(), since), 1, 20)) {
                rows.add(articleRow(a));
            }
            return ok(obj("templateId", str(find("channels", "id", r.s("categoryId")), "templateId"), "result", rows,
                    "lastFreshTime", System.currentTimeMillis(), "pageNo", 1));
        });
        route("/mobile/search_v2.json", r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject a : all("articles")) {
                if (!r.s("keyword").isEmpty() && (str(a, "title").contains(r.s("keyword"))
                        || str(a, "content").contains(r.s("keyword")))) {
                    found.add(a);
                }
            }
            byDesc(found, "fetchtime");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : page(found, r.pageNo(), r.pageSize())) {
                rows.add(articleRow(a));
            }
            return ok(obj("result", rows, "lastFreshTime", System.currentTimeMillis(), "pageNo", r.pageNo()));
        });
        route("/mobile/favoriteList_v2.json", r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject a : all("articles")) {
                if (marked("favArticle", r.uid(), str(a, "id"))) {
                    found.add(a);
                }
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : page(found, r.pageNo(), r.pageSize())) {
                rows.add(articleRow(a));
            }
            return r.user() == null ? fail("请先登录")
                    : ok(obj("result", rows, "lastFreshTime", System.currentTimeMillis(), "pageNo", r.pageNo()));
        });
        route("/mobile/unlikeArticle.json", r -> {
            mark("unlike", r.uid(), r.s("articleId"), true);
            list("dislikeReports").add(obj("userId", r.uid(), "articleId", r.s("articleId"), "keys", r.s("keys")));
            return ok(obj("success", true));
        });
        route("/mobile/collectStatus.json", r -> ok(collectStatus(r)));
        route("/mobile/collectFavorite.json", r -> {
            if (r.user() == null || find("articles", "id", r.s("articleId")) == null) {
                return fail(r.user() == null ? "请先登录" : "文章不存在");
            }
            mark("favArticle", r.uid(), r.s("articleId"), true);
            return ok(collectStatus(r));
        });
        route("/mobile/removeFavorite.json", r -> {
            if (r.user() == null) {
                return fail("请先登录");
            }
            for (String id : split(r.s("articleIds"))) {
                mark("favArticle", r.uid(), id, false);
            }
            return ok(obj("success", true, "collectStatus", false));
        });
        route("/mobile/articleCommentNum", r -> {
            List<String> ids = split(r.s("articleIds"));
            List<String> counts = new ArrayList<String>();
            for (String id : ids) {
                counts.add(String.valueOf(commentCount(id)));
            }
            return ok(obj("result", obj("articleIds", join(ids), "commentNums", join(counts))));
        });
        route("/search/discover.json", r -> {
            List<JsonObject> articles = new ArrayList<JsonObject>();
            for (JsonObject a : page(feed("", r.uid(), 0), r.pageNo(), 10)) {
                articles.add(obj("templateId", str(a, "templateId"), "detail", item(a)));
            }
            List<JsonObject> categories = new ArrayList<JsonObject>();
            for (JsonObject c : all("channels")) {
                categories.add(pick(c, "id", "name", "imgPath"));
            }
            List<JsonObject> celebrities = new ArrayList<JsonObject>();
            List<JsonObject> videos = new ArrayList<JsonObject>();
            for (JsonObject c : all("celebrities")) {
                celebrities.add(obj("celebrityId", str(c, "id"), "mainPic", str(c, "coverPic"), "recReason", str(c, "manifesto")));
            }
            for (JsonObject m : where("messages", "type", "1")) {
                videos.add(obj("id", str(m, "id"), "content", str(m, "content"),
                        "imgPath", m.getAsJsonArray("contentMedia").get(0), "videoPath", m.getAsJsonArray("contentMedia").get(1)));
            }
            return ok(obj("result", obj("articleList", articles, "category", categories, "recCelebrity", celebrities,
                    "topVidio", videos)));
        });
        route("/v3/syh/message/banner", r -> okData(obj("picList", data.getAsJsonObject("banners").get("home"))));

        // ---- article comments ----
        route("/mobile/commentList.json", r -> {
            List<JsonObject> top = new ArrayList<JsonObject>();
            for (JsonObject c : where("articleComments", "articleId", r.s("articleId"))) {
                if (str(c, "parentId").isEmpty()) {
                    top.add(c);
                }
            }
            byDesc(top, "commentTime");
            if (r.i("sortType", 0) == 0) {
                Collections.sort(top, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return markCount("likeComment", str(b, "id")) - markCount("likeComment", str(a, "id"));
                    }
                });
            }
            return ok(commentPage(top, r));
        });
        route("/mobile/replyCommentList.json", r -> {
            List<JsonObject> replies = where("articleComments", "parentId", r.s("parentCommentId"));
            byDesc(replies, "commentTime");
            return ok(commentPage(replies, r));
        });
        route("/mobile/myCommentList", r -> {
            List<JsonObject> mine = where("articleComments", "userId", r.uid());
            byDesc(mine, "commentTime");
            return r.user() == null ? fail("请先登录") : ok(commentPage(mine, r));
        });
        route("/mobile/repliedList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject mine : where("articleComments", "userId", r.uid())) {
                for (JsonObject reply : where("articleComments", "parentId", str(mine, "id"))) {
                    if (!str(reply, "userId").equals(r.uid())) {
                        JsonObject u = find("users", "id", str(reply, "userId"));
                        rows.add(obj("commentInfo", pick(mine, "id", "content"), "replyInfo", obj("id", str(reply, "id"),
                                "content", str(reply, "content"), "headPic", str(u, "headPic"), "nickName", str(u, "nickName"),
                                "commentTime", str(reply, "commentTime"), "type", 0)));
                    }
                }
            }
            return r.user() == null ? fail("请先登录")
                    : ok(obj("replayList", page(rows, r.pageNo(), r.pageSize()), "rowCount", rows.size()));
        });
        route("/mobile/reply.json", r -> {
            JsonObject u = r.user();
            JsonObject parent = r.s("commentId").isEmpty() ? null : find("articleComments", "id", r.s("commentId"));
            String articleId = parent != null ? str(parent, "articleId") : r.s("articleId");
            if (u == null || find("articles", "id", articleId) == null || r.s("replyContent").trim().isEmpty()) {
                return u == null ? fail("请先登录") : fail("评论失败");
            }
            list("articleComments").add(obj("id", newId(), "articleId", articleId,
                    "parentId", parent == null ? "" : str(parent, "id"), "userId", str(u, "id"),
                    "content", r.s("replyContent"), "commentTime", String.valueOf(System.currentTimeMillis())));
            return ok(obj("success", true));
        });
        route("/mobile/comment.json", r -> {
            JsonObject c = find("articleComments", "id", r.s("commentId"));
            if (c == null) {
                return fail("评论不存在");
            }
            List<JsonObject> likers = new ArrayList<JsonObject>();
            for (JsonObject u : likers(str(c, "id"))) {
                likers.add(obj("userName", str(u, "nickName"), "headPic", str(u, "headPic")));
            }
            List<JsonObject> replies = where("articleComments", "parentId", str(c, "id"));
            byDesc(replies, "commentTime");
            JsonObject m = commentRow(c, r.uid());
            m.add("likeUsers", json(likers));
            m.add("subCommnets", json(obj("result", commentPage(replies, r).get("result"), "rowCount", replies.size(),
                    "pageSize", r.pageSize())));
            return ok(m);
        });
        route("/mobile/removeReply", r -> {
            JsonObject c = find("articleComments", "id", r.s("commentId"));
            if (c == null || r.uid().isEmpty() || !str(c, "userId").equals(r.uid())) {
                return obj("code", "1", "description", "无权删除", "modelData", obj("success", false));
            }
            for (JsonObject reply : where("articleComments", "parentId", str(c, "id"))) {
                remove("articleComments", reply);
            }
            remove("articleComments", c);
            return ok(obj("success", true));
        });
        route("/mobile/likeComment", r -> {
            if (r.user() == null || find("articleComments", "id", r.s("commentId")) == null) {
                return fail(r.user() == null ? "请先登录" : "评论不存在");
            }
            mark("likeComment", r.uid(), r.s("commentId"), true);
            return ok(obj("success", true));
        });
        route("/mobile/likeUserList.json", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject u : likers(r.s("commentId"))) {
                rows.add(obj("userName", str(u, "nickName"), "headPic", str(u, "headPic")));
            }
            return ok(rows);
        });

        // ---- feedback and sharing ----
        route("/mobile/feedback.json", r -> {
            if (r.s("content").trim().isEmpty()) {
                return fail("内容不能为空");
            }
            list("feedback").add(obj("id", newId(), "userId", r.uid(), "content", r.s("content"),
                    "feedbackTime", System.currentTimeMillis()));
            return ok(obj("success", true));
        });
        route("/mobile/feedbackList.json", r -> {
            List<JsonObject> mine = where("feedback", "userId", r.uid());
            byDesc(mine, "feedbackTime");
            JsonObject u = r.user();
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : page(mine, r.pageNo(), r.pageSize())) {
                rows.add(obj("id", str(f, "id"), "content", str(f, "content"), "feedbackTime", num(f, "feedbackTime"),
                        "nickName", str(u, "nickName"), "headPic", str(u, "headPic")));
            }
            return ok(obj("result", rows, "pageNo", r.pageNo(), "pageSize", r.pageSize(), "rowCount", mine.size(),
                    "skip", (Math.max(r.pageNo(), 1) - 1) * r.pageSize()));
        });
        route("/mobile/referralLink.json", r -> {
            // Referral types: 1 an article, 2 a celebrity, 3 an H5 page; the others as in /mcelebrity/share.
            String type = r.s("type");
            return share("1".equals(type) ? "article" : "2".equals(type) ? "1" : "3".equals(type) ? "page" : type, r.s("objId"));
        });
        route("/mcelebrity/share", r -> share(r.s("type"), r.s("objId")));
    }

    static JsonObject channel(JsonObject c) {
        return pick(c, "id", "name", "templateId", "type", "extraData");
    }

    /** Articles of a channel ("" for all) newer than since, newest first, without the user's dislikes. */
    private static List<JsonObject> feed(String categoryId, String uid, long since) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : all("articles")) {
            if ((categoryId.isEmpty() || str(a, "categoryId").equals(categoryId)) && num(a, "fetchtime") > since
                    && !marked("unlike", uid, str(a, "id"))) {
                out.add(a);
            }
        }
        byDesc(out, "fetchtime");
        return out;
    }

    static String detailUrl(JsonObject a) {
        return BackendServer.url() + "/mobile/article?articleId=" + str(a, "id");
    }

    /** The article's item JSON (templates 1-3). */
    private static JsonObject item(JsonObject a) {
        List<JsonObject> paths = new ArrayList<JsonObject>();
        for (JsonElement p : a.getAsJsonArray("imgPaths")) {
            paths.add(obj("path", p));
        }
        return obj("id", str(a, "id"), "title", str(a, "title"), "source", str(a, "source"),
                "fetchtime", str(a, "fetchtime"), "imgPaths", paths, "removeReasons", data.get("removeReasons"),
                "detailUrl", detailUrl(a), "commentNum", commentCount(str(a, "id")));
    }

    /** A feed row: its item goes as JSON text under "detail". */
    private static JsonObject articleRow(JsonObject a) {
        return obj("templateId", str(a, "templateId"), "detail", item(a).toString());
    }

    private static List<JsonObject> hotMen(String uid) {
        List<JsonObject> men = new ArrayList<JsonObject>();
        for (JsonObject c : all("celebrities")) {
            JsonObject m = pick(c, "id", "coverPic", "coverPicLink", "headPic", "nickName", "tag", "manifesto");
            m.addProperty("likeNum", num(c, "likeNum"));
            m.addProperty("isFollow", marked("follow", uid, str(c, "id")));
            men.add(m);
        }
        return men.subList(0, Math.min(3, men.size()));
    }

    private static int commentCount(String articleId) {
        return where("articleComments", "articleId", articleId).size();
    }

    private static JsonObject collectStatus(Req r) {
        return obj("success", true, "commentNum", commentCount(r.s("articleId")),
                "collectStatus", marked("favArticle", r.uid(), r.s("articleId")));
    }

    private static List<JsonObject> likers(String commentId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : all("users")) {
            if (marked("likeComment", str(u, "id"), commentId)) {
                out.add(u);
            }
        }
        return out;
    }

    private static JsonObject commentRow(JsonObject c, String uid) {
        JsonObject u = find("users", "id", str(c, "userId"));
        JsonObject a = find("articles", "id", str(c, "articleId"));
        String img = a != null && a.getAsJsonArray("imgPaths").size() > 0 ? a.getAsJsonArray("imgPaths").get(0).getAsString() : "";
        return obj("id", str(c, "id"), "content", str(c, "content"), "commentTime", str(c, "commentTime"),
                "nickName", str(u, "nickName"), "headPic", str(u, "headPic"),
                "isLike", marked("likeComment", uid, str(c, "id")),
                "likeNum", String.valueOf(markCount("likeComment", str(c, "id"))),
                "totalReplied", String.valueOf(where("articleComments", "parentId", str(c, "id")).size()),
                "article", obj("templateId", str(a, "templateId"), "detail", obj("id", str(a, "id"), "title", str(a, "title"),
                        "detailUrl", a == null ? "" : detailUrl(a), "imgPath", img)));
    }

    private static JsonObject commentPage(List<JsonObject> comments, Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : page(comments, r.pageNo(), r.pageSize())) {
            rows.add(commentRow(c, r.uid()));
        }
        return obj("result", rows, "pageNo", r.pageNo(), "pageSize", r.pageSize(), "rowCount", comments.size(),
                "skip", String.valueOf((Math.max(r.pageNo(), 1) - 1) * r.pageSize()));
    }

    /**
     * Share texts: type 1 a celebrity, 2 a post, 3 goods, 4 a farm, 5 an event, "article" an
     * article, "page" an H5 page of the server.
     */
    private static JsonObject share(String type, String id) {
        String base = BackendServer.url();
        String title;
        String text;
        String img = base + "/img/share-" + type + ".png";
        String url = base + "/mobile/share?type=" + type + "&id=" + id;
        JsonObject o;
        if ("article".equals(type) && (o = find("articles", "id", id)) != null) {
            title = str(o, "title");
            text = str(o, "source");
            url = detailUrl(o);
        } else if ("1".equals(type) && (o = find("celebrities", "id", id)) != null) {
            title = str(o, "nickName");
            text = str(o, "manifesto");
            img = str(o, "headPic");
        } else if ("2".equals(type) && (o = find("messages", "id", id)) != null) {
            title = str(find("celebrities", "id", str(o, "celebrityId")), "nickName");
            text = str(o, "content");
        } else if ("3".equals(type) && (o = find("goods", "id", id)) != null) {
            title = str(o, "title");
            text = str(o, "desc");
            img = GoodsRoutes.mainPic(o);
        } else if ("4".equals(type) && (o = find("farms", "id", id)) != null) {
            title = str(o, "name");
            text = str(o, "recReason");
            img = str(o, "coverPic");
        } else if ("5".equals(type) && (o = find("events", "eventId", id)) != null) {
            title = str(o, "eventName");
            text = str(o, "desc");
            img = str(o, "coverPic");
        } else if ("page".equals(type)) {
            title = "创业大赛";
            text = title;
            url = base + "/mobile/competition";
        } else {
            return fail("分享内容不存在");
        }
        return ok(obj("title", title, "text", text, "detailUrl", url, "imgPath", img));
    }
}
