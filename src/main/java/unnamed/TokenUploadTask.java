/*
 * Uploads the QQ tokens from an auth result bundle through a REST request and logs the response.
 */
package unnamed;

import android.os.Bundle;

class TokenUploadTask implements Runnable {

    final QqAuthHandler owner;
    final Bundle bundle;

    TokenUploadTask(QqAuthHandler owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Skips the upload when the context, bundle or platform config is missing. Bundle keys
        // that are absent are added as null parameters.
        if(this.owner.getContext() != null && this.bundle != null && this.owner.platformConfig != null) {

            UploadTokenRequest request = new UploadTokenRequest(this.owner.getContext());
            request.addParam("to", "qq");
            request.addParam("usid", this.bundle.getString("uid"));
            request.addParam("access_token", this.bundle.getString("access_token"));
            request.addParam("refresh_token", this.bundle.getString("refresh_token"));
            request.addParam("expires_in", this.bundle.getString("expires_in"));
            DebugLog.debug("upload token resp = " + RestClient.execute(request));
        }

    }
}
