/*
 * Drives HomeActivity's events tab in Robolectric, and both tests start from openEventsTab. The
 * first test adds a reservation so the signed-up count shows, then follows a list row, a subject
 * cell and the all-events link through the intents they start. The second signs in, opens an
 * event's detail and sign-up form, and fills it with a calendar date and contact data. It then
 * reads the stored reservation back from Db.
 */
package com.selbeza.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbeza.msg.R;
import com.selbeza.customctrls.KCalendar;
import com.selbeza.ui.message.activity.ActivitiesApplyAvtivity;
import com.selbeza.ui.message.activity.ActivitiesDetailsActivity;
import com.selbeza.ui.message.activity.AllActivitiseActivity;
import com.selbeza.ui.message.activity.ChannelActivitiesActivity;
import com.selbeza.ui.message.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events tab (HomeActivity's third tab), from its lists to a sign-up. */
@RunWith(AppTestRunner.class)
public class EventsTabTest {

    /**
     * Returns only after the tab's loads have finished, so callers can read both adapters without
     * waiting again.
     */
    private static HomeActivity openEventsTab() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_bottom);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        // The count of 4 includes position 0, which the first test shows is not a tappable row.
        // The grid adapter being non-null means the subjects have bound.
        Await.until(() -> home.findViewById(R.id.activities_listview) != null
                && ((ListView) home.findViewById(R.id.activities_listview)).getAdapter().getCount() == 4
                && ((GridView) home.findViewById(R.id.id_gridview)).getAdapter() != null);
        return home;
    }

    /**
     * Reads the text of the TextView with the given id under root. It throws ClassCastException if
     * the id names another view type, and NullPointerException if no such view exists.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Banners, subjects and the events list load; a row, a subject and "全部活动" open their screens. */
    @Test
    public void eventsTabShowsSubjectsAndEvents() {
        // The reservation is added under Db.LOCK before the activity is built, so the first load
        // already counts it.
        synchronized (Db.LOCK) {
            // Twelve people for event 303 produce the 报名:12人 text checked below.
            Db.list("reservations").add(Db.obj("id", Db.newId(), "eventId", "303", "userId", "2", "peopleNum", 12));
        }
        HomeActivity home = openEventsTab();
        assertEquals(View.GONE, home.findViewById(R.id.banner_default).getVisibility());
        assertEquals("更多活动", text(home.getWindow().getDecorView(), R.id.tv_near_title));
        ListView events = (ListView) home.findViewById(R.id.activities_listview);
        // The header above the events is not a row that a tap opens.
        assertFalse(events.getAdapter().isEnabled(0));
        // getView(1) builds the first event row straight from the adapter, with no layout pass.
        View first = events.getAdapter().getView(1, null, events);
        assertEquals("[稻香人家]稻田摸鱼", text(first, R.id.tv_activities_title));
        // The row shows how many signed up, not the event's limit of 30.
        assertEquals("报名:12人", text(first, R.id.tv_activities_count));
        // Position 1 is the row for event 303, so the started intent carries eventId 303.
        events.performItemClick(first, 1, 1);
        assertEquals("303", shadowOf(home).getNextStartedActivity().getStringExtra("eventId"));

        GridView subjects = (GridView) home.findViewById(R.id.id_gridview);
        assertEquals("亲子农趣", text(subjects.getAdapter().getView(1, null, subjects), R.id.tv_topic));
        // A null view is enough here because the click is handled by position. Position 1 is the
        // subject with listId 2 and title 亲子农趣.
        subjects.performItemClick(null, 1, 1);
        Intent subject = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelActivitiesActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("2", subject.getStringExtra("listId"));
        assertEquals("亲子农趣", subject.getStringExtra("title"));

        home.findViewById(R.id.tv_all_activities).performClick();
        assertEquals(AllActivitiseActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the events tab to an event's sign-up; the stand-in then holds the reservation with the phone given. */
    @Test
    public void signUpFromTheEventsTabIsHeld() {
        // Signs in as the plain user, whose userId 1 is checked on the stored reservation at the
        // end.
        SignedIn.as(SignedIn.PLAIN);
        HomeActivity home = openEventsTab();
        ListView events = (ListView) home.findViewById(R.id.activities_listview);
        // Position 2 is the second event, whose detail title 草莓采摘节 is waited for below and whose
        // id is 301.
        events.performItemClick(null, 2, 2);
        final ActivitiesDetailsActivity detail = Robolectric.buildActivity(ActivitiesDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The detail data loads asynchronously. Waiting for the title ensures it is in before
        // bt_apply is tapped.
        Await.until(() -> "草莓采摘节".equals(text(detail.getWindow().getDecorView(), R.id.tv_event_title)));
        detail.findViewById(R.id.bt_apply).performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivitiesApplyAvtivity.class.getName(), apply.getComponent().getClassName());

        ActivitiesApplyAvtivity form = Robolectric.buildActivity(ActivitiesApplyAvtivity.class, apply).setup().get();
        form.findViewById(R.id.rl_appointment).performClick();
        // The date picker opens as a PopupWindow, which is found as the latest one through the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        KCalendar calendar = (KCalendar) popup.getContentView().findViewById(R.id.popupwindow_calendar);
        // The fourth week is always in the month shown.
        ((ViewGroup) calendar.getChildAt(4)).getChildAt(3).performClick();
        popup.getContentView().findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
        // Whatever day was picked, the form shows it as four, two and two digits joined by dashes.
        // The same string must be stored as the reservation's date.
        String date = text(form.getWindow().getDecorView(), R.id.tv_select);
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
        ((EditText) form.findViewById(R.id.et_number)).setText("3");
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_notes)).setText("带两个孩子");
        form.findViewById(R.id.bt_submit).performClick();
        // The form finishes only once the submit has completed, so the toast and Db checks run
        // after it.
        Await.until(form::isFinishing);
        assertEquals("您已成功报名", ShadowToast.getTextOfLatestToast());

        // Event 301 is the one opened from position 2. get(0) throws IndexOutOfBoundsException if
        // the submit stored nothing for it.
        JsonObject held = Db.where("reservations", "eventId", "301").get(0);
        assertEquals("13912345678", Db.str(held, "phone"));
        // peopleNum is stored as the number 3, taken from the et_number text.
        assertEquals(3, Db.num(held, "peopleNum"));
        assertEquals(date, Db.str(held, "date"));
        assertEquals("1", Db.str(held, "userId"));
    }
}
