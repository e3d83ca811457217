/*
 * Displays the activity_agstar_userinfo layout and nothing more; it has no state, extras,
 * listeners or data loading.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selbeza.msg.R;

public class AgStarUserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_userinfo);
    }
}
