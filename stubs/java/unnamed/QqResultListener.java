// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): hears how a
// QQ sign-in or share ended.
package unnamed;

public interface QqResultListener {
    void notifyCancel();

    void notifyComplete(Object result);

    void notifyError(QqError error);
}
