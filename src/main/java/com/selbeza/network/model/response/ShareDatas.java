/*
 * Carries the data for sharing an item: AbstractResponse plus a ModelData under modelData that
 * holds four strings, each read through a getter only.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class ShareDatas extends AbstractResponse {

    @ParamName("modelData")
    private ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    /**
     * Inner class with no setters; nothing in this class writes its private fields.
     */
    public class ModelData {

        @ParamName("detailUrl")
        private String detailUrl;
        @ParamName("imgPath")
        private String imgPath;
        @ParamName("text")
        private String text;
        @ParamName("title")
        private String title;

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    }
}
