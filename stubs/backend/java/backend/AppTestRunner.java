// Stand-in for the app's server (not a rebuilt server): the test runner of app tests that go
// through the network (all app tests use it). It starts the stand-in before any app class reads AppConstants.BASE_URL.
package backend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Use with @RunWith(AppTestRunner.class). The backend package (and Gson, whose objects its state
 * is made of) stays in the runner's class loader, so the test code and every Robolectric sandbox
 * see the one server and its state.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendServer.ensureStarted();
    }

    /**
     * The app's static state, with the value each field starts with. A phone has one Application per
     * process; Robolectric makes one per test in the same class loader, so this state starts over with
     * it: the singletons that hold the Application or its screens, and the flags screens leave for the
     * next screen (a tab to open, a "just logged in" mark, a comment box, ...).
     */
    private static final Object[][] STATICS = {
            {"unnamed.UserSession#instance", null}, {"unnamed.DataRepository#instance", null},
            {"unnamed.ActivityStackManager#instance", null}, {"unnamed.MsgController#instance", null},
            {"unnamed.MsgController#dispatcher", null}, {"unnamed.PageCache#instance", null},
            {"unnamed.DialogUtil#dialog", null}, {"unnamed.DialogUtil#dialogOwner", null},
            {"unnamed.DialogUtil#popupWindow", null}, {"unnamed.DialogUtil#progressText", null},
            {"unnamed.DialogUtil#progressBar", null},
            {"unnamed.AppConstants#isLoggedIn", false}, {"unnamed.AppConstants#isNightMode", false},
            {"unnamed.AppConstants#isAppInForeground", false}, {"unnamed.AppConstants#isFirstLaunch", false},
            {"unnamed.AppConstants#isUpdateChecked", false}, {"unnamed.AppConstants#selectedTabIndex", 0},
            {"com.selbeza.ui.message.activity.HomeActivity#isFirstShow", false},
            {"com.selbeza.ui.message.activity.HomeActivity#pendingTabIndex", -1},
            {"com.selbeza.ui.message.activity.HomeActivity#channels", null},
            {"com.selbeza.ui.message.activity.HomeActivity#loginStateChanged", false},
            {"com.selbeza.ui.message.activity.HomeActivity#recommendTitle", "推荐"},
            {"com.selbeza.ui.message.activity.SplashActivity#autoJumpEnabled", true},
            {"com.selbeza.ui.message.activity.ChannelActivity#editMode", false},
            {"com.selbeza.ui.message.activity.AgStarHomeActivity#starId", null},
            {"com.selbeza.ui.message.activity.AgStarHomeActivity#commentFragment", null},
            {"com.selbeza.ui.message.activity.AgStarHomeActivity#isMy", false},
            {"com.selbeza.ui.fragment.HomeFragment#contentList", null},
            {"com.selbeza.ui.fragment.HomeFragment#needRefresh", false},
            {"com.selbeza.ui.fragment.HomeFragment#newContents", null},
            {"com.selbeza.ui.fragment.CommentFragment#callback", null},
            {"com.selbeza.msg.wxapi.WXPayEntryActivity#orderPayNo", null},
            {"com.selbeza.msg.wxapi.WXPayEntryActivity#payCompleted", false}};

    /** Each test starts from the seed, whatever the tests before it posted. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Db.reset(BackendServer.ensureStarted());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * ... with no answer of an earlier test still on its way, and with the app's static state as it
     * starts: it is set back while this test's app is still up.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            BackendServer.awaitQuiet();
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            for (Object[] state : STATICS) {
                String[] parts = ((String) state[0]).split("#");
                Field field = loader.loadClass(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, state[1]);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
