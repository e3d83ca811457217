/*
 * Shows keyword search results as a list that grows by pulling up. search resets the page number
 * and the list, then loadData fetches page 1. onPullUpToRefresh fetches the next page and appends
 * it. Both turn the response into News2 items through toNewsList, which drops other templates.
 * Tapping a result either opens the detail screen or, when isNews is set, returns the detail data
 * to the calling activity.
 */
package com.selbeza.ui.base.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.message.activity.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppInfo;
import unnamed.ArticleApi;
import unnamed.ArticleListAdapter;
import unnamed.BaseArticleHolder;
import unnamed.BaseListAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.News2;
import unnamed.NetworkUtil;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewInflater;

public class SearchPage extends PullToRefreshPage {

	/**
	 * Only appended to by loads; clear and search empty it.
	 */
	public List<News2> mDatalist = new ArrayList<News2>();
	String keyword;
	boolean isNews = false;

	/**
	 * 1-based page number, sent as a string along with pageSize.
	 */
	int pageNum = 1;
	int pageSize = 10;

	class SearchResultAdapter extends ArticleListAdapter {

		public SearchResultAdapter(Context context, List dataList, AdapterView mListView) {
			super(context, dataList, mListView);
		}

		@Override
		public void onItemClicked(AdapterView parent, View view, int position, long id) {
			// position - 1 skips the list header.
			News2 news = (News2) getItem(position - 1);
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("articleId", ((ArticleResponse.Item) news.getData()).getId());
			intent.putExtra("detailPageUrl",
					((ArticleResponse.Item) news.getData()).getDetailUrl() + AppInfo.getAppInfoSuffix());
			// when opened from a news page, hand the result back instead of opening the detail
			if (isNews) {
				((Activity) context).setResult(-1, intent);
				((Activity) context).finish();
			} else {
				context.startActivity(intent);
			}
		}

		@Override
		public void onHolderCreated(BaseArticleHolder holder) {
			holder.onItemSelected(8);
		}
	}

	public SearchPage(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getRootViewResourceId() {
		return R.layout.search_page;
	}

	@Override
	protected PullToRefreshListView findListView(View view) {
		PullToRefreshListView mListView = (PullToRefreshListView) view
				.findViewById(R.id.prl_search);
		return mListView;
	}

	@Override
	protected PullToRefreshBase.Mode getMode() {
		// Only pull-up is enabled; a new query goes through search instead of a pull-down.
		return PullToRefreshBase.Mode.PULL_FROM_END;
	}

	@Override
	protected void setAttributeForListView(ListView listView) {
		listView.setDivider(ViewInflater.getDrawable(R.drawable.line_home_listview_divider));
	}

	@Override
	public void loadData() {
		// Sends the token, app info suffix, keyword and page values as strings; both callbacks set
		// viewState and show it.
		ServiceManager.getService(ArticleApi.class).searchArticles(
				UserSession.getInstance().getToken(), AppInfo.getAppInfoSuffix(), keyword,
				String.valueOf(pageNum), String.valueOf(pageSize), new Callback() {

					@Override
					public void success(Object arg0, Response arg1) {
						ArticleResponse res = (ArticleResponse) arg0;
						handleResponse(res, arg1);
					}

					public void handleResponse(ArticleResponse res, Response response) {
						System.out
								.println("wisely----search_json:" + new Gson().toJson(res) + "");
						// A null or unsuccessful response leaves viewState unchanged, and
						// showViewByState still runs below.
						if (res != null && res.succeed()) {
							// A null list also takes the content branch, where toNewsList adds
							// nothing; only an empty list shows state 3.
							if (res.getModelData().getList() == null
									|| res.getModelData().getList().size() != 0) {
								viewState = 4;
								mDatalist.addAll(toNewsList(res));
								refresh();
								System.out.println("wisely-------keyword:" + keyword);
								((BaseRecyclerAdapter) adapter).setTag(keyword);
								// New results scroll the list back to the top.
								getListView().setSelection(0);
							} else {
								viewState = 3;
							}
						}
						showViewByState();
					}

					@Override
					public void failure(RetrofitError arg0) {
						// Failure shows 5 when the network is available and 2 when it is not.
						viewState = NetworkUtil.isNetworkAvailable() ? 5
								: 2;
						showViewByState();
					}
				});
	}

	@Override
	public BaseListAdapter getAdapter() {
		return new SearchResultAdapter(context, mDatalist, getListView());
	}

	public void search(String keyword) {
		// An empty or null keyword only shows a toast and leaves the current results in place.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showToast("请输入关键字");
			return;
		} else {
			pageNum = 1;
			this.keyword = keyword;
			// Clearing before loadData keeps the new results from being added after the previous
			// keyword's list.
			mDatalist.clear();
			loadData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageNum advances before the request and is rolled back when the answer reports failure.
		// An empty page or a request error leaves it advanced.
		pageNum += 1;
		ServiceManager.getService(ArticleApi.class).searchArticles(
				UserSession.getInstance().getToken(), AppInfo.getAppInfoSuffix(), keyword,
				String.valueOf(pageNum), String.valueOf(pageSize),
				new RequestCallback<ArticleResponse>((Activity) context) {
					@Override
					public void handleSuccess(ArticleResponse res, Response response) {
						if (!res.succeed()) {
							pageNum -= 1;
							finishRefresh(0);
							return;
						}
						List<News2> list = toNewsList(res);
						// finishRefresh gets 0 for a failed or empty page and the number of added
						// items otherwise.
						if (list.size() == 0) {
							finishRefresh(0);
						} else {
							mDatalist.addAll(list);
							refresh();
							finishRefresh(list.size());
						}
					}
				});
	}

	// keeps only articles with template 1, 2 or 3
	private List<News2> toNewsList(ArticleResponse res) {
		List<ArticleResponse.Article> list = res.getModelData().getList();
		List<News2> newsList = new ArrayList<News2>();
		// A null list gives an empty result.
		for (int i = 0; list != null && i < list.size(); i++) {
			ArticleResponse.Article article = list.get(i);
			if (!article.getTemplateId().equals("1") && !article.getTemplateId().equals("2")
					&& !article.getTemplateId().equals("3")) {
				continue;
			}
			News2<ArticleResponse.Item> news = new News2<ArticleResponse.Item>();
			// The author field carries the template id, and the timestamp field carries the response's
			// lastFreshTime.
			news.setAuthor(article.getTemplateId());
			news.setIsRead(false);
			news.setTimestamp(res.getModelData().getLastFreshTime());
			news.setData((ArticleResponse.Item) article.getObjectItem());
			newsList.add(news);
		}
		return newsList;
	}

	public void setIsNews(boolean isNews) {
		this.isNews = isNews;
	}

	public void exit() {
		// With isNews the caller gets result -1 with no intent data; in both cases the activity
		// finishes.
		if (isNews) {
			((Activity) context).setResult(-1);
		}
		((Activity) context).finish();
	}

	public void clear() {
		// Empties the data only; the list is not refreshed here.
		mDatalist.clear();
	}

}
