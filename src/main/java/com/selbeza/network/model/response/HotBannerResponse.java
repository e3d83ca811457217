/*
 * Holds a banner picture list under the "data" key through the nested HotBanner, with getters and
 * setters at both levels.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class HotBannerResponse extends AbstractResponse {

    @ParamName("data")
    private HotBanner data;

    public HotBanner getData() {
        return data;
    }

    public void setData(HotBanner data) {
        this.data = data;
    }

    public class HotBanner {
        private List<HotBannerBean> picList;


        public List<HotBannerBean> getPicList() {
            return picList;
        }

        public void setPicList(List<HotBannerBean> picList) {
            this.picList = picList;
        }
    }
}
