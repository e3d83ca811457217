/*
 * Checks the app's default uncaught-exception handler end to end. The handler is invoked directly.
 * The test then waits for a file named after today's date under apkDirPath to contain the message,
 * and for the backend's errorReports table to gain one row whose errorInfo names the exception
 * class.
 */
package unnamed;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;

@RunWith(AppTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsWrittenToTodaysFileAndReported() throws Exception {
        final File today = new File(AppConstants.apkDirPath, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        // Row count before the crash; afterwards the new report is the row at this index.
        final int reports = Db.list("errorReports").size();
        SecurityManager before = System.getSecurityManager();
        // The handler ends the process after reporting; the test JVM has to outlive it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            // checkPermission does nothing, so every other permission stays granted while this
            // manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("菜园页面崩溃了"));
        } finally {
            // Restored in finally, whether the handler returns or is stopped by the
            // SecurityException its exit raises.
            System.setSecurityManager(before);
        }
        // The file and the report are polled with Await rather than checked once, so either may
        // arrive after the handler returns.
        Await.until(() -> today.exists() && new String(Files.readAllBytes(today.toPath()), Charset.forName("UTF-8"))
                .contains("菜园页面崩溃了"));
        Await.until(() -> Db.list("errorReports").size() == reports + 1);
        assertTrue(Db.str(Db.all("errorReports").get(reports), "errorInfo").contains("IllegalStateException"));
    }
}
