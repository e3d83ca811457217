/*
 * Holds the QQ access token, uid and expiry, loaded from SharedPreferences named after the
 * platform and written back with saveToPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class QqAuthStore {



	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_UID = "uid";
	private String accessToken = null;
	/**
	 * Static, so every instance shares one expiry value; the most recent constructor or
	 * loadFromBundle call decides what all stores return.
	 */
	private static String expiresIn = null;
	private String uid = null;
	private SharedPreferences prefs = null;

	public QqAuthStore(Context context, String platform) {
		this.prefs = context.getSharedPreferences(platform, 0);
		this.accessToken = this.prefs.getString(KEY_ACCESS_TOKEN, (String) null);
		this.uid = this.prefs.getString(KEY_UID, (String) null);
		// Values missing from preferences stay null.
		this.expiresIn = this.prefs.getString(KEY_EXPIRES_IN, (String) null);
	}

	public static String getSharedExpiresIn() {
		return expiresIn;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * Overwrites all three values, including with null for keys the bundle lacks; nothing is
	 * persisted until saveToPrefs.
	 */
	public QqAuthStore loadFromBundle(Bundle token) {
		this.accessToken = token.getString(KEY_ACCESS_TOKEN);
		expiresIn = token.getString(KEY_EXPIRES_IN);
		this.uid = token.getString(KEY_UID);
		return this;
	}

	public String getUid() {
		return this.uid;
	}

	public String getUserId() {
		return this.uid;
	}

	/**
	 * Only the presence of a token counts; expiry is not checked.
	 */
	public boolean isAuthorized() {
		return this.accessToken != null;
	}


	public String getExpiresIn() {
		return expiresIn;
	}

	/**
	 * commit() writes synchronously before the log line runs.
	 */
	public void saveToPrefs() {
		this.prefs.edit().putString(KEY_ACCESS_TOKEN, this.accessToken)
				.putString(KEY_EXPIRES_IN, expiresIn)
				.putString(KEY_UID, this.uid).commit();
		DebugLog.info("save auth succeed");
	}

	public void clearPrefs() {
		// Removes every key in this preferences file, not just the three written here; in-memory
		// values are left as they are.
		this.prefs.edit().clear().commit();
	}

}
