// Stand-in for the Umeng share SDK's WXCallbackActivity (not on Maven Central): the screen WeChat
// answers to. Nothing sends it a WeChat answer in this build, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
