/*
 * Replaces Robolectric's TabHost shadow for tests that name it. A tag change reaches the stock
 * shadow only when it differs from the current tab's tag, so a listener that selects its own tab
 * again is not called a second time.
 */
package testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost tells its listener about every selection, even of the tab already shown;
 * a phone's TabHost does not. Use with @Config(shadows = TabHostShadow.class) on screens whose
 * listener selects the tab again (MainActivity).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        // tag must be non-null; a null tag throws NullPointerException here.
        if (!tag.equals(getCurrentTabTag())) {
            super.setCurrentTabByTag(tag);
        }
    }
}
