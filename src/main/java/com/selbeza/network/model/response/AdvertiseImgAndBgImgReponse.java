/*
 * Response whose modelData bundles three values: an AppVersionInfo object plus imgPath and linkUrl
 * strings. All three are read-only through getters and stay null if the source lacks them.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AdvertiseImgAndBgImgReponse extends AbstractResponse {

    @ParamName("modelData")
    AdvertiseImgAndBgImg advertiseImgAndBgImg;

    public AdvertiseImgAndBgImg getAdvertiseImgAndBgImg() {
        return advertiseImgAndBgImg;
    }

    public class AdvertiseImgAndBgImg {
        @ParamName("appVersionInfo")
        AppVersionInfo appVersionInfo;

        @ParamName("imgPath")
        String imgPath;

        @ParamName("linkUrl")
        String linkUrl;

        public AppVersionInfo getAppVersionInfo() {
            return appVersionInfo;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

}
