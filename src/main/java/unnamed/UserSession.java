/*
 * Wraps one private SharedPreferences file: each getter reads its key with a default, and each
 * setter writes it with apply, which updates memory at once and the disk later. The user object is
 * the one value also held in memory, parsed from JSON once when the singleton is built; version
 * info and categories are stored as JSON but parsed again on every read. Many getters are aliases
 * that return the same value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbeza.global.BaseAppLike;
import com.selbeza.network.model.response.AppVersionInfo;
import com.selbeza.network.model.response.DiscoverInfos;
import com.selbeza.network.model.response.User;

import java.util.List;

/**
 * The user's session and app settings, kept in SharedPreferences so they survive restarts.
 * There is one token: the logged-in user's, or the one the server hands out on logout; every
 * token getter returns it.
 */
public class UserSession {

    /**
     * The file name and the keys below are the stored format: renaming one leaves values saved
     * under the old name out of reach.
     */
    private static final String PREFS_NAME = "user_session";
    private static final String KEY_TOKEN = "userToken";
    private static final String KEY_LOGGED_IN = "isLogin";
    private static final String KEY_USER = "user";
    private static final String KEY_VERSION_INFO = "versionInfo";
    private static final String KEY_LATEST_VERSION = "latestVersion";
    private static final String KEY_LAST_CHECK_DATE = "lastCheckDate";
    private static final String KEY_LAST_UPDATE_CHECK_DATE = "lastUpdateCheckDate";
    private static final String KEY_UNREAD_COUNT = "unreadCount";
    private static final String KEY_GUIDE_SHOWN = "guideShown";
    private static final String KEY_LAST_PHONE = "lastPhone";
    private static final String KEY_PLAY_POSITION = "playPosition";
    private static final String KEY_NEWS_PUSH = "newsPush";
    private static final String KEY_REPLY_PUSH = "replyPush";
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_TAG_NAME = "tagName";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private static UserSession instance;

    private final SharedPreferences prefs;
    /**
     * The same GsonUtil setup that ServiceFactory gives Retrofit, so stored models use the same
     * keys as the server's replies.
     */
    private final Gson gson = GsonUtil.createGson();
    /** Read once; callers change it in place and hand it back to saveUser. */
    private User user;

    UserSession(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With nothing stored the string is null and Gson returns null, so user stays null until
        // setUser runs.
        user = gson.fromJson(prefs.getString(KEY_USER, null), User.class);
    }

    /**
     * Lazily built on first use; synchronized so two threads cannot build two instances holding
     * two in-memory users.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession(BaseAppLike.getContext());
        }
        return instance;
    }

    public String getToken() {
        // "" when no token has been stored.
        return prefs.getString(KEY_TOKEN, "");
    }

    /**
     * This getter and the four after it all return getToken's value.
     */
    public String getUserToken() {
        return getToken();
    }

    public String getUserId() {
        return getToken();
    }

