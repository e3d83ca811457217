// Stand-in for the old WeChat SDK's JumpToBizProfile (com.tencent.mm.sdk, not on Maven Central):
// the request that opens an official account's profile in WeChat.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {

    public static class Req extends BaseReq {
        public int profileType;
        public String toUserName;
        public String extMsg;
    }
}
