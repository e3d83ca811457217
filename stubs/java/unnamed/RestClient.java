// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): sends
// requests to the share service. This build has no share service to send to, so nothing is sent
// and there is no response.
package unnamed;

public class RestClient {
    public static String execute(UploadTokenRequest request) {
        return null;
    }
}
