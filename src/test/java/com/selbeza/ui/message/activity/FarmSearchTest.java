/*
 * Drives the farm search screens under Robolectric against the app's test server. Each hand-off is
 * checked by reading the Intent a screen starts, then building the next screen from it. The first
 * test covers the newer path: the hint keyword, typed suggestions in a RecyclerView, the result
 * screen and a farm's detail Intent, then clearing the box. The second builds the older screen
 * directly and checks its suggestion popup, its pull-to-refresh result list and its empty state.
 * Waits go through Await.until because answers arrive from the server after the call returns.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.AppTestRunner;
import testing.Await;

import static com.selbeza.ui.message.activity.FarmEventScreens.row;
import static com.selbeza.ui.message.activity.FarmEventScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching farms, from the farm tab's search screen and from the older search screen. */
@RunWith(AppTestRunner.class)
public class FarmSearchTest {

    /** Typing shows suggestions; a suggestion opens its results; an empty search takes the hot farm shown as the hint. */
    @Test
    public void typedSearchSuggestsAndOpensResults() {
        final FarmSearchingActivity searching = Robolectric.buildActivity(FarmSearchingActivity.class).setup().get();
        final EditText box = (EditText) searching.findViewById(R.id.edt_search);
        // The hint is set only once the hot-farm answer arrives, and searching before then would
        // have no keyword to fall back on.
        Await.until(() -> "青山农庄".equals(String.valueOf(box.getHint())));
        // The box is still empty here, so the search action has to take the hint text as its
        // keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity pops the queued Intent, so later calls see only starts made after
        // this point.
        assertEquals("青山农庄", shadowOf(searching).getNextStartedActivity().getStringExtra("keyword"));

        box.setText("绿野");
        final RecyclerView suggestions = (RecyclerView) searching.findViewById(R.id.id_recyclerview);
        // Waiting for a count of one, not just for an adapter, avoids reading the list while it is
        // still empty.
        Await.until(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 1);
        View suggestion = row(suggestions, 0);
        assertEquals("江苏 南京", text(suggestion, R.id.tv_location));
        suggestion.performClick();
        Intent results = shadowOf(searching).getNextStartedActivity();
        assertEquals("绿野菜园", results.getStringExtra("keyword"));

        // The Intent from the suggestion goes straight to the result screen, so its keyword extra
        // drives that screen's query.
        FarmSearchResultActivity result = Robolectric.buildActivity(FarmSearchResultActivity.class, results).setup().get();
        final RecyclerView farms = (RecyclerView) result.findViewById(R.id.id_recyclerview);
        Await.until(() -> farms.getAdapter() != null);
        View farm = row(farms, 0);
        assertEquals("带孩子认识蔬菜", text(farm, R.id.tv_reason));
        assertEquals("亲子", text(farm, R.id.tv_tag2));
        farm.performClick();
        assertEquals("202", shadowOf(result).getNextStartedActivity().getStringExtra("farmId"));

        // Clearing is checked without a wait, so the suggestion adapter must drop to zero rows
        // during the click itself.
        searching.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, suggestions.getAdapter().getItemCount());
    }

    /** FarmSearchActivity, which nothing starts, searches when started by its Intent: a popup of suggestions, then a result list. */
    @Test
    public void olderSearchScreenWorksFromItsIntent() {
        FarmSearchActivity search = Robolectric.buildActivity(FarmSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FarmSearchActivity.class)).setup().get();
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        box.setText("稻香");
        // The popup exists only after the typed-text answer arrives, so the test waits on the
        // application's latest popup window.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_search_farm);
        // A null view with position 0 and id 0 is enough for the item-click listener to take the
        // first suggestion.
        popup.performItemClick(null, 0, 0);
        assertEquals("203", shadowOf(search).getNextStartedActivity().getStringExtra("farmId"));

        box.setText("亲子");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = ((PullToRefreshListView) search.findViewById(R.id.lv_search)).getRefreshableView();
        // The ListView adapter also counts the header and footer rows of the pull-to-refresh
        // wrapper, so those are subtracted before comparing with the two expected farms.
        Await.until(() -> results.getAdapter() != null
                && results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount() == 2);

        box.setText("没有的农庄");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View noResult = search.findViewById(R.id.tv_no_result);
        // A keyword that matches nothing shows tv_no_result instead of rows.
        Await.until(() -> noResult.getVisibility() == View.VISIBLE);
    }
}
