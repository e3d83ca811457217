/*
 * Grid cell holder that shows one liker's portrait from an image URL string.
 */
package unnamed;

import android.view.View;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;

public class ZanPortraitHolder extends ItemViewHolder<String> {

    CircleImageView portraitView;

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.gridview_item);
        portraitView = (CircleImageView) view.findViewById(R.id.zan_portrait);
        return view;
    }

    @Override
    public void refresh() {
        String data = getData();
        // A null URL leaves the cell's previous image in place.
        if(data != null) {
            ServiceManager.getInstance().getImageHelper().displayRawImage(data, portraitView);
        }
    }
}
