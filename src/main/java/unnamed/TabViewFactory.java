/*
 * Supplies tab content as a new empty View for every tab and ignores the tag, so no tab gets
 * content of its own from here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class TabViewFactory implements TabHost.TabContentFactory {

    private Context context;

    public TabViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(context);
    }
}
