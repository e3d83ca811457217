/*
 * Exercises HomeActivity's first tab, the farm tab, and the screens it opens. Each test builds its
 * own HomeActivity and waits with Await until the adapters it needs exist. It then taps views,
 * reads the intents the activity shadow recorded, and builds the next activity from them. The
 * third test grants location permission and feeds a GPS fix to LocationManager first. It then
 * creates LocationService from the intent HomeActivity started, so the nearby list is ordered from
 * that point.
 */
package com.selbeza.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.services.LocationService;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.FarmListActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.NearbyFarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.AppTestRunner;
import testing.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The farm tab (HomeActivity's first tab) and the farm lists it opens. */
@RunWith(AppTestRunner.class)
public class FarmTabTest {

    /** Banners, the feature grid and the recommended farms load; a farm row and a banner open a farm. */
    @Test
    public void farmTabShowsBannersFeaturesAndRecommendedFarms() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView farms = (ListView) home.findViewById(R.id.listview_farm_home);
        final GridView features = (GridView) home.findViewById(R.id.grid_farm_home);
        // Waits for four farm-list entries, the feature grid's adapter, and the default banner
        // hidden, the last showing that the real banners have loaded.
        Await.until(() -> farms.getAdapter().getCount() == 4 && features.getAdapter() != null
                && home.findViewById(R.id.banner_default).getVisibility() == View.GONE);

        // There are five feature cells. The nearby cell used in the third test is the last, at
        // position 4.
        assertEquals(5, features.getAdapter().getCount());
        assertEquals("推荐农庄", ((TextView) home.findViewById(R.id.tv_near_title)).getText().toString());
        // Position 1 holds the first farm, 青山农庄, whose third tag is 民宿.
        View first = farms.getAdapter().getView(1, null, farms);
        assertEquals("青山农庄", ((TextView) first.findViewById(R.id.tv_farm_name)).getText().toString());
        assertEquals("民宿", ((TextView) first.findViewById(R.id.tv_tag3)).getText().toString());

        // Passes the built row with position 1. The resulting intent targets FarmDetailActivity,
        // which is then built from it.
        farms.performItemClick(first, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(FarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        FarmDetailActivity farm = Robolectric.buildActivity(FarmDetailActivity.class, detail).setup().get();
        final TextView name = (TextView) farm.findViewById(R.id.tv_farm_name);
        // The detail page loads the farm by the id in the intent, so seeing its name proves the id
        // reached it.
        Await.until(() -> "青山农庄".equals(name.getText().toString()));

        // The first farm banner is of type 2: it opens the farm it names.
        ViewPager pager = (ViewPager) home.findViewById(R.id.adv_pager);
        // Several banner pages may be laid out at once. Only the page whose left edge equals the
        // pager's scroll offset is on screen, and only that one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The first banner names farm 202.
        assertEquals("202", shadowOf(home).getNextStartedActivity().getStringExtra("farmId"));
    }

    /** A feature cell lists the farms of that feature under its name; a row opens its farm. */
    @Test
    public void featureCellListsItsFarms() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final GridView features = (GridView) home.findViewById(R.id.grid_farm_home);
        Await.until(() -> features.getAdapter() != null);
        // Position 0 is the first feature cell, and its list page is titled 采摘.
        features.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FarmListActivity.class.getName(), next.getComponent().getClassName());

        FarmListActivity list = Robolectric.buildActivity(FarmListActivity.class, next).setup().get();
        // The title view is found under the com.wcd library's R.id.title, not the app's R.
        assertEquals("采摘", ((TextView) list.findViewById(com.wcd.R.id.title)).getText().toString());
        final PullToRefreshListView farms = (PullToRefreshListView) list.findViewById(R.id.lv_farm_list);
        final ListView rows = farms.getRefreshableView();
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Header and footer rows are subtracted so only farm rows are counted, which gives two
        // farms for this feature.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // Position 2 counts any header rows before the farms. The row there opens farm 202.
        rows.performItemClick(null, 2, 2);
        assertEquals("202", shadowOf(list).getNextStartedActivity().getStringExtra("farmId"));
    }

    /** The "附近" cell opens the farms nearest the place Android's LocationManager reports. */
    @Test
    public void nearbyCellListsFarmsNearestTheDevice() {
        // Permission and a GPS fix are set before HomeActivity is built, so the LocationService
        // created below can read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // A fixed point at longitude 104.06 and latitude 30.66, from which the nearby farms are
        // ranked.
        Location chengdu = new Location(LocationManager.GPS_PROVIDER);
        chengdu.setLongitude(104.06);
        chengdu.setLatitude(30.66);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(chengdu);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric records started services without running them, so the service is created by
        // hand from the recorded intent.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create();

        final GridView features = (GridView) home.findViewById(R.id.grid_farm_home);
        Await.until(() -> features.getAdapter() != null);
        // Position 4 is the last of the five feature cells, the one labelled 附近.
        features.performItemClick(null, 4, 4);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NearbyFarmActivity.class.getName(), next.getComponent().getClassName());

        NearbyFarmActivity nearby = Robolectric.buildActivity(NearbyFarmActivity.class, next).setup().get();
        final RecyclerView farms = (RecyclerView) nearby.findViewById(R.id.id_recyclerview);
        Await.until(() -> farms.getAdapter() != null);
        // Three farms are listed near that point.
        assertEquals(3, farms.getAdapter().getItemCount());
        // A RecyclerView creates its child views only after measure and layout. An exact 480 by
        // 800 size gives room for at least the first item.
        farms.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        farms.layout(0, 0, 480, 800);
        // Child 0 is the nearest farm, 稻香人家, and tapping it opens farm 203.
        View nearest = farms.getChildAt(0);
        assertEquals("稻香人家", ((TextView) nearest.findViewById(R.id.tv_farm_name)).getText().toString());
        nearest.performClick();
        assertEquals("203", shadowOf(nearby).getNextStartedActivity().getStringExtra("farmId"));
    }
}
