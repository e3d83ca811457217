/*
 * Lets the user turn news pushes and reply pushes on or off with two switches. Each switch starts
 * from the flag stored in UserSession. When the user toggles it, it sets a fixed state on the
 * switch and writes the new flag back to UserSession.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.View;

import com.selbeza.customctrls.SwitchView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

import unnamed.UserSession;

public class PushSettingActivity extends BaseActivity {

    SwitchView newsSwitch;
    SwitchView replySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);
        setPageTitle(getString(R.string.push_settings));
        initSwitches();
    }

    /**
     * The body is empty, so any view wired to this handler does nothing when clicked.
     */
    public void showPushNotify(View target) {
    }

    private void initSwitches() {
        newsSwitch = (SwitchView) findViewById(R.id.push_news_switch);
        // Equivalent to setOpened with the stored flag; the switch only shows the saved setting
        // and does not change it.
        if (UserSession.getInstance().isNewsPushEnabled()) {
            newsSwitch.setOpened(true);
        } else {
            newsSwitch.setOpened(false);
        }
        newsSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void onOpened(View v) {
                // Opening sets state 4 and closing sets state 1 before the flag is saved; the
                // reply switch below uses the same values.
                newsSwitch.setState(4);
                UserSession.getInstance().setNewsPushEnabled(true);
            }

            @Override
            public void onClosed(View v) {
                newsSwitch.setState(1);
                UserSession.getInstance().setNewsPushEnabled(false);
            }

        });

        replySwitch = (SwitchView) findViewById(R.id.push_reply_switch);
        if (UserSession.getInstance().isReplyPushEnabled()) {
            replySwitch.setOpened(true);
        } else {
            replySwitch.setOpened(false);
        }
        replySwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void onOpened(View v) {
                replySwitch.setState(4);
                UserSession.getInstance().setReplyPushEnabled(true);
            }

            @Override
            public void onClosed(View v) {
                replySwitch.setState(1);
                UserSession.getInstance().setReplyPushEnabled(false);
            }

        });
    }
}
