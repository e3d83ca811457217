/*
 * Holds one crash report: app version and package, the exception text and stack trace, the process
 * name and device details. CrashHandler fills it and Gson turns it into the JSON that is logged
 * and uploaded, so the field names here become the JSON keys.
 */
package unnamed;

public class CrashReport {

    private String versionName;
    /**
     * Stays 0 until it is set.
     */
    private int versionCode;

    private String packageName;

    private String exceptionClass;
    private String exceptionText;
    /**
     * The setter keeps the array reference it is given, not a copy.
     */
    private StackTraceElement[] stackTrace;
    private String processName;

    /**
     * CrashHandler sets model, brand and sdkVersion with a label in front of the value, so they
     * hold display text rather than raw values.
     */
    private String model;

    private String androidVersion;

    private String brand;

    private String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String _sdkVersion) {
        this.sdkVersion = _sdkVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String _brand) {
        this.brand = _brand;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExceptionClass() {
        return exceptionClass;
    }

    public void setExceptionClass(String exceptionClass) {
        this.exceptionClass = exceptionClass;
    }

    public String getExceptionText() {
        return exceptionText;
    }

    public void setExceptionText(String exceptionText) {
        this.exceptionText = exceptionText;
    }


    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String _model) {
        this.model = _model;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

}
