/*
 * Gives tests a logged-in UserSession by calling the app's login API against the test backend and
 * storing the reply. as clears the singleton with none and sends the login. It then waits through
 * Await until Retrofit's callback delivers on the main looper, and passes the user to keep. out
 * undoes only the flag and the token.
 */
package testing;

import com.selbeza.network.model.response.LoginResponse;
import com.selbeza.network.model.response.User;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import unnamed.AccountApi;
import unnamed.PasswordEncryptor;
import unnamed.ServiceManager;
import unnamed.UserSession;

/** Logs a seeded user in against the stand-in and keeps the session as LoginActivity saves it. */
public final class SignedIn {

    /**
     * Phone numbers of accounts the backend accepts; tests pass one of them to as.
     */
    public static final String PLAIN = "13800000001";
    public static final String AGSTAR = "13800000002";

    private SignedIn() {
    }

    /**
     * Starts from no session: the sandbox keeps the app's singletons between tests, so the
     * session is bound afresh to this test's application.
     */
    public static void none() {
        try {
            // Reflection on the private static field named "instance"; an AssertionError is thrown
            // if that field cannot be found or set.
            java.lang.reflect.Field instance = UserSession.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void as(String phone) {
        none();
        final AtomicReference<LoginResponse> answer = new AtomicReference<LoginResponse>();
        // The password is encoded with PasswordEncryptor before it is sent, the encoding that
        // FormValidatorsTest pins down.
        ServiceManager.getService(AccountApi.class).login("", phone, PasswordEncryptor.encrypt("abc123".getBytes()), "",
                new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse r, Response response) {
                        answer.set(r);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Rethrowing inside the callback lets a failed login propagate out of the
                        // looper run in Await.until, instead of leaving the wait to time out.
                        throw error;
                    }
                });
        Await.until(() -> answer.get() != null);
        keep(answer.get().getUser());
    }

    /** Keeps user as LoginActivity's saveUser does: the user, then its token, then the flag. */
    public static void keep(User user) {
        UserSession.getInstance().setUser(user);
        // getUserInfo() must be non-null, or keep throws after the user is stored but before the
        // token and flag are set.
        UserSession.getInstance().setUserToken(user.getUserInfo().getUserToken());
        UserSession.getInstance().setLoggedIn(true);
    }

    /** Ends the session on this device: the flag off, the token cleared. */
    public static void out() {
        // The stored user object stays in place; only the flag and the token change.
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setUserToken("");
    }
}
