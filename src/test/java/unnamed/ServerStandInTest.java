/*
 * Checks that the app's Retrofit services reach BackendServer and that the replies parse into the
 * app's response classes. Every request goes through call, which starts it with a callback that
 * stores either the body or the RetrofitError in one AtomicReference. call then spins the main
 * looper for up to ten seconds, because Retrofit delivers its callbacks there. An error is
 * rethrown, a missing answer fails with an AssertionError, and a body is returned typed. The
 * address test chains three calls, reusing the token from the login reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.AppTestRunner;
import backend.BackendServer;

import com.selbeza.network.model.response.AddAddressReponse;
import com.selbeza.network.model.response.Address;
import com.selbeza.network.model.response.AddressListResponse;
import com.selbeza.network.model.response.FarmBannerResponse;
import com.selbeza.network.model.response.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(AppTestRunner.class)
public class ServerStandInTest {

    @Test
    public void retrofitCallReachesTheStandInAndIsParsedByTheAppsResponseClass() {
        FarmBannerResponse banners = call(new Call<FarmBannerResponse>() {
            @Override
            public void start(Callback<FarmBannerResponse> cb) {
                ServiceManager.getService(FarmApi.class).getFarmBanners("", cb);
            }
        });
        assertTrue(banners.getResult());
        assertFalse(banners.getData().getPicList().isEmpty());
        // Image paths come back absolute, starting with the running backend's address followed by
        // /img/.
        assertTrue(banners.getData().getPicList().get(0).getImgPath().startsWith(BackendServer.url() + "/img/"));
    }

    @Test
    public void savedAddressShowsInTheNextList() {
        final AccountApi api = ServiceManager.getService(AccountApi.class);
        LoginResponse login = call(new Call<LoginResponse>() {
            @Override
            public void start(Callback<LoginResponse> cb) {
                api.login("", "13800000001", PasswordEncryptor.encrypt("abc123".getBytes()), "", cb);
            }
        });
        // The token from the login reply is the only credential passed to the later calls.
        final String token = login.getUser().getUserInfo().getUserToken();
        AddAddressReponse saved = call(new Call<AddAddressReponse>() {
            @Override
            public void start(Callback<AddAddressReponse> cb) {
                api.saveAddress(token, null, "张三", "13900000000", "330106", "龙井路1号", "310000", cb);
            }
        });
        // Only the result flag is read from the save reply; the address itself is checked through
        // the list.
        assertTrue(saved.getResult());

        AddressListResponse list = call(new Call<AddressListResponse>() {
            @Override
            public void start(Callback<AddressListResponse> cb) {
                api.getAddressList(token, cb);
            }
        });
        // The last entry is read, so the test holds whether or not the account already had
        // addresses, as long as new ones are listed last.
        Address address = list.getModelData().getAddressList().get(list.getModelData().getAddressList().size() - 1);
        assertEquals("张三", address.getName());
        assertTrue(address.getAddrDetail().contains("西湖区 龙井路1号"));
    }

    /**
     * One-method interface so each test can hand call the request to start with the helper's own
     * callback.
     */
    private interface Call<T> {
        void start(Callback<T> cb);
    }

    /** Starts the call and runs the main looper until Retrofit hands the answer over there. */
    private static <T> T call(Call<T> call) {
        // Typed as Object so one reference can hold either outcome. Null means still waiting, so a
        // null body cannot be told apart from no answer.
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        call.start(new Callback<T>() {
            @Override
            public void success(T body, Response response) {
                outcome.set(body);
            }

            @Override
            public void failure(RetrofitError error) {
                outcome.set(error);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        // Loops until an outcome arrives or the deadline passes. Thread.yield gives Retrofit's
        // worker thread a chance to run between looper drains.
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The error is rethrown as is, so the test fails with Retrofit's own message.
        if (outcome.get() instanceof RetrofitError) {
            throw (RetrofitError) outcome.get();
        }
        @SuppressWarnings("unchecked")
        T body = (T) outcome.get();
        if (body == null) {
            throw new AssertionError("no answer from the stand-in");
        }
        return body;
    }
}
