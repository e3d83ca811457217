/*
 * Lazily builds one shared RestAdapter on the first request and asks it for every service
 * interface after that; the lock keeps two first calls from building two adapters.
 */
package unnamed;

import android.content.Context;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit services of the app's server. The adapter is made once, with the Gson that
 * reads the models' @ParamName keys.
 */
public class ServiceFactory {

    private static RestAdapter restAdapter;

    public static synchronized <T> T create(Context context, Class<T> cls) {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstants.BASE_URL)
                    .setConverter(new GsonConverter(GsonUtil.createGson()))
                    .build();
        }
        return restAdapter.create(cls);
    }
}
