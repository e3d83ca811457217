// Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, not on Maven Central): WeChat's
// answer to a request; errCode 0 means done.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /**
     * This is the only field, whereas the SDK's BaseResp also carries errStr, transaction and
     * openId.
     */
    public int errCode;
}
