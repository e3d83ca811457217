/*
 * Renders one news article as a list row with a single thumbnail, title, source, comment count and
 * relative time, plus two delete controls. createView inflates the layout and caches its child
 * views; refresh rebinds the click listeners on each call and fills the views only when the bound
 * data is a News2 wrapping an ArticleResponse.Item. The id stored in refresh is what a tap on the
 * delete icon passes to chooseDislikeReason, while a tap on the delete container calls
 * deleteFavorite.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;

import java.util.Date;

public class ArticleType2Item extends BaseArticleHolder implements View.OnClickListener {
    private TextView titleView;
    private TextView originView;
    private TextView commentView;
    private TextView timeView;
    private ImageView imageView;
    private View deleteContainer;
    /**
     * Id of the currently bound article, updated on each refresh since the holder is reused across
     * rows.
     */
    String articleId3;

    public ArticleType2Item(Context context, AdapterView parentView) {
        super(context, parentView);
    }

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_type_2_2);
        titleView = (TextView) res.findViewById(R.id.tv_item_type_2_2_title);
        originView = (TextView) res.findViewById(R.id.tv_item_type_2_2_origin);
        commentView = (TextView) res.findViewById(R.id.tv_item_type_2_2_comment);
        timeView = (TextView) res.findViewById(R.id.tv_item_type_2_2_time);
        imageView = (ImageView) res.findViewById(R.id.iv_item_type_2_2_img);
        deleteContainer = res.findViewById(R.id.ll_collection_delete_2);
        return res;
    }

    @Override
    public void refresh() {

        getView().findViewById(R.id.iv_item_type_2_2_delete).setOnClickListener(this);
        deleteContainer.setOnClickListener(this);

        if (getData() instanceof News2) {

            News2 news2 = (News2) getData();
            articleId3 = ((ArticleResponse.Item) news2.getData()).getId();

            // The read color is also applied by onDetach, so a row that leaves the screen comes
            // back looking read until refresh runs.
            if (news2.getIsRead()) {
                titleView.setTextColor(ViewInflater.getColor(R.color.readed_news_title));
            } else {
                titleView.setTextColor(ViewInflater.getColor(R.color.non_readed_news_title));
            }

            // Requires at least one image path: an empty list makes get(0) throw before the title
            // is set. Only the first path is displayed.
            String imgUrl = ((ArticleResponse.Item) news2.getData()).getImgPaths().get(0).getPath();
            ServiceManager.getSharedImageHelper().displayImage(imgUrl, imageView, DisplayOptions.getDefault());

            // The inherited articleId field is the highlight keyword; when it is empty or null the
            // title is shown unhighlighted.
            if (!TextUtils.isEmpty(articleId)) {
                SpannableStringBuilder text = KeywordHighlighter.highlight(((ArticleResponse.Item) news2.getData()).getTitle(), articleId);
                titleView.setText(text);
            } else {
                SpannableStringBuilder text = new SpannableStringBuilder(((ArticleResponse.Item) news2.getData()).getTitle());
                titleView.setText(text);
            }

            String originName = ((ArticleResponse.Item) news2.getData()).getSource();
            // GONE removes the view from the layout; VISIBLE is set back explicitly because the
            // view may be hidden from a previous item.
            if (TextUtils.isEmpty(originName)) {
                originView.setVisibility(View.GONE);
            } else {
                originView.setVisibility(View.VISIBLE);
                originView.setText(originName);
            }

            commentView.setText(((ArticleResponse.Item) news2.getData()).getCommentNum() + "评论");
            // fetchtime is taken as milliseconds since the epoch and formatted relative to now.
            Date pubTime = new Date(Long.valueOf(((ArticleResponse.Item) news2.getData()).getFetchtime()));
            timeView.setText(DateUtils.formatTimeAgo(pubTime));
        }
    }

    @Override
    public void onItemBound(int selectState) {
        // The value is passed directly to setVisibility, so it must be one of the View visibility
        // constants.
        deleteContainer.setVisibility(selectState);
    }

    @Override
    public void onItemSelected(int selectState) {
        getView().findViewById(R.id.iv_item_type_2_2_delete).setVisibility(selectState);
    }

    @Override
    public void onDetach() {
        titleView.setTextColor(ViewInflater.getColor(R.color.readed_news_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_item_type_2_2_delete) {
            chooseDislikeReason(v, articleId3);
        } else if (id == R.id.ll_collection_delete_2) {
            // Clicks from any other view fall through without effect.
            deleteFavorite();
        }
    }

    @Override
    public void setCommentCount(String count) {
        super.setCommentCount(count);
        // Keeps the displayed count in step after the base class records the new value, using the
        // same suffix as refresh.
        commentView.setText(count + "评论");
    }
}
