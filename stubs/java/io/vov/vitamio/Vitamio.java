// Stand-in for the Vitamio player library's Vitamio class (an AAR with native players, not on
// Maven Central). Vitamio unpacks its native libraries before first use; this build plays
// through the platform's own player, which needs no setting up, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
