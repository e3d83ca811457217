/*
 * Runs a pull-to-refresh article feed for one channel and keeps its items in mDatalist, which both
 * adapter kinds display. loadData fetches the first batch in the background and puts it at the
 * head of the list. A pull-down asks for items newer than lastFreshTime and adds them at the head.
 * A pull-up asks for page pageIndex + 1 and adds it at the tail. Each answer updates the list,
 * viewState and the paging fields, then calls refresh, and pulls also call finishRefresh;
 * getAdapter picks the adapter by channelType, and updateCommentNum and setFollowState forward to
 * whichever one it built.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.message.activity.SearchNewsActivity;

import java.util.LinkedList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.ArticleFeedAdapter;
import unnamed.ArticleListAdapter;
import unnamed.BackgroundTask;
import unnamed.BaseArticleHolder;
import unnamed.BaseListAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.ContentRepository;
import unnamed.News2;
import unnamed.NetworkUtil;
import unnamed.PageCache;
import unnamed.SearchBarListeners;
import unnamed.ServiceManager;
import unnamed.ViewInflater;

public class RecommendPage extends PullToRefreshPage {
	/**
	 * Cursor sent with pull-down requests; set by each successful first load and by each non-null
	 * refresh time from a pull-down.
	 */
	public String lastFreshTime;

	public LinkedList<News2> mDatalist = new LinkedList<News2>();

	/**
	 * Holder of the last selected item; updateCommentCount writes to it as well as to the holder
	 * found at isClickedPosition.
	 */
	BaseArticleHolder clickedItem;
	public int offset = 0;
	/**
	 * Number of the last page received; pull-up asks for the next one and stores the page number
	 * the callback returns.
	 */
	int pageIndex;

	/**
	 * Data index (list position minus one for the header) of the last selected item; -1 until an
	 * item is selected.
	 */
	public int isClickedPosition = -1;
	public boolean isFirst = true;
	/**
	 * Entry taken out of index 2 by a pull-down when hotMan is set, kept here so it can be put
	 * back.
	 */
	News2 removedItem;

	class RecommendListAdapter extends ArticleListAdapter {

		public RecommendListAdapter(Context context, List dataList, AdapterView mListView) {
			super(context, dataList, mListView);
		}

		@Override
		protected void onItemSelected(int position) {
			// list positions are shifted by one for the pull-to-refresh header
			BaseArticleHolder articleHolder = getHolder(position - 1);
			articleHolder.onDetach();

			isClickedPosition = position - 1;
			clickedItem = articleHolder;
		}

		@Override
		protected void onArticleClicked(News2 news) {
			// Returns early when offline or when the article is already read; setIsRead(true)
			// below makes later clicks return here.
			if (!(NetworkUtil.isNetworkAvailable() && !news.getIsRead())) {
				return;
			}
			// append the app info suffix to the detail url only once
			ArticleResponse.Item oldItem = (ArticleResponse.Item) news.getData();
			oldItem.setDetailUrl(oldItem.getDetailUrl() + AppInfo.getAppInfoSuffix());
			// The edited item is serialized back into the news JSON so it matches the new url.
			news.setJson(new Gson().toJson(oldItem));
			news.setIsRead(true);
		}

		public void updateCommentCount(String newcount2) {
			// isClickedPosition is -1 before any selection; a null holder is skipped.
			BaseArticleHolder articleHolder = getHolder(isClickedPosition);
			if (articleHolder != null) {
				articleHolder.setCommentCount(newcount2);
			}
			// Both the holder at the saved index and the saved holder are updated; they can be the
			// same object.
			if (clickedItem != null) {
				clickedItem.setCommentCount(newcount2);
			}
		}

	}

	BaseRecyclerAdapter adapter2;

	private boolean hotMan;

	String channelType;

	public RecommendPage(Context context, boolean isOpenSearchMode, String channelType) {
		super(context);
		// channelType must be set before getAdapter runs, since it decides which adapter is built.
		this.channelType = channelType;
		this.isOpenSearchMode = isOpenSearchMode;
		init();
	}

	@Override
	protected int getRootViewResourceId() {
		return R.layout.pager_recommend;
	}

	@Override
	protected PullToRefreshListView findListView(View view) {
		PullToRefreshListView mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_recommend);
		return mListView;
	}

	@Override
	protected PullToRefreshBase.Mode getMode() {
		// BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		return PullToRefreshBase.Mode.BOTH;
	}

	@Override
	protected SearchBarListeners.OnSearchBarClickListener getSearchbarClickEvent() {
		return new SearchBarListeners.OnSearchBarClickListener() {

			@Override
			public void onSearchBarClick() {
				context.startActivity(new Intent(context, SearchNewsActivity.class));
			}

		};
	}

	@Override
	protected void setAttributeForListView(ListView listView) {
		listView.setDivider(ViewInflater.getDrawable(R.drawable.line_home_listview_divider));
	}

	public void resetState() {
		viewState = 0;
	}

	@Override
	public BaseListAdapter getAdapter() {
		// "redian" channels get the feed adapter with a true flag, and every other channel gets
		// RecommendListAdapter; both show mDatalist.
		if ("redian".equals(channelType)) {
			adapter2 = new ArticleFeedAdapter(context, mDatalist, getListView(), true);
		} else {
			adapter2 = new RecommendListAdapter(context, mDatalist, getListView());
		}
		adapter2.setEmptyListener(new BaseRecyclerAdapter.EmptyListener() {

			@Override
			public void onEmpty() {
				// An emptied adapter switches the page to state 3, the same state loadData picks
				// for an empty batch.
				viewState = 3;
				showViewByState();
			}

		});
		return adapter2;
	}

	public void setHotMan(boolean hotMan) {
		this.hotMan = hotMan;

	}

	@Override
	public void loadData() {

		ServiceManager.getInstance().subscribe(new BackgroundTask() {
			@Override
			public Object doInBackground() {
				return loadFromNet();
			}

			public Void loadFromNet() {
				Log.d("okkk", "loadData-pull data from net");
				// First load asks for type 1, page 1 and 20 items, passing mDatalist itself.
				ContentRepository.loadArticles(1, 1,
						20, mDatalist, channelType,
						new ContentRepository.ArticleLoadCallback() {

							@Override
							public void onResult(int type, LinkedList psList,
									boolean isSuccess, String msg, String lastRefreshTime,
									int pageIndex) {
								if (isSuccess) {
									// Going backward with addFirst keeps the batch in its received
									// order at the head: for a, b, c the list becomes a, b, c,
									// then the older items.
									for (int i = psList.size() - 1; i >= 0; i--) {
										mDatalist.addFirst((News2) psList.get(i));
									}
									lastFreshTime = lastRefreshTime;
									RecommendPage.this.pageIndex = pageIndex;

									Log.d("okkk", "refresh-success " + " lastFreshTime-"
											+ lastRefreshTime + " pageIndex-" + pageIndex);
									// An empty batch shows state 3 and keeps isFirst true; any
									// item shows state 4 and clears isFirst.
									viewState = (psList.size() == 0 ? 3 : 4);
									showViewByState();
									isFirst = (psList.size() == 0 ? true : false);
									refresh();
								} else {
									// The exact error text picks the state: one text gives 5, a
									// second gives 3, and anything else gives 2.
									if ("服务器出错".equals(msg)) {
										viewState = 5;
									} else if ("数据为空".equals(msg)) {
										viewState = 3;
									} else {
										viewState = 2;
									}
									showViewByState();
									isFirst = true;
								}
							}
						});
				return null;
			}
		}, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getArtiicleList(0);
		// The channel is marked refreshed in PageCache once getArtiicleList returns.
		PageCache.getInstance().markRefreshed(channelType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getArtiicleList(1);
	}

	public void getArtiicleList(int type) {
		if (type == 0) {
			// Pull-down sends type 0, page 0 and lastFreshTime, with no list.
			ContentRepository.loadArticles(type, 0, 20, null,
					channelType, lastFreshTime, new ContentRepository.ArticleLoadCallback() {

						@Override
						public void onResult(int type, LinkedList psList, boolean isSuccess,
								String msg, String lastRefreshTime, int pageIndex) {
							if (isSuccess) {
								// take the hot-man entry out of position 2 before prepending new items
								if (hotMan && mDatalist.size() > 2) {
									News2 news2 = mDatalist.get(2);
									String auto = news2.getAuthor();
									String s = String.valueOf(4);
									if (s.equals(auto)) {
										removedItem = mDatalist.remove(2);
									}
								}
								for (int i = psList.size() - 1; i >= 0; i--) {
									mDatalist.addFirst((News2) psList.get(i));
								}

								// The removed entry goes back to index 2 only if at most two items
								// arrived: with a and b the list becomes a, b, removed entry,
								// older items; with three or more it stays out.
								if (psList.size() <= 2) {
									if (removedItem != null) {
										mDatalist.add(2, removedItem);
									}
								}
								// A null refresh time keeps the earlier cursor.
								if (lastRefreshTime != null) {
									lastFreshTime = lastRefreshTime;
								}

								Log.d("okkk", "999" + "-lastFreshTime-" + lastRefreshTime);
							}
							// refresh and finishRefresh run on failure too, so the pull indicator
							// is always released.
							refresh();
							finishRefresh(type);
						}

					});
		} else {
			// pageIndex changes only on success, so after a failed request the next pull-up asks
			// for the same page again.
			ContentRepository.loadArticles(type, pageIndex + 1, 20,
					null, channelType, lastFreshTime, new ContentRepository.ArticleLoadCallback() {

						@Override
						public void onResult(int type, LinkedList psList, boolean isSuccess,
								String msg, String lastRefreshTime, int pageIndex) {
							if (isSuccess) {
								for (int i = 0; i < psList.size(); i++) {
									mDatalist.addLast((News2) psList.get(i));
								}
								RecommendPage.this.pageIndex = pageIndex;
							}
							refresh();
							finishRefresh(type);
						}

					});
		}
	}

	public void updateCommentNum(String newCount) {
		// Forwards to whichever adapter getAdapter built; while adapter2 is null nothing happens.
		if (adapter2 instanceof RecommendListAdapter) {
			((RecommendListAdapter) adapter2).updateCommentCount(newCount);
		} else if (adapter2 instanceof ArticleFeedAdapter) {
			((ArticleFeedAdapter) adapter2).setCommentCount(newCount);
		}
	}

	public void setFollowState() {
		// Only the "redian" feed adapter is asked to refresh its hot-man state.
		if ("redian".equals(channelType)) {
			if (adapter2 != null && adapter2 instanceof ArticleFeedAdapter) {
				((ArticleFeedAdapter) adapter2).refreshHotMan();
			}
		}
	}
}
