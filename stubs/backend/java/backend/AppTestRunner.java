// Stand-in for the app's server (not a rebuilt server): the test runner of app tests that go
// through the network (all app tests use it). It starts the stand-in before any app class reads AppConstants.BASE_URL.
package backend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
