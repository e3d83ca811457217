/*
 * Fixed build constants for a release build: debugging off, with version code 511 paired with
 * version name 5.1.1.
 */
package unnamed;

/**
 * 存放为APP设定的环境值
 */

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.umeng";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 511;
    public static final String VERSION_NAME = "5.1.1";

}
