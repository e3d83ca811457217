/*
 * Wraps a BVideoView from an inflated layout with a play button and a seek bar, and keeps playback
 * state in playerState, shared by the UI thread, the player callbacks and a background thread
 * through lock. Starting playback, from play() or onResume(), posts message 0 to PlaybackHandler
 * on a HandlerThread. That handler waits for the idle state, then sets the path, seeks to any
 * saved position and starts the player. onPrepared marks the player prepared and starts
 * progressHandler polling every 200 ms, while onError and onCompletion reset it to idle, wake the
 * waiting thread and stop polling. The host must forward its onPause, onResume and onDestroy
 * calls.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;
import com.baidu.cyberplayer.core.BVideoView.OnTotalCacheUpdateListener;
import com.selbeza.msg.R;

public class VedioView extends LinearLayout implements
		OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPlayingBufferCacheListener, OnPreparedListener,
		OnTotalCacheUpdateListener {

	private static final String TAG = "vedioView";
	private final String logTag = "VedioView";

	enum PlayerState {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	}

	Context context;

	private String videoSource = null;

	private ImageButton playButton = null;

	private SeekBar progressBar = null;

	/**
	 * Set by onPause while prepared; PlaybackHandler seeks to it on the next start and then zeroes
	 * it, so 0 means start from the beginning.
	 */
	private int savedPosition = 0;

	/**
	 * IDLE is the only state in which PlaybackHandler starts without waiting on lock.
	 */
	private PlayerState playerState = PlayerState.PLAYER_IDLE;

	private BVideoView videoView = null;
	private final Object lock = new Object();
	private WakeLock wakeLock = null;

	/**
	 * Read only in bindViews, so the decode mode is fixed once the view is built.
	 */
	private boolean hardwareDecode = false;

	private HandlerThread handlerThread;

	private PlaybackHandler playbackHandler;

	View layoutView;

	private final int stateIdle = 0;
	private final int updateProgressMessage = 1;

	private boolean firstPlay = true;

	/**
	 * Latest buffering percentage, written by both onInfo and onPlayingBufferCache.
	 */
	int bufferPercent = 0;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the view. Polls the player position and posts itself again until a
	 * removeMessages(updateProgressMessage) call stops it.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case updateProgressMessage: {
				int position = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				// The max is reset to the duration on every tick, so the bar's progress and seekTo
				// share the player's position units; progress moves only while playing, so a
				// paused player leaves the bar still while polling continues.
				progressBar.setMax(duration);
				if (videoView.isPlaying()) {
					progressBar.setProgress(position);
				}
				progressHandler.sendEmptyMessageDelayed(updateProgressMessage, 200);
			}
				break;
			}
		}
	};

	public VedioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public VedioView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VedioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {

		// Inflated without a root and attached by the addView call at the end of initView.
		layoutView = LayoutInflater.from(context).inflate(R.layout.video_view,
				null);
		// Held between onResume and onPause or onDestroy to keep the screen on during playback;
		// ON_AFTER_RELEASE keeps the screen lit a little longer after release.
		wakeLock = ((PowerManager) context
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "vedioView");

		videoSource = "http://v.cctv.com/flash/mp4video6/TMS/2011/01/05/cf752b1c12ce452b3040cab2f90bc265_h264818000nero_aac32-1.mp4";
		bindViews();

		// PlaybackHandler may block in lock.wait(), so it runs on this background looper rather
		// than the UI thread.
		handlerThread = new HandlerThread("event handler thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		playbackHandler = new PlaybackHandler(handlerThread.getLooper());

		addView(layoutView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	private void bindViews() {
		playButton = (ImageButton) layoutView.findViewById(R.id.player);
		progressBar = (SeekBar) layoutView.findViewById(R.id.media_progress);
		bindControls();

		videoView = (BVideoView) layoutView.findViewById(R.id.video_view);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnTotalCacheUpdateListener(this);
		videoView.setOnPlayingBufferCacheListener(this);
		videoView.setCacheTime(0.5f);
		videoView.showCacheInfo(true);

		videoView
				.setVideoScalingMode(2);
		// hardwareDecode is false at this point, so 1 is passed.
		videoView.setDecodeMode(hardwareDecode ? 0
				: 1);
	}

	private void bindControls() {
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				play();
			}
		});

		OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				videoView.seekTo(progress);
				Log.v(logTag, "seek to " + progress);
				// Restarts the polling that onStartTrackingTouch stopped.
				progressHandler.sendEmptyMessage(updateProgressMessage);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Polling is paused while dragging so a tick cannot move the thumb away from the
				// user's finger.
				progressHandler.removeMessages(updateProgressMessage);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		};

		progressBar.setOnSeekBarChangeListener(seekBarListener);
	}

	/**
	 * Splits a count of seconds into fields, e.g. 3725 gives 1 h, 2 min, 5 s and "01:02:05", while
	 * 125 gives "02:05" because the hour field is dropped when zero.
	 */
	private void setTimeText(TextView tv, int seconds) {
		int hour = seconds / 3600;
		int minute = (seconds % 3600) / 60;
		int second = seconds % 60;
		if (hour != 0) {
			tv.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		} else {
			tv.setText(String.format("%02d:%02d", minute, second));
		}
	}


	/**
	 * Only a prepared player has a position worth saving; a player still preparing is stopped
	 * without saving.
	 */
	public void onPause() {
		if (this.playerState != PlayerState.PLAYER_IDLE) {
			if (this.playerState == PlayerState.PLAYER_PREPARED) {
				savedPosition = this.videoView.getCurrentPosition();
			}
			this.videoView.stopPlayback();
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	public void onResume() {
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// Message 0 starts playback again on the playback thread, resuming from savedPosition if
		// onPause stored one.
		playbackHandler.sendEmptyMessage(0);
	}

	private long lastTouchTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			long delta = System.currentTimeMillis() - lastTouchTime;
			if (delta < 400) {
			}
		}
		// Returning true consumes every touch that reaches this view.
		return true;
	}

	public void onDestroy() {
		if (this.playerState != PlayerState.PLAYER_IDLE) {
			this.videoView.stopPlayback();
		}
		progressHandler.removeMessages(updateProgressMessage);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// After quit, messages posted by play() or onResume() are no longer handled.
		handlerThread.quit();
	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		case 802:
			Log.i("buffer", "" + extra);
			bufferPercent = extra;
			break;
		}

		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		Log.i("buffer", "" + percent);
		bufferPercent = percent;
	}

	@Override
	public boolean onError(int what, int extra) {

		Log.v(logTag, "onError");
		synchronized (this.lock) {
			this.playerState = PlayerState.PLAYER_IDLE;
			// Wakes a PlaybackHandler thread blocked in lock.wait() so a queued start can go on.
			this.lock.notify();
		}
		progressHandler.removeMessages(updateProgressMessage);
		return true;
	}

	@Override
	public void onCompletion() {
		Log.v(logTag, "onCompletion");
		synchronized (this.lock) {
			this.playerState = PlayerState.PLAYER_IDLE;
			this.lock.notify();
		}
		progressHandler.removeMessages(updateProgressMessage);
	}

	@Override
	public void onPrepared() {
		Log.v(logTag, "onPrepared");
		// Set outside lock; polling starts only now, since position and duration come from the
		// prepared player.
		this.playerState = PlayerState.PLAYER_PREPARED;
		progressHandler.sendEmptyMessage(updateProgressMessage);
	}

	@Override
	public void onTotalCacheUpdate(long percentage) {
		Log.d(logTag, "Totally cached " + percentage);
	}

	public void setVideoSource(String url) {
		videoSource = url;
	}

	public void play() {
		playButton.setVisibility(View.GONE);
		this.playbackHandler.sendEmptyMessage(0);
	}

	class PlaybackHandler extends Handler {

		public PlaybackHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Waits once for a notify, which onError and onCompletion send only after setting
				// IDLE.
				synchronized (VedioView.this.lock) {
					if (VedioView.this.playerState != PlayerState.PLAYER_IDLE) {

						try {
							VedioView.this.lock.wait();
							Log.v(logTag, "wait player status to idle");

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				VedioView.this.videoView.setVideoPath(videoSource);
				if (VedioView.this.savedPosition > 0) {
					VedioView.this.videoView.seekTo(VedioView.this.savedPosition);
					VedioView.this.savedPosition = 0;
				}

				VedioView.this.videoView.showCacheInfo(true);
				VedioView.this.videoView.start();
				// PREPARING lasts until onPrepared moves the state to PREPARED.
				VedioView.this.playerState = PlayerState.PLAYER_PREPARING;
				break;
			}
		}
	}

}
