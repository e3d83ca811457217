// Stand-in for the Baidu cyberplayer SDK's BVideoView (a vendor jar with native players, not on
// Maven Central): a SurfaceView that plays its path through android.media.MediaPlayer.
// As its callers read them, positions and durations are in whole seconds. The app calls it from a
// HandlerThread too, so the player work always runs on the main thread.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class BVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnTotalCacheUpdateListener {
        /**
         * Gets how far the source is buffered, in seconds of playback.
         */
        void onTotalCacheUpdate(long cached);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MediaPlayer player;
    private volatile boolean prepared;
    private boolean startWhenPrepared;
    private int pendingSeek = -1;
    private SurfaceHolder surface;
    private String path;

    private boolean cacheInfoShown;
    private float cacheTime;
    private int decodeMode;
    private int scalingMode;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPlayingBufferCacheListener bufferCacheListener;
    private OnTotalCacheUpdateListener totalCacheListener;

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        bufferCacheListener = listener;
    }

    public void setOnTotalCacheUpdateListener(OnTotalCacheUpdateListener listener) {
        totalCacheListener = listener;
    }

    public void showCacheInfo(boolean show) {
        cacheInfoShown = show;
    }

    public void setCacheTime(float seconds) {
        cacheTime = seconds;
    }

    /**
     * 0 hardware, 1 software. The platform player picks its decoder itself, so this is only kept.
     */
    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    /**
     * Takes MediaPlayer's VIDEO_SCALING_MODE_* values; applied once the source is prepared.
     */
    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setVideoPath(final String videoPath) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                open(videoPath);
            }
        });
    }

    public void start() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (player != null && prepared) {
                    player.start();
                } else {
                    startWhenPrepared = true;
                }
            }
        });
    }

    public void pause() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                startWhenPrepared = false;
                if (player != null && prepared && player.isPlaying()) {
                    player.pause();
                }
            }
        });
    }

    /**
     * Goes on from where pause stopped.
     */
    public void resume() {
        start();
    }

    public void seekTo(final int seconds) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (player != null && prepared) {
                    player.seekTo(seconds * 1000);
                } else {
                    pendingSeek = seconds;
                }
            }
        });
    }

    /**
     * Ends playback and reports it as completed, so a caller waiting for the player to go idle
     * goes on.
     */
    public void stopPlayback() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    release();
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            }
        });
    }

    public boolean isPlaying() {
        MediaPlayer current = player;
        return current != null && prepared && current.isPlaying();
    }

    public int getCurrentPosition() {
        MediaPlayer current = player;
        return current != null && prepared ? current.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        MediaPlayer current = player;
        return current != null && prepared ? Math.max(current.getDuration(), 0) / 1000 : 0;
    }

    private void open(String videoPath) {
        release();
        path = videoPath;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (scalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                        || scalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
                    mp.setVideoScalingMode(scalingMode);
                }
                if (pendingSeek > 0) {
                    mp.seekTo(pendingSeek * 1000);
                    pendingSeek = -1;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mp.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra);
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferCacheListener != null) {
                    bufferCacheListener.onPlayingBufferCache(percent);
                }
                if (totalCacheListener != null) {
                    totalCacheListener.onTotalCacheUpdate((long) getDuration() * percent / 100);
                }
            }
        });
        try {
            mp.setDataSource(videoPath);
            if (surface != null) {
                mp.setDisplay(surface);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void fail(int what, int extra) {
        release();
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
    }

    private void release() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        startWhenPrepared = false;
        pendingSeek = -1;
        if (mp != null) {
            mp.release();
        }
    }

    private void runOnMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            mainHandler.post(work);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A player still preparing when its screen goes would otherwise start playing unseen.
        release();
        super.onDetachedFromWindow();
    }
}