    public String getAccountId() {
        return getToken();
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getRegisterId() {
        return getToken();
    }

    /**
     * Writes only the token; the logged-in flag is set separately through setLoggedIn.
     */
    public void setUserToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public boolean isLoggedIn() {
        // false until setLoggedIn(true) has been stored.
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public User getUser() {
        // May be null before any login; getLoginInfo and getLoginResult return the same object.
        return user;
    }

    public User getLoginInfo() {
        return user;
    }

    public User getLoginResult() {
        return user;
    }

    public void setUser(User user) {
        // Memory is updated first and the JSON copy second, so getUser sees the change at once;
        // setUser(null) stores the JSON literal null, which reads back as null on the next start.
        this.user = user;
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public void saveUser(User user) {
        setUser(user);
    }

    public void setAppVersionInfo(AppVersionInfo info) {
        prefs.edit().putString(KEY_VERSION_INFO, gson.toJson(info)).apply();
    }

    public AppVersionInfo getVersionInfo() {
        // Parsed on every call, so each read returns a new object, and null when nothing has been
        // saved.
        return gson.fromJson(prefs.getString(KEY_VERSION_INFO, null), AppVersionInfo.class);
    }

    public void setLatestVersion(String version) {
        prefs.edit().putString(KEY_LATEST_VERSION, version).apply();
    }

    /** Day (yyyyMMdd) of the last update check of any kind. */
    public void setLastCheckDate(String date) {
        prefs.edit().putString(KEY_LAST_CHECK_DATE, date).apply();
    }

    /**
     * Day (yyyyMMdd) the daily update dialog was last dismissed; a separate key from
     * setLastCheckDate, so the daily check repeats until the dialog has been dismissed.
     */
    public String getLastUpdateCheckDate() {
        return prefs.getString(KEY_LAST_UPDATE_CHECK_DATE, "");
    }

    public void setLastUpdateCheckDate(String date) {
        prefs.edit().putString(KEY_LAST_UPDATE_CHECK_DATE, date).apply();
    }

    public void setUnreadCount(int count) {
        prefs.edit().putInt(KEY_UNREAD_COUNT, count).apply();
    }

    public boolean shouldShowGuide() {
        // true on a fresh install, and false for good once markGuideShown has run.
        return !prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void markGuideShown() {
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    public String getLastPhone() {
        return prefs.getString(KEY_LAST_PHONE, "");
    }

    public void setLastPhone(String phone) {
        prefs.edit().putString(KEY_LAST_PHONE, phone).apply();
    }

    /** The phone just registered; the login screen offers it next time. */
    public void setPhone(String phone) {
        setLastPhone(phone);
    }

    public String getLatitude() {
        // Coordinates are kept as strings and are "" until a location has been saved.
        return prefs.getString(KEY_LATITUDE, "");
    }

    public void setLatitude(String latitude) {
        prefs.edit().putString(KEY_LATITUDE, latitude).apply();
    }

    public String getLongitude() {
        return prefs.getString(KEY_LONGITUDE, "");
    }

    public void setLongitude(String longitude) {
        prefs.edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    public int getPlayPosition() {
        return prefs.getInt(KEY_PLAY_POSITION, 0);
    }

    public void setPlayPosition(int position) {
        prefs.edit().putInt(KEY_PLAY_POSITION, position).apply();
    }

    public boolean isNewsPushEnabled() {
        // Both push switches default to on until the user turns one off.
        return prefs.getBoolean(KEY_NEWS_PUSH, true);
    }

    public void setNewsPushEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_NEWS_PUSH, enabled).apply();
    }

    public boolean isReplyPushEnabled() {
        return prefs.getBoolean(KEY_REPLY_PUSH, true);
    }

    public void setReplyPushEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_REPLY_PUSH, enabled).apply();
    }

    /** "1" while a search keyword is waiting for the goods list. */
    public String getKeywordType() {
        // Derived, not stored: the keyword "shoes" gives "1", and setKeyword("") brings it back to
        // "".
        return TextUtils.isEmpty(getKeyword()) ? "" : "1";
    }

    public String getKeyword() {
        return prefs.getString(KEY_KEYWORD, "");
    }

    public void setKeyword(String keyword) {
        prefs.edit().putString(KEY_KEYWORD, keyword).apply();
    }

    /** "2" while a tag is waiting for the goods list. */
    public String getTagType() {
        // Same rule as getKeywordType: a stored tag name gives "2" and an empty one ""; with both
        // set, each getter reports its own.
        return TextUtils.isEmpty(getTagName()) ? "" : "2";
    }

    public String getTagName() {
        return prefs.getString(KEY_TAG_NAME, "");
    }

    public void setTagName(String tagName) {
        prefs.edit().putString(KEY_TAG_NAME, tagName).apply();
    }

    public List<DiscoverInfos.Category> getCategories() {
        // The TypeToken keeps the element type, so Gson builds Category objects rather than maps;
        // null when nothing has been saved.
        return gson.fromJson(prefs.getString(KEY_CATEGORIES, null),
                new TypeToken<List<DiscoverInfos.Category>>() {}.getType());
    }

    public void saveCategories(List<DiscoverInfos.Category> categories) {
        prefs.edit().putString(KEY_CATEGORIES, gson.toJson(categories)).apply();
    }
}
