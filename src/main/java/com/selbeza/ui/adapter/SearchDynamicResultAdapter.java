/*
 * Feeds a list view with search results for posts, one row per post, showing the author, a
 * picture, counts, up to two comments and a follow toggle. getView reuses a row and its holder
 * when it can, then fills each widget from the post at that position. The row's click listeners
 * open a post detail screen, which is picked by post type, or the author's home screen. The follow
 * toggle calls the remote follow API and redraws the list when the call succeeds. The follow
 * button's look and its next action are linked through the visibility of its icon, which
 * showFollow and showFollowed set.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.SearchDynamicResult;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.ContentDetailActivity;
import com.selbeza.ui.message.activity.SearchDynamicActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;

import java.util.List;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.DisplayOptions2;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class SearchDynamicResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Keeps the caller's list reference as it is. Rows reflect later changes to it only after
     * notifyDataSetChanged.
     */
    private List<SearchDynamicResult.DynamicInfos> dynamicInfos;
    /**
     * Options for the post picture: cached in memory and on disk, with the same default image
     * while loading, for an empty URI and on failure. RGB_565 stores 2 bytes per pixel instead of
     * 4.
     */
    private DisplayOptions2 mainPicOptions = new DisplayOptions2.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_agstar_default).showImageForEmptyUri(R.mipmap.bg_agstar_default)
            .showImageOnFail(R.mipmap.bg_agstar_default)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Same settings as the post picture, but with the default avatar as the placeholder for author
     * head images.
     */
    private DisplayOptions2 headPicOptions = new DisplayOptions2.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.home_headview).showImageForEmptyUri(R.mipmap.home_headview)
            .showImageOnFail(R.mipmap.home_headview)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public SearchDynamicResultAdapter(Context context, List<SearchDynamicResult.DynamicInfos> dynamicInfos) {
        this.context = context;
        this.dynamicInfos = dynamicInfos;
    }

    @Override
    public int getCount() {
        return dynamicInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder viewHolder;
        // The list passes back an old row as convertView. Its holder is taken from the tag set at
        // inflation, which avoids repeated lookups. All fields below are reset on every call
        // because a reused row still shows its last post.
        if (null == convertView){
            view = LayoutInflater.from(context).inflate(R.layout.item_search_result,parent,false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final SearchDynamicResult.DynamicInfos info = dynamicInfos.get(position);
        // Type 0 is a picture-and-text post, counted in views. Type 1 is a video, counted in
        // plays, and shows the play icon over the picture. Other values change neither the icon,
        // the label nor the click listener.
        switch (info.getType()){
            case 0:
                viewHolder.ivMiddleplay.setVisibility(View.GONE);
                // For example, a view count of 12 gives "12 次浏览".
                viewHolder.tvItemType.setText(info.getViewNum()+" 次浏览");
                viewHolder.llSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null message ID has no detail screen to open, so a short notice is
                        // shown instead.
                        if (null != info.getMessageId())
                            openDetail(info.getMessageId(),ContentDetailActivity.class);
                        else
                            ToastUtil.show("图文不存在了..");
                    }
                });
                break;
            case 1:
                viewHolder.ivMiddleplay.setVisibility(View.VISIBLE);
                viewHolder.tvItemType.setText(info.getViewNum()+" 次播放");
                viewHolder.llSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != info.getMessageId())
                            openDetail(info.getMessageId(), VideoDetailActivity.class);
                        else
                            ToastUtil.show("视频不存在了..");
                    }
                });
                break;
        }
        ServiceManager.getInstance().getImageHelper().displayImage(info.getHeadPic(),viewHolder.imgHeadview,
                headPicOptions);
        ServiceManager.getInstance().getImageHelper().displayImage(info.getMainPic() , viewHolder.ivItemPic,
                mainPicOptions);
        viewHolder.tvAgstarName.setText(info.getNickName());
        viewHolder.tvAgstarCreateTime.setText(info.getCreateTimeText());
        // The empty-string prefix turns the count into text, for example 5 becomes "5", so setText
        // does not treat a number as a resource ID.
        viewHolder.mCommentNumber.setText(""+info.getCommentNum());
        viewHolder.mlikenumber.setText(info.getLikeNum());
        viewHolder.tvItemTitlename.setText(info.getMessageContent());
        // 0 means not yet followed and 1 means followed. The chosen look also sets the icon
        // visibility that the follow click reads below.
        switch (info.getIsFollow()){
            case 0:
                showFollow(viewHolder);
                break;
            case 1:
                showFollowed(viewHolder);
                break;
        }
        // With one comment, it goes in the lower slot and the top slot is hidden. With two, the
        // first goes on top and the second below. With none, the whole comment block is hidden. A
        // list longer than two leaves these views as they were.
        switch (info.getComments().size()){
            case 0:
                viewHolder.mShowComments.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.mShowComments.setVisibility(View.VISIBLE);
                viewHolder.llCommentTop.setVisibility(View.GONE);
                viewHolder.tvDownCommentName.setText(info.getComments().get(0).getNickName());
                viewHolder.tvDownCommentContent.setText(info.getComments().get(0).getContent());
                break;
            case 2:
                viewHolder.mShowComments.setVisibility(View.VISIBLE);
                viewHolder.llCommentTop.setVisibility(View.VISIBLE);
                viewHolder.tvTopcommentName.setText(info.getComments().get(0).getNickName());
                viewHolder.tvTopcommentContent.setText(info.getComments().get(0).getContent());
                viewHolder.tvDownCommentName.setText(info.getComments().get(1).getNickName());
                viewHolder.tvDownCommentContent.setText(info.getComments().get(1).getContent());
                break;
        }

        // The follow API service is fetched from the shared service registry on each call and
        // captured by the click listener below.
        final CelebrityApi2 celebrityApi = ServiceManager.getInstance().getServiceRegistry()
                .getService(CelebrityApi2.class);
        viewHolder.llAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible icon means the row is in the unfollowed look, so the click sends 1
                // (follow). Otherwise it sends 0 (unfollow). The callback casts the context to
                // SearchDynamicActivity, so the adapter must be created with that activity. On
                // success, the post's flag is updated and notifyDataSetChanged redraws the rows,
                // which switches the button look. On failure, nothing in the row changes.
                if (viewHolder.ivImgAttention.getVisibility() == View.VISIBLE)
                    celebrityApi.followCelebrity(UserSession.getInstance().getToken(), 1, info.getCelebrityId(),new RequestCallback<FollowResponse>((SearchDynamicActivity)context) {
                        @Override
                        public void handleSuccess(FollowResponse result, Response response) {
                            if (result.getResult()) {
                                info.setIsFollow(1);
                                notifyDataSetChanged();
                            }
                        }
                    });
                else
                    celebrityApi.followCelebrity(UserSession.getInstance().getToken(), 0, info.getCelebrityId(), new RequestCallback<FollowResponse>((SearchDynamicActivity)context) {
                        @Override
                        public void handleSuccess(FollowResponse result, Response response) {
                            if (result.getResult()) {
                                info.setIsFollow(0);
                                notifyDataSetChanged();
                            }
                        }
                    });
            }
        });
        viewHolder.imgHeadview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's home screen, passing the celebrity ID under the extra "key".
                Intent intent = new Intent(context, AgStarHomeActivity.class);
                intent.putExtra("key", info.getCelebrityId());
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Starts the given detail activity with the post ID under the extra "messageID". It is shared
     * by both post types so they pass the ID in the same way.
     */
    private void openDetail(String messageId, Class<?> activity){
            Intent intent = new Intent(context, activity);
            intent.putExtra("messageID", messageId);
            context.startActivity(intent);
    }
    /**
     * Unfollowed look: red text with the icon shown. The shown icon makes the next click on this row
     * send a follow.
     */
    private void showFollow(SearchDynamicResultAdapter.ViewHolder holder){
        holder.llAttention.setBackgroundResource(R.drawable.bg_home_comment);
        holder.ivImgAttention.setVisibility(View.VISIBLE);
        holder.tvTextAttention.setText("关注");
        holder.tvTextAttention.setTextColor(Color.parseColor("#ff3333"));
    }
    /**
     * Followed look: grey text with the icon hidden. The hidden icon makes the next click on this row
     * send an unfollow.
     */
    private void showFollowed(SearchDynamicResultAdapter.ViewHolder holder){
        holder.llAttention.setBackgroundResource(R.drawable.bg_home_commented);
        holder.ivImgAttention.setVisibility(View.GONE);
        holder.tvTextAttention.setText("已关注");
        holder.tvTextAttention.setTextColor(Color.parseColor("#999999"));
    }

    static class ViewHolder {
        @Bind(R.id.img_headview)
        CircleImageView imgHeadview;
        @Bind(R.id.tv_AgstarName)
        TextView tvAgstarName;
        @Bind(R.id.tv_AgstarCreateTime)
        TextView tvAgstarCreateTime;
        @Bind(R.id.iv_imgAttention)
        ImageView ivImgAttention;
        @Bind(R.id.tv_textAttention)
        TextView tvTextAttention;
        @Bind(R.id.ll_attention)
        LinearLayout llAttention;
        @Bind(R.id.iv_item_pic)
        ImageView ivItemPic;
        @Bind(R.id.iv_middleplay)
        ImageView ivMiddleplay;
        @Bind(R.id.tv_item_titlename)
        TextView tvItemTitlename;
        @Bind(R.id.tv_topcommentName)
        TextView tvTopcommentName;
        @Bind(R.id.tv_topcommentContent)
        TextView tvTopcommentContent;
        @Bind(R.id.ll_comment_top)
        LinearLayout llCommentTop;
        @Bind(R.id.tv_downCommentName)
        TextView tvDownCommentName;
        @Bind(R.id.tv_downCommentContent)
        TextView tvDownCommentContent;
        @Bind(R.id.tv_item_type)
        TextView tvItemType;
        @Bind(R.id.iv_comment)
        ImageView ivComment;
        @Bind(R.id.mCommentNumber)
        TextView mCommentNumber;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.mlikenumber)
        TextView mlikenumber;
        @Bind(R.id.rl_showComments)
        RelativeLayout mShowComments;
        @Bind(R.id.ll_select)
        LinearLayout llSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
