/*
 * Inflates the activity_volunteer layout after BaseActivity's own onCreate has run, and adds no
 * other behavior to the screen.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class VolunteerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer);
    }
}
