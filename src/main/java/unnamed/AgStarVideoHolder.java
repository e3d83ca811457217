/*
 * Binds one video feed item to a reused list row. createView inflates the row, caches its child
 * views and registers the fixed click listeners, and refresh copies the current data item into the
 * text, counts, comment rows, play button and cover image. The measured line count and the
 * show-all-comments flag live on the data item so they survive row reuse, while text expansion is
 * tracked on the holder. Clicks drive liking, commenting, paging comments and playback; a posted
 * comment goes out in onTextChanged and comes back through an adapter refresh.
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
import com.selbeza.network.model.response.AgStarVideo;
import com.selbeza.network.model.response.AllCommentsResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.ui.fragment.CommentFragment;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.VideoViewPlayingActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Date;
import java.util.List;

public class AgStarVideoHolder extends AdapterItemHolder implements View.OnClickListener {
    private TextView contentText;
    private TextView showMoreText;
    private ImageView shareIcon;
    private TextView timeText;
    private ImageView likeImage;
    private TextView likeCountText;
    private TextView commentCountText;
    private TextView showAllCommentText;
    private LinearLayout commentContainer;
    /**
     * Item set by refresh; click handlers and callbacks read whichever item is bound at the moment
     * they run.
     */
    private AgStarImageAndVideInfos.ImageAndVideoInfos videoInfo;
    private int commentNum;
    /**
     * Holds whatever list getCommentList returned; new and fetched comments are written into it in
     * place.
     */
    private List<AgStarCommentInfo> comments; // 所有评论的内容
    private ImageView commentImage;
    IWXAPI api;
    /**
     * Cover options: memory and disk caching, the video background as the placeholder while
     * loading, for an empty URI and on failure, and RGB_565 decoding at two bytes per pixel.
     */
    private DisplayOptions2 displayOptions = new DisplayOptions2.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.mipmap.bg_video).showImageForEmptyUri(R.mipmap.bg_video).showImageOnFail(R.mipmap.bg_video).bitmapConfig(Bitmap.Config.RGB_565).build();
    private ImageView playVideoButton;
    private LinearLayout commentBg;
    private ImageView videoBg;
    /**
     * Text expansion state kept per holder rather than per item, toggled by the show-more link.
     */
    private boolean contentExpanded = false;
    /**
     * Same context passed to the superclass, used here to start activities, inflate comment rows
     * and cast to the home activity.
     */
    private Context context2;

    public AgStarVideoHolder(Context context, AdapterView parentView) {
        super(context, parentView);
        this.context2 = context;
    }

    /**
     * Inflates the video row and registers the comment, like, show-more and view-all listeners
     * once; the play button's listener is set in refresh because it depends on the bound item.
     */
    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.item_agstar_video);
        commentBg = (LinearLayout) view.findViewById(R.id.bg_comment);
        videoBg = (ImageView) view.findViewById(R.id.video_bg);
        contentText = (TextView) view
                .findViewById(R.id.tv_agStar_video_content);
        showMoreText = (TextView) view.findViewById(R.id.tv_video_showcontent);
        timeText = (TextView) view.findViewById(R.id.tv_video_before_time);
        likeImage = (ImageView) view.findViewById(R.id.iv_video_like_image);
        likeCountText = (TextView) view.findViewById(R.id.tv_video_like_number);
        commentCountText = (TextView) view
                .findViewById(R.id.tv_video_comment_number);
        showAllCommentText = (TextView) view
                .findViewById(R.id.tv_video_showAllComment);
        commentContainer = (LinearLayout) view
                .findViewById(R.id.lv_addCommentView);
        playVideoButton = (ImageView) view.findViewById(R.id.iv_agstar_playvideo);
        commentImage = (ImageView) view.findViewById(R.id.iv_comment_image);
        commentImage.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        showMoreText.setOnClickListener(this);
        showAllCommentText.setOnClickListener(this);
        return view;
    }

    /**
     * Rebinds the row to getData(); anything other than an image-and-video item leaves the row
     * untouched.
     */
    @Override
    public void refresh() {
        if (getData() instanceof AgStarImageAndVideInfos.ImageAndVideoInfos) {
            videoInfo = (AgStarImageAndVideInfos.ImageAndVideoInfos) getData();

            contentText.setText(videoInfo.getContent());
            // A cached count of 0 means not yet measured: the real line count exists only after
            // layout, so the pre-draw callback reads it once and stores it on the item for later
            // rebinds.
            if (videoInfo.getContentLines() == 0) {
                ViewTreeObserver vto = contentText.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int lines = contentText.getLineCount();
                        videoInfo.setContentLines(lines);
                        if (lines > 2) {
                            contentText.setMaxLines(2);
                            showMoreText.setVisibility(View.VISIBLE);
                        } else {
                            showMoreText.setVisibility(View.GONE);
                        }
                        // Removing the listener makes it run once, and returning false cancels
                        // this draw so the next pass uses the adjusted limit.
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
            likeCountText.setText("" + videoInfo.getLikeNum());

            comments = videoInfo.getCommentList();
            commentNum = videoInfo.getCommentNum();
            // Date treats the parsed create time as milliseconds since the epoch; a non-numeric
            // string makes Long.parseLong throw.
            timeText.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(videoInfo.getCreateTime()))));
            // Zero comments hides the whole comment area.
            if (commentNum == 0) {
                commentBg.setVisibility(View.GONE);
            } else {
                commentBg.setVisibility(View.VISIBLE);
            }
            commentCountText.setText(String.valueOf(commentNum));
            if (videoInfo.getIsLike()) {
                likeImage.setImageResource(R.mipmap.agstar_liked);
            } else {
                likeImage.setImageResource(R.mipmap.agstar_like);
            }
            // Sets the limit again after the branch above: a cached count above two keeps two
            // lines, anything else, including an unmeasured 0, allows six. For an unmeasured item
            // this runs before the pre-draw callback, which may then lower the limit to two.
            contentText.setMaxLines(videoInfo.getContentLines() > 2 ? 2 : 6);
            commentContainer.removeAllViews();
            // Above two comments the view-all link appears, and the item's flag chooses all loaded
            // rows or the first two, e.g. 9 comments collapsed shows two rows and a link carrying
            // 9.
            if (commentNum > 2) {
                showAllCommentText.setVisibility(View.VISIBLE);
                if (videoInfo.isShowAllComments()) {
                    for (int i = 0; i < comments.size(); i++) {
                        addCommentView(i);
                    }
                    showAllCommentText.setText("收起");
                } else {
                    for (int i = 0; i < 2; i++) {
                        addCommentView(i);
                    }
                    showAllCommentText.setText("查看全部的" + commentNum + "评论");
                }
            } else {
                // Two or fewer comments: hide the link and list all loaded ones.
                showAllCommentText.setVisibility(View.GONE);
                for (int i = 0; i < comments.size(); i++) {
                    addCommentView(i);
                }
            }
            // Parses the media description into a video path and a cover path; the play listener
            // is replaced on every bind and captures this parse, so a reused row plays the item it
            // currently shows.
            final AgStarVideo video = MediaParser.parseVideo(videoInfo.getContentMedia().toString());
            playVideoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent wayToLocalVideo = new Intent(context2,
                            VideoViewPlayingActivity.class);
                    wayToLocalVideo.putExtra("video_path", video.getVideoPath());
                    wayToLocalVideo.putExtra("video_cover", video.getImgPath());
                    context2.startActivity(wayToLocalVideo);
                }
            });
            // Loads the cover into the row background with the placeholder options above.
            ImageLoaderHelper.initImageLoader()
                    .displayImageWithOptions(video.getImgPath(), videoBg,
                            displayOptions);
        }
    }

    /**
     * Called with the text from the comment dialog, which gets this holder as its callback, and
     * posts it for the bound item.
     */
    @Override
    public void onTextChanged(String content) {
        super.onTextChanged(content);
        AgStarApi.loadComments(videoInfo.getId(), content, new AgStarApi.CommentCallback() {
            @Override
            public void onResult(boolean success, AgStarComment response, String errorMsg) {
                // Model data, not the success flag, marks a stored comment; it is inserted first
                // in the list, the count grows by one (5 becomes 6), and notifyAdapterChanged
                // redraws the row through refresh.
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
     * Appends a row for the comment at the given position; the position must be below
     * comments.size() and the reply time must parse as milliseconds. Inflating without a parent
     * drops the XML root layout params.
     */
    private void addCommentView(int commentPosition) {
        View commentView = LayoutInflater.from(context2).inflate(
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
     * Shows the comment dialog with this holder as callback and stores it in the activity's static
     * field; the context must be the home activity for the cast to succeed.
     */
    private void showCommentDialog(View v) {
        AgStarHomeActivity.commentFragment = CommentFragment.newInstanceWithCallback("发布", null, this);
        AgStarHomeActivity activity = (AgStarHomeActivity) context2;
        AgStarHomeActivity.commentFragment.show(activity.getSupportFragmentManager(), "common");
    }

    /**
     * Dispatches on the clicked view's id, working on the item and list bound by the last refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_image:
                // Logged-in users get the comment dialog; others get a dialog whose second
                // listener opens the login screen and whose third only dismisses.
                if (UserSession.getInstance().isLoggedIn()) {
                    showCommentDialog(v);
                } else {
                    DialogUtil.showDialog((Activity) context2, "", "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent wantLogin = new Intent(context2, LoginActivity.class);
                                    context2.startActivity(wantLogin);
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
            case R.id.tv_video_showcontent:
                // Switches between two lines and a limit of 100 lines, flipping the link label
                // between full text and collapse.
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
            // If all comments are shown, collapses to two rows. Otherwise it shows all loaded
            // comments when more than two are held, and fetches the full list when two or fewer
            // are loaded.
            case R.id.tv_video_showAllComment:
                commentContainer.removeAllViews();
                if (videoInfo.isShowAllComments()) {
                    for (int i = 0; i < 2; i++) {
                        addCommentView(i);
                    }
                    videoInfo.setShowAllComments(false);
                    showAllCommentText.setText("查看全部的" + commentNum + "评论");
                } else {
                    if (comments.size() > 2) {
                        videoInfo.setShowAllComments(true);
                        showAllCommentText.setText("收起");
                        for (int index = 0; index < comments.size(); index++) {
                            addCommentView(index);
                        }
                    } else {
                        // Captures the clicked item and its list so the reply fills that item even
                        // after a rebind; rows are redrawn only if this holder still shows it.
                        final AgStarImageAndVideInfos.ImageAndVideoInfos requestInfo = videoInfo;
                        final List<AgStarCommentInfo> requestComments = comments;
                        AgStarApi.loadAllComments(videoInfo.getId(), new AgStarApi.AllCommentsCallback() {
                            @Override
                            public void onResult(boolean success, AllCommentsResponse response, String errorMsg) {
                                if (success) {
                                    requestComments.clear();
                                    requestComments.addAll(response.getAllComments().getComments());
                                    requestInfo.setShowAllComments(true);
                                    if (videoInfo == requestInfo) {
                                        commentContainer.removeAllViews();
                                        for (int index = 0; index < comments.size(); index++) {
                                            addCommentView(index);
                                        }
                                        showAllCommentText.setText("收起");
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.iv_video_like_image:
                // Sends 1 to like and 0 to unlike; the icon, flag and count update only on
                // success, e.g. 20 likes become 21 or 19.
                if (!videoInfo.getIsLike()) {
                    AgStarApi.loadFollow(videoInfo.getId(), 1, new AgStarApi.FollowCallback() {
                        @Override
                        public void onResult(boolean success, FollowResponse response, String errorMsg) {
                            if (success) {
                                likeImage.setImageResource(R.mipmap.agstar_liked);
                                int likeNumCount = videoInfo.getLikeNum() + 1;
                                videoInfo.setIsLike(true);
                                videoInfo.setLikeNum(likeNumCount);
                                likeCountText.setText(String.valueOf(likeNumCount));
                            }
                        }
                    });

                } else {
                    AgStarApi.loadFollow(videoInfo.getId(), 0, new AgStarApi.FollowCallback() {
                        @Override
                        public void onResult(boolean success, FollowResponse response, String errorMsg) {
                            if (success) {
                                likeImage.setImageResource(R.mipmap.agstar_like);
                                int likeNumCount = videoInfo.getLikeNum() - 1;
                                videoInfo.setIsLike(false);
                                videoInfo.setLikeNum(likeNumCount);
                                likeCountText.setText(String.valueOf(likeNumCount));
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
