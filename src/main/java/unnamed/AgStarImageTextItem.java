/*
 * Binds one feed entry of images or video to a list row. createView finds the child views once and
 * hooks up click handling, and refresh fills them from getData each time the row is shown. The
 * entry stays in item and its comments in comments, which refresh, onClick and the network
 * callbacks all read and change. Because the expanded state, counts and like flag are written back
 * to the entry, they survive row recycling. Taps open a detail screen chosen by contentType, post
 * a comment through CommentFragment, toggle the like, expand or collapse the comments, or delete
 * the entry from the wrapped ImageTextAdapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AgStarComment;
import com.selbeza.network.model.response.AgStarCommentInfo;
import com.selbeza.network.model.response.AgStarImageAndVideInfos;
import com.selbeza.network.model.response.AllCommentsResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.ui.fragment.CommentFragment;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.ContentDetailActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;

import java.util.Date;
import java.util.List;

public class AgStarImageTextItem extends AdapterItemHolder implements View.OnClickListener {

    private TextView contentText;
    private int pageIndex;
    private ImageView avatarImage;

    private TextView timeText;

    ImageView bigPictureView;
    ImageView playVideoIcon;
    /**
     * Parsed from item.getType() in refresh. A value of 0 hides the play icon and makes openDetail
     * start ContentDetailActivity, and 1 shows the icon and starts VideoDetailActivity. Any other
     * value leaves the icon as it was and makes openDetail do nothing.
     */
    int contentType;

    private ImageView likeImage;
    private TextView likeCountText;

    private TextView deleteText;

    private TextView commentCountText;
    private ImageView commentImage;

    private LinearLayout clickArea;

    /**
     * Taken from the entry's comment count on refresh; this count, not comments.size(), decides
     * whether the show-all toggle appears and what number its label shows.
     */
    int commentCount;

    private LinearLayout commentContainer;
    View deliverView;

    /**
     * Entry bound by the latest refresh; the all-comments callback compares against it to tell
     * whether this row still shows the entry it asked about.
     */
    private AgStarImageAndVideInfos.ImageAndVideoInfos item;
    /**
     * Set from item.getCommentList() on each refresh; addCommentView reads it by index and
     * onTextChanged inserts new comments at its head.
     */
    private List<AgStarCommentInfo> comments;
    private LinearLayout commentListLayout;

    private TextView showAllText;
    private boolean isLoading = false;
    CommentFragment commentFragment;
    ImagePathAdapter actionListener;
    // image options with the default agstar placeholder and RGB_565 bitmaps
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_agstar_default_1)
            .showImageForEmptyUri(R.mipmap.bg_agstar_default_1)
            .showImageOnFail(R.mipmap.bg_agstar_default_1)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Kept from the constructor and cast to Activity for the login dialog and to
     * AgStarHomeActivity for the comment dialog, so those paths need the row to be built with such
     * an activity.
     */
    private Context context3;

    public AgStarImageTextItem(Context context, AdapterView adapterView) {
        super(context, adapterView);
        context3 = context;
    }

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.item_agstar_imagetext_much);

        deleteText = (TextView) view.findViewById(R.id.del_txt_img);
        commentContainer = (LinearLayout) view.findViewById(R.id.comment_bg);
        deliverView = view.findViewById(R.id.deliver);
        contentText = (TextView) view.findViewById(R.id.tv_agStar_image_content);
        timeText = (TextView) view.findViewById(R.id.tv_before_time);
        bigPictureView = (ImageView) view.findViewById(R.id.iv_bigpicture);
        playVideoIcon = (ImageView) view.findViewById(R.id.iv_agstar_playvideo);
        likeImage = (ImageView) view.findViewById(R.id.iv_like_image);
        likeCountText = (TextView) view.findViewById(R.id.tv_like_number);
        commentCountText = (TextView) view.findViewById(R.id.tv_comment_number);
        showAllText = (TextView) view.findViewById(R.id.tv_showAllComment);
        commentListLayout = (LinearLayout) view.findViewById(R.id.lv_much_addview);
        // Same view as commentContainer, since both look up comment_bg; tapping it opens the
        // detail screen.
        clickArea = (LinearLayout) view.findViewById(R.id.comment_bg);
        commentImage = (ImageView) view.findViewById(R.id.iv_comment_image);

        // clickArea is wired again on every refresh.
        bindClickListeners();
        return view;
    }

    @Override
    public void refresh() {
        if (getData() instanceof AgStarImageAndVideInfos.ImageAndVideoInfos) {
            item = (AgStarImageAndVideInfos.ImageAndVideoInfos) getData();
            int picNumber = item.getContentMedia().size();
            // The divider is hidden only on the first row, so no separator sits above the top of
            // the list.
            if (getPosition() == 0) {
                deliverView.setVisibility(View.GONE);
            } else {
                deliverView.setVisibility(View.VISIBLE);
            }
            // Integer.valueOf throws NumberFormatException if the type string is not a number.
            contentType = Integer.valueOf(item.getType());
            switch (contentType) {
                case 0:
                    playVideoIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    playVideoIcon.setVisibility(View.VISIBLE);
                    break;
            }

            // Only the first media entry is shown, and get(0) throws on an empty media list.
            ImageLoaderHelper.initImageLoader().displayImageWithOptions(item.getContentMedia().get(0), bigPictureView, displayOptions);
            contentText.setText(item.getContent());
            int gLinesLeftRightPadding = item.getContentLines();
            // A cached line count of 0 means the text has not been measured yet. A known count
            // above 2 clamps the text to two lines straight away with no extra layout pass.
            if (gLinesLeftRightPadding != 0) {
                if (gLinesLeftRightPadding > 2)
                    contentText.setMaxLines(2);
            } else {
                // measure the line count once before the first draw, then cache it on the item
                contentText.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            // Runs before the next draw, when the text has been laid out and
                            // getLineCount is valid. The count is cached on the entry so a
                            // recycled row can skip measuring. Returning false cancels this frame
                            // so it is redrawn with the clamp applied.
                            public boolean onPreDraw() {
                                int i = contentText.getLineCount();
                                item.setContentLines(i);
                                if (i > 2) {
                                    contentText.setMaxLines(2);
                                }
                                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });
            }
            // createTime holds milliseconds since the epoch as a string; parseLong throws on a
            // non-numeric value.
            timeText.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(item.getCreateTime()))));
            if (item.getIsLike()) {
                likeImage.setImageResource(R.mipmap.icon_zan_ed);
            } else {
                likeImage.setImageResource(R.mipmap.icon_zan);
            }
            // Delete is offered only when the static AgStarHomeActivity.isMy flag is set, and
            // every row reads that same flag.
            if (AgStarHomeActivity.isMy) {
                deleteText.setVisibility(View.VISIBLE);
            } else {
                deleteText.setVisibility(View.GONE);
            }
            commentCount = item.getCommentNum();
            likeCountText.setText(item.getLikeNum() + "");
            commentCountText.setText(commentCount + "");

            // The comment area hides when the entry reports zero comments, whatever comments
            // holds.
            if (item.getCommentNum() == 0) {
                commentContainer.setVisibility(View.GONE);
            } else {
                commentContainer.setVisibility(View.VISIBLE);
            }
            comments = item.getCommentList();
            // Cleared first because a recycled row may still hold another entry's comment views.
            commentListLayout.removeAllViews();
            Logger.logDebug("tag", new Object[]{"commentInfoSize" + comments.size()});
            // Example: with a count of 5 while collapsed, indexes 0 and 1 are shown and the label
            // reads 全部5条评论. While expanded, every entry in comments is shown and the label reads
            // 收起. The collapsed branch always reads two indexes, so comments must hold at least
            // two entries whenever the count exceeds 2.
            if (commentCount > 2) {
                showAllText.setVisibility(View.VISIBLE);
                if (item.isShowAllComments()) {
                    for (int j = 0; j < comments.size(); j++) {
                        addCommentView(j);
                    }
                    showAllText.setText("收起");
                } else {
                    for (int i = 0; i < 2; i++) {
                        addCommentView(i);
                    }
                    showAllText.setText("全部" + commentCount + "条评论");
                }
            } else {
                // With a count of 2 or less, every loaded comment is shown and the toggle is
                // hidden.
                for (int i = 0; i < comments.size(); i++) {
                    addCommentView(i);
                }
                showAllText.setVisibility(View.GONE);
            }
            clickArea.setOnClickListener(this);
        }
    }

    /**
     * Inflates one comment line showing the nickname followed by a colon, then the content, and
     * appends it to commentListLayout; index must lie within comments. With a null parent, the
     * layout's root layout parameters are not applied, so LinearLayout defaults take their place.
     */
    private void addCommentView(int index) {
        View commentItem = LayoutInflater.from(context3).inflate(R.layout.agstar_comment_item, null);
        TextView nickNameText = (TextView) commentItem.findViewById(R.id.name);
        TextView commentText = (TextView) commentItem.findViewById(R.id.tv_comment);
        nickNameText.setText(comments.get(index).getNickName() + ":");
        commentText.setText(comments.get(index).getContent());
        commentListLayout.addView(commentItem);
    }

    @Override
    public void onTextChanged(String content) {
        super.onTextChanged(content);
        AgStarApi.loadComments(item.getId(), content, new AgStarApi.CommentCallback() {
            @Override
            public void onResult(boolean isSuccess, AgStarComment response, String msg) {
                if (!isSuccess || response == null) {
                    return;
                }
                AgStarCommentInfo commentInfo = new AgStarCommentInfo();
                AgStarComment.Detail analyticResponse = response.getModelData().getDetail();
                commentInfo.setContent(analyticResponse.getContent());
                commentInfo.setReplyTime(analyticResponse.getCommentTime());
                commentInfo.setUserId(analyticResponse.getId());
                commentInfo.setNickName(analyticResponse.getNickName());
                comments.add(0, commentInfo);
                item.setCommentNum(Integer.valueOf(item.getCommentNum()) + 1);
                notifyAdapterChanged();
            }
        });
    }

    private void bindClickListeners() {
        // Every listener is this holder, so onClick tells the taps apart by view ID.
        playVideoIcon.setOnClickListener(this);
        bigPictureView.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        contentText.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        showAllText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agStar_image_content:
            case R.id.iv_bigpicture:
                openDetail();
                break;
            case R.id.iv_comment_image:
                // Commenting needs a login. Without one, a dialog offers the login screen: its
                // first listener does nothing, the second starts LoginActivity and closes the
                // dialog, and the third only closes it.
                if (UserSession.getInstance().isLoggedIn()) {
                    showCommentDialog(v);
                } else {
                    DialogUtil.showDialog((Activity)context3, "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context3, LoginActivity.class);
                                    context3.startActivity(intent);
                                    DialogUtil.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                }
                            });

                }
                break;
            case R.id.iv_agstar_playvideo:
            case R.id.comment_bg:
                openDetail();
                break;
            case R.id.del_txt_img:  //delete
                deleteMessage();
                break;
            case R.id.tv_showAllComment:
                // Toggles between the first two comments and the full list. The choice is stored
                // on the entry so that refresh restores it.
                commentListLayout.removeAllViews();
                if (item.isShowAllComments()) {
                    for (int i = 0; i < 2; i++) {
                        addCommentView(i);
                    }
                    item.setShowAllComments(false);
                    showAllText.setText("查看全部的" + commentCount + "评论");
                } else {
                    // When no more than two comments are held locally, the full list is fetched
                    // first, and the comment area stays empty until it arrives because it was
                    // cleared above. The entry and list are captured so the result lands in the
                    // entry that asked even if the row is rebound in the meantime. The views are
                    // redrawn only when the row still shows that entry.
                    if (comments.size() > 2) {
                        item.setShowAllComments(true);
                        showAllText.setText("收起");
                        for (int i = 0; i < comments.size(); i++) {
                            addCommentView(i);
                        }
                    } else {
                        final AgStarImageAndVideInfos.ImageAndVideoInfos requestInfo = item;
                        final List<AgStarCommentInfo> requestComments = comments;
                        AgStarApi.loadAllComments(item.getId(), new AgStarApi.AllCommentsCallback() {
                            @Override
                            public void onResult(boolean isSuccess, AllCommentsResponse response, String msg) {
                                if (isSuccess) {
                                    requestComments.clear();
                                    requestComments.addAll(response.getAllComments().getComments());
                                    requestInfo.setShowAllComments(true);
                                    if (item == requestInfo) {
                                        commentListLayout.removeAllViews();
                                        for (int i = 0; i < comments.size(); i++) {
                                            addCommentView(i);
                                        }
                                        showAllText.setText("收起");
                                    }
                                }
                            }
                        });
                    }
                }
                // Each tap on the toggle also opens the detail screen, whichever branch ran above.
                openDetail();
                break;
            case R.id.iv_like_image:
                // Sends 1 to like and 0 to unlike. The icon, flag and count change only after the
                // server reports success, so a failed call leaves them as they were. Example: 7
                // likes while not liked becomes 8 likes and liked.
                if (!item.getIsLike()) {
                    AgStarApi.loadFollow(item.getId(), 1, new AgStarApi.FollowCallback() {
                        @Override
                        public void onResult(boolean isSuccess, FollowResponse response, String msg) {
                            if (isSuccess) {
                                likeImage.setImageResource(R.mipmap.icon_zan_ed);
                                int likeCount = item.getLikeNum() + 1;
                                item.setIsLike(true);
                                item.setLikeNum(likeCount);
                                likeCountText.setText(String.valueOf(likeCount));
                            }
                        }
                    });
                } else {
                    AgStarApi.loadFollow(item.getId(), 0, new AgStarApi.FollowCallback() {
                        @Override
                        public void onResult(boolean isSuccess, FollowResponse response, String msg) {
                            if (isSuccess) {
                                likeImage.setImageResource(R.mipmap.icon_zan);
                                int likeCount = item.getLikeNum() - 1;
                                item.setIsLike(false);
                                item.setLikeNum(likeCount);
                                likeCountText.setText(String.valueOf(likeCount));
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Both detail screens receive the entry ID under the extra key messageID.
     */
    private void openDetail() {
        switch (contentType) {
            case 0:
                Intent intent1 = new Intent(context3, ContentDetailActivity.class);
                intent1.putExtra("messageID", item.getId());
                context3.startActivity(intent1);
                break;
            case 1:
                Intent intent = new Intent(context3, VideoDetailActivity.class);
                intent.putExtra("messageID", item.getId());
                context3.startActivity(intent);
                break;
        }
    }

    private void showCommentDialog(View view) {
        // The fragment is stored in a static field on AgStarHomeActivity and shown with the tag
        // common, and this holder is passed to it as the callback. The cast below throws
        // ClassCastException in any other activity.
        AgStarHomeActivity.commentFragment = CommentFragment.newInstanceWithCallback("发布", null, this);
        AgStarHomeActivity activity = (AgStarHomeActivity) context3;
        AgStarHomeActivity.commentFragment.show(activity.getSupportFragmentManager(), "common");
    }

    private void deleteMessage() {
        // On success the element at this row's position is removed from the wrapped adapter's data
        // and the list is redrawn; getPosition must still match this entry when the reply arrives.
        AgStarApi.loadResponse(item.getId(), new AgStarApi.ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, AbstractResponse abstractResponse, String errorMsg) {
                if (isSuccess) {
                    getAdapter2().getData().remove(getPosition());
                    getAdapter2().notifyDataSetChanged();
                } else {
                    ToastUtil.show("删除失败");
                }
            }
        });
    }

    /**
     * The ListView's adapter must be a HeaderViewListAdapter wrapping an ImageTextAdapter; either
     * cast throws otherwise.
     */
    public ImageTextAdapter getAdapter2() {
        return (ImageTextAdapter) ((HeaderViewListAdapter) getAdapterView()
                .getAdapter()).getWrappedAdapter();
    }
}
