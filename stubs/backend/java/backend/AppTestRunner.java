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
     * The app's singletons that hold the Application or its screens. A phone has one Application per
     * process; Robolectric makes one per test in the same class loader, so they start over with it.
     */
    private static final String[] SINGLETONS = {
            "unnamed.UserSession#instance", "unnamed.DataRepository#instance",
            "unnamed.ActivityStackManager#instance", "unnamed.MsgController#instance", "unnamed.MsgController#dispatcher",
            "unnamed.DialogUtil#dialog", "unnamed.DialogUtil#dialogOwner", "unnamed.DialogUtil#popupWindow",
            "unnamed.DialogUtil#progressText", "unnamed.DialogUtil#progressBar"};

    /** Each test starts from the seed, whatever the tests before it posted. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Db.reset(BackendServer.ensureStarted());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * ... with no answer of an earlier test still on its way, and with fresh app singletons: they are
     * cleared while this test's app is still up.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            BackendServer.awaitQuiet();
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            for (String name : SINGLETONS) {
                String[] parts = name.split("#");
                Field field = loader.loadClass(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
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
