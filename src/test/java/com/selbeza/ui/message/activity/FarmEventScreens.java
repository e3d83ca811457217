/*
 * Helpers shared by the farm and event screen tests: opening a farm page and waiting for its load,
 * laying out a RecyclerView to reach a row view, and reading a TextView's text by id.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbeza.msg.R;

import org.robolectric.Robolectric;

import testing.Await;

/** What the farm and event screen tests share. */
final class FarmEventScreens {

    private FarmEventScreens() {
    }

    /** A farm's page, as a tap on a farm opens it, once its details have come. */
    static FarmDetailActivity openFarm(String farmId) {
        final FarmDetailActivity detail = Robolectric.buildActivity(FarmDetailActivity.class,
                new Intent().putExtra("farmId", farmId)).setup().get();
        // The location fills in only after the farm's details arrive; settle then lets the page's
        // other requests finish, so callers never race them.
        Await.until(() -> !text(detail, R.id.tv_location).isEmpty());
        Await.settle();
        return detail;
    }

    /** Lays the list out on a phone-sized screen and returns the shown row i. */
    static View row(RecyclerView list, int i) {
        // A 4000-pixel height lays out enough rows for the tests; i indexes laid-out children,
        // which matches adapter position only while the list is not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if no
        // view has it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view reaches the title bar as well, such as com.wcd.R.id.title,
        // not just the content view.
        return text(screen.getWindow().getDecorView(), id);
    }
}
