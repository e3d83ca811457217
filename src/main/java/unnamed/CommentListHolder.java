/*
 * Binds one CommentListItem to a comment row. createView looks up the avatar, name, time and text
 * views once, and refresh fills them from getData, skipping null data.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CommentListItem;

import java.util.Date;

public class CommentListHolder extends ItemViewHolder<CommentListItem> {

    CircleImageView portrait;
    TextView nameText;
    TextView timeText;
    TextView contentText;

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.commentdetaillist_item);

        this.portrait = (CircleImageView) view.findViewById(R.id.comment_portrait);
        this.nameText = (TextView) view.findViewById(R.id.tv_name);
        this.timeText = (TextView) view.findViewById(R.id.tv_leave_time);
        this.contentText = (TextView) view.findViewById(R.id.tv_leave_connect);
        return view;
    }

    @Override
    public void refresh() {
        CommentListItem item = getData();
        if (item != null) {
            // The avatar is loaded from the head picture URL through the shared image helper.
            ServiceManager.getInstance().getImageHelper().displayRawImage(item.getHeadPic(), portrait);
            nameText.setText(item.getNickName());
            // commentTime holds milliseconds since the epoch as a string; parseLong throws if it
            // is not numeric.
            timeText.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(item.getCommentTime()))));
            contentText.setText(item.getContent());
        }
    }

}
