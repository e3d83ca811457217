/*
 * Shows one share target as an icon and a label; refresh copies the ShareEntry's label and
 * drawable resource id into the cached views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;

public class ShareItem extends ItemViewHolder<ShareEntry> {
    ImageView iconView;
    TextView labelView;

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_share);
        iconView = (ImageView) res.findViewById(R.id.img_share);
        labelView = (TextView) res.findViewById(R.id.tv_share);
        return res;
    }

    @Override
    public void refresh() {
        ShareEntry data = getData();
        // A null entry leaves the row unchanged.
        if (data != null) {
            labelView.setText(data.getLabel());
            iconView.setImageResource(data.getIconRes());
        }
    }
}
