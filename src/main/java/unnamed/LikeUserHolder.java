/*
 * Row holder for the list of users who liked something: inflates the row and shows the user's name
 * and avatar.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CommentUserHeadPic;

/**
 * 点赞用户列表的条目
 */

public class LikeUserHolder extends ItemViewHolder<CommentUserHeadPic> {
    TextView nameView;
    CircleImageView headerView;
    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.item_likes);
        nameView = (TextView) view.findViewById(R.id.name);
        headerView = (CircleImageView) view.findViewById(R.id.header);

        return view;
    }

    @Override
    public void refresh() {
        CommentUserHeadPic data = getData();
        // Null data leaves the row's previous name and image in place.
        if(data != null) {
            nameView.setText(data.getUserName());
            ImageLoaderHelper.initImageLoader().displayImage(data.getHeadPic(), headerView);
        }
    }
}
