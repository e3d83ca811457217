/*
 * Robolectric tests of a farm's detail page and the screens it leads to: its own content and
 * actions (follow, share, call, comment entries), the specialty goods screen, the farm's event
 * list, and entries that have nothing behind them. Each test opens the page through
 * FarmEventScreens.openFarm, which waits for the details to load, then taps entries and checks
 * either the intent started or the records in Db. The specialty and event entries start their
 * screen only after an asynchronous check, so those tests wait on peekNextStartedActivity before
 * reading the intent. Next screens are built from the started intent, so they carry the extras the
 * farm page put in.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selbeza.msg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.ViewText;

import static com.selbeza.ui.message.activity.FarmEventScreens.openFarm;
import static com.selbeza.ui.message.activity.FarmEventScreens.row;
import static com.selbeza.ui.message.activity.FarmEventScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A farm's detail page and the specialty and event screens it opens. */
@RunWith(AppTestRunner.class)
public class FarmDetailTest {

    /**
     * Runs before every test, so follow marks are read and written for this user; the last test
     * signs out partway through.
     */
    @Before
    public void logInAsThePlainUser() {
        SignedIn.as(SignedIn.PLAIN);
    }

    /** Intro, photos, comment avatars and similar farms show; share, follow, call and the specialty and events entries work. */
    @Test
    public void farmDetailShowsTheFarmAndItsActions() {
        FarmDetailActivity detail = openFarm("201");
        assertEquals("青山农庄", text(detail, R.id.tv_headname));
        assertEquals("西湖边的草莓园和茶园", text(detail, R.id.tv_reason));
        assertEquals("庄主：青山农庄主", text(detail, R.id.tv_name));
        assertEquals("二十亩草莓大棚，十亩龙井茶园，可采摘可住宿。", text(detail, R.id.tv_content_detail));
        // Counts child views, one per farm photo and one per comment avatar, as filled in by the
        // page.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_farm_pics)).getChildCount());
        assertEquals("共有1条评论", text(detail, R.id.tv_comment_number));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_comment_img)).getChildCount());
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_similar_farms)).getAdapter().getCount());

        // User 1 follows this farm's owner (101); the heart takes the follow back on the server.
        detail.findViewById(R.id.img_like).performClick();
        // The follow toggle is asynchronous, so the test waits for its toast before checking that
        // Db no longer holds the mark.
        Await.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Db.marked("follow", "1", "101"));

        detail.findViewById(R.id.iv_sharegoods).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.img_tel).performClick();
        // The call button starts an intent whose data is a tel: URI built from the farm's phone.
        assertEquals("tel:057100000201", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.iv_all_comment).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(FarmCommentsListActivity.class.getName(), comments.getComponent().getClassName());
        // Both comment entries pass along the comment count the page showed, here 1.
        assertEquals(1, comments.getIntExtra("commentCount", -1));
        detail.findViewById(R.id.ll_want_comment).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivitiesCommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(1, write.getIntExtra("commentCount", -1));
    }

    /** The specialty entry opens the owner's goods on sale; the heart follows him; a goods cell opens the goods. */
    @Test
    public void specialtyListsTheOwnersGoods() {
        FarmDetailActivity detail = openFarm("202");
        detail.findViewById(R.id.ll_specialy).performClick();
        // The specialty entry first loads the owner's goods, and it starts its screen only when
        // there are some.
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The screen is keyed by the owner (102), not by the farm.
        assertEquals("102", next.getStringExtra("celebrityId"));

        final FarmSpecialtyActivity specialty = Robolectric.buildActivity(FarmSpecialtyActivity.class, next).setup().get();
        final GridView goods = (GridView) specialty.findViewById(R.id.gv_similar_farms);
        // The adapter stays null until the goods response arrives.
        Await.until(() -> goods.getAdapter() != null);
        assertEquals("绿野菜园", text(specialty, R.id.tv_farm_name));
        assertEquals("庄主：绿野菜园", text(specialty, R.id.tv_name));
        View tomato = goods.getAdapter().getView(0, null, goods);
        // The price is shown with a currency sign and two decimals.
        assertEquals("¥19.90", text(tomato, R.id.tv_price_spec));

        specialty.findViewById(R.id.img_like).performClick();
        // Following here is asynchronous; Db gains the mark once the request is done.
        Await.until(() -> Db.marked("follow", "1", "102"));
        specialty.findViewById(R.id.img_tel).performClick();
        assertEquals("tel:13800000102", shadowOf(specialty).getNextStartedActivity().getDataString());
        // The click goes through the grid's item listener for position 0, which opens that goods
        // by id.
        goods.performItemClick(tomato, 0, 0);
        assertEquals("403", shadowOf(specialty).getNextStartedActivity().getStringExtra("messageID"));
    }

    /** The events entry opens the farm's events under its name; a row opens the event. */
    @Test
    public void eventsEntryListsTheFarmsEvents() {
        FarmDetailActivity detail = openFarm("201");
        detail.findViewById(R.id.ll_activities).performClick();
        // Like the specialty entry, this one starts its screen only after finding the farm has
        // events.
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The farm id is passed as listId, the same extra the subject list uses.
        assertEquals("201", next.getStringExtra("listId"));

        FarmActivitiesActivity events = Robolectric.buildActivity(FarmActivitiesActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) events.findViewById(R.id.id_recyclerview);
        Await.until(() -> list.getAdapter() != null);
        assertEquals("青山农庄", text(events, com.wcd.R.id.title));
        View event = row(list, 0);
        // Unlike the subject list, rows here show the bare event name, without the farm prefix.
        assertEquals("草莓采摘节", text(event, R.id.tv_activities_title));
        event.performClick();
        assertEquals("301", shadowOf(events).getNextStartedActivity().getStringExtra("eventId"));
    }

    /** Entries with nothing behind them tell so instead of opening; following needs a login. */
    @Test
    public void emptyEntriesToastAndFollowAsksForLogin() {
        // Clears every event of farm 203 and every good of its owner, so both entries find
        // nothing.
        for (JsonObject e : Db.where("events", "farmId", "203")) {
            Db.remove("events", e);
        }
        for (JsonObject g : Db.where("goods", "celebrityId", "103")) {
            Db.remove("goods", g);
        }
        FarmDetailActivity detail = openFarm("203");
        detail.findViewById(R.id.ll_activities).performClick();
        Await.until(() -> "农庄活动建设中，敬请期待！".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.ll_specialy).performClick();
        Await.until(() -> "农庄特产建设中，敬请期待！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither entry started a screen; each showed only its toast.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        SignedIn.out();
        detail.findViewById(R.id.img_like).performClick();
        // Signed out, the heart shows a login popup instead of sending a follow.
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(login.isShowing());
        ViewText.tapInPopup("取消");
        // Cancel dismisses the popup without opening a screen.
        assertFalse(login.isShowing());
    }
}
