/*
 * Binds event comments to rows showing avatar, nickname, time and text, plus a strip of thumbnails
 * built from the comment's comma-separated picture string. Rows are recycled through ViewHolder.
 * Each thumbnail tap opens ShowBigPictrueActivity with the tapped index and the whole picture
 * string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.EventCommentInfo;
import com.selbeza.ui.message.activity.ShowBigPictrueActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventCommentAdapter extends BaseAdapter {

    private ArrayList<EventCommentInfo> comments;
    private LayoutInflater inflater;
    private Context context;
    private int spare;
    private StringBuffer buffer;
    private List<String> picturePaths;

    public EventCommentAdapter(ArrayList<EventCommentInfo> comments, Context context) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // comments must be non-null; the list is held by reference, so changes to it show after
        // notifyDataSetChanged.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventCommentInfo comment = comments.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's own LayoutParams without
            // adding the row to parent.
            convertView = inflater.inflate(R.layout.item_event_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderHelper.initImageLoader().displayRawImage(comment.getHeadPic(), holder.avatar);
        holder.nickName.setText(comment.getNickName());
        holder.commentTime.setText(comment.getCommentTime());
        holder.content.setText(comment.getCotent());

        // 显示评论图片
        if (TextUtils.isEmpty(comment.getCommentPics())) {
            holder.pictures.setVisibility(View.GONE);
        } else {
            holder.pictures.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous comment's thumbnails, so they are cleared
            // before new ones are added.
            holder.pictures.removeAllViews();
            // Splits the comma-separated paths, so "a.jpg,b.jpg" gives two thumbnails tagged 0 and
            // 1. The field is overwritten by every row bound.
            picturePaths = Arrays.asList(comment.getCommentPics().split(","));
            for (int i = 0; i < picturePaths.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (DensityUtil.dp(85.f), DensityUtil.dp(85.f));
                params.leftMargin = DensityUtil.dp(15.f);
                imageView.setLayoutParams(params);
                ImageLoader.loadImageWithPlaceholder(context, picturePaths.get(i),
                        R.mipmap.default_img, imageView);
                // The tag holds the thumbnail's index, which the click handler reads back from the
                // tapped view rather than from the loop variable.
                imageView.setTag(i);
                holder.pictures.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigPictrueActivity.class);
                        intent.putExtra("index", (Integer) v.getTag());
                        intent.putExtra("nonghongJson", comment.getCommentPics());
                        // Starting an activity from a Context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, so this flag lets the start work for any Context
                        // passed in.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's views once in its constructor so recycled rows skip findViewById.
     */
    static  class  ViewHolder{

          private  CircleImageView avatar;
          private TextView nickName,commentTime,content;
          private  LinearLayout pictures;

          public ViewHolder(View item){
              avatar= (CircleImageView) item.findViewById(R.id.iv_icon);
              nickName= (TextView) item.findViewById(R.id.tv_nick_name);
              commentTime= (TextView) item.findViewById(R.id.tv_comment_times);
              content= (TextView) item.findViewById(R.id.tv_comment_content);
              pictures= (LinearLayout) item.findViewById(R.id.ll_Images);
          }

    }

}
