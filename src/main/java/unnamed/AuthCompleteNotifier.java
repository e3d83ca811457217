/*
 * Runnable that reports finished QQ user-info retrieval as action 2, passing the collected values
 * to the listener held by the task's forwarder.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class AuthCompleteNotifier implements Runnable {
    final AuthInfoTask owner;
    final Map values;

    AuthCompleteNotifier(AuthInfoTask owner, Map values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void run() {
        this.owner.forwarder.listener.onComplete(SHARE_MEDIA.QQ, 2, this.values);
    }
}
