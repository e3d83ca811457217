/*
 * Holds the app's fixed addresses, all derived from one base URL, plus mutable static flags and
 * arrays shared between screens. The URL strings are built once when the class initializes, so the
 * base URL property must be set before that happens. ApiUrls and ServerConfig group the shop page
 * addresses.
 */
package unnamed;

import android.os.Environment;

/**
 * App-wide constants and flags. The server address comes from the system property
 * "selbeza.baseUrl"; the same host serves the API and the H5 pages.
 */
public class AppConstants {

    /**
     * Falls back to a local default when the property is unset.
     */
    public static final String BASE_URL = System.getProperty("selbeza.baseUrl", "http://localhost:8080");

    /**
     * Returned by background jobs on failure and compared by reference, so it must stay this one
     * constant.
     */
    public static final String ERROR_TAG = "error";

    /**
     * Computed when the class initializes, on the first use of any of its non-constant fields.
     */
    public static final String sdcardRootPath = Environment.getExternalStorageDirectory().getPath();
    /** Folder of the daily crash logs; CrashHandler deletes every other-day file inside it. */
    public static final String apkDirPath = sdcardRootPath + "/selbeza/log";
    public static final String APK_DOWNLOAD_URL = BASE_URL + "/mobile/download/app.apk";

    public static final String AGREEMENT_URL = BASE_URL + "/mobile/agreement.json";
    public static final String CHARITY_URL = BASE_URL + "/mobile/charity";
    public static final String COMPETITION_URL = BASE_URL + "/mobile/competition";
    public static final String LAND_EVAL_URL = BASE_URL + "/mobile/landEvaluation";

    /** Template ids the feed can show (view types 1-4); channels using others are left out. */
    public static final String[] TAB_IDS = {"1", "2", "3", "4"};
    /**
     * The same array object as TAB_IDS, so writing an element through either name changes both.
     */
    public static final String[] SORT_ORDER_IDS = TAB_IDS;

    /** Nick names of the three hot men on the card, and whether each is followed. */
    public static String[] PERMISSIONS;
    /**
     * Both arrays are null until some code assigns them.
     */
    public static boolean[] checkedStates;

    /** Set when a login happened; screens reload on their next resume and reset it. */
    public static boolean isLoggedIn = false;
    /** Set when a follow state changed on the hot-man card. */
    public static boolean isNightMode = false;
    public static boolean isAppInForeground = false;
    public static boolean isFirstLaunch = false;
    public static boolean isUpdateChecked = false;
    /**
     * Defaults to the first tab; like the flags above it lives only in memory and starts over with
     * each process.
     */
    public static int selectedTabIndex = 0;

    /** H5 shop pages opened in WebActivity. */
    public static class ApiUrls {
        public static final String CART_GOODS_URL = BASE_URL + "/mobile/cart";
        /**
         * An alias of CART_GOODS_URL, the same string.
         */
        public static final String SHOPPING_CART = CART_GOODS_URL;
        /**
         * Ends in "goodsId=", so the caller appends the id: JUST_BUY_URL + "42" gives BASE_URL +
         * "/mobile/order/confirm?goodsId=42".
         */
        public static final String JUST_BUY_URL = BASE_URL + "/mobile/order/confirm?goodsId=";
        /**
         * Also ends in an open parameter; the caller appends the id.
         */
        public static final String GOODS_COUPON_CENTER_URL = BASE_URL + "/mobile/coupon/center?id=";
        public static final String COUPONS = BASE_URL + "/mobile/coupon/list";
        public static final String BUYER_ORDER_URL = BASE_URL + "/mobile/order/list?role=buyer";
        public static final String BUYER_ORDERS = BUYER_ORDER_URL;
        public static final String SELLER_ORDERS = BASE_URL + "/mobile/order/list?role=seller";
        /**
         * Status filters append "&status=" to a list URL that already has "?role=", giving for
         * example "?role=buyer&status=waitPay".
         */
        public static final String BUYER_WAIT_PAY = BUYER_ORDER_URL + "&status=waitPay";
        public static final String SELLER_WAIT_PAY = SELLER_ORDERS + "&status=waitPay";
        public static final String BUYER_WAIT_SHIP = BUYER_ORDER_URL + "&status=waitShip";
        public static final String SELLER_WAIT_SHIP = SELLER_ORDERS + "&status=waitShip";
        public static final String BUYER_WAIT_RECEIVE = BUYER_ORDER_URL + "&status=shipped";
        public static final String SELLER_SHIPPED = SELLER_ORDERS + "&status=shipped";
        public static final String WAIT_COMMENT = BUYER_ORDER_URL + "&status=waitComment";
        public static final String BUYER_REFUND = BASE_URL + "/mobile/refund/list?role=buyer";
        public static final String SELLER_REFUND = BASE_URL + "/mobile/refund/list?role=seller";
    }

    public static class ServerConfig {
        /** Address page reloaded after an address was picked in the app. */
        public static String addressPageUrl = BASE_URL + "/mobile/address/list";
    }
}
