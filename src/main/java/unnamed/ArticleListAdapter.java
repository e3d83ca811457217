/*
 * Base list adapter that opens the news detail screen when an article is clicked and offers two
 * empty hooks for subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.message.activity.NewsDetailActivity;

import java.util.List;

public class ArticleListAdapter extends BaseRecyclerAdapter {
    public ArticleListAdapter(Context context, List data, AdapterView listView) {
        super(context, data, listView);
    }

    @Override
    public void onItemClicked(AdapterView parent, View view, int position, long id) {
        // Runs before the URL is read so that a subclass can change the item, such as the detail
        // link, and have the intent carry the change.
        onItemSelected(position);
        // ListView positions count one header, so position 1 is adapter item 0.
        News2 newsItem = (News2) getItem(position - 1);
        onArticleClicked(newsItem);
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("articleId", ((ArticleResponse.Item)newsItem.getData()).getId());
        intent.putExtra("detailPageUrl", ((ArticleResponse.Item)newsItem.getData()).getDetailUrl());
        context.startActivity(intent);
    }

    /**
     * 子类扩展
     */
    protected void onArticleClicked(News2 newsItem) {
    }

    protected void onItemSelected(int position) {

    }

}
