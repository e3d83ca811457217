/*
 * Wraps a list of farm banner pictures, given as FarmBannerBean entries, under the data key.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class FarmBannerResponse extends AbstractResponse{

    @ParamName("data")
    private FarmBanner data;

    public class FarmBanner{

        private List<FarmBannerBean> picList;

        public List<FarmBannerBean> getPicList() {
            return picList;
        }

        public void setPicList(List<FarmBannerBean> picList) {
            this.picList = picList;
        }
    }

    public FarmBanner getData() {
        return data;
    }

    public void setData(FarmBanner data) {
        this.data = data;
    }

}
