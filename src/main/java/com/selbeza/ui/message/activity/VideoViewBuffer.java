/*
 * Full-screen Vitamio player for the address passed in the launching intent's "path" extra.
 * onCreate connects the VideoView to a MediaController and registers this activity for info and
 * buffering callbacks. While the player buffers, onInfo pauses playback and shows a spinner with
 * rate labels; when buffering ends, it restarts playback and hides them. Tapping the root layout
 * toggles the controller and keeps the back button in step with it.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbeza.msg.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoViewBuffer extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.videobuffer);
        videoView = (VideoView) findViewById(R.id.buffer);
        rootLayout = (ViewGroup) findViewById(R.id.root);
        progressBar = (ProgressBar) findViewById(R.id.probar);
        backButton = (ImageView) findViewById(R.id.back);
        mediaController = new MediaController(this);

        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        // getExtras must not be null here. The extra always replaces the default given at the
        // field.
        videoUrl = getIntent().getExtras().getString("path");
        videoUri = Uri.parse(videoUrl);
        videoView.setVideoURI(videoUri);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.setOnInfoListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });
        // isShowing is read before the toggle, so the back button is hidden when the controls are
        // about to hide and shown when they are about to appear.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaController.isShowing()) {
                    backButton.setVisibility(View.GONE);

                } else {
                    backButton.setVisibility(View.VISIBLE);
                }
                videoView.toggleMediaControlsVisiblity();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    ViewGroup rootLayout;
    ImageView backButton;
    MediaController mediaController;
    private Uri videoUri;
    private VideoView videoView;

    private String videoUrl = "http://pl.youku.com/playlist/m3u8?ts=1394676342&keyframe=0&vid=XNjU4MTc0Mjky&type=mp4";

    private ProgressBar progressBar;
    private TextView downloadRateView, loadRateView;

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Pauses and shows the indicators only if something was playing. The rate texts
                // are cleared so that old figures do not show before the next updates arrive.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    progressBar.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);

                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Restarts unconditionally, whether or not the start case paused anything.
                videoView.start();
                progressBar.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                // extra is shown as the rate figure; for example, 128 gives "128kb/s  ".
                downloadRateView.setText("" + extra + "kb/s" + "  ");
                break;
        }
        // Returning true reports every info code as handled, including codes not matched above.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Runs on every buffering update; for example, 45 shows "45%". The label is only visible
        // between buffering start and buffering end.
        loadRateView.setText(percent + "%");
    }
}
