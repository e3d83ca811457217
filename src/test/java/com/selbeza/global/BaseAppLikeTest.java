/*
 * Checks that the runner starts BaseAppLike as the application, and that this start exposes it
 * through getContext, installs CrashHandler's singleton as the default uncaught-exception handler
 * and initializes the ImageLoader singleton.
 */
package com.selbeza.global;

import backend.AppTestRunner;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.CrashHandler;

@RunWith(AppTestRunner.class)
public class BaseAppLikeTest {

    @Test
    public void applicationStartsTheAppWideServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseAppLike);
        assertSame(RuntimeEnvironment.getApplication(), BaseAppLike.getContext());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
