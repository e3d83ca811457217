/*
 * Reads the share fields from modelData into ShareData, next to AbstractResponse's own fields.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.io.Serializable;

/**
 * Share content under modelData. ShareData travels as the "shareClass" Intent extra, so it is a
 * static Serializable class.
 */
public class ShareResponse extends AbstractResponse {
    @ParamName("modelData")
    private ShareData shareData;

    public ShareData getShareData() {
        return shareData;
    }

    /**
     * All its fields are Strings, which are Serializable, so the whole object can go into an
     * Intent extra. A non-serializable field added here would make that fail at run time.
     */
    public static class ShareData implements Serializable {
        @ParamName("title")
        private String title;
        @ParamName("text")
        private String text;
        @ParamName("detailUrl")
        private String detailUrl;
        @ParamName("imgPath")
        private String imgPath;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
