/*
 * Contract for a component that first builds its view and then loads its data.
 */
package unnamed;

import android.view.View;

public interface ViewLifecycle {

    public View initView();

    public void loadData();

}
