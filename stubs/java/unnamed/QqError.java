// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): why a QQ
// sign-in or share failed.
package unnamed;

public class QqError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public QqError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
