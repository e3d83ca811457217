/*
 * Opens the WeChat entry, Weibo share and WeChat pay entry screens directly and checks that each
 * one finishes at once. The pay screen gets an error-code extra of 0, yet the static
 * WXPayEntryActivity.payCompleted must stay false, so this launch records no payment.
 */
package com.selbeza.msg.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selbeza.msg.WBShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CallbackScreensTest {

    @Test
    public void theWeChatAndWeiboScreensCloseWithoutAnAnswerAndNothingIsPaid() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
        assertTrue(pay.isFinishing());
        assertFalse(WXPayEntryActivity.payCompleted);
    }
}
