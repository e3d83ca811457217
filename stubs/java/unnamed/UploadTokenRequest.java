// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): the request
// that hands a user's QQ token to the share service. See RestClient.
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class UploadTokenRequest {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public UploadTokenRequest(Context context) {
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "UploadTokenRequest" + params;
    }
}
