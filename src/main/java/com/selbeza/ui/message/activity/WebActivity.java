/*
 * Hosts a web page in an HWebView and exposes native actions to it. onCreate configures the view,
 * writes login and version cookies and loads the page named by the web_path extra. Only when that
 * URL shares scheme and host with AppConstants.BASE_URL does it register a jsAndroid bridge for
 * payment, navigation, dialing, address and image picking. Bridge calls set flags
 * (waitingForLogin, pendingAddressReturn) or static payment state, and onResume reads these to
 * reload the page on return. File inputs go through onShowFileChooser to a gallery intent, and
 * onActivityResult hands the picked Uri to whichever WebView callback is waiting.
 */
package com.selbeza.ui.message.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selbeza.customctrls.HWebView;
import com.selbeza.msg.R;
import com.selbeza.msg.wxapi.WXPayEntryActivity;
import com.selbeza.ui.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.UserSession;

/**
 * Acts as the HWebView.FileChooserCallback, so file inputs on the page call back into this
 * activity rather than into a default chooser.
 */
public class WebActivity extends BaseActivity implements HWebView.FileChooserCallback{
    HWebView webView;
    RelativeLayout titleLayout;

    private IWXAPI wxApi;//微信支付接口
    String currentUrl = "";//当前页面的URL
    String userToken;//用户的登录令牌
    String webPath;//网页地址


    /**
     * Stays true until onResume sees a logged-in session. Returning from login without logging in
     * keeps it set, so a later resume can still reload the page.
     */
    boolean waitingForLogin = false;//返回本页检测登录状态
    boolean pendingAddressReturn = false;//返回本页接受地址回调

    /**
     * At most one of the two callbacks is in use per chooser, depending on which onShowFileChooser
     * overload fired; each is set to null after delivering its result so it is answered only once.
     */
    private ValueCallback<Uri> fileCallback;//输入框选择文件的回调，5.0以下
    private ValueCallback<Uri[]> fileCallbacks;//输入框选择文件的回调，5.0以上
    /**
     * Both openImagePicker and the result handling use this code, so it has to stay distinct from
     * the chooser codes below.
     */
    private final  int photoRequestCode  = 2;//相机的请求码
    final     int fileChooserRequestCode = 23;//相册的请求码，5.0以下
    final     int fileChooserRequestCodeLollipop = 24;//相册的请求码，5.0以上

