// Stand-in for the Vitamio player library's VideoView (not on Maven Central): the platform's
// android.widget.VideoView, with Vitamio's listener types and the controller toggle.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    private android.widget.MediaController controller;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private int bufferPercent;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The platform view takes no buffering listener, so it is set on its player once prepared.
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                        bufferPercent = percent;
                        if (bufferingListener != null) {
                            bufferingListener.onBufferingUpdate(wrap(mp), percent);
                        }
                    }
                });
                if (preparedListener != null) {
                    preparedListener.onPrepared(wrap(mp));
                }
            }
        });
    }

    /**
     * Each callback gets a new wrapper, so two callbacks never hand over the same MediaPlayer
     * object, unlike Vitamio, whose VideoView passes its one player.
     */
    private static MediaPlayer wrap(android.media.MediaPlayer mp) {
        return new MediaPlayer(mp);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(wrap(mp), what, extra);
            }
        });
    }

    @Override
    public void setMediaController(android.widget.MediaController controller) {
        this.controller = controller;
        super.setMediaController(controller);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void toggleMediaControlsVisiblity() {
        if (controller == null) {
            return;
        }
        if (controller.isShowing()) {
            controller.hide();
        } else {
            controller.show();
        }
    }
}
