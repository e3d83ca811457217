/*
 * Drives a full app start under Robolectric. It opens the launcher intent, then keeps advancing
 * the main looper and opening each activity the current screen starts, taking the guide pager to
 * its end when one is present, until a HomeActivity is open. open builds and resumes each screen,
 * run moves app time forward in small steps while background threads work, and tapCurrentGuidePage
 * taps the guide page in view. Once home, visibleTexts walks the shown view tree for the printed
 * texts, and the decor view is drawn into a bitmap that is saved as a PNG.
 */
package com.selbeza.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbeza.ui.message.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AppTestRunner;
import unnamed.UserSession;

/**
 * The program's start (not a test, surefire leaves it out): starts the app as a phone's launcher
 * does, with the server stand-in running, follows the screens until the home screen opens, prints
 * its visible texts and saves a screenshot as target/screenshots/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * By default the guide was seen on an earlier start, so the splash runs; -DfirstRun=true shows
 * the first-run guide instead, paged through and tapped on its last page.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        // Boolean.getBoolean reads the system property. Without it the guide is marked as already
        // shown, so the start goes on to the splash.
        if (!Boolean.getBoolean("firstRun")) {
            UserSession.getInstance().markGuideShown();
        }
        // What the launcher starts: the MAIN/LAUNCHER activity of the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // A wall-clock limit of 60 s stops a start that never reaches the home screen and names
        // the screen it stopped on.
        long deadline = System.currentTimeMillis() + 60000;
        while (!(screen instanceof HomeActivity)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("stuck on " + screen.getClass().getSimpleName());
            }
            ViewPager guide = (ViewPager) screen.findViewById(R.id.vp_guide);
            // Skipped once the screen is finishing, so a guide that has already been left is not
            // tapped again.
            if (guide != null && guide.getAdapter() != null && !screen.isFinishing()) {
                // The first-run guide waits for the user: page to the end and tap it (again while
                // it is still loading).
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                run(500);
                tapCurrentGuidePage(guide);
            }
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // opened once; when none is pending, app time moves on by 100 ms and the check
            // repeats.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            } else {
                run(100);
            }
        }
        // Two more seconds let the home screen finish its posted and network-driven loading before
        // its texts are read and it is drawn.
        run(2000);
        System.out.println("[start] screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("[start]   " + text);
        }
        View decor = screen.getWindow().getDecorView();
        // The size follows the qualifiers: 360 dp at xhdpi (density 2) gives 720 px wide, and
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // Creates target/screenshots if it is missing; PNG is lossless, so the quality value of
        // 100 has no effect.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class is loaded by name, and asSubclass
        // throws if it is not an Activity. setup then takes the screen through create, start and
        // resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] -> " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run for ms of app time, with real time for the network threads. */
    private static void run(long ms) throws InterruptedException {
        // Steps of 50 ms of app time, each followed by 5 ms of real sleep: run(2000) makes 40
        // steps and sleeps about 200 ms in real time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static void tapCurrentGuidePage(ViewPager guide) {
        for (int i = 0; i < guide.getChildCount(); i++) {
            View page = guide.getChildAt(i).findViewById(R.id.iv_guide);
            // The page whose left edge equals the scroll offset is the one in view; only that page
            // is tapped, and nothing happens if no page lines up.
            if (page != null && guide.getChildAt(i).getLeft() == guide.getScrollX()) {
                page.performClick();
                return;
            }
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so each text prints on a single [start] line.
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
