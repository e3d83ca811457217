/*
 * Plays one video in a BVideoView with a control bar, a buffering-percent label and a resume
 * position kept in UserSession. Two handlers split the work: messageHandler, on the main thread,
 * redraws the controls and reschedules itself every 200 ms, while PlaybackHandler, on a background
 * HandlerThread, starts playback. The state field and lock tie them together: a start waits while
 * state is not IDLE, and onCompletion or onError set IDLE and notify. initViews starts the first
 * playback, onPause stops playback and saves the position, and onResume queues a start only when
 * state is IDLE.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.selbeza.msg.R;

import unnamed.ImageLoaderHelper;
import unnamed.UserSession;

public class VideoViewPlayingActivity extends Activity implements BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener, BVideoView.OnTotalCacheUpdateListener {

    private static final String TAG = "VideoViewPlayingActivity";
    private final String tag = "VideoViewPlayingActivity";
    ImageView coverView;
    private String videoPath = null;
    private String coverPath = null;
    private ImageButton playButton = null, preButton = null, nextButton = null;
    private LinearLayout controlBar = null;
    private SeekBar mediaProgress = null;
    private TextView totalTimeView = null, currentTimeView = null, cacheTextView;
    private int seekPosition = 0;// 播放位置记录
    private PlayerState state = PlayerState.PLAYER_IDLE;
    private BVideoView videoView = null;
    private PlaybackHandler playerHandler;
    private HandlerThread handlerThread;
    /**
     * Guards state between the player callbacks and PlaybackHandler's thread. onError and
     * onCompletion notify on it to release a start that is waiting.
     */
    private final Object lock = new Object();
    /**
     * Time of the last ACTION_DOWN, which onTouchEvent uses to tell a tap from a longer press.
     */
    private long lastTouchTime;
    private PowerManager.WakeLock wakeLock = null;
    private boolean hardwareDecode = false;
    String cacheText;

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.cover);
        cacheTextView = (TextView) findViewById(R.id.cache_tv);
        playButton = (ImageButton) findViewById(R.id.play_btn);
        preButton = (ImageButton) findViewById(R.id.pre_btn);
        nextButton = (ImageButton) findViewById(R.id.next_btn);
        controlBar = (LinearLayout) findViewById(R.id.controlbar);
        mediaProgress = (SeekBar) findViewById(R.id.media_progress);
        totalTimeView = (TextView) findViewById(R.id.time_total);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        // Needs coverPath, so onCreate reads the intent extras before calling this method.
        ImageLoaderHelper.initImageLoader().displayRawImage(coverPath, coverView);
        // The listeners are attached before playerHandler exists. onCreate creates it as soon as
        // this method returns, before any click can be handled.
        bindControls();
        videoView = (BVideoView) findViewById(R.id.video_view);
        // 注册listener
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnTotalCacheUpdateListener(this);
        videoView.setOnPlayingBufferCacheListener(this);
        // 不显示缓存信息
        videoView.showCacheInfo(false);
        // 0: 硬解码, 1: 软解码
        videoView.setDecodeMode(hardwareDecode ? 0 : 1);
        videoView.setVideoPath(videoPath);
        videoView.start();
        // Marked as the handler marks its own start, so the first resume does not start playback
        // a second time.
        state = PlayerState.PLAYER_PREPARING;
        // A position saved in an earlier session is applied right after start; zero means play
        // from the beginning.
        seekPosition = UserSession.getInstance().getPlayPosition();
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition);
        }
    }

    private void bindControls() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start is queued only when nothing is playing. Any pending start is dropped
                // first, so repeated taps leave at most one in the queue.
                if (state == PlayerState.PLAYER_IDLE) {
                    if (playerHandler.hasMessages(0)) {
                        playerHandler.removeMessages(0);
                    }
                    playerHandler.sendEmptyMessage(0);
                }
                // The toggle then follows the player's own playing flag and switches the icon
                // between the play and pause styles.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.play_btn_style);
                    videoView.pause();
                } else {
                    playButton.setImageResource(R.drawable.pause_btn_style);
                    videoView.resume();
                }
            }
        });
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts playback: stops the current playback, if any, and queues a fresh start,
                // which PlaybackHandler holds back until state becomes IDLE.
                if (state != PlayerState.PLAYER_IDLE) {
                    videoView.stopPlayback();
                }
                if (playerHandler.hasMessages(0)) {
                    playerHandler.removeMessages(0);
                }
                playerHandler.sendEmptyMessage(0);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic updates alike, so the current-time
                // label follows the thumb.
                showTime(currentTimeView, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the 200 ms refresh during a drag so that it does not move the thumb under
                // the finger. onStopTrackingTouch seeks and restarts it.
                messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                videoView.seekTo(progress);
                messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        };
        mediaProgress.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * hours = value / 3600, minutes = (value % 3600) / 60 and seconds = value % 60. So 3725 gives
     * 01:02:05, while 125 gives 02:05 because a zero hour is dropped.
     */
    private void showTime(TextView view, int milliSeconds) {
        int hours = milliSeconds / 3600;
        int minutes = (milliSeconds % 3600) / 60;
        int seconds = milliSeconds % 60;
        String text = null;
        if (hours != 0) {
            text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format("%02d:%02d", minutes, seconds);
        }
        view.setText(text);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.controllerplaying);
        // 屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on during playback; onResume acquires it and onPause
        // releases it. ON_AFTER_RELEASE resets the user-activity timer on release, so the screen
        // does not go dark at once.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoViewPlayingActivity");
        Intent intent = getIntent();
        hardwareDecode = intent.getBooleanExtra("isHW", false);
        videoPath = intent.getStringExtra("video_path");
        coverPath = intent.getStringExtra("video_cover");
        initViews();
        // 实例化handlerThread对象，并启动线程
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // 在handlerThread对象中创建PlaybackHandler对象
        playerHandler = new PlaybackHandler(handlerThread.getLooper());
    }

    public void exit(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only in PREPARED, after the player has reported ready. In
        // PREPARING, the value saved earlier is kept.
        if (state != PlayerState.PLAYER_IDLE) {
            if (state == PlayerState.PLAYER_PREPARED) {
                seekPosition = videoView.getCurrentPosition();
                UserSession.getInstance().setPlayPosition(seekPosition);
            }
            videoView.stopPlayback();
        }
        // Ends the progress loop so that it stops querying the player.
        messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // A resume queues a start only when nothing plays: onPause stopped it, or it ended.
        if (state == PlayerState.PLAYER_IDLE) {
            playerHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down to up in under 400 ms counts as a tap and toggles the control bar; a longer press
        // does nothing. Returning true for every event keeps the gesture's later events, ACTION_UP
        // included, coming to this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (System.currentTimeMillis() - lastTouchTime < 400) {
                setControlsVisible(!controlsVisible);
            }
        }
        return true;
    }

    public void setControlsVisible(boolean visible) {
        if (visible)
            controlBar.setVisibility(View.VISIBLE);
        else
            controlBar.setVisibility(View.INVISIBLE);
        controlsVisible = visible;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the saved position so that the next open starts from the beginning.
        UserSession.getInstance().setPlayPosition(0);
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        playerHandler.removeCallbacksAndMessages(null);
        // quit stops the thread's looper. interrupt wakes PlaybackHandler if it is blocked in
        // lock.wait; the resulting InterruptedException makes it return without starting.
        handlerThread.quit();
        handlerThread.interrupt();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            default:
                return true;
        }
    }

    @Override
    public void onPlayingBufferCache(int percent) {
        // Runs in the player's buffering callback. The text is stored in a field, and the label is
        // changed through messageHandler on the main thread. For example, 37 shows the loading
        // text with 37%, and 100 hides the label.
        cacheText = "加载中..." + percent + "%";
        if (percent != 100) {
            messageHandler.sendEmptyMessage(MSG_SHOW_CACHE);
        } else if (percent == 100) {
            messageHandler.sendEmptyMessage(MSG_HIDE_CACHE);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        // Setting IDLE under the lock and notifying releases a start that PlaybackHandler is
        // holding back. The progress loop is stopped here as well.
        synchronized (lock) {
            state = PlayerState.PLAYER_IDLE;
            lock.notify();
        }
        messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
        return true;
    }

    @Override
    public void onCompletion() {
        synchronized (lock) {
            state = PlayerState.PLAYER_IDLE;
            lock.notify();
        }
        messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
        // Once the loop has stopped, MSG_PLAY_DONE resets the play icon and the cached-range bar.
        messageHandler.sendEmptyMessage(MSG_PLAY_DONE);
    }

    @Override
    public void onPrepared() {
        // Starts the 200 ms progress loop once the player reports that it is ready.
        state = PlayerState.PLAYER_PREPARED;
        messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onTotalCacheUpdate(long totalByte) {
        // The cached total, cast to int, becomes the seek bar's secondary progress; MSG_PLAY_DONE
        // sets it back to 0.
        mediaProgress.setSecondaryProgress((int) totalByte);
    }

    /**
     * MSG_PLAY_START goes to PlaybackHandler and equals the literal 0 sent to playerHandler above;
     * the other codes go to messageHandler. The two handlers read separate queues, so the values
     * only need to be distinct within each handler.
     */
    private static final int MSG_PLAY_START = 0;
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_SHOW_CACHE = 2;
    private static final int MSG_HIDE_CACHE = 4;
    private static final int MSG_PLAY_DONE = 5;// 播放结束

    enum PlayerState {
        PLAYER_IDLE, // 播放器没有播放，可能为初始或stopPlayback调用之后
        PLAYER_PREPARING, // 播放器正在准备
        PLAYER_PREPARED
        // 播放器已经就绪.
    }

    /**
     * Created while the activity is built, so with the no-argument constructor it runs on that
     * thread's looper, where the views may be changed.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPos, totalDuration;
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    currentPos = videoView.getCurrentPosition();
                    totalDuration = videoView.getDuration();
                    showTime(currentTimeView, currentPos);
                    showTime(totalTimeView, totalDuration);
                    // The max is set to the duration on every pass, but the thumb moves only while
                    // playing, so a paused player keeps its thumb in place.
                    mediaProgress.setMax(totalDuration);
                    if (videoView.isPlaying()) {
                        mediaProgress.setProgress(currentPos);
                    }
                    // Reschedules itself every 200 ms. The loop ends when MSG_UPDATE_PROGRESS is
                    // removed, as in onPause, onError, onCompletion and at the start of a seek
                    // drag.
                    messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
                    break;
                case MSG_SHOW_CACHE:
                    cacheTextView.setVisibility(View.VISIBLE);
                    cacheTextView.setText(cacheText);
                    break;
                case MSG_HIDE_CACHE:
                    cacheTextView.setVisibility(View.GONE);
                    break;
                case MSG_PLAY_DONE:
                    playButton.setImageResource(R.drawable.play_btn_style);
                    mediaProgress.setSecondaryProgress(0);
                default:
                    break;
            }
        }
    };
    private boolean controlsVisible = true;

    /**
     * Runs on handlerThread's looper, so lock.wait blocks that background thread and never the UI
     * thread.
     */
    class PlaybackHandler extends Handler {

        public PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_START:
                    synchronized (lock) {
                        // Checking state and waiting inside one synchronized block means a notify
                        // from onError or onCompletion cannot slip in between the check and the
                        // wait.
                        if (state != PlayerState.PLAYER_IDLE) {
                            try {
                                // 等待当前播放的Prepared并停止播放
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    videoView.setVideoPath(videoPath);
                    // 恢复上次播放的位置
                    seekPosition = UserSession.getInstance().getPlayPosition();
                    if (seekPosition > 0) {
                        videoView.seekTo(seekPosition);
                        seekPosition = 0;
                    }
                    videoView.showCacheInfo(false);
                    videoView.start();
                    state = PlayerState.PLAYER_PREPARING;
                    break;
                default:
                    break;
            }
        }

    }

}
