/*
 * Each Intent that reaches the activity, whether it is new or reused, goes to the WeChat API,
 * which calls back onResp with the reply. A zero error code raises the static payCompleted flag,
 * and the activity closes in every case, so other screens act on the flag.
 */
package com.selbeza.msg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity (found by the wxapi package and this name) with the result of a
 * payment. A finished payment sets payCompleted, so WebActivity shows the server's result page
 * for orderPayNo when it comes back to the front.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The order being paid; WebActivity sets it before sending the pay request. */
    public static String orderPayNo;
    /**
     * Shared static state; this class only ever sets it to true and never clears it.
     */
    public static boolean payCompleted = false;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when the running activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Anything but an answer from WeChat closes the screen.
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0: paid; cancelled or failed payments leave the web page as it is.
        if (resp.errCode == 0) {
            payCompleted = true;
        }
        finish();
    }
}
