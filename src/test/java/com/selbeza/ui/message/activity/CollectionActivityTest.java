/*
 * Checks CollectionActivity's three tabs, for farms, goods and events, for the plain signed-in
 * user. The first test opens a farm and an event from their lists and sees a price on the goods
 * tab. It then unfollows farm "101" by long press and popup confirmation, after which the farm
 * list hides and its empty tip shows. The second test cancels a goods favourite with the row's
 * button, which must hide the goods list and show its empty tip. A new screen built afterwards
 * must show the empty state from the start.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void collectedFarmsGoodsAndEventsShowAndAFarmIsUnfollowedByLongPress() {
        SignedIn.as(SignedIn.PLAIN);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final ListView farms = (ListView) activity.findViewById(R.id.listview_farm_collection);
        final RecyclerView goods = (RecyclerView) activity.findViewById(R.id.collection_goods);
        final ListView events = (ListView) activity.findViewById(R.id.listview_activs_collection);
        // All three lists are awaited before any tab is switched, so they all load when the screen
        // starts.
        Await.until(() -> farms.getChildCount() > 0 && goods.getAdapter() != null && events.getAdapter() != null);
        View root = activity.getWindow().getDecorView();
        assertTrue(ViewText.shown(root, "青山农庄"));
        farms.performItemClick(farms.getChildAt(0), 0, 0);
        Intent farm = shadowOf(activity).getNextStartedActivity();
        assertEquals(FarmDetailActivity.class.getName(), farm.getComponent().getClassName());
        // The farm row's intent carries the farm's id under "farmId".
        assertEquals("201", farm.getStringExtra("farmId"));

        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        // Settling after a tab switch lets the newly selected page lay out before its text is
        // searched.
        Await.settle();
        assertTrue(ViewText.shown(root, "¥29.80"));
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(2).select();
        Await.settle();
        assertTrue(ViewText.shown(root, "周末草莓自由采"));
        events.performItemClick(events.getChildAt(0), 0, 0);
        assertEquals("301", shadowOf(activity).getNextStartedActivity().getStringExtra("eventId"));

        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(0).select();
        // The long-click listener is called directly for row 0, and the confirmation popup's "确定"
        // is then tapped.
        farms.getOnItemLongClickListener().onItemLongClick(farms, farms.getChildAt(0), 0, 0);
        ViewText.tapInPopup("确定");
        // Removing the only collected farm hides the list, and the tip for no farms takes its
        // place.
        Await.until(() -> farms.getVisibility() == View.GONE);
        assertFalse(Db.marked("follow", "1", "101"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_no_farms).getVisibility());
    }

    @Test
    public void goodsCancelButtonUnfavouritesAndAnEmptyGoodsListShowsTheEmptyState() {
        SignedIn.as(SignedIn.PLAIN);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final RecyclerView goods = (RecyclerView) activity.findViewById(R.id.collection_goods);
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        Await.until(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).findViewById(R.id.cancel_collection).performClick();
        Await.until(() -> goods.getVisibility() == View.GONE);
        assertFalse(Db.marked("collectGoods", "1", "402"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_no_goods).getVisibility());

        // A user with no goods collected sees the empty state at once.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final View tip = again.findViewById(R.id.tip_no_goods);
        Await.until(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.collection_goods).getVisibility());
    }
}
