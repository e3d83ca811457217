/*
 * Carries a goods listing: ModelData holds the Good items, the available tags and a cart count,
 * and AllTag pairs a tag id with its name. Both nested classes are inner classes, read-only
 * through getters; only modelData itself has a setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class GoodsListResponse extends AbstractResponse {
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public void setModelData(ModelData modelData) {
        this.modelData = modelData;
    }

    public class ModelData {
        @ParamName("allTags")
        List<AllTag> allTags;
        @ParamName("cartGoodsNum")
        int cartGoodsNum;
        /**
         * The "result" key fills goodsList, with each element a Good.
         */
        @ParamName("result")
        List<Good> goodsList;

        public List<AllTag> getAllTags() {
            return allTags;
        }

        public int getCartGoodsNum() {
            return cartGoodsNum;
        }

        public List<Good> getGoodsList() {
            return goodsList;
        }
    }

    public class AllTag {
        @ParamName("id")
        String id;
        /**
         * The key is "tagName" while the field is called name.
         */
        @ParamName("tagName")
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
