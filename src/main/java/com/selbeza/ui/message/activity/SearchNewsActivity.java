/*
 * Searches news articles by keyword and shows them in a pull-to-refresh list that pages by pulling
 * up. A search can start from the search key on the keyboard or from a "keyword" extra in the
 * launching intent. doSearch resets to the first page and builds a new adapter over a freshly
 * parsed list. onPullUpToRefresh appends later pages to that same list. Tapping an item either
 * opens the article detail or, when the "isNews" extra was set, returns the detail intent to the
 * caller and closes.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.AppInfo;
import unnamed.ArticleApi;
import unnamed.BaseArticleHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.News2;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewInflater;

public class SearchNewsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    EditText searchInput;
    PullToRefreshListView resultListView;
    ListView listView;
    NewsResultAdapter resultAdapter;

    /**
     * Read once in initViews from the current user session and sent with every search request.
     */
    String userId;
    String keyword;
    /**
     * Replaced by each new search and shared with the current adapter, so paging appends to the
     * list on screen.
     */
    List<News2> newsList = new ArrayList<>();

    /**
     * One-based page sent with each request; pageSize 10 items per page.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * When true, tapping an item hands the detail intent back with setResult instead of opening
     * it.
     */
    boolean returnResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        initViews();
        initSearchFromIntent();
    }

    private void initViews() {
        userId = UserSession.getInstance().getUserId();

        searchInput = (EditText) findViewById(R.id.edt_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed so that a keyword of only spaces becomes empty and is turned away by
                    // doSearch.
                    keyword = searchInput.getText().toString().trim();
                    doSearch();
                    handled = true;
                }

                return handled;
            }
        });

        resultListView = (PullToRefreshListView) findViewById(R.id.listView_result);
        // Only pulling from the end is enabled, so only onPullUpToRefresh is ever reached and
        // pull-down does nothing.
        resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultListView.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START,
                resultListView.getPullToRefreshScrollDirection()));
        resultListView.setFooterLayout(new ListViewFootLayout(this));
        resultListView.setOnRefreshListener(this);
        listView = resultListView.getRefreshableView();

        listView.setDivider(ViewInflater.getDrawable(R.drawable.line_home_listview_divider));
    }

    @Override
    public void exit(View v) {
        super.exit(v);
    }

    public void initSearchFromIntent() {
        // Without the "keyword" extra the screen simply waits for typed input; with it, the
        // keyboard is hidden and the search runs at once.
        if (getIntent().hasExtra("keyword")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            keyword = getIntent().getStringExtra("keyword");
            returnResult = getIntent().getBooleanExtra("isNews", false);
            searchInput.setText(keyword);
            // Puts the cursor after the prefilled keyword, so a keyword of length 5 sets selection
            // 5.
            searchInput.setSelection(keyword.length());

            doSearch();
        }
    }

    /**
     * Joins each reason as key-value, separated by commas, so reasons (a,1) and (b,2) give
     * "a-1,b-2"; an empty reason list gives "".
     */
    private String formatRemoveReasons(ArticleResponse.Item item) {
        List<ArticleResponse.Reason> reasons = item.getRemoveReasons();

        String format = "";
        for (int i = 0; i < reasons.size(); i++) {
            ArticleResponse.Reason reason = reasons.get(i);
            format += reason.getKey() + "-" + reason.getValue();
            if (i != (reasons.size() - 1)) {   // 不是最后一个,需要添加逗号
                format += ",";
            }
        }

        return format;
    }

    private void showResults(List<News2> newsList) {

        // The first call creates and attaches an adapter; later calls only refresh the existing
        // one, which keeps the list it was first given.
        if ((resultAdapter == null)) {
            resultAdapter = new NewsResultAdapter(this, newsList, listView);
            listView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(resultAdapter);
    }

    private void doSearch() {
        // An empty keyword shows a prompt and sends no request, leaving pageIndex unchanged.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入关键字");
        } else {
            // A new search always restarts at page 1, so later pull-ups continue from there.
            pageIndex = 1;
            getService(ArticleApi.class).searchArticles(userId, AppInfo.getToken(), keyword, String.valueOf(pageIndex), String.valueOf(pageSize), new RequestCallback<ArticleResponse>(this) {
                @Override
                public void handleSuccess(ArticleResponse responseData, Response responseRaw) {
                    newsList = parseArticles(responseData);
                    // A new adapter is built even when one exists, because newsList has been
                    // replaced and the old adapter still holds the previous list.
                    resultAdapter = new NewsResultAdapter(SearchNewsActivity.this, newsList, listView);
                    resultAdapter.setTag(keyword);
                    listView.setAdapter(resultAdapter);
                    listView.setOnItemClickListener(resultAdapter);
                }
            });
        }
    }

    private List<News2> parseArticles(ArticleResponse responseData) {
        List<ArticleResponse.Article> articles = responseData.getModelData().getList();
        List<News2> newsList = new ArrayList<>();

        // A missing article list gives an empty result instead of failing.
        for (int i = 0; articles != null && i < articles.size(); i++) {
            ArticleResponse.Article article = articles.get(i);

            // Only templates "1", "2" and "3" are kept; for templates 1, 4, 2 the result holds two
            // items, and the template id is stored as the author.
            if (article.getTemplateId().equals("1") || article.getTemplateId().equals("2")
                    || article.getTemplateId().equals("3")) {
                News2<ArticleResponse.Item> news = new News2<ArticleResponse.Item>();

                news.setAuthor(article.getTemplateId());
                news.setIsRead(false);
                // Every item of a page gets the same timestamp, the page's last refresh time.
                news.setTimestamp(responseData.getModelData().getLastFreshTime());
                news.setData((ArticleResponse.Item) article.getObjectItem());

                newsList.add(news);
            }
        }

        return newsList;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // Raised before the request; a response that does not succeed lowers it again so the same
        // page is asked for next time.
        pageIndex++;
        getService(ArticleApi.class).searchArticles(userId, AppInfo.getToken(), keyword, String.valueOf(pageIndex), String.valueOf(pageSize), new RequestCallback<ArticleResponse>(this) {
            @Override
            public void handleSuccess(ArticleResponse responseData, Response responseRaw) {
                if (responseData.succeed()) {
                    List<News2> moreNews = parseArticles(responseData);
                    // An empty page adds nothing and reports 0 to the list view; a non-empty page
                    // is appended and its size reported.
                    if (moreNews.size() != 0) {
                        newsList.addAll(moreNews);

                        resultAdapter.notifyDataSetChanged();
                        resultListView.onRefreshComplete(moreNews.size());
                    } else {
                        resultListView.onRefreshComplete(0);
                    }
                } else {
                    pageIndex--;
                    resultListView.onRefreshComplete(0);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the intent that getIntent returns from now on.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // Empties the list shared with the adapter before the activity is torn down.
        newsList.clear();
        super.onDestroy();
    }

    class NewsResultAdapter extends BaseRecyclerAdapter {
        public NewsResultAdapter(Context context, List<News2> data, ListView refreshView) {
            super(context, data, refreshView);
        }

        @Override
        public void onItemClicked(AdapterView parent, View view, int position, long id) {
            // The list position is one past the data index, so position 1 opens the first loaded
            // item.
            News2 clickedNews = (News2) getItem(position - 1);

            // The holder is detached and the item marked read before the detail opens.
            getHolder(position - 1).onDetach();
            clickedNews.setIsRead(true);

            Intent intent = new Intent(SearchNewsActivity.this, NewsDetailActivity.class);
            intent.putExtra("articleId", ((ArticleResponse.Item) clickedNews.getData()).getId());
            // The app info suffix is appended straight onto the detail URL.
            intent.putExtra("detailPageUrl", ((ArticleResponse.Item) clickedNews.getData()).getDetailUrl() + AppInfo.getAppInfoSuffix());
            // Returning a result finishes this screen, so the caller opens the detail instead.
            if (returnResult) {
                SearchNewsActivity.this.setResult(RESULT_OK, intent);
                SearchNewsActivity.this.finish();
            } else {
                SearchNewsActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onHolderCreated(BaseArticleHolder holder) {
            // Applied to every holder as it is created.
            holder.onItemSelected(8);
        }
    }
}
