/*
 * Binds one feed item that carries text and images to a reused list row. createView inflates the
 * row and caches its child views once, and refresh copies the currently bound data item into them
 * whenever the adapter rebinds. State that must survive row reuse is stored on the data item: the
 * measured line count and whether all comments are shown. The text expansion flag is kept on the
 * holder instead. Clicks go through onClick to liking, commenting, paging comments and opening the
 * image viewer, and a posted comment is sent from onTextChanged and redrawn through an adapter
 * refresh.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarComment;
import com.selbeza.network.model.response.AgStarCommentInfo;
import com.selbeza.network.model.response.AgStarImageAndVideInfos;
import com.selbeza.network.model.response.AgStarImageVideo;
import com.selbeza.network.model.response.AllCommentsResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.ui.fragment.CommentFragment;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.ShowBigPictrueActivity;

import java.util.Date;
import java.util.List;

/**
 * 带有图片的文字展示holder
 */
public class AgStarImageTextHolder extends AdapterItemHolder implements View.OnClickListener {
    private TextView contentText;
    private TextView showMoreText;
    private ImageView avatarImage;
    private TextView timeText;
    private ImageView likeImage;
    private TextView likeCountText;
    private TextView commentCountText;
    private TextView allCommentText;
    private LinearLayout commentContainer;
    /**
     * Item set by refresh; every click handler and network callback reads this field when it runs,
     * so it must be bound before any click arrives.
     */
    private AgStarImageAndVideInfos.ImageAndVideoInfos videoInfo;
    private AgStarImageVideo imageVideo;
    /**
     * Server-side comment total copied in refresh; it can exceed the number of loaded comments,
     * which is why the view-all action may fetch the full list.
     */
    private int commentNum;
    /**
     * Holds whatever list getCommentList returned; onTextChanged and the full-comment fetch modify
     * it in place rather than replacing it.
     */
    private List<AgStarCommentInfo> comments; // 所有评论的内容
    private ImageView bigPictureImage;
    private ImageView commentImage;
    private LinearLayout commentBg;
    /**
     * Comma-joined paths of all images of the bound item, each followed by a comma, e.g. a.jpg and
     * b.jpg give "a.jpg,b.jpg,"; emptied and rebuilt on every refresh, then handed to the picture
     * viewer.
     */
    private StringBuffer imagePaths = new StringBuffer();
    /**
     * Whether the content text is shown in full; toggled by the show-more link and held per
     * holder, not per item.
     */
    private boolean contentExpanded = false;
    /**
     * Big-picture options: cache in memory and on disk, show the default background while loading,
     * for an empty URI and on failure, and decode as RGB_565, which takes two bytes per pixel
     * instead of four.
     */
    private DisplayOptions2 displayOptions = new DisplayOptions2.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.mipmap.bg_agstar_default).showImageForEmptyUri(R.mipmap.bg_agstar_default).showImageOnFail(R.mipmap.bg_agstar_default).bitmapConfig(Bitmap.Config.RGB_565).build();

    public AgStarImageTextHolder(Context context, AdapterView parentView) {
        super(context, parentView);
    }

    /**
     * Inflates the row once and looks up every child view that refresh and onClick use later, so
     * rebinding needs no further lookups.
     */
    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.item_agstar_imagetext_less);
        commentBg = (LinearLayout) view.findViewById(R.id.comment_bg);
        bigPictureImage = (ImageView) view.findViewById(R.id.iv_bigpicture);
        contentText = (TextView) view
                .findViewById(R.id.tv_agStar_image_content);
        showMoreText = (TextView) view.findViewById(R.id.tv_showcontent);
        timeText = (TextView) view.findViewById(R.id.tv_oldtime);
        likeImage = (ImageView) view.findViewById(R.id.iv_like_image);
        commentImage = (ImageView) view.findViewById(R.id.iv_comment_image);
        likeCountText = (TextView) view.findViewById(R.id.tv_like_number);
        commentCountText = (TextView) view.findViewById(R.id.tv_comment_number);
        allCommentText = (TextView) view.findViewById(R.id.tv_allComment);
        commentContainer = (LinearLayout) view.findViewById(R.id.lv_addview);
        bindClickListeners();
        return view;
    }

    /**
     * setOnClickListener replaces rather than adds, so refresh setting some of these listeners
     * again on every bind leaves one listener per view.
     */
    private void bindClickListeners() {
        showMoreText.setOnClickListener(this);
        allCommentText.setOnClickListener(this);
        likeImage.setOnClickListener(this);
    }

    /**
     * Rebinds the row to getData(); anything other than an image-and-video item leaves the row
     * untouched. Order: text and its collapse state, time and counts, image paths and first image,
     * comment rows, then the like icon.
     */
    @Override
    public void refresh() {
        if (getData() instanceof AgStarImageAndVideInfos.ImageAndVideoInfos) {
            videoInfo = (AgStarImageAndVideInfos.ImageAndVideoInfos) getData();
            contentText.setText(videoInfo.getContent());
            // A cached line count of 0 means the text has not been measured yet; the real count
            // exists only after layout, so it is read in a pre-draw callback and stored on the
            // item, letting later rebinds skip the measurement.
            if (videoInfo.getContentLines() == 0) {
                ViewTreeObserver vto = contentText.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int lines = contentText.getLineCount();
                        videoInfo.setContentLines(lines);
                        // More than two lines clamps the text to two and shows the show-more link,
                        // e.g. 5 measured lines give 2 visible lines plus the link.
                        if (lines > 2) {
                            contentText.setMaxLines(2);
                            showMoreText.setVisibility(View.VISIBLE);
                        } else {
                            showMoreText.setVisibility(View.GONE);
                        }
                        // Removing the listener makes it run once; returning false cancels this
                        // draw pass so the next one uses the new line limit and link visibility.
                        contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            } else {
                if (videoInfo.getContentLines() > 2) {
                    contentText.setMaxLines(2);
                    showMoreText.setVisibility(View.VISIBLE);
                } else {
                    showMoreText.setVisibility(View.GONE);
                }
            }
            comments = videoInfo.getCommentList();
            // The create time is a numeric string that Date treats as milliseconds since the
            // epoch; Long.parseLong throws NumberFormatException on anything non-numeric.
            timeText.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(videoInfo.getCreateTime()))));
            likeCountText.setText(videoInfo.getLikeNum() + "");
            commentNum = videoInfo.getCommentNum();
            commentCountText.setText("" + commentNum);
            // With zero comments the whole comment area is hidden.
            if (commentNum == 0) {
                commentBg.setVisibility(View.GONE);
            } else {
                commentBg.setVisibility(View.VISIBLE);
            }
            commentImage.setOnClickListener(this);
            likeImage.setOnClickListener(this);
            showMoreText.setOnClickListener(this);
            bigPictureImage.setOnClickListener(this);
            // Parses the item's media description into its image paths; the joined path string is
            // cleared first because the holder is reused for other items.
            AgStarImageVideo video = MediaParser.parseImageVideo(videoInfo.getContentMedia()
                    .toString());
            List bigIamgePath = video.getImgPath();
            imagePaths.delete(0, imagePaths.length());
            for (int index = 0; index < bigIamgePath.size(); index++) {
                imagePaths.append((String) bigIamgePath.get(index) + ",");
            }
            // Only the first image is shown in the row; the viewer receives the whole list.
            if (bigIamgePath.size() > 0) {
                ServiceManager.getInstance().getImageLoader()
                        .displayImageWithOptions(video.getImgPath().get(0), bigPictureImage,
                                displayOptions);
            }
            // Comment rows are rebuilt on every bind because the container may still hold rows of
            // the previously bound item.
            commentContainer.removeAllViews();
            // More than two comments shows the view-all link, and the item's flag picks all loaded
            // comments or just the first two, e.g. 7 comments collapsed gives two rows and a link
            // carrying the count 7.
            if (commentNum > 2) {
                allCommentText.setVisibility(View.VISIBLE);
                if (videoInfo.isShowAllComments()) {
                    for (int i = 0; i < comments.size(); i++) {
                        addCommentView(i);
                    }
                    allCommentText.setText("收起");
                } else {
                    for (int i = 0; i < 2; i++) {
                        addCommentView(i);
                    }
                    allCommentText.setText("查看全部的" + commentNum + "评论");
                }
            } else {
                // Two or fewer comments: list every loaded one and hide the link.
                for (int i = 0; i < comments.size(); i++) {
                    addCommentView(i);
                }
                allCommentText.setVisibility(View.GONE);
            }
            if (videoInfo.getIsLike()) {
                likeImage.setImageResource(R.mipmap.agstar_liked);
            } else {
                likeImage.setImageResource(R.mipmap.agstar_like);
            }
        }
    }

    /**
     * Appends one row for the comment at the given position of the loaded list; the position must
     * be below comments.size() and the reply time must parse as a millisecond number.
     */
    private void addCommentView(int commentPosition) {
        View commentView = LayoutInflater.from(context).inflate(
                R.layout.agstar_comment_item, null);
        TextView name = (TextView) commentView.findViewById(R.id.name);
        TextView commentContent = (TextView) commentView
                .findViewById(R.id.tv_comment);
        TextView commentTime = (TextView) commentView
                .findViewById(R.id.tv_commenttime);
        name.setText(comments.get(commentPosition).getNickName());
        commentContent.setText(comments.get(commentPosition).getContent());
        commentTime.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(comments.get(commentPosition).getReplyTime()))));
        commentContainer.addView(commentView);
    }

    /**
     * Passes the content to ShareManager with the context cast to the home activity; a toast
     * replaces the share only when all three arguments are null.
     */
    private void shareContent(String imagePaths, String title, String content) {
        if (imagePaths == null && title == null && content == null) {
            ToastUtil.show("亲，不好意思，没法分享");
        } else {
            ShareManager.getInstance().share((AgStarHomeActivity) context, imagePaths, null, content, title, false);

        }
    }

    /**
     * Called with the text typed in the comment dialog, which receives this holder as its callback
     * in showCommentDialog, and posts it for the bound item.
     */
    @Override
    public void onTextChanged(String content) {
        super.onTextChanged(content);
        AgStarApi.loadComments(videoInfo.getId(), content, new AgStarApi.CommentCallback() {
            @Override
            public void onResult(boolean success, AgStarComment response, String errorMsg) {
                // Success is judged by the response carrying model data, not by the success flag.
                // The returned detail becomes a new entry at the front of the list so it is listed
                // first, the count rises by one (3 becomes 4), and notifyAdapterChanged lets
                // refresh redraw the row.
                if (response != null && response.getModelData() != null) {
                    AgStarCommentInfo commentInfo = new AgStarCommentInfo();
                    AgStarComment.Detail detail = response.getModelData().getDetail();
                    commentInfo.setContent(detail.getContent());
                    commentInfo.setReplyTime(detail.getCommentTime());
                    commentInfo.setUserId(detail.getId());
                    commentInfo.setNickName(detail.getNickName());
                    comments.add(0, commentInfo);
                    videoInfo.setCommentNum(Integer.valueOf(videoInfo.getCommentNum()) + 1);
                    notifyAdapterChanged();
                }
            }
        });
    }

    /**
     * Creates the comment dialog with this holder as its callback and keeps it in the activity's
     * static field; the context must be the home activity or the cast throws ClassCastException.
     */
    private void showCommentDialog(View v) {
        AgStarHomeActivity.commentFragment = CommentFragment.newInstanceWithCallback("发布", null, this);
        AgStarHomeActivity activity = (AgStarHomeActivity) context;
        AgStarHomeActivity.commentFragment.show(activity.getSupportFragmentManager(), "common");
    }

    /**
     * Dispatches on the clicked view's id; every case works on the item and comment list bound by
     * the last refresh.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_comment_image:
                // Logged-in users get the comment dialog; others get a dialog whose second
                // listener opens the login screen and whose third only dismisses it.
                if (UserSession.getInstance().isLoggedIn()) {
                    showCommentDialog(v);
                } else {
                    DialogUtil.showDialog((Activity) context, "", "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent wantLogin = new Intent(context, LoginActivity.class);
                                    context.startActivity(wantLogin);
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
            case R.id.tv_showcontent:
                // Switches between a two-line limit and a limit of 100 lines, flipping the link
                // between its full-text and collapse labels.
                if (contentExpanded) {
                    contentText.setMaxLines(2);
                    contentExpanded = false;
                    showMoreText.setText("全文");
                } else {
                    contentText.setMaxLines(100);
                    contentExpanded = true;
                    showMoreText.setText("收起");
                }
                break;
            case R.id.iv_bigpicture:
                // Opens the picture viewer at the first image with the comma-joined path list
                // built in refresh.
                Intent intent = new Intent(context, ShowBigPictrueActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("nonghongJson", imagePaths.toString());
                context.startActivity(intent);
                break;
            case R.id.iv_like_image:
                // Sends 1 to like and 0 to unlike; the icon, flag and count change only after the
                // server reports success, e.g. 12 likes become 13 on like or 11 on unlike.
                if (!videoInfo.getIsLike()) {
                    AgStarApi.loadFollow(videoInfo.getId(), 1, new AgStarApi.FollowCallback() {
                        @Override
                        public void onResult(boolean success, FollowResponse response, String errorMsg) {
                            if (success) {
                                likeImage.setImageResource(R.mipmap.agstar_liked);
                                int likeCount = videoInfo.getLikeNum() + 1;
                                videoInfo.setIsLike(true);
                                videoInfo.setLikeNum(likeCount);
                                likeCountText.setText(String.valueOf(likeCount));
                            }
                        }
                    });

                } else {
                    AgStarApi.loadFollow(videoInfo.getId(), 0, new AgStarApi.FollowCallback() {
                        @Override
                        public void onResult(boolean success, FollowResponse response, String errorMsg) {
                            if (success) {
                                likeImage.setImageResource(R.mipmap.agstar_like);
                                int likeCount = videoInfo.getLikeNum() - 1;
                                videoInfo.setIsLike(false);
                                videoInfo.setLikeNum(likeCount);
                                likeCountText.setText(String.valueOf(likeCount));
                            }
                        }
                    });
                }
                break;
            // If all comments are shown, collapses back to the first two rows. Otherwise it shows
            // every loaded comment when more than two are held, and fetches the full list from the
            // server when two or fewer are loaded.
            case R.id.tv_allComment:
                commentContainer.removeAllViews();
                if (videoInfo.isShowAllComments()) {
                    for (int i = 0; i < 2; i++) {
                        addCommentView(i);
                    }
                    videoInfo.setShowAllComments(false);
                    allCommentText.setText("查看全部的" + commentNum + "评论");
                } else {
                    if (comments.size() > 2) {
                        videoInfo.setShowAllComments(true);
                        allCommentText.setText("收起");
                        for (int index = 0; index < comments.size(); index++) {
                            addCommentView(index);
                        }
                    } else {
                        // Captures the clicked item and its list so the fetched comments land on
                        // that item even if the row is rebound before the reply; rows are redrawn
                        // only if the holder still shows the same item.
                        final AgStarImageAndVideInfos.ImageAndVideoInfos requestInfo = videoInfo;
                        final List<AgStarCommentInfo> requestComments = comments;
                        AgStarApi.loadAllComments(requestInfo.getId(), new AgStarApi.AllCommentsCallback() {
                            @Override
                            public void onResult(boolean success, AllCommentsResponse response, String errorMsg) {
                                if (success) {
                                    requestComments.clear();
                                    requestComments.addAll(response.getAllComments().getComments());
                                    requestInfo.setShowAllComments(true);
                                    if (videoInfo == requestInfo) {
                                        commentContainer.removeAllViews();
                                        for (int i = 0; i < comments.size(); i++) {
                                            addCommentView(i);
                                        }
                                        allCommentText.setText("收起");
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }
}