    /**
     * Read from the "tag" extra; only 1 shows the native title bar, while a missing extra (default
     * 0) or any other value hides it and leaves the title to the page.
     */
    private int titleMode;//是否显示顶部标题栏
    boolean fromHome = false;//是否从首页选项进入
    /**
     * Decided once from the first URL and never recomputed, so it also controls whether
     * shouldOverrideUrlLoading sends off-host links out of the view.
     */
    boolean bridgeEnabled = false;//当前页面是否可调用本地接口
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        titleMode = getIntent().getIntExtra("tag",0);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        titleLayout = (RelativeLayout) findViewById(R.id.ll_title_web);
        if (titleMode == 1){//本地标题栏
            titleLayout.setVisibility(View.VISIBLE);
        }else {//H5标题栏
            titleLayout.setVisibility(View.GONE);
        }
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Refers to the Activity's finish, since this anonymous listener declares none of
                // its own.
                finish();
            }
        });

        webView = (HWebView) findViewById(R.id.agreement);
        webView.setOpenFileChooserCallBack(this);
        webView.setWebChromeClient();
        WebSettings webSetting = webView.getMWebView().getSettings();
        // Reads the token at creation only; syncCookies uses getToken2 for the auth cookie instead
        // of this field.
        userToken = UserSession.getInstance().getToken();
        webPath = getIntent().getStringExtra("web_path");

        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // A fixed 100 percent text zoom keeps the page layout independent of the system
            // font-size setting.
            webSetting.setTextZoom(100);
        } else {
            webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        }

        webView.setWebViewClient(new PageWebViewClient());

        if(AppConstants.isLoggedIn){
            AppConstants.isLoggedIn=false;
        }

        fromHome = getIntent().getBooleanExtra("from_home",false);

        //首次跳转，在此进行cookie同步
        syncCookies(WebActivity.this);
        // The bridge is attached only when the start URL passes isTrustedUrl; a null web_path
        // gives false, so no native methods are exposed.
        bridgeEnabled = isTrustedUrl(webPath);
        webView.loadUrl(webPath);
        if (bridgeEnabled)
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void PayByWx(String data){
                if (isWeixinInstalled()){
                    PayReq req = new PayReq();
                    try {
                        JSONObject json = new JSONObject(data);
                        req.appId = "YOUR_WECHAT_APP_ID";
                        WXPayEntryActivity.orderPayNo = json.getString("orderPayNo");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.prepayId = json.getString("prepayid");
                        req.partnerId = json.getString("partnerid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendPayRequest(req);
                }
            }
            //去首页
           @JavascriptInterface
            public void toIndex(){
                // HomeActivity.pendingTabIndex is a static value set before the start. With
                // CLEAR_TOP plus SINGLE_TOP an existing HomeActivity is reused and the activities
                // above it are closed.
                HomeActivity.pendingTabIndex = 0;
                Intent intent = new Intent(WebActivity.this,HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            //去底部TAB页面
            @JavascriptInterface
            public void toHome(){
                // When the page was opened from the home screen, closing it is enough to get back
                // there. Otherwise HomeActivity is brought forward with tab index 3.
                if (fromHome){
                    finish();
                }else {
                    HomeActivity.pendingTabIndex = 3;
                    Intent intent = new Intent(WebActivity.this,HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
            //去登陆页面
            @JavascriptInterface
            public void toLogin(){
                // Set before leaving so onResume knows to re-sync cookies and reload web_path once
                // login has succeeded.
                waitingForLogin = true;
                toNext(LoginActivity.class);
            }

            //关掉本页面
            @JavascriptInterface
            public void finish(){
                // Qualified because this bridge object declares its own finish(); the unqualified
                // finish() in toGoodsList resolves to this method, which then closes the activity.
                WebActivity.this.finish();
            }
            //去红人详情页面
            @JavascriptInterface
            public void toCelebrity(String userCode){
                Intent intent = new Intent(WebActivity.this, AgStarHomeActivity.class);
                intent.putExtra("key", userCode);
                startActivity(intent);
            }
            //去商品详情页面
            @JavascriptInterface
            public void toGoodsDetail(String id){
                Intent intent = new Intent(WebActivity.this, GoodsDetailActivity.class);
                intent.putExtra("messageID", id);
                startActivity(intent);
            }
            //去商品列表页面
            @JavascriptInterface
            public void toGoodsList(){
                finish();
            }
            //强刷商品列表页面
            @JavascriptInterface
            public void backToGoodsList(){
                HomeActivity.pendingTabIndex = 2;
                Intent intent = new Intent(WebActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            //打电话
            @JavascriptInterface
            public void toTel(String tel){
                // Opens the dialer with the number filled in rather than placing the call; for
                // "123" the Uri is tel:123.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                startActivity(intent);
            }
            //设置界面的地址管理页面
            @JavascriptInterface
            public void toAddressManager(){
                // Makes the next onResume load addressPageUrl so the page sees the edited
                // addresses.
                pendingAddressReturn = true;
                Intent intent = new Intent(WebActivity.this, AddressManageActivity.class);
                startActivity(intent);
            }
            //打开相机或者相册
            @JavascriptInterface
            public void toPhotoChooser(){
              // The picked photo reaches the page only if a file-chooser callback is also pending
              // when onActivityResult runs.
              openImagePicker();
            }
        },"jsAndroid");

    }
    private void sendPayRequest(PayReq req){
        // Registers the app id again before each send, the same id onCreate registered.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }
    private boolean isTrustedUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(AppConstants.BASE_URL);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
    }
    //打开相机
    public void openImagePicker(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        //设置是否显示拍照
        intent.putExtra("show_camera", true);
        //设置最大选择张数
        intent.putExtra("max_select_count", 1);
        //设置选择模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent,photoRequestCode);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 5.0以下的处理
     */
    @Override
    public void onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.fileCallback = uploadMsg;
        openFileChooser();
    }

    /**
     * 5.0以上的处理
     */
    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> valueCallbacks, WebChromeClient.FileChooserParams fileChooserParams) {
        this.fileCallbacks = valueCallbacks;
        openFileChooser();
    }
    public void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent.createChooser(i, null);
        // Both overloads start the chooser with fileChooserRequestCode, and onActivityResult tells
        // them apart by which callback field is non-null.
        startActivityForResult(i, fileChooserRequestCode);
    }

    /**
     * 由文件路径生成Uri
     * @param path
     * @return
     */
    private Uri appendUaInfo(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * 产生一个不重复的文件路径
     */
    private String createImageFilePath() {
        // Uniqueness rests only on the millisecond clock, so two calls in the same millisecond
        // return the same path.
        return Environment.getExternalStorageDirectory().getPath()
                + "/"
                + "WebViewUploadImage"
                + "/"
                + System.currentTimeMillis()
                + ".jpg";
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so the result page loads once per payment, using the
        // orderPayNo saved by PayByWx.
        if(WXPayEntryActivity.payCompleted){
            WXPayEntryActivity.payCompleted = false;
            webView.loadUrl(AppConstants.BASE_URL+"/pay/payResult?orderPayNo="+ WXPayEntryActivity.orderPayNo);
        }
        if(waitingForLogin){
            if(isLoggedIn()){
                waitingForLogin = false;
                // Cookies are written again before reloading so the page gets the token of the
                // session just created.
                syncCookies(WebActivity.this);
                webView.loadUrl(webPath);
            }
        }

        if(pendingAddressReturn){
            pendingAddressReturn = false;
            // Loads a fixed address page instead of the original web_path. If several flags are
            // set, this is the last loadUrl and wins.
            webView.loadUrl(AppConstants.ServerConfig.addressPageUrl);
        }
    }
    public class PageWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug("agent",url);
            // While the bridge is on, off-host links open in an external app and are never loaded
            // here, so the bridge only serves pages on the BASE_URL host. A missing handler app is
            // caught and the load still counts as handled.
            if (bridgeEnabled && !isTrustedUrl(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Records only URLs that load inside the view.
            currentUrl = url;
            return false;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error aborts the load instead of continuing.
            handler.cancel();
        }
    }
    /**
     * 处理cookie
     * @param context
     */
    public void syncCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Writes the auth cookie with the value quoted. It is called at creation, after login and
        // at destroy, so the stored cookie follows the current token.
        cookieManager.setCookie(AppConstants.BASE_URL, "selbeza_flowapi_app_h5_auth=\"" + getToken2() + "\"");
        String currentVersion = AppUtils.getVersionName(WebActivity.this);
        // With versionName "2.1" this sets version="android_2.1".
        cookieManager.setCookie(AppConstants.BASE_URL, "version=\"" + "android_" + currentVersion + "\"");//告诉H5，我们的版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.setAcceptThirdPartyCookies(webView.getMWebView(), true);
            // On API 21+ flush persists the cookies at once; older systems use CookieSyncManager
            // instead.
            cookieManager.flush();//强制写入
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new extras; onCreate does
        // not run again, so the page is not reloaded.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * 选择图片后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int bResultCode, Intent data) {
        super.onActivityResult(requestCode, bResultCode, data);
        if (requestCode == photoRequestCode && data != null && data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT) != null) {
            // Puts the picked photo's path into data as a file Uri so it can follow the same
            // getData path as a gallery result.
            data.setData(appendUaInfo(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0)));
        }
        if ((requestCode == fileChooserRequestCode || requestCode == fileChooserRequestCodeLollipop || requestCode == photoRequestCode)
                && (fileCallback != null || fileCallbacks != null)) {
            // A cancelled pick or missing data yields null, which still answers the callback so
            // the input is not left waiting.
            Uri result = (data == null || bResultCode != RESULT_OK) ? null
                    : data.getData();
            if (fileCallbacks != null) {
                //5.0以上
                handleMultiFileResult(requestCode, bResultCode, data);
            } else if (fileCallback != null) {
                //5.0以下
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }
    @TargetApi(21)
    private void handleMultiFileResult(int requestCode, int resCode, Intent intent) {
        Uri[] result = null;
        //处理文件选择器的返回值
        if (resCode == RESULT_OK) {
            if (intent == null) {//没有返回数据时结果为空
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // Fills an array from ClipData when several items come back.
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        result[i] = uri;
                    }
                }
                if (dataString != null){
                    //这里是相册回调的图片路径。
                    result = new Uri[] { Uri.parse(dataString) };
                }
            }
        }
        // Called even when result is null so the page's file input can be used again.
        fileCallbacks.onReceiveValue(result);
        fileCallbacks = null;
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page history first and closes the activity only when there is
        // nothing left to go back to.
        if(webView.canBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Writes the cookies once more before teardown so the stored cookies reflect the latest
        // token.
        syncCookies(WebActivity.this);
        super.onDestroy();
    }
    private SSLContext createClientSslContext() {
        SSLContext sslContext = null;
        try {
            // Loads a PKCS12 client store from the raw resource "client" through the "BC" provider
            // with a null password.
            KeyStore clientKeyStore = KeyStore.getInstance("PKCS12", "BC");
            clientKeyStore.load(getResources().openRawResource(R.raw.client), null);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, null);
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
            sslContext = SSLContext.getInstance("TLS");
            //使用系统默认的证书校验
            sslContext.init(keyManagers, null, new SecureRandom());
        } catch (Exception s) {
            s.printStackTrace();
        }
        // Null when any step above throws.
        return sslContext;
    }
    /**
     * Android 4.0以下系统通过反射替换HttpsConnection的SSLSocketFactory，使用客户端证书("PKCS12"与"BC")
     *
     * @return true 版本较老且替换成功，false 新版本无需该处理或替换失败
     */
    public boolean applyLegacySslFactory() {
        // From API 14 up it does nothing and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        } else {
            try {
                Class<?> httpsConnectionClass = Class.forName("android.net.http.HttpsConnection");
                Field[] fields = httpsConnectionClass.getDeclaredFields();
                for (Field field : fields) {
                    // Looks up the static field mSslSocketFactory on HttpsConnection by name.
                    // Returns false if the field is absent or any reflective step throws,
                    // including a null context from createClientSslContext.
                    if (field.getName().equals("mSslSocketFactory")) {
                        field.setAccessible(true);
                        field.set(null, createClientSslContext().getSocketFactory());
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
