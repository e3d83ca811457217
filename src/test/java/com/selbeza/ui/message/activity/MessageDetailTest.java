/*
 * Tests the content detail screens for a picture message and a video message. The picture test
 * seeds extra comments, pages through them with the list's load-more, toggles the follow, likes,
 * posts a comment through CommentFragment and opens a recommended product. The video test makes
 * the network look like wifi, likes the message, opens the player and drives the player's
 * callbacks by hand to check the buffer and rate labels. Server effects are read from Db, and UI
 * changes are polled with Await.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.ui.fragment.CommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import io.vov.vitamio.widget.VideoView;
import testing.Await;
import testing.SignedIn;

@RunWith(AppTestRunner.class)
public class MessageDetailTest {

    @Test
    public void aPictureMessageShowsItsCommentsPageByPageAndIsFollowedLikedAndCommented() {
        synchronized (Db.LOCK) {
            // Adding 21 comments guarantees more than one page of 20, with reply times rising by
            // one millisecond per comment.
            for (int i = 0; i < 21; i++) {
                Db.list("messageComments").add(Db.obj("id", Db.newId(), "messageId", "504", "userId", "2",
                        "content", "好米" + i, "replyTime", String.valueOf(1715700000000L + i)));
            }
        }
        // total counts seeded comments too, so the expected counts hold whatever the seed holds.
        final int total = Db.where("messageComments", "messageId", "504").size();
        SignedIn.as(SignedIn.PLAIN);
        final ContentDetailActivity screen = Robolectric.buildActivity(ContentDetailActivity.class,
                new Intent().putExtra("messageID", "504")).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.tv_name);
        Await.until(() -> name.getText().length() > 0);
        assertEquals("稻香人家", name.getText().toString());
        assertEquals("新米收了，颗颗饱满。", ((TextView) screen.findViewById(R.id.tv_content_detail)).getText().toString());

        final HomeLoadMoreListview list = (HomeLoadMoreListview) screen.findViewById(R.id.comment_listview);
        // The first page shows 20 comments.
        Await.until(() -> list.getAdapter() != null && rows(list) == 20);
        // The label shows the full total, not the page size, for example "( 23 )" for 23 comments.
        assertEquals("( " + total + " )", ((TextView) screen.findViewById(R.id.tv_comment_times)).getText().toString());
        list.setSelection(list.getCount() - 1);
        // populateItems makes the shadow lay out rows for the new selection, so the last row
        // counts as visible when the idle scroll state is reported and the next page is requested.
        shadowOf(list).populateItems();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // One further page brings every comment, so this needs total to be at most 40.
        Await.until(() -> rows(list) == total);

        // The follow state is read first and the test waits for it to flip, so it passes whether
        // message 103's author starts out followed or not.
        final boolean followed = Db.marked("follow", "1", "103");
        screen.findViewById(R.id.mLLAttention).performClick();
        Await.until(() -> Db.marked("follow", "1", "103") != followed);

        final TextView likes = (TextView) screen.findViewById(R.id.thumb_times);
        // The expected count is the shown number plus one; parseInt throws if the label is not a
        // plain number.
        final String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        screen.findViewById(R.id.ib_islike).performClick();
        Await.until(() -> liked.equals(likes.getText().toString()));

        screen.findViewById(R.id.ll_comment).performClick();
        // Settling lets the comment dialog attach before it is looked up by its "common" tag.
        Await.settle();
        CommentFragment dialog = (CommentFragment) screen.getSupportFragmentManager().findFragmentByTag("common");
        dialog.commentEdit.setText("想买五斤");
        dialog.submitButton.performClick();
        // A posted comment adds one row to the list and one record to the store.
        Await.until(() -> rows(list) == total + 1);
        assertEquals(total + 1, Db.where("messageComments", "messageId", "504").size());

        RecyclerView goods = (RecyclerView) screen.findViewById(R.id.recommend_recycleview);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt(0)
        // would be null without this.
        goods.measure(0, 0);
        goods.layout(0, 0, 1000, 300);
        goods.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The recommended product's id, 404, is passed under the "messageID" key.
        assertEquals("404", next.getStringExtra("messageID"));
    }

    @Test
    public void aVideoMessagePlaysOnWifiAndShowsTheBufferedShareAndRate() {
        SignedIn.as(SignedIn.PLAIN);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is set so the screen takes its wifi path and lets the video
        // play.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("messageID", "502")).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.tv_name);
        Await.until(() -> name.getText().length() > 0);
        assertEquals("带大家看看清晨的茶园。", ((TextView) screen.findViewById(R.id.tv_content_detail)).getText().toString());

        final TextView likes = (TextView) screen.findViewById(R.id.thumb_times);
        final String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        screen.findViewById(R.id.ib_islike).performClick();
        Await.until(() -> liked.equals(likes.getText().toString()));
        assertTrue(Db.marked("likeMessage", "1", "502"));

        screen.findViewById(R.id.rl_video_image).performClick();
        // Tapping the video image starts VideoViewBuffer with the file's full URL under "path".
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertEquals(BackendServer.url() + "/files/502.mp4", play.getStringExtra("path"));

        VideoViewBuffer player = Robolectric.buildActivity(VideoViewBuffer.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.buffer);
        assertEquals(BackendServer.url() + "/files/502.mp4", ((ShadowVideoView) shadowOf(video)).getVideoURIString());
        MediaPlayer mp = new MediaPlayer();
        ((ShadowVideoView) shadowOf(video)).getOnPreparedListener().onPrepared(mp);
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener")
                .onBufferingUpdate(mp, 45);
        // The info callback with extra 256 sets the download rate label to "256kb/s" followed by
        // two spaces, and buffering at 45 sets the load label to "45%".
        ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(video, "mOnInfoListener").onInfo(mp, 703, 256);
        assertEquals("45%", ((TextView) player.findViewById(R.id.load_rate)).getText().toString());
        assertEquals("256kb/s  ", ((TextView) player.findViewById(R.id.download_rate)).getText().toString());
    }

    /** Comment rows the list holds, without its header and footer. */
    private static int rows(HomeLoadMoreListview list) {
        // The adapter count includes header and footer rows, for example 20 comments with one
        // header and one footer give 22, and 22 - 1 - 1 = 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
