// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk, not on Maven Central): a payment
// order handed to WeChat, with the fields the server signed.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
