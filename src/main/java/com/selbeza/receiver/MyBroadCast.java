/*
 * Takes the Intent wrapped in the tapped notification's "realIntent" extra and starts it with the
 * receiver's context; a broadcast without that extra does nothing.
 */
package com.selbeza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppConstants;

/**
 * Receives the tap on a push notification and opens the screen the notification carries in its
 * "realIntent" extra.
 */
public class MyBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent realIntent = intent.getParcelableExtra("realIntent");
        if (realIntent != null) {
            // As NotificationHelper.startTargetActivity does: the screen opened sees the flag and
            // opens the message's own screen.
            AppConstants.isLoggedIn = true;
            // The flag is set before the start so the opened screen already sees it. Starting an
            // activity from a receiver's context needs the wrapped Intent to carry
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(realIntent);
        }
    }
}
