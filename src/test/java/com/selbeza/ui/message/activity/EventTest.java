/*
 * Covers the event screens against Db: the paged list of all events, a subject's event list and
 * its refresh after a failure, an event's details page with collect, share, comment and farm
 * actions, comment paging, and the sign-up form's checks. Every test runs signed in as the plain
 * user through the @Before method. addEvents seeds Db's events list, and openEvent opens a details
 * page and waits until it is loaded. scrollDown and scrollToEnd drive the two kinds of list to
 * their ends so the next page is requested. Started activities are built from the intents
 * Robolectric recorded, and results are handed back with receiveResult.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.customctrls.KCalendar;
import com.selbeza.msg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.ViewText;

import static com.selbeza.ui.message.activity.FarmEventScreens.row;
import static com.selbeza.ui.message.activity.FarmEventScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event lists, an event's page and its sign-up form. */
@RunWith(AppTestRunner.class)
public class EventTest {

    @Before
    public void logInAsThePlainUser() {
        SignedIn.as(SignedIn.PLAIN);
    }

    /**
     * Each seeded event gets id prefix+i, farm 202, and begin and end times that differ by i
     * milliseconds, with every other field the same.
     */
    private static void addEvents(String idPrefix, int count) {
        for (int i = 0; i < count; i++) {
            Db.list("events").add(Db.obj("eventId", idPrefix + i, "farmId", "202",
                    "eventName", "新活动" + i, "eventBgnDate", 1900000000000L + i, "eventEndDate", 1900000000000L + i,
                    "limitNum", 10, "cost", "0", "eventStatus", 0, "createTime", 1715000000000L));
        }
    }

    private static ActivitiesDetailsActivity openEvent(String eventId) {
        final ActivitiesDetailsActivity detail = Robolectric.buildActivity(ActivitiesDetailsActivity.class,
                new Intent().putExtra("eventId", eventId)).setup().get();
        // Both the title and the comment count fill in asynchronously; once neither is empty, the
        // event and its comments have arrived.
        Await.until(() -> !text(detail, R.id.tv_event_title).isEmpty()
                && !text(detail, R.id.tv_comment_number).isEmpty());
        return detail;
    }

