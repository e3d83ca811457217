// Stand-in for the Vitamio player library's MediaPlayer (an AAR with native players, not on Maven
// Central): wraps the android.media.MediaPlayer that io.vov.vitamio.widget.VideoView plays with.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
    /**
     * The platform player's network bandwidth info; extra is the rate in kbit/s.
     */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 703;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /**
     * Needs Android 6.0 for speeds other than normal. As with the platform player, a non-zero speed
     * on a prepared player also starts it; the player's other playback settings stay as they are.
     */
    public void setPlaybackSpeed(float speed) {
        // Below API 23 the call does nothing in this stub, whereas Vitamio's own player changes
        // the speed on any version.
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
