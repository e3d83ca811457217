/*
 * Lists comments, showing each comment's text and how long ago it was replied to. Rows reuse their
 * views through a holder kept in the view's tag. The constructor keeps a reference to the caller's
 * list, so later changes to that list are read directly.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarCommentInfo;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<AgStarCommentInfo> comments;
    private Context context;


    public CommentAdapter(List<AgStarCommentInfo> comentInfos, Context context) {
        this.comments = comentInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CommentViewHolder holder;

        if (view == null) {
            holder = new CommentViewHolder();
            view = View.inflate(context, R.layout.agstar_comment_item, null);
            holder.contentView = (TextView) view.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) view.findViewById(R.id.tv_commenttime);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        AgStarCommentInfo comment = comments.get(i);

        holder.contentView.setText(comment.getContent());
        Logger.logText("zhangsan","获取的毫秒"+comment.getReplyTime());
        // getReplyTime must be a decimal string of epoch milliseconds. For example, "1000" parses
        // to one second after the epoch, while null, empty or non-numeric text such as "abc" makes
        // Long.parseLong throw NumberFormatException.
        holder.timeView.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(comment.getReplyTime()))));

        return view;
    }


    static class CommentViewHolder {
        TextView contentView;
        TextView timeView;
    }

}
