/*
 * Displays one string per grid cell, with the text view cached in createView and filled in
 * refresh.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selbeza.msg.R;

public class HomeActivityGridItem extends ItemViewHolder<String> {
    TextView gridTextView;

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_home_activity_grid);
        gridTextView = (TextView) res.findViewById(R.id.tv_item_home_activity_grid);
        return res;
    }

    @Override
    public void refresh() {
        String text = getData();
        // Null or empty text leaves the view unchanged, so a reused cell keeps its previous text.
        if(!TextUtils.isEmpty(text)){
            gridTextView.setText(text);
        }
    }
}
