/*
 * Renders one news article as a list row with a title, three thumbnails, source, comment count and
 * relative time, plus two delete controls. createView inflates the layout and caches every child
 * view; refresh rebinds click handlers and fills the views only when the bound data is a News2
 * wrapping an ArticleResponse.Item. refresh stores the article id so that a tap on the delete icon
 * passes the right id to chooseDislikeReason, while a tap on the delete container calls
 * deleteFavorite. onItemBound and onItemSelected toggle the two delete controls from outside.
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

public class ArticleType3Item extends BaseArticleHolder implements View.OnClickListener {
    TextView titleView;
    TextView originView;
    TextView commentView;
    TextView timeView;
    ImageView image1View;
    ImageView image2View;
    ImageView image3View;
    View deleteContainer;
    /**
     * Id of the currently bound article; refreshed on every bind because the holder is reused for
     * different rows.
     */
    String articleId4;

    public ArticleType3Item(Context context, AdapterView parentView) {
        super(context, parentView);
    }

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_type_3_2);
        titleView = (TextView) res.findViewById(R.id.tv_item_type_3_title);
        image1View = (ImageView) res.findViewById(R.id.iv_item_type_3_img1);
        image2View = (ImageView) res.findViewById(R.id.iv_item_type_3_img2);
        image3View = (ImageView) res.findViewById(R.id.iv_item_type_3_img3);
        originView = (TextView) res.findViewById(R.id.tv_item_type_3_origin);
        commentView = (TextView) res.findViewById(R.id.tv_item_type_3_comment);
        timeView = (TextView) res.findViewById(R.id.tv_item_type_3_time);
        deleteContainer = res.findViewById(R.id.ll_collection_delete_3);
        return res;
    }

    @Override
    public void refresh() {

        getView().findViewById(R.id.iv_item_type_3_delete).setOnClickListener(this);
        deleteContainer.setOnClickListener(this);

        if (getData() instanceof News2) {

            News2 news2 = (News2) getData();
            articleId4 = ((ArticleResponse.Item) news2.getData()).getId();

            // Unread items get the non-read title color; onDetach later forces the read color.
            if (news2.getIsRead()) {
                titleView.setTextColor(ViewInflater.getColor(R.color.readed_news_title));
            } else {
                titleView.setTextColor(ViewInflater.getColor(R.color.non_readed_news_title));
            }

            // The inherited articleId field serves as the highlight keyword, and an empty or null
            // value shows the plain title.
            if (!TextUtils.isEmpty(articleId)) {
                SpannableStringBuilder text = KeywordHighlighter.highlight(((ArticleResponse.Item) news2.getData()).getTitle(), articleId);
                titleView.setText(text);
            } else {
                SpannableStringBuilder text = new SpannableStringBuilder(((ArticleResponse.Item) news2.getData()).getTitle());
                titleView.setText(text);
            }

            String originName = ((ArticleResponse.Item) news2.getData()).getSource();
            // The view is switched back to VISIBLE explicitly because a recycled row may still be
            // GONE from an item with no source.
            if (TextUtils.isEmpty(originName)) {
                originView.setVisibility(View.GONE);
            } else {
                originView.setVisibility(View.VISIBLE);
                originView.setText(originName);
            }

            commentView.setText(((ArticleResponse.Item) news2.getData()).getCommentNum() + "评论");
            // fetchtime is read as milliseconds since the epoch and shown as time elapsed from
            // now.
            Date pubTime = new Date(Long.valueOf(((ArticleResponse.Item) news2.getData()).getFetchtime()));
            timeView.setText(DateUtils.formatTimeAgo(pubTime));

            // Needs at least three image paths. With fewer, get(1) or get(2) throws after the text
            // fields are already set, leaving the row partly filled.
            String imgUrl1 = ((ArticleResponse.Item) news2.getData()).getImgPaths().get(0).getPath();
            ServiceManager.getSharedImageHelper().displayImage(imgUrl1, image1View, DisplayOptions.getDefault());

            String imgUrl2 = ((ArticleResponse.Item) news2.getData()).getImgPaths().get(1).getPath();
            ServiceManager.getSharedImageHelper().displayImage(imgUrl2, image2View, DisplayOptions.getDefault());

            String imgUrl3 = ((ArticleResponse.Item) news2.getData()).getImgPaths().get(2).getPath();
            ServiceManager.getSharedImageHelper().displayImage(imgUrl3, image3View, DisplayOptions.getDefault());
        }
    }

    @Override
    public void onItemBound(int selectState) {
        // selectState is handed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE
        // or GONE.
        deleteContainer.setVisibility(selectState);
    }

    @Override
    public void onItemSelected(int selectState) {
        // Looks the icon up on each call instead of caching it; the same id is wired to onClick in
        // refresh.
        getView().findViewById(R.id.iv_item_type_3_delete).setVisibility(selectState);
    }

    @Override
    public void onDetach() {
        titleView.setTextColor(ViewInflater.getColor(R.color.readed_news_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_item_type_3_delete) {
            // Uses the id stored by the latest refresh, so the dislike flow targets the article
            // now shown in this row.
            chooseDislikeReason(v, articleId4);
        } else if (id == R.id.ll_collection_delete_3) {
            // Any other clicked view is ignored.
            deleteFavorite();
        }
    }

    @Override
    public void setCommentCount(String count) {
        super.setCommentCount(count);
        // After the base class records the count, the visible text is rewritten with the same
        // suffix refresh uses.
        commentView.setText(count + "评论");
    }
}
