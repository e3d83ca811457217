/*
 * Robolectric test that starts a CountDownView, advances the main looper by hand and counts
 * onCancel calls. After 2.5 s there has been no call. After 3.5 s and an explicit cancel() there
 * has been exactly one, so the countdown running out and a later cancel must not report twice.
 */
package com.selbeza.customctrls;

import backend.AppTestRunner;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CountDownViewTest {

    private int cancels;

    /**
     * The splash countdown hands over to the home screen (onCancel) once, when it runs out.
     */
    @Test
    public void countdownCallsOnCancelOnceAtTheEnd() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        view.setOnCancelListener(new CountDownView.OnCancelListener() {
            @Override
            public void onCancel() {
                cancels++;
            }
        });
        view.start();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, cancels);

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.cancel();
        assertEquals(1, cancels);
    }
}
