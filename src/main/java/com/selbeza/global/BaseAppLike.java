/*
 * Keeps one static application context and one shared client-info buffer for code that has no
 * Context of its own. On startup it first makes sure the crash folder exists, then starts crash
 * handling, image loading, messaging and statistics, in that order.
 */
package com.selbeza.global;

import android.app.Application;
import android.content.Context;

import java.io.File;

import unnamed.AppConstants;
import unnamed.CrashHandler;
import unnamed.ImageLoaderHelper;
import unnamed.MsgController;
import unnamed.StatisticsHelper;

/**
 * The app's Application. Holds the application context for the static helpers and starts the
 * app-wide services before the first screen.
 */
public class BaseAppLike extends Application {

    /**
     * Set in onCreate, so getContext returns null until the Application has been created.
     */
    private static Context context;
    /**
     * Client info that screens append to (BaseActivity/BaseFragment.appendUaInfo).
     */
    private static final StringBuffer uAppInfoBuffer = new StringBuffer();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Crash reports are written into apkDirPath, so the folder has to exist first.
        new File(AppConstants.apkDirPath).mkdirs();
        CrashHandler.getInstance().init(this);
        ImageLoaderHelper.initImageLoader();
        MsgController.getInstance().init();
        StatisticsHelper.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Hands out the one shared buffer rather than a copy, so every caller's appends are seen by
     * all others.
     */
    public static StringBuffer getuAppInfoBuffer() {
        return uAppInfoBuffer;
    }
}
