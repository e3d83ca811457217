/*
 * ListView adapter for the user's own comments. Each row shows the commenter's avatar and
 * nickname, a relative time, the comment text, and the commented article's title and image.
 * Tapping the image or title opens NewsDetailActivity for the article, and the share area fetches
 * a referral link through CommentApi and hands it to ShareManager. The delete area asks for
 * confirmation before calling CommentApi.removeReply, and a successful delete removes the comment
 * from the list and redraws.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CommentListItem;
import com.selbeza.network.model.response.RemoveCollectionResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.message.activity.NewsDetailActivity;
import com.selbeza.ui.message.activity.PersonalCommentActivity;

import java.util.Date;
import java.util.List;

import retrofit.client.Response;

/**
 * <p/>
 * Description：个人中心 - 我的评论-适配器
 */
public class PersonalCommentAdapter extends BaseAdapter {
    private PersonalCommentActivity activity;
    public List<CommentListItem> comments;
    /**
     * Read once when the adapter is built and used by deleteComment; shareArticle reads a fresh
     * token instead, so a token change after construction affects only deletions.
     */
    String token = UserSession.getInstance().getToken();
    /**
     * Holds the data of the most recent successful share response.
     */
    private ShareResponse.ShareData shareData;

    public PersonalCommentAdapter(PersonalCommentActivity activity, List<CommentListItem> comments) {
        this.activity = activity;
        this.comments = comments;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view has no positions to request from
        // getView.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CommentListItem getItemAt(int position) {
        // Returns null for a null or empty list; for a non-empty list an out-of-range position
        // still throws from List.get.
        return comments != null && comments.size() != 0 ? comments.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentListItem comment = comments.get(position);
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; recycled rows get the same
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.personal_commentlist_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.comment_portrait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_leave_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_leave_connect);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_detail_title);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.ll_share);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_del);
            holder.articleImage = (ImageView) convertView.findViewById(R.id.article_iv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceManager.getInstance().getImageHelper().displayImage(comment.getHeadPic(), holder.avatar);

        ServiceManager.getInstance().getImageHelper().displayImage(comment.getHeadPic(), holder.avatar);
        // getArticle() and getDetail() must be non-null for every comment, since the article
        // image, the title and the share and open handlers all dereference them.
        ServiceManager.getInstance().getImageHelper().displayImage(comment.getArticle().getDetail().getImgPath(), holder.articleImage);
        // The comment time set after the nickname must parse as a long; a non-numeric value makes
        // Long.parseLong throw NumberFormatException while the row is bound.
        holder.nameText.setText(comment.getNickName());
        // 评论时间为毫秒时间戳
        holder.timeText.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(comment.getCommentTime()))));
        holder.contentText.setText(comment.getContent());
        holder.titleText.setText(comment.getArticle().getDetail().getTitle());
        // Handlers are reassigned on every bind so that a recycled row acts on the comment it now
        // shows, not the one it was inflated for.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(comment.getArticle().getDetail().getId());
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the three listeners passed, the first does nothing, the second deletes the
                // comment and dismisses the dialog, and the third only dismisses it.
                DialogUtil.showAlertDialog(activity, "", "确认删除评论", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment(comment, position);
                        DialogUtil.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();

                    }
                });

            }
        });
        holder.articleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(comment.getArticle().getDetail().getDetailUrl(), comment.getArticle().getDetail().getId());
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(comment.getArticle().getDetail().getDetailUrl(), comment.getArticle().getDetail().getId());
            }
        });
        return convertView;
    }

    private void shareArticle(String id) {
        CommentApi api = activity.createService(CommentApi.class);
        String token = UserSession.getInstance().getToken();
        api.getReferralLink(token, "1", id, new RequestCallback<ShareResponse>(activity) {
            @Override
            public void handleSuccess(ShareResponse shareResponse, Response response) {
                shareData = shareResponse.getShareData();
                // Only a non-null share payload reaches ShareManager; its title, text, detail URL
                // and image path come straight from the server response.
                if (shareData != null) {
                    ShareManager.getInstance().share(activity, shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), false);
                }
            }
        });
    }

    private void openDetail(String url, String articleId) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        // The page URL gets AppInfo.getUrlSuffix() appended before it is passed along with the
        // article id.
        intent.putExtra("detailPageUrl", url + AppInfo.getUrlSuffix());
        intent.putExtra("articleId", articleId);
        activity.startActivity(intent);
    }

    public void deleteComment(final CommentListItem comment, final int position) {
        CommentApi commentApi = activity.createService(CommentApi.class);
        // The request carries the token field captured at construction and the comment's own id.
        commentApi.removeReply(token, comment.getId(), new RequestCallback<RemoveCollectionResponse>(activity) {

            @Override
            public void handleSuccess(RemoveCollectionResponse removeCollectionResponse, Response response) {
                if (removeCollectionResponse.getModelData().getSuccess() == true) {
                    // Removal goes through List.remove(Object), so it finds the right entry even
                    // if positions shifted while the request was pending; the list is left
                    // unchanged unless the server reports success.
                    comments.remove(comment);
                    //刷新视图
                    notifyDataSetChanged();
                } else {
                    ToastUtil.show("删除失败！");
                }
            }

        });
    }

    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    class ViewHolder {
        private CircleImageView avatar;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private TextView titleText;
        private LinearLayout shareLayout;
        private LinearLayout deleteLayout;
        private ImageView articleImage;

        private ViewHolder() {}
    }
}
