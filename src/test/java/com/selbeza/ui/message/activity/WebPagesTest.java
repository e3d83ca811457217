/*
 * Drives WebActivity, two other web screens and a fragment through Robolectric, reaching each
 * page's native bridge the way page script would. js finds the object registered as "jsAndroid" on
 * the shadow WebView and invokes a public method by name and argument count. next takes the latest
 * started Intent and asserts which class it targets. The UserSession singleton and the cookie
 * store are shared, so SignedIn.as must run before a screen is built whenever the page needs a
 * session. Pausing and resuming a controller plays a return from another screen, and the tests
 * then check which URL the page last loaded.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.selbeza.customctrls.HWebView;
import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.msg.wxapi.WXPayEntryActivity;
import com.selbeza.ui.fragment.EntrepreneurshipCompetitionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.AppTestRunner;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import testing.Await;
import testing.SignedIn;
import unnamed.AppConstants;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class WebPagesTest {

    @Test
    public void theWebPageGetsTheSessionItsBridgeOpensScreensAndWeChatPayNeverPays() throws Exception {
        // Signs in before the activity is built, so the cookie check below can find the session's
        // token.
        SignedIn.as(SignedIn.PLAIN);
        String cart = AppConstants.ApiUrls.CART_GOODS_URL;
        // With tag set to 1, the title bar row is expected to be visible.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("web_path", cart).putExtra("tag", 1)).setup();
        WebActivity page = controller.get();
        // Assertions go through the WebView returned by getMWebView, because its shadow records
        // the loads and the bridge.
        WebView web = ((HWebView) page.findViewById(R.id.agreement)).getMWebView();
        assertEquals(cart, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_title_web).getVisibility());
        String cookies = CookieManager.getInstance().getCookie(AppConstants.BASE_URL);
        assertTrue(cookies, cookies.contains(UserSession.getInstance().getToken()));

        // Each bridge call must start exactly one screen, and the id must arrive under the extra
        // that screen reads: "key" for AgStarHomeActivity and "messageID" for GoodsDetailActivity.
        js(web, "toCelebrity", "101");
        assertEquals("101", next(page, AgStarHomeActivity.class).getStringExtra("key"));
        js(web, "toGoodsDetail", "401");
        assertEquals("401", next(page, GoodsDetailActivity.class).getStringExtra("messageID"));

        // The payment JSON is a complete order. WeChat is not present under Robolectric, so the
        // bridge must show the toast checked next and not pay.
        js(web, "PayByWx", "{\"orderPayNo\":\"P1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"prepayid\":\"w1\","
                + "\"partnerid\":\"p\",\"noncestr\":\"n\",\"timestamp\":\"1\"}");
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        // Returning to the page must leave payCompleted false and the loaded URL unchanged, so no
        // payment result is acted on.
        controller.pause().resume();
        assertFalse(WXPayEntryActivity.payCompleted);
        assertEquals(cart, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theFileChooserAndThePhotoPickerHandThePictureToThePage() throws Exception {
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("web_path", AppConstants.ApiUrls.CART_GOODS_URL)).setup().get();
        WebView web = ((HWebView) page.findViewById(R.id.agreement)).getMWebView();
        ShadowActivity shadow = shadowOf(page);
        // The callback plays the page's file input, and chosen holds whatever the activity hands
        // back to it.
        final AtomicReference<Uri[]> chosen = new AtomicReference<Uri[]>();
        ValueCallback<Uri[]> input = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.set(value);
            }
        };

        // Calling the chrome client directly must start an ACTION_GET_CONTENT activity for result.
        // receiveResult then routes the picked content URI back to the callback.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen.get()[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null);
        // The second chooser call only registers the callback again. Its album Intent is consumed
        // here, so the next started activity is the picker that toPhotoChooser opens.
        shadow.getNextStartedActivityForResult();
        js(web, "toPhotoChooser");
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg"))));
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), chosen.get()[0]);
    }

    @Test
    public void toLoginFromALoggedOutPageReloadsThePageOnceLoggedIn() throws Exception {
        String orders = AppConstants.ApiUrls.BUYER_ORDER_URL;
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("web_path", orders)).setup();
        WebActivity page = controller.get();
        WebView web = ((HWebView) page.findViewById(R.id.agreement)).getMWebView();
        // A second address is loaded so the test can tell whether a later reload goes back to
        // web_path or stays on the current page.
        web.loadUrl(AppConstants.BASE_URL + "/mobile/coupon/list");
        js(web, "toLogin");
        next(page, LoginActivity.class);
        // Coming back from login while still logged out must leave the page where it was.
        controller.pause().resume();
        assertEquals(AppConstants.BASE_URL + "/mobile/coupon/list", shadowOf(web).getLastLoadedUrl());
        SignedIn.as(SignedIn.PLAIN);
        // Once a session exists, the next resume must reload the web_path address rather than the
        // last one loaded, and must put the token into the cookie store.
        controller.pause().resume();
        assertEquals(orders, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(AppConstants.BASE_URL)
                .contains(UserSession.getInstance().getToken()));
    }

    @Test
    public void theStaticPagesLoadTheirAddresses() throws Exception {
        // AgreementActivity needs no extras: it loads the agreement address under BASE_URL and
        // takes its title from tip_agreement2.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals(AppConstants.BASE_URL + "/mobile/agreement.json",
                shadowOf(((LJWebView) agreement.findViewById(R.id.web)).getMWebView()).getLastLoadedUrl());
        assertEquals(agreement.getString(R.string.tip_agreement2),
                ((TextView) agreement.findViewById(com.wcd.R.id.title)).getText().toString());
        HotFixOneActivity shop = Robolectric.buildActivity(HotFixOneActivity.class).setup().get();
        assertEquals("我要开店", ((TextView) shop.findViewById(com.wcd.R.id.title)).getText().toString());
        // Only the last part of the shop page's address is compared.
        assertTrue(shadowOf(((LJWebView) shop.findViewById(R.id.web)).getMWebView()).getLastLoadedUrl().endsWith("w_shop.html"));

        // The contest page, hosted on the home screen that declares it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EntrepreneurshipCompetitionFragment contest = new EntrepreneurshipCompetitionFragment();
        // commitNow runs the transaction at once, so the fragment's view and WebView exist before
        // the next line reads them.
        home.getSupportFragmentManager().beginTransaction().add(R.id.container, contest).commitNow();
        WebView web = ((LJWebView) contest.getView().findViewById(R.id.land_web)).getMWebView();
        assertEquals(AppConstants.COMPETITION_URL, shadowOf(web).getLastLoadedUrl());
        // shareFromJs is called with four strings ending in the contest URL. The dialog it opens
        // may depend on main-looper work, so Await runs the looper until that dialog is showing.
        js(web, "shareFromJs", "创业大赛", "报名开始", "", AppConstants.COMPETITION_URL);
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing first means the next wait can only pass once the share icon has shown a
        // dialog again.
        ShadowDialog.getLatestDialog().dismiss();
        contest.getView().findViewById(R.id.iv_entr_topshare).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog().isShowing());
    }

    /** Calls a method of the page's "jsAndroid" bridge, as the page's script does. */
    static Object js(WebView web, String name, Object... args) throws Exception {
        // Returns the object the activity registered under "jsAndroid". If no bridge was added
        // this is null, and the getClass call below throws.
        Object bridge = shadowOf(web).getJavascriptInterface("jsAndroid");
        for (Method m : bridge.getClass().getMethods()) {
            // Methods are matched on name and argument count only, so the first public method with
            // that many parameters is invoked. Argument types are not checked before the call.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // Reached when no public method of the bridge has this name and number of parameters.
        throw new NoSuchMethodException(name);
    }

    /**
     * Takes the next Intent the activity started off Robolectric's queue. It throws
     * NullPointerException if none was started, and fails the test if the Intent names another
     * class.
     */
    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
