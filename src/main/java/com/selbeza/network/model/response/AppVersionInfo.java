/*
 * Read-only description of the newest release: version text, change log, a force flag kept as
 * text, and the download address. All four are Strings, so any comparison of versions or of the
 * force flag works on text.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Latest app version. forceUpdate "1" means the update cannot be skipped. AppUpdater also
 * copies it with a plain Gson, so each field is named like its key.
 */
public class AppVersionInfo {
    @ParamName("version")
    private String version;
    @ParamName("changeLog")
    private String changeLog;
    @ParamName("forceUpdate")
    private String forceUpdate;
    @ParamName("downUrl")
    private String downUrl;

    public String getVersion() {
        return version;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
