// Stand-in for the Umeng share SDK's PlatformConfig (not on Maven Central): only its Platform,
// the app id a platform handler works with.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {
        public final SHARE_MEDIA media;
        public final String appId;

        public Platform(SHARE_MEDIA media, String appId) {
            this.media = media;
            this.appId = appId;
        }
    }
}
