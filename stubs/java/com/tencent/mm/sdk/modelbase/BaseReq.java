// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not on Maven Central): a
// request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, whereas the SDK's BaseReq carries a transaction id, a type and argument checks.
 */
public abstract class BaseReq {
}