    /** All events, page by page as the list scrolls down, until the stand-in has no more; a row opens its event. */
    @Test
    public void allEventsPageUntilTheStandInHasNoMore() {
        addEvents("90", 9);
        AllActivitiseActivity all = Robolectric.buildActivity(AllActivitiseActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.id_recyclerview);
        // The first page holds 10 items; with 9 seeded events and 3 more the backend already
        // lists, the second page below brings the count to 12.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("全部活动", text(all, com.wcd.R.id.title));
        row(list, 0).performClick();
        // Row 0 starts event 303, so the seeded events are not first in the list.
        assertEquals("303", shadowOf(all).getNextStartedActivity().getStringExtra("eventId"));

        scrollDown(list);
        Await.until(() -> list.getAdapter().getItemCount() == 12);
        // The third page is empty: paging stops, so events added later come only with a refresh.
        scrollDown(list);
        Await.settle();
        // After the empty third page paging has stopped, so the 30 events added here must not
        // appear on a later scroll, and the count stays 12.
        addEvents("91", 30);
        scrollDown(list);
        Await.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** A finger's scroll on a phone-sized screen of the list: back up a little, then down to the end. */
    private static void scrollDown(RecyclerView list) {
        // Without a measured size and a layout the list has no rows on screen to scroll past, so
        // the size of a phone screen is set before each scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
    }

    /** A subject's events under its title; a subject with none shows the empty view. */
    @Test
    public void subjectEventsListTheSubjectsEvents() {
        ChannelActivitiesActivity subject = Robolectric.buildActivity(ChannelActivitiesActivity.class,
                new Intent().putExtra("listId", "1").putExtra("title", "春季采摘")).setup().get();
        final RecyclerView list = (RecyclerView) subject.findViewById(R.id.id_recyclerview);
        Await.until(() -> list.getAdapter() != null);
        assertEquals("春季采摘", text(subject, com.wcd.R.id.title));
        // Subject 1 lists two events, and the first row is the strawberry-picking event 301.
        assertEquals(2, list.getAdapter().getItemCount());
        View strawberries = row(list, 0);
        assertEquals("[青山农庄]草莓采摘节", text(strawberries, R.id.tv_activities_title));
        strawberries.performClick();
        assertEquals("301", shadowOf(subject).getNextStartedActivity().getStringExtra("eventId"));

        // A refresh whose request fails stops its spinner, and the next refresh loads the list again.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) subject.findViewById(R.id.id_RefreshLayout);
        // SwipeRefreshLayout does not expose its listener, so it is read by reflection and called
        // as a pull would call it.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        // Answering the next subjectList request with null makes the first refresh fail; the
        // spinner must still stop.
        Db.answerNext("/v3/syh/event/subjectList", null);
        // setRefreshing(true) comes before onRefresh, as a real pull does, so the wait can see the
        // screen turn the spinner off.
        swipe.setRefreshing(true);
        refresh.onRefresh();
        Await.until(() -> !swipe.isRefreshing());
        swipe.setRefreshing(true);
        refresh.onRefresh();
        Await.until(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 2);

        // Subject 3 is added with no events, so its list loads empty and the screen shows its
        // empty view.
        Db.list("eventSubjects").add(Db.obj("subjectId", "3", "subjectName", "冬季"));
        final ChannelActivitiesActivity empty = Robolectric.buildActivity(ChannelActivitiesActivity.class,
                new Intent().putExtra("listId", "3").putExtra("title", "冬季")).setup().get();
        Await.until(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    /** The event's details and comments; collect, share, a new comment and the farm entry. */
    @Test
    public void eventDetailShowsTheEventAndItsActions() {
        final ActivitiesDetailsActivity detail = openEvent("301");
        // The expected texts are built with Db's date helpers from the same millisecond values,
        // not written as fixed strings.
        assertEquals("青山农庄\n" + Db.dateTime(1715000000000L), text(detail, R.id.tv_event_info));
        assertEquals(Db.date(1893456000000L) + "——" + Db.date(1896134400000L), text(detail, R.id.tv_event_time));
        assertEquals("浙江 杭州西湖区龙井路1号", text(detail, R.id.tv_event_location));
        assertEquals("50人", text(detail, R.id.tv_people_count));
        assertEquals("1条评论", text(detail, R.id.tv_comment_number));

        // User 1 has collected this event; the star takes it back on the server.
        detail.findViewById(R.id.ll_collect).performClick();
        Await.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Db.marked reads the collect record from the backend, so this checks that the server
        // dropped it, not just that a toast appeared.
        assertFalse(Db.marked("collectEvent", "1", "301"));

        // The settle lets the collect request finish before the share dialog is opened.
        Await.settle();
        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.ll_comment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        // Robolectric records startActivityForResult in its plain queue as well, so that copy is
        // removed; otherwise the farm check below would read the comment intent.
        shadowOf(detail).getNextStartedActivity();
        ActivitiesCommentActivity comment = Robolectric.buildActivity(ActivitiesCommentActivity.class, write.intent)
                .setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("报名了，期待");
        comment.findViewById(R.id.bt_submit).performClick();
        Await.until(comment::isFinishing);
        shadowOf(detail).receiveResult(write.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // The comment count goes from 1 to 2 only after the result reaches the details page and it
        // reloads its comments.
        Await.until(() -> "2条评论".equals(text(detail, R.id.tv_comment_number)));

        detail.findViewById(R.id.tv_enter_farm).performClick();
        assertEquals("201", shadowOf(detail).getNextStartedActivity().getStringExtra("farmId"));
    }

    /** Comments load ten at a time at the list's end; an empty page ends loading. */
    @Test
    public void eventCommentsPageUntilTheStandInHasNoMore() {
        // Ten comments are added to event 301's one, making 11: the first page shows 10, the
        // scroll brings the eleventh, and the next scroll finds nothing more.
        for (int i = 0; i < 10; i++) {
            Db.list("eventComments").add(Db.obj("id", "9" + i, "eventId", "301", "userId", "1", "content", "评论" + i,
                    "photos", "", "createTime", 1715000000000L + i));
        }
        ActivitiesDetailsActivity detail = openEvent("301");
        final HomeLoadMoreListview comments = (HomeLoadMoreListview) detail.findViewById(R.id.id_loadmore);
        final int shown = comments.getAdapter().getCount();
        scrollToEnd(comments);
        Await.until(() -> comments.getAdapter().getCount() == shown + 1);
        scrollToEnd(comments);
        final View noMore = comments.findViewById(R.id.ll_hasNoDatas);
        Await.until(() -> noMore.getVisibility() == View.VISIBLE);
        assertEquals("11条评论", text(detail, R.id.tv_comment_number));
    }

    /** The list's own scroll callbacks, as a fling that stops at the last row reports them. */
    private static void scrollToEnd(HomeLoadMoreListview list) {
        int total = list.getAdapter().getCount();
        // With first visible 0, visible count total and total items total, the last row counts as
        // visible; the idle state then starts the next load.
        list.onScroll(list, 0, total, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The sign-up checks run in order with the screen's messages; the stand-in's refusal is shown; signing up needs a login. */
    @Test
    public void signUpChecksItsFieldsAndShowsRefusals() {
        Activity form = Robolectric.buildActivity(ActivitiesApplyAvtivity.class,
                new Intent().putExtra("eventId", "302")).setup().get();
        View submit = form.findViewById(R.id.bt_submit);
        // Each empty field is reported in order, so every click below fixes one field and checks
        // the message about the next.
        submit.performClick();
        assertEquals("请选择报名时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_appointment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        KCalendar calendar = (KCalendar) popup.getContentView().findViewById(R.id.popupwindow_calendar);
        ((ViewGroup) calendar.getChildAt(4)).getChildAt(3).performClick();
        submit.performClick();
        assertEquals("请填写人数", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_number)).setText("30");
        submit.performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        submit.performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345");
        submit.performClick();
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        submit.performClick();
        // The backend refuses event 302 as full; the form shows the refusal and stays open.
        Await.until(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        SignedIn.out();
        ActivitiesDetailsActivity detail = openEvent("302");
        detail.findViewById(R.id.bt_apply).performClick();
        // Without a login, the apply button opens a popup and starts no activity until that
        // popup's login choice is tapped.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        ViewText.tapInPopup("去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
