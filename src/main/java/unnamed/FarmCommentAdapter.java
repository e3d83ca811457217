/*
 * Binds farm comments to rows with avatar, nickname, creation time and text, reusing the event
 * comment row layout. The comma-separated photo string becomes a strip of tappable thumbnails.
 * Rows are recycled through ViewHolder. Tapping a thumbnail opens ShowBigPictrueActivity with that
 * thumbnail's index and the full photo string.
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
import com.selbeza.network.model.response.FarmCommentsList;
import com.selbeza.ui.message.activity.ShowBigPictrueActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FarmCommentAdapter extends BaseAdapter {

    private ArrayList<FarmCommentsList> comments;
    private LayoutInflater inflater;
    private Context context;
    private int spare;
    private StringBuffer buffer;
    private List<String> photoPaths;

    public FarmCommentAdapter(ArrayList<FarmCommentsList> comments, Context context) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // comments must be non-null; it is held by reference, so changes show after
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

        final FarmCommentsList comment = comments.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row inflates the layout and looks up its views; a recycled row reuses the
            // holder stored in its tag.
            holder = new ViewHolder();
            // Uses the same layout and view ids as the event comment rows, so both kinds of
            // comment are drawn the same way.
            convertView = inflater.inflate(R.layout.item_event_comment, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_comment_times);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.pictures = (LinearLayout) convertView.findViewById(R.id.ll_Images);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderHelper.getImageLoader().displayImage(comment.getHeadPic(), holder.avatar);
        holder.nickName.setText(comment.getUserNickname());
        holder.createTime.setText(comment.getCreateTime());
        holder.content.setText(comment.getContent());
        // A null or empty photo string hides the strip.
        if (TextUtils.isEmpty(comment.getPhotos())) {
            holder.pictures.setVisibility(View.GONE);
        } else {
            holder.pictures.setVisibility(View.VISIBLE);
            // Cleared first because a recycled row keeps the thumbnails of the comment it showed
            // before.
            holder.pictures.removeAllViews();
            // Photos "x.jpg,y.jpg,z.jpg" give three thumbnails tagged 0, 1 and 2; the shared field
            // keeps only the last bound row's split.
            photoPaths = Arrays.asList(comment.getPhotos().split(","));
            for (int i = 0; i < photoPaths.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails are 85dp squares with a 15dp left margin, converted to pixels by
                // DensityUtil.dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp(85.f), DensityUtil.dp(85.f));
                params.leftMargin = DensityUtil.dp(15.f);
                imageView.setLayoutParams(params);
                ImageLoader.loadImageWithPlaceholder(context, photoPaths.get(i), R.mipmap.default_img, imageView);
                // The index stored here is read back from the tapped view and sent as the "index"
                // extra along with the full photo string.
                imageView.setTag(i);
                holder.pictures.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigPictrueActivity.class);
                        intent.putExtra("index", (Integer) v.getTag());
                        intent.putExtra("nonghongJson", comment.getPhotos());
                        // Needed to start an activity from a Context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Filled field by field in getView rather than in a constructor; as a non-static inner class,
     * each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        private CircleImageView avatar;
        private TextView nickName, createTime, content;
        private LinearLayout pictures;
    }
}
