/*
 * Builds a row with image, title and count views, but refresh never reads the bound data: every
 * row gets the same fixed image address, title and count.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;

public class VolunteerItem extends ItemViewHolder {
    ImageView imageView;
    TextView titleView;
    TextView browseCountView;

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_volunteer);
        imageView = (ImageView) res.findViewById(R.id.iv_volunteer_item);
        titleView = (TextView) res.findViewById(R.id.tv_volunteer_title);
        browseCountView = (TextView) res.findViewById(R.id.tv_browser_data);
        return res;
    }

    @Override
    public void refresh() {
        // displayImage runs on each refresh, so the same remote image is requested for every row
        // shown.
        ServiceManager.getSharedImageHelper().displayImage("http://i0.bbs.fd.zol-img.com.cn/t_s1200x5000/g3/M00/01/04/Cg-4V1CTAUGIJzk2ABwGYnMyF6cAAAFEQLXLLAAHAZ6870.jpg",imageView);
        titleView.setText("----------aaaa-----------");
        browseCountView.setText("11110");
    }
}
