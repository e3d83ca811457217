// Stand-in for the Umeng share SDK's QQ AssistActivity (not on Maven Central): the screen that
// hands a request to the QQ client and waits for its answer. No QQ client is reached from this
// build, so it closes at once.
package com.umeng.qq.tencent;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
