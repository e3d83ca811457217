/*
 * Shows an update screen whose custom progress bar follows a download. onCreate prepares the bar,
 * then starts an ApkDownloadTask with the class-wide progressHandler, which copies MSG_PROGRESS
 * values onto the bar. The bar is kept in a static field so that the static handler can reach it,
 * and onDestroy clears it.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.selbeza.customctrls.MyProgressBar;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

import unnamed.ApkDownloadTask;

public class UpdateVersonActivity extends BaseActivity implements View.OnClickListener {
    public final static int MSG_PROGRESS = 1;
    public final static int MSG_STATUS = 2;
    private static MyProgressBar progressBar;
    private static Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cast and unboxed before the switch, so every message sent here, MSG_STATUS included,
            // must carry an Integer in obj.
            int progress = (Integer) msg.obj;
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_updateverson);
        setPageTitle(getString(R.string.app_update));
        initProgressBar();

        ApkDownloadTask apkDownloadTask = new ApkDownloadTask(this, true, progressHandler);
        apkDownloadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while the static field still points at this instance's bar, so a bar
        // belonging to a newer instance is left in place.
        if (progressBar == findViewById(R.id.myProgressBar)) {
            progressBar = null;
        }
        super.onDestroy();
    }

    private void initProgressBar() {
        setProgressBarVisibility(true);
        progressBar = (MyProgressBar) findViewById(R.id.myProgressBar);
        // Window progress runs from 0 to 10000, so bar values are scaled by 100. If the bar read
        // 80, the -70 step below would leave 10, and the window would show 1000.
        setProgress(progressBar.getProgress() * 100);
        setSecondaryProgress(progressBar.getSecondaryProgress() * 100);
        progressBar.setOnClickListener(this);
        progressBar.incrementProgressBy(-70);
        setProgress(progressBar.getProgress() * 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

}
