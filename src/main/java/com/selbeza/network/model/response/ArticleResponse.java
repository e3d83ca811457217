/*
 * Paged article feed: ModelData holds the templateId, the "result" list of Article entries and
 * lastFreshTime. Each Article keeps its templateId and its detail as raw JSON text. The class-wide
 * Gson turns that text into a typed object only when getObjectItem() is called: templates "1"–"3"
 * become an Item, and "4" becomes a list of HotMan. Item, ImgPath, Reason, HotMan and HotManItem
 * describe the shapes inside that JSON, and getObjectItem() returns Object, so callers must cast
 * according to templateId.
 */
package com.selbeza.network.model.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbeza.network.annotate.ParamName;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleResponse extends AbstractResponse {

    @ParamName("modelData")
    ModelData modelData;

    /**
     * One static Gson instance, shared by every Article for parsing its detail.
     */
    static Gson g = new Gson();

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        @ParamName("templateId")
        String templateId;

        @ParamName("result")
        List<Article> list;

        /**
         * lastFreshTime is a long, kept as a raw number with no conversion here.
         */
        @ParamName("lastFreshTime")
        long lastFreshTime;

        /**
         * Has no ParamName, so it is not bound to any key; getPageIndex() returns it, and it is 0
         * unless assigned.
         */
        int pageNo;

        public String getTemplateId() {
            return templateId;
        }

        public long getLastFreshTime() {
            return lastFreshTime;
        }

        public int getPageIndex() {
            return pageNo;
        }

        public List<Article> getList() {
            return list;
        }
    }

    /**
     * Article's fields carry no ParamName annotations.
     */
    public class Article {
        String templateId;
        String detail;

        /**
         * Holds the parsed Item after the first parse of templates "1"–"3", so later calls skip
         * Gson.
         */
        Object item = null;

        /**
         * Despite the name, returns the unparsed detail string, not the parsed object.
         */
        public String getItem() {
            return detail;
        }

        // Parses detail by template: 1-3 give a cached Item, 4 a list of HotMan.
        public Object getObjectItem() {
            // Only the Item branch stores into item. Template "4" is parsed again on every call,
            // and any other id returns null each time.
            if (item != null) return item;
            Object d = null;
            // templateId must be non-null here, because equals is called on it.
            if (templateId.equals("1") || templateId.equals("2") || templateId.equals("3")) {
                d = g.fromJson(detail, Item.class);
                item = d;
            } else if (templateId.equals("4")) {
                // The anonymous TypeToken subclass keeps the generic type List<HotMan>, which a
                // plain class literal cannot express because of erasure.
                Type type = new TypeToken<List<HotMan>>(){}.getType();
                d = g.fromJson(detail, type);
            }
            return d;
        }

        public String getTemplateId() {
            return templateId;
        }
    }

    public class Item {
        @ParamName("imgPaths")
        List<ImgPath> imgPaths;

        @ParamName("id")
        String id;

        @ParamName("title")
        String title;

        @ParamName("source")
        String source;

        @ParamName("fetchtime")
        String fetchtime;

        /**
         * Each removal reason is a key/value pair of Strings, modelled by Reason.
         */
        @ParamName("removeReasons")
        List<Reason> removeReasons;

        //URL
        @ParamName("detailUrl")
        String detailUrl;

        /**
         * Integer rather than int, so a missing count reads as null; setCommentNum autoboxes an
         * int, after which the value is non-null.
         */
        @ParamName("commentNum")
        Integer commentNum;

        public Integer getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int i) {
            commentNum = i;
        }

        public List<ImgPath> getImgPaths() {
            return imgPaths;
        }

        public List<Reason> getRemoveReasons() {
            return removeReasons;
        }

        public String getFetchtime() {
            return fetchtime;
        }

        public String getId() {
            return id;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }
    }

    public class ImgPath {
        @ParamName("path")
        String path;

        public String getPath() {
            return path;
        }
    }


    public class Reason {
        @ParamName("key")
        String key;

        @ParamName("value")
        String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * One entry of a template "4" list. Only isFollow has a setter, so the follow state can be
     * changed locally, and likeNum is an int here, not a String as in AgStarInfo.
     */
    public class HotMan {
        @ParamName("id")
        String id;

        @ParamName("coverPic")
        String coverPic;

        @ParamName("coverPicLink")
        String coverPicLink;

        @ParamName("headPic")
        String headPic;

        @ParamName("nickName")
        String nickName;

        @ParamName("tag")
        String tag;

        @ParamName("manifesto")
        String manifesto;

        @ParamName("likeNum")
        int likeNum;

        @ParamName("isFollow")
        boolean isFollow;

        public void setFollow(boolean b) {
            isFollow = b;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public String getManifesto() {
            return manifesto;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getCoverPicLink() {
            return coverPicLink;
        }
    }

    /**
     * Binds "detail" straight to a List<HotMan>, whereas Article keeps detail as text and parses
     * it later.
     */
    public class HotManItem {
        @ParamName("templateId")
        String templateId;

        @ParamName("detail")
        List<HotMan> list;

        public List<HotMan> getList() {
            return list;
        }

        public String getTemplateId() {
            return templateId;
        }
    }
}
