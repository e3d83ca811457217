/*
 * Describes the goods channel page under modelData: one header picture and an ordered list of
 * channels. Each channel carries an icon, a name and the goods class ids that a search for that
 * channel sends.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

/**
 * Goods channels: a title picture and the channels, each with the category ids it searches.
 */
public class GoodChannelResponse extends AbstractResponse {
    @ParamName("modelData")
    private GoodChannelModelData goodChannelModelData;

    public GoodChannelModelData getGoodChannelModelData() {
        return goodChannelModelData;
    }

    public static class GoodChannelModelData {
        @ParamName("pic")
        private String pic;
        @ParamName("goodChannels")
        private ArrayList<GoodChannel> goodChannels;

        public String getPic() {
            return pic;
        }

        public ArrayList<GoodChannel> getGoodChannels() {
            return goodChannels;
        }

        /**
         * Nested inside GoodChannelModelData, so outside code names it
         * GoodChannelResponse.GoodChannelModelData.GoodChannel.
         */
        public static class GoodChannel {
            @ParamName("icon")
            private String icon;
            @ParamName("name")
            private String name;
            /**
             * Ids stay strings as sent. The list is returned as stored, so changing it changes
             * this object.
             */
            @ParamName("goodsClassIds")
            private ArrayList<String> goodsClassIds;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public ArrayList<String> getGoodsClassIds() {
                return goodsClassIds;
            }
        }
    }
}
