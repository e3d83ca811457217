/*
 * Turns a list of discover articles into list rows, reusing recycled row views through a
 * ViewHolder kept in the view's tag. Each row reads its text and pictures from the article's
 * detail object.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.DiscoverInfos;

import java.util.List;

import unnamed.ImageLoader;

/**
 * News rows of the discover screen: title, source, comment count and the first picture, if any.
 */
public class FindNewsAdapter extends BaseAdapter {

    private final List<DiscoverInfos.Article> articles;
    private final Context context;

    /**
     * The list is kept as given, not copied, so changes to it show after notifyDataSetChanged.
     */
    public FindNewsAdapter(List<DiscoverInfos.Article> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public DiscoverInfos.Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and the holder stored in its
        // tag spares later findViewById calls.
        if (convertView == null) {
            // Passing parent with false takes the layout params from the list without attaching
            // the row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_news, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_find_news_title);
            holder.source = (TextView) convertView.findViewById(R.id.tv_find_news_source);
            holder.comments = (TextView) convertView.findViewById(R.id.tv_find_news_comments);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_find_news_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscoverInfos.ArticleDetail detail = getItem(position).getDetail();
        holder.title.setText(detail.getTitle());
        holder.source.setText(detail.getSource());
        // The count is joined with a fixed suffix; for example, 12 gives "12" followed by that
        // suffix.
        holder.comments.setText(detail.getCommentNum() + "评论");
        List<DiscoverInfos.ImgPath> images = detail.getImgPaths();
        // Only the first picture is shown. Visibility is set on both branches because a recycled
        // row may carry the other state.
        if (images != null && !images.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, images.get(0).getPath(), holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView source;
        TextView comments;
        ImageView image;
    }
}
