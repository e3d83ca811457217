// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not on Maven Central): the link
// to the WeChat app. See WXAPIFactory for how this build answers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
