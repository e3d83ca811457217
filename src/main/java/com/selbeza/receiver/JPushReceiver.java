/*
 * Filters incoming broadcasts by action, parses the message JSON into Message2 with GsonUtil, and
 * passes it, with the context, to the MsgController singleton.
 */
package com.selbeza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import unnamed.GsonUtil;
import unnamed.Message2;
import unnamed.MsgController;

/**
 * Receives JPush's custom messages, whose text is the pushed message as JSON (title,
 * description, articleUrl, type, objId), and hands each one to MsgController.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Message2 message = GsonUtil.fromJson2(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), Message2.class);
            MsgController.getInstance().dispatch(context, message);
        }
    }
}
