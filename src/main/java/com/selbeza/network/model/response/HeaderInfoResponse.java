/*
 * Carries header content read from the "data" key, not the "modelData" key most other responses
 * here use. HeaderInfoData holds a banner list and a subject list, and both lists and the outer
 * field have getters and setters with no other logic.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class HeaderInfoResponse extends AbstractResponse {

    @ParamName("data")
    private HeaderInfoData headerInfoData;

    public HeaderInfoData getHeaderInfoData() {
        return headerInfoData;
    }

    public void setHeaderInfoData(HeaderInfoData headerInfoData) {
        this.headerInfoData = headerInfoData;
    }

    public class HeaderInfoData {
        @ParamName("listBanner")
        private List<ActivitiesBannerBean> listBanner;
        /**
         * The "listSubject" key fills a list of ActivitiesChannelBean items.
         */
        @ParamName("listSubject")
        private List<ActivitiesChannelBean> listSubject;

        public List<ActivitiesBannerBean> getListBanner() {
            return listBanner;
        }

        public void setListBanner(List<ActivitiesBannerBean> listBanner) {
            this.listBanner = listBanner;
        }

        public List<ActivitiesChannelBean> getListSubject() {
            return listSubject;
        }

        public void setListSubject(List<ActivitiesChannelBean> listSubject) {
            this.listSubject = listSubject;
        }
    }


}
