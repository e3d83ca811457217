/*
 * Shows one personal-center row from an ApiStatus, reusing its fields: message as the title, code
 * as a drawable resource id, and success to show the tv_reviewing view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;

public class PersonalCenterItem extends ItemViewHolder<ApiStatus> {
    TextView titleView;
    ImageView iconView;
    TextView reviewingView;
    TextView lineView;

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_personal_center);
        titleView = (TextView) res.findViewById(R.id.tv_personal_center);
        lineView = (TextView) res.findViewById(R.id.line);
        iconView = (ImageView) res.findViewById(com.wcd.R.id.icon);
        reviewingView = (TextView) res.findViewById(R.id.tv_reviewing);
        return res;
    }

    @Override
    public void refresh() {
        ApiStatus data = getData();
        titleView.setText(data.getMessage());
        iconView.setImageResource(data.getCode());
        if(data.getSuccess()){
            reviewingView.setVisibility(View.VISIBLE);
        }else {
            reviewingView.setVisibility(View.GONE);
        }
        // The divider is hidden when position + 1 equals getIndex(), for example position 4 with
        // getIndex() returning 5; every other row shows it.
        if(getPosition()+1 == getIndex()){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
