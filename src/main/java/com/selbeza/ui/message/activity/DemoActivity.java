/*
 * On creation, this activity only shows the activity_demo layout from the msg resources, after the
 * base activity's own setup.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class DemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
