/*
 * Holds one process-wide on/off flag in a static field, written by setEnabled.
 */
package unnamed;

/**
 * Switch for the statistics configuration, turned on by the tab screen.
 */
public class ConfigHelper {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
