/*
 * Defines a list row with a title, image, source, comment count and time, and caches those views
 * when createView inflates the layout. refresh is empty, so the bound data is never read and rows
 * keep what the inflated layout shows. No click handling is set up.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;

public class ArticleType4Item extends BaseArticleHolder {
    private TextView titleView;
    private ImageView imageView;
    private TextView originView;
    private TextView commentView;
    private TextView timeView;

    public ArticleType4Item(Context context, AdapterView parentView) {
        super(context, parentView);
    }

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_type_4);
        titleView = (TextView) res.findViewById(R.id.tv_item_type_2_title);
        imageView = (ImageView) res.findViewById(R.id.iv_item_type_2_img);
        originView = (TextView) res.findViewById(R.id.tv_item_type_2_origin);
        commentView = (TextView) res.findViewById(R.id.tv_item_type_2_comment);
        timeView = (TextView) res.findViewById(R.id.tv_item_type_2_time);
        return res;
    }

    @Override
    public void refresh() {
    }

}
