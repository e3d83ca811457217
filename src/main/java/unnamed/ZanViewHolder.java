/*
 * Plain holder of a row's grid, title and icon views, with no behaviour.
 */
package unnamed;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ZanViewHolder {
    public GridView gridView;
    public TextView titleView;
    public ImageView iconView;


}
