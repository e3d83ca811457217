/*
 * Models a response whose "modelData" key holds a list of groups, each with a title picture, an
 * activity name and its own goods list. The types nest three deep as non-static inner classes:
 * HotGoodsReponse holds HotGoodModelData, which holds GoodData entries, each holding HotGoods
 * entries. Because none of them is static, creating a GoodData or HotGoods directly needs an
 * instance of each enclosing class, as in outer.new HotGoodModelData().
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

public class HotGoodsReponse extends AbstractResponse {
    /**
     * The key string does not depend on the field name, so renaming hotGoodModelData keeps the
     * "modelData" binding.
     */
    @ParamName("modelData")
    HotGoodModelData hotGoodModelData;

    public HotGoodModelData getHotGoodModelData() {
        return hotGoodModelData;
    }

    public void setHotGoodModelData(HotGoodModelData hotGoodModelData) {
        this.hotGoodModelData = hotGoodModelData;
    }

    public class HotGoodModelData{
        private ArrayList<GoodData> data;

        public ArrayList<GoodData> getData() {
            return data;
        }

        public void setData(ArrayList<GoodData> data) {
            this.data = data;
        }

        public class GoodData{
            @ParamName("titlePic")
            private String titlePic;


            @ParamName("activityName")
            private String activityName;

            @ParamName("goodsList")
            private ArrayList<HotGoods> goodsList;

            public String getTitlePic() {
                return titlePic;
            }

            public void setTitlePic(String titlePic) {
                this.titlePic = titlePic;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public ArrayList<HotGoods> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(ArrayList<HotGoods> goodsList) {
                this.goodsList = goodsList;
            }


            /**
             * goodsId is a String here, while MessageDetailReponse's GoodRecom keeps goodsId as an
             * int, so moving ids between the two needs parsing.
             */
            public class HotGoods{
                @ParamName("goodsId")
                private String goodsId;

                @ParamName("goodsName")
                private String goodsName;

                @ParamName("specialPic")
                private String specialPic;

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getSpecialPic() {
                    return specialPic;
                }

                public void setSpecialPic(String specialPic) {
                    this.specialPic = specialPic;
                }
            }
        }
    }
}
