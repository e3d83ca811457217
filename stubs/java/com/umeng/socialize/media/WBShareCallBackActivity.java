// Stand-in for the Umeng share SDK's WBShareCallBackActivity (not on Maven Central): the screen
// Weibo answers to after a share. Nothing sends it a Weibo answer in this build, so it closes at
// once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
