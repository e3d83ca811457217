// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): the QQ app
// id and the credentials of the signed-in user, kept in memory.
package unnamed;

public class QqSession {
    private final String appId;
    private String accessToken;
    private String expiresIn;

    public QqSession(String appId) {
        this.appId = appId;
    }

    /**
     * The app id the session was made for.
     */
    public String getToken() {
        return appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void storeCredentials(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
