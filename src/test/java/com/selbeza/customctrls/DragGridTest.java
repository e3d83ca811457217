/*
 * Robolectric test of the reordering a drop in DragGrid performs: four channels go into a
 * four-column grid through a DragAdapter, moveItem moves one of them, and both the list and the
 * laid-out cells are checked. The assertions read the same list that was passed to the adapter, so
 * the adapter has to reorder that list in place.
 */
package com.selbeza.customctrls;

import backend.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.Channel;
import unnamed.DragAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DragGridTest {

    /**
     * A drop ends in the grid's adapter moveItem: the dragged channel takes the target cell and
     * the ones between shift back, in the list and on screen.
     */
    @Test
    public void moveItemReordersTheChannels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Channel> channels = new ArrayList<Channel>();
        for (String name : new String[] {"推荐", "农业", "美食", "旅游"}) {
            Channel channel = new Channel();
            channel.setName(name);
            channels.add(channel);
        }
        DragGrid grid = new DragGrid(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new DragAdapter(activity, channels, null));
        activity.setContentView(grid);

        ((DragAdapter) grid.getAdapter()).moveItem(1, 3);
        // Runs any posted refresh first; the manual measure and layout follow because nothing lays
        // out views under the test, and the grid has no child cells until it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());

        assertEquals("农业", channels.get(3).getName());
        assertEquals("美食", cellText(grid, 1));
        assertEquals("旅游", cellText(grid, 2));
        assertEquals("农业", cellText(grid, 3));
    }

    /**
     * A child's index matches its adapter position here because all four cells fit in the first
     * row and nothing is scrolled.
     */
    private static String cellText(DragGrid grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.text_item_draggrid))
                .getText().toString();
    }
}
