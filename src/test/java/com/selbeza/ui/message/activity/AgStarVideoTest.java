/*
 * Checks the AgStar video page and its player: the list's item with id 502 starts
 * VideoViewPlayingActivity with the backend's file URL. That screen starts one MediaPlayer, shows
 * the buffered percentage, and starts a new player after pause and resume. The fragment is hosted
 * in AgStarHomeActivity's container, and the play intent it records is used to build the player
 * screen. Robolectric's ShadowMediaPlayer is set to report a 60-second clip, and a create listener
 * records each player and how many were made.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarImageAndVideInfos;
import com.selbeza.ui.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.AppTestRunner;
import backend.BackendServer;
import testing.Await;

@RunWith(AppTestRunner.class)
public class AgStarVideoTest {

    @Test
    public void aVideoFromTheListPlaysAndShowsHowMuchIsCached() {
        // The video page, hosted on the AgStar home as its other pages are.
        AgStarHomeActivity home = Robolectric.buildActivity(AgStarHomeActivity.class,
                new Intent().putExtra("key", "101")).setup().get();
        VideoFragment videos = new VideoFragment();
        // commitNow adds the fragment synchronously, so getView() right below is not null.
        home.getSupportFragmentManager().beginTransaction().add(R.id.container, videos, "video_txt").commitNow();
        final ListView list = ((PullToRefreshListView) videos.getView().findViewById(R.id.lv_recommend)).getRefreshableView();
        // The adapter counts header rows too, so data has arrived only when its count exceeds the
        // header count.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The scan starts at the first row after the headers and stops at the item whose id is
        // 502.
        int row = list.getHeaderViewsCount();
        while (!"502".equals(((AgStarImageAndVideInfos.ImageAndVideoInfos) list.getAdapter().getItem(row)).getId())) {
            row++;
        }
        // getView builds a fresh row for that position, and clicking its play icon runs the same
        // handler a tap on the list would.
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_agstar_playvideo).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(BackendServer.url() + "/files/502.mp4", play.getStringExtra("video_path"));

        final AtomicReference<MediaPlayer> player = new AtomicReference<MediaPlayer>();
        // MediaInfo(60000, 0) gives every source a 60000 ms duration and no preparation delay, so
        // prepare completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        final AtomicInteger players = new AtomicInteger();
        // The listener keeps the newest player in the reference and counts every creation, so the
        // test can tell a restart from a reused player.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            player.set(mp);
            players.incrementAndGet();
        });
        ActivityController<VideoViewPlayingActivity> controller = Robolectric.buildActivity(VideoViewPlayingActivity.class, play).setup();
        VideoViewPlayingActivity screen = controller.get();
        Await.until(() -> player.get() != null && player.get().isPlaying());
        Await.settle();
        // Opening the screen starts the video once.
        assertEquals(1, players.get());
        // The screen registers its buffering listener on the player, which exposes no getter, so
        // the field is read by reflection and called with 40 percent.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player.get(), "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(player.get(), 40);
        Await.settle();
        TextView cache = (TextView) screen.findViewById(R.id.cache_tv);
        assertEquals(View.VISIBLE, cache.getVisibility());
        // The cache label shows the percentage passed in, so 40 gives the text ending in 40%.
        assertEquals("加载中...40%", cache.getText().toString());
        // Leaving the screen stops the video; coming back starts it again.
        controller.pause().resume();
        // A count of 2 shows that resume created a second player, not that it restarted the first.
        Await.until(() -> players.get() == 2 && player.get().isPlaying());
    }
}
