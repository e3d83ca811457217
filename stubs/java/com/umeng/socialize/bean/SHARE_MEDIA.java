// Stand-in for the Umeng share SDK's SHARE_MEDIA (not on Maven Central): the platforms the app
// signs in and shares with.
package com.umeng.socialize.bean;

/**
 * Only five platforms, unlike the SDK's enum, which lists many more.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
