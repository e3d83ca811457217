/*
 * Models one page of a celebrity's goods. The response wraps a ModelData whose result list holds
 * GoodInfos entries, so callers read getModelData().getResult(). The fields start null and the
 * getters return them as stored, so either step is null when nothing filled it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * Goods of one celebrity, a page at a time under modelData.result.
 */
public class AgStarGoodsListInfos extends AbstractResponse {
    @ParamName("modelData")
    private ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    /**
     * Wrapper for the modelData object; result is the only key it reads.
     */
    public static class ModelData {
        @ParamName("result")
        private List<GoodInfos> result;

        public List<GoodInfos> getResult() {
            return result;
        }
    }

    /**
     * One goods item. Prices stay text, as they are only shown after "¥".
     */
    public static class GoodInfos {
        @ParamName("id")
        private String id;
        @ParamName("name")
        private String name;
        @ParamName("price")
        private String price;
        @ParamName("market_price")
        private String market_price;
        @ParamName("goodsPic")
        private String goodsPic;
        /**
         * images is kept as one string; nothing here splits it.
         */
        @ParamName("images")
        private String images;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public String getImages() {
            return images;
        }

        /**
         * Leaves out market_price, goodsPic and images.
         */
        @Override
        public String toString() {
            return "GoodInfos{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }
}
