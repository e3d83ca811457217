/*
 * Builds one BaseActivity and one RequestCallback bound to it for each test, with an anonymous
 * subclass recording what handleSuccess and onRequestError receive. Each test shows the loading
 * dialog and calls the Retrofit callback method directly on the test thread. It then checks that
 * the dialog is gone and that the body or the error reached the subclass.
 */
package unnamed;

import backend.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selbeza.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(AppTestRunner.class)
public class RequestCallbackTest {

    /**
     * JUnit creates a new instance for every test method, so these fields and the activity are
     * rebuilt each time and no state carries over.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private Object handled;
    private RetrofitError reported;

    private final RequestCallback<String> callback = new RequestCallback<String>(activity) {
        @Override
        public void handleSuccess(String body, Response response) {
            handled = body;
        }

        @Override
        public void onRequestError(RetrofitError error) {
            // super runs first, so the base behaviour, including the toast the failure test reads,
            // still happens before the error is recorded.
            super.onRequestError(error);
            reported = error;
        }
    };

    @Test
    public void successEndsTheLoadingDialogAndHandsOverTheBody() {
        activity.showLoading();
        // A null Response is enough, because only the body is checked.
        callback.success("body", null);
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("body", handled);
    }

    @Test
    public void failureEndsTheLoadingDialogAndReportsTheError() {
        activity.showLoading();
        // networkError builds a network-kind RetrofitError from a URL and an IOException. The
        // toast is then matched by substring only.
        RetrofitError error = RetrofitError.networkError("http://localhost/x", new IOException("down"));
        callback.failure(error);
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
        // assertSame shows the subclass received the very object passed to failure.
        assertSame(error, reported);
    }
}
