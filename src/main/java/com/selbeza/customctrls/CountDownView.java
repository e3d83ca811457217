/*
 * Drives the count with a Handler and one self-reposting Runnable; the running flag guards cancel
 * so the listener fires at most once per start.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Skip button of the splash ad. start() counts the seconds down on the button; when the count
 * runs out, or cancel() is called (a tap), the listener's onCancel runs once.
 */
public class CountDownView extends TextView {

    private static final int SECONDS = 3;

    public interface OnCancelListener {
        void onCancel();
    }

    private OnCancelListener cancelListener;
    /**
     * Created with the constructing thread's Looper, so ticks run on the UI thread when the view
     * is built there.
     */
    private Handler handler = new Handler();
    private int secondsLeft;
    private boolean running;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public void start() {
        // Removing a pending tick first lets start be called again without two ticks running.
        handler.removeCallbacks(tick);
        running = true;
        secondsLeft = SECONDS;
        showSeconds();
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        // Makes a tap after the count has ended, or a second tap, do nothing.
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    private void showSeconds() {
        setText("跳过 " + secondsLeft);
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 3 seconds: the button shows 3 at start, 2 after one second, 1 after two, and
            // after three the count reaches 0 and cancel calls onCancel.
            secondsLeft--;
            if (secondsLeft <= 0) {
                cancel();
            } else {
                showSeconds();
                handler.postDelayed(tick, 1000);
            }
        }
    };
}
