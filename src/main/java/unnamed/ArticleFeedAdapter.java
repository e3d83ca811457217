/*
 * Extends the base article list for the home feed. Hot-person rows get their own card holder, and
 * a click on the third item can be ignored. The holder of the last clicked article is remembered
 * so that a returned comment count can be written back into it. The first click on an unread
 * article, while the network is up, appends a suffix to its detail link and marks it read.
 * ArticleListAdapter calls onItemSelected and then onArticleClicked before it builds the detail
 * intent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.selbeza.network.model.response.ArticleResponse;

import java.util.List;

/**
 * 信息流文章列表的Adapter，在基础的ArticleListAdapter上进行了拓展
 */

public class ArticleFeedAdapter extends ArticleListAdapter {
    public final static int VIEW_TYPE_ARTICLE = 2;
    public final static int VIEW_TYPE_HOT_MAN = 4;
    public int selectedPosition = -1;
    /**
     * Static, so one reference is shared by every instance of this adapter and outlives any single
     * list.
     */
    static BaseArticleHolder lastSelectedHolder;//最近一次被点击的item对应的Holder
    /**
     * Holds only the card built most recently in getView; refreshHotMan works on this one.
     */
    HotManCardHolder hotManHolder;//用于刷新关注状态
    /**
     * The check uses the ListView position: ListView position 3 is adapter item 2 after the one
     * header, so it is the third item.
     */
    boolean skipThirdItem;//为true时跳过对第3个item的点击

    public ArticleFeedAdapter(Context context, List data, AdapterView listView, boolean skipThirdItem) {
        super(context, data, listView);
        this.skipThirdItem = skipThirdItem;
    }

    //热点人物类型的item使用单独的Holder
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == VIEW_TYPE_HOT_MAN) {
            // A recycled view is reused only when its tag is already a card holder, so a recycled
            // article row never gets hot-person data.
            if (convertView != null && convertView.getTag() instanceof HotManCardHolder) {
                hotManHolder = (HotManCardHolder) convertView.getTag();
            } else {
                hotManHolder = new HotManCardHolder(context);
            }
            hotManHolder.setData(getItem(position));
            // The inherited flag records that a hot-person card exists; refreshHotMan does nothing
            // until it is set.
            fixedTop = true;
            view = hotManHolder.getView();
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public void onItemClicked(AdapterView parent, View view, int position, long id) {
        // With skipThirdItem true, a tap at position 3 opens nothing and records no selection;
        // every other position goes through the normal click path.
        if (!skipThirdItem || position != 3) {
            super.onItemClicked(parent, view, position, id);
        }
    }

    /**
     * 记录被点击的item对应的Holder
     */
    @Override
    public void onItemSelected(int position) {
        //减去ListView中的HeaderView个数，与Adapter的位置保持一致
        BaseArticleHolder baseHolder = getHolder(position - 1);
        baseHolder.onDetach();
        // Stored as an adapter index so that setCommentCount can look the holder up again with
        // getHolder.
        selectedPosition = position - 1;
        lastSelectedHolder = baseHolder;
    }


    /**
     * The count is written to the holder at selectedPosition and also to the static last holder;
     * when both are the same object it is written twice.
     */
    public void setCommentCount(String commentNum) {
        BaseArticleHolder holder = getHolder(selectedPosition);
        if (holder != null) {
            holder.setCommentCount(commentNum);
        }
        if (lastSelectedHolder != null) {
            lastSelectedHolder.setCommentCount(commentNum);
        }
    }

    /**
     * 点击文章时给详情链接追加后缀并标记为已读
     */
    @Override
    public void onArticleClicked(News2 newsItem) {
        // Because the read flag is set in the same block, the suffix is appended at most once per
        // item, e.g. ".../a" becomes ".../a" plus the suffix on the first click only.
        if (NetworkUtil.isNetworkAvailable() && !newsItem.getIsRead()) {
            //在详情链接后追加后缀
            ArticleResponse.Item item = (ArticleResponse.Item) newsItem.getData();
            item.setDetailUrl(item.getDetailUrl() + AppInfo.getUrlSuffix());
            // The item is serialized again so the stored JSON carries the new link.
            newsItem.setJson(new Gson().toJson(item));
            newsItem.setIsRead(true);
        }
    }

    /**
     * Re-queries the follow states for the current card, only once a card has been built.
     */
    public void refreshHotMan() {
        if (fixedTop && hotManHolder != null) {
            hotManHolder.refreshFollowState();
        }
    }

}
