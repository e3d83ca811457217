/*
 * Shows one reply entry as a list row with avatar, nickname, relative time and the commented
 * content. Depending on the entry's type it shows either the reply text or an icon. createView
 * caches the views, and refresh reads everything from the bound ReplayItem's reply info and
 * comment info.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ReplayItem;

import java.util.Date;

public class ReplyListItem extends ItemViewHolder<ReplayItem> {
    CircleImageView portraitView;
    TextView nicknameView;
    TextView timeView;
    TextView contentView;
    TextView newsTitleView;
    ImageView zanIconView;

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.personal_replylist_item);
        portraitView = (CircleImageView) view.findViewById(R.id.comment_portrait);
        nicknameView = (TextView) view.findViewById(R.id.tv_name);
        timeView = (TextView) view.findViewById(R.id.tv_leave_time);
        contentView = (TextView) view.findViewById(R.id.tv_leave_connect);
        newsTitleView = (TextView) view.findViewById(R.id.tv_newsname);
        zanIconView = (ImageView) view.findViewById(R.id.iv_zan);
        return view;
    }

    @Override
    public void refresh() {
        ReplayItem data = getData();
        // A null item leaves the recycled row showing its previous content.
        if (data != null) {
            ServiceManager.getInstance().getImageHelper().displayImage(data.getReplyInfo().getHeadPic(), portraitView);
            nicknameView.setText(data.getReplyInfo().getNickName());
            // getCommentTime must be a numeric millisecond string, or Long.parseLong throws. The
            // time is formatted twice: once for the console log and once for the view.
            System.out.println(timeView + "//" +
                    DateUtils.formatTimeAgo(new Date(Long.parseLong(data.getReplyInfo().getCommentTime()))));
            timeView.setText(
                    DateUtils.formatTimeAgo(
                            new Date(Long.parseLong(
                                    data.getReplyInfo().getCommentTime()))));
            newsTitleView.setText(data.getCommentInfo().getContent());
            //类型（0：评论，其他：点赞）
            if (data.getReplyInfo().getType() == 0) {
                // INVISIBLE rather than GONE keeps the space of both views, so the layout does not
                // shift between the two kinds of row. The content text is still set while it is
                // hidden.
                zanIconView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getReplyInfo().getContent());
            } else {
                zanIconView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                contentView.setText(data.getReplyInfo().getContent());
            }
        }
    }
}
