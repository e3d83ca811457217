/*
 * Lists hot goods as modelData.result; each HotGood gives an id, a name, a price kept as text and
 * the main picture. The chain getModelData().getResult() returns stored references, so each step
 * can be null.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * Hot or best-selling goods under modelData.result.
 */
public class HotGoodsList extends AbstractResponse {
    @ParamName("modelData")
    private ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    /**
     * Same shape as AgStarGoodsListInfos.ModelData, but a separate class that holds HotGood items.
     */
    public static class ModelData {
        @ParamName("result")
        private List<HotGood> result;

        public List<HotGood> getResult() {
            return result;
        }
    }

    /**
     * getId is the goods id that GoodsDetailActivity reads as its "messageID" extra.
     */
    public static class HotGood {
        @ParamName("id")
        private String id;
        @ParamName("name")
        private String name;
        /**
         * price is text and is shown as sent.
         */
        @ParamName("price")
        private String price;
        @ParamName("mainPic")
        private String mainPic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getMainPic() {
            return mainPic;
        }
    }
}
