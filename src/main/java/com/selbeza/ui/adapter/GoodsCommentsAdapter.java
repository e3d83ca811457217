/*
 * Fills a list of product comments. Each row shows the author's head picture, nickname, date and
 * text, plus a strip of up to four picture slots filled from the comment's picture list. getView
 * reuses a row's ViewHolder through the view tag. Tapping a slot starts ShowBigPictrueActivity
 * with the tapped index and all of the comment's picture URLs joined into one string. The comment
 * list is held by reference, so the caller's changes to it show up on the next getCount or
 * getView.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.GoodsComments;
import com.selbeza.ui.message.activity.ShowBigPictrueActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GoodsCommentsAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; it must not be null, because getCount reads its size.
     */
    private List<GoodsComments.Comment> comments;
    private Context context;
    /**
     * Shared by every picture slot: a placeholder drawable while loading, for an empty URI and on
     * failure, caching in memory and on disk, and RGB_565 decoding, which uses two bytes per pixel
     * instead of four.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_topagstar).showImageForEmptyUri(R.mipmap.bg_topagstar).showImageOnFail(R.mipmap.bg_topagstar)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Both arguments are stored as given; neither is checked for null.
     */
    public GoodsCommentsAdapter(List<GoodsComments.Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with an item only while the list's order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle. The code inflates one against
        // parent without attaching it and keeps its holder in the tag, so later recycles skip the
        // id lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodscomments,
                    parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // comment is read once here, and the picture code below re-reads the same element through
        // comments.get(position).
        GoodsComments.Comment comment = comments.get(position);
        viewHolder.tvCommentnick.setText(comment.getUserName());
        viewHolder.tvCommenttime.setText(comment.getDate());
        viewHolder.mCommentContent.setText(comment.getContent());
        // The head picture goes through the image helper without imageOptions, so it gets none of
        // the placeholders set above.
        ServiceManager.getInstance().getImageHelper().displayImage(comments.get(position).getHeadPic(), viewHolder.imgCommentheadview);

        // getImgs must return a non-null list, and its size decides between showing the picture
        // strip and hiding it.
        int viewCount = comments.get(position).getImgs().size();
        if (viewCount > 0) {
            viewHolder.rlGridview.setVisibility(View.VISIBLE);
            // Every URL is collected, including those past the fourth, so the string handed to the
            // viewer holds all of them; for example, six pictures fill four slots but pass six
            // URLs.
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < viewCount; i++) {
                list.add(comment.getImgs().get(i).getPic());
            }
            // Each case sets all four slots, because a recycled row may still show slots from the
            // comment it held before. More than four pictures fill the four slots.
            switch (Math.min(viewCount, 4)) {
                case 1:
                    viewHolder.ivImg1.setVisibility(View.VISIBLE);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(0).getPic(), viewHolder.ivImg1, imageOptions);
                    // Each listener gets its slot index, which matches the position of that slot's
                    // URL in list.
                    viewHolder.ivImg1.setOnClickListener(new ImageClickListener(0, list));
                    viewHolder.ivImg2.setVisibility(View.INVISIBLE);
                    viewHolder.ivImg3.setVisibility(View.INVISIBLE);
                    viewHolder.ivImg4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    viewHolder.ivImg1.setVisibility(View.VISIBLE);
                    viewHolder.ivImg2.setVisibility(View.VISIBLE);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(0).getPic(), viewHolder.ivImg1, imageOptions);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(1).getPic(), viewHolder.ivImg2, imageOptions);
                    viewHolder.ivImg1.setOnClickListener(new ImageClickListener(0, list));
                    viewHolder.ivImg2.setOnClickListener(new ImageClickListener(1, list));
                    viewHolder.ivImg3.setVisibility(View.INVISIBLE);
                    viewHolder.ivImg4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    viewHolder.ivImg1.setVisibility(View.VISIBLE);
                    viewHolder.ivImg2.setVisibility(View.VISIBLE);
                    viewHolder.ivImg3.setVisibility(View.VISIBLE);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(0).getPic(), viewHolder.ivImg1, imageOptions);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(1).getPic(), viewHolder.ivImg2, imageOptions);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(2).getPic(), viewHolder.ivImg3, imageOptions);
                    viewHolder.ivImg1.setOnClickListener(new ImageClickListener(0, list));
                    viewHolder.ivImg2.setOnClickListener(new ImageClickListener(1, list));
                    viewHolder.ivImg3.setOnClickListener(new ImageClickListener(2, list));
                    viewHolder.ivImg4.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    viewHolder.ivImg1.setVisibility(View.VISIBLE);
                    viewHolder.ivImg2.setVisibility(View.VISIBLE);
                    viewHolder.ivImg3.setVisibility(View.VISIBLE);
                    viewHolder.ivImg4.setVisibility(View.VISIBLE);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(0).getPic(), viewHolder.ivImg1, imageOptions);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(1).getPic(), viewHolder.ivImg2, imageOptions);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(2).getPic(), viewHolder.ivImg3, imageOptions);
                    ServiceManager.getInstance().getImageHelper().displayImageWithOptions(comment.getImgs()
                            .get(3).getPic(), viewHolder.ivImg4, imageOptions);
                    viewHolder.ivImg1.setOnClickListener(new ImageClickListener(0, list));
                    viewHolder.ivImg2.setOnClickListener(new ImageClickListener(1, list));
                    viewHolder.ivImg3.setOnClickListener(new ImageClickListener(2, list));
                    viewHolder.ivImg4.setOnClickListener(new ImageClickListener(3, list));
                    break;
                default:
                    break;

            }

        } else {
            // GONE removes the strip from layout, so a row without pictures takes no space for it.
            viewHolder.rlGridview.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's views so getView can reach them without new lookups; the fields are
     * package-private so the binder in this package can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.img_commentheadview)
        CircleImageView imgCommentheadview;
        @Bind(R.id.tv_commentnick)
        TextView tvCommentnick;
        @Bind(R.id.tv_commenttime)
        TextView tvCommenttime;
        @Bind(R.id.mCommentContent)
        TextView mCommentContent;
        @Bind(R.id.iv_img1)
        ImageView ivImg1;
        @Bind(R.id.iv_img2)
        ImageView ivImg2;
        @Bind(R.id.iv_img3)
        ImageView ivImg3;
        @Bind(R.id.iv_img4)
        ImageView ivImg4;
        @Bind(R.id.rl_gridview)
        LinearLayout rlGridview;

        ViewHolder(View view) {
            // Fills every field through the matching binder, and a missing id fails here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Declared as an inner class, not static, so onClick can use the adapter's context to start
     * the activity.
     */
    class ImageClickListener implements View.OnClickListener {
        private int position;
        /**
         * The list built in one getView call is shared by all the slots of that row.
         */
        private ArrayList<String> imageUrls;

        public ImageClickListener(int position, ArrayList<String> list) {
            this.position = position;
            this.imageUrls = list;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ShowBigPictrueActivity.class);
            // "index" carries the tapped slot as a zero-based position in imageUrls.
            intent.putExtra("index", position);
            StringBuffer buffer = new StringBuffer();
            buffer.delete(0, buffer.length());
            // Each URL is followed by a comma, the last one too: for URLs a and b the extra is
            // "a,b,".
            for (int j = 0; j < imageUrls.size(); j++) {
                buffer.append(imageUrls.get(j) + ",");
            }
            intent.putExtra("nonghongJson", buffer.toString());
            context.startActivity(intent);
        }
    }
}
