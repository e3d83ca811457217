/*
 * Renders one news article as a list row with title, source, comment count and relative time, plus
 * two delete controls. createView inflates the layout once and caches its child views, and refresh
 * is then called for each item bound to the reused holder. refresh wires the click handlers and
 * fills the views only when the bound data is a News2 wrapping an ArticleResponse.Item. The id
 * stored during refresh is what onClick later hands to chooseDislikeReason.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;

import java.util.Date;

public class ArticleType1Item extends BaseArticleHolder implements View.OnClickListener {
    private TextView titleView;
    private TextView originView;
    private TextView commentView;
    private TextView timeView;
    /**
     * Shown or hidden by onItemBound; a click on it calls deleteFavorite instead of the dislike
     * flow.
     */
    View deleteContainer;
    /**
     * Id of the article bound by the latest refresh; kept because the holder is reused across rows
     * and onClick needs the current row's id.
     */
    String articleId2;

    public ArticleType1Item(Context context, AdapterView parentView) {
        super(context, parentView);
    }

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_type_1);
        titleView = (TextView) res.findViewById(R.id.tv_item_type_0_title);
        originView = (TextView) res.findViewById(R.id.tv_item_type_0_origin);
        commentView = (TextView) res.findViewById(R.id.tv_item_type_0_comments);
        timeView = (TextView) res.findViewById(R.id.tv_item_type_0_time);
        deleteContainer = res.findViewById(R.id.ll_collection_delete_1);
        return res;
    }

    @Override
    public void refresh() {

        // Listeners are set on every refresh; setOnClickListener replaces any earlier one, so this
        // holder stays the only handler.
        View deleteBtn = getView().findViewById(R.id.iv_item_type_0_delete);
        deleteBtn.setOnClickListener(this);
        deleteContainer.setOnClickListener(this);

        if (getData() instanceof News2) {

            News2 news2 = (News2) getData();
            articleId2 = ((ArticleResponse.Item) news2.getData()).getId();

            if (news2.getIsRead()) {
                titleView.setTextColor(ViewInflater.getColor(R.color.readed_news_title));
            } else {
                titleView.setTextColor(ViewInflater.getColor(R.color.non_readed_news_title));
            }

            // The highlight keyword comes from the inherited articleId field; an empty or null
            // value falls back to the plain title.
            if (!TextUtils.isEmpty(articleId)) {
                SpannableStringBuilder text = KeywordHighlighter.highlight(((ArticleResponse.Item) news2.getData()).getTitle(), articleId);
                titleView.setText(text);
            } else {
                SpannableStringBuilder text = new SpannableStringBuilder(((ArticleResponse.Item) news2.getData()).getTitle());
                titleView.setText(text);
            }

            String originName = ((ArticleResponse.Item) news2.getData()).getSource();
            // VISIBLE must be restored in the else branch because a recycled row may have been set
            // to GONE for an earlier item.
            if (TextUtils.isEmpty(originName)) {
                originView.setVisibility(View.GONE);
            } else {
                originView.setVisibility(View.VISIBLE);
                originView.setText(originName);
            }

            commentView.setText(((ArticleResponse.Item) news2.getData()).getCommentNum() + "评论");
            // fetchtime is read as milliseconds since the epoch and shown relative to now.
            Date pubTime = new Date(Long.valueOf(((ArticleResponse.Item) news2.getData()).getFetchtime()));
            timeView.setText(DateUtils.formatTimeAgo(pubTime));
        }
    }

    @Override
    public void onItemBound(int selectState) {
        // selectState goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE
        // or GONE.
        deleteContainer.setVisibility(selectState);
    }

    @Override
    public void onItemSelected(int selectState) {
        getView().findViewById(R.id.iv_item_type_0_delete).setVisibility(selectState);
    }

    @Override
    public void onDetach() {
        // Resets the title to the read color, the same color refresh uses for a read item.
        titleView.setTextColor(ViewInflater.getColor(R.color.readed_news_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_item_type_0_delete) {
            chooseDislikeReason(v, articleId2);
        } else if (id == R.id.ll_collection_delete_1) {
            deleteFavorite();
        } else {
            chooseDislikeReason(v, articleId2);
        }
    }

    @Override
    public void setCommentCount(String count) {
        super.setCommentCount(count);
        // Calls the base first, then rewrites the visible count with the same fixed suffix refresh
        // uses, so the row updates without a full refresh.
        commentView.setText(count + "评论");
    }
}
