/*
 * Carries the detail of one item in a response: the outer object holds a CelebrityInfoModelData
 * under modelData, and that inner object holds pictures, text fields, a GoodCategory, price,
 * status codes, a list of areas and a list of labels, each tagged with its own key name. Callers
 * get the inner object from getModelData and read its fields through getters; nothing is computed
 * or checked.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class CelebrityInfoReponse extends AbstractResponse {
    @ParamName("modelData")
    CelebrityInfoModelData modelData;

    public CelebrityInfoModelData getModelData() {
        return modelData;
    }

    public void setModelData(CelebrityInfoModelData modelData) {
        this.modelData = modelData;
    }

    /**
     * Non-static inner class, so an instance can only be created with an enclosing
     * CelebrityInfoReponse.
     */
    public class CelebrityInfoModelData {
        /**
         * Main and detail pictures are separate lists of Pic_Name; either stays null until set.
         */
        @ParamName("mainPics")
        private List<Pic_Name> mainPics;

        @ParamName("detailPics")
        private List<Pic_Name> detailPics;

        @ParamName("otherMsg")
        private String otherMsg;

        /**
         * Weight is kept as text while price is a double, so any arithmetic on weight needs
         * parsing first.
         */
        @ParamName("weight")
        private String weight;

        @ParamName("goodsClass")
        private GoodCategory goodsClass;

        @ParamName("title")
        private String title;

        /**
         * checkStatus, id and status are ints and price is a double, so they read 0 until set,
         * which cannot be told apart from a real zero.
         */
        @ParamName("checkStatus")
        private int checkStatus;

        @ParamName("price")
        private double price;

        @ParamName("id")
        private int id;

        @ParamName("desc")
        private String desc;

        @ParamName("status")
        private int status;

        @ParamName("notSendArea")
        private List<AddressInfo_medel> notSendArea;

        /**
         * Both goodsLabels and notSendArea getters return the stored list itself, so changes a
         * caller makes to it show up here.
         */
        @ParamName("goodsLabels")
        private List<GoodLabel> goodsLabels;



        public List<Pic_Name> getMainPics() {
            return mainPics;
        }

        public void setMainPics(List<Pic_Name> mainPics) {
            this.mainPics = mainPics;
        }

        public List<Pic_Name> getDetailPics() {
            return detailPics;
        }

        public void setDetailPics(List<Pic_Name> detailPics) {
            this.detailPics = detailPics;
        }

        public String getOtherMsg() {
            return otherMsg;
        }

        public void setOtherMsg(String otherMsg) {
            this.otherMsg = otherMsg;
        }

        public GoodCategory getGoodsClass() {
            return goodsClass;
        }

        public void setGoodsClass(GoodCategory goodsClass) {
            this.goodsClass = goodsClass;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<AddressInfo_medel> getNotSendArea() {
            return notSendArea;
        }

        public void setNotSendArea(List<AddressInfo_medel> notSendArea) {
            this.notSendArea = notSendArea;
        }

        public List<GoodLabel> getGoodsLabels() {
            return goodsLabels;
        }

        public void setGoodsLabels(List<GoodLabel> goodsLabels) {
            this.goodsLabels = goodsLabels;
        }
    }
}
