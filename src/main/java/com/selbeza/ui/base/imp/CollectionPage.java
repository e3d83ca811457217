/*
 * Shows the user's collected articles as a list that loads one page at a time from the end of the
 * list. loadData requests page pageIndex, appends the built items to the articles list and calls
 * refresh, which creates the adapter on first use and notifies it afterwards; it then sets mState
 * and calls showViewByState. onPullUpToRefresh fetches further pages the same way while the
 * inherited hasMore flag allows. A long press asks for confirmation, removes the article remotely,
 * and drops it from articles once the removal succeeds. The adapter is built over the same
 * articles list that these paths change.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.message.activity.CollectionActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.ArticleListAdapter;
import unnamed.BaseArticleHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChannelUtils;
import unnamed.ContentRepository;
import unnamed.DialogUtil;
import unnamed.News2;
import unnamed.ToastUtil;
import unnamed.ViewInflater;


public class CollectionPage extends PullToRefreshPage {
    
	/**
	 * The next page to request. It starts at 1 and advances only after a successful load, so a
	 * failed load retries the same page.
	 */
	private int pageIndex = 1;
	
    List<News2> articles = new ArrayList<News2>();

	public CollectionPage(Context context){
		super(context);
	}	

	@Override
	protected int getRootViewResourceId() {
		return R.layout.page_collection;
	}

	@Override
	protected PullToRefreshListView findListView(View rootView){
		return (PullToRefreshListView)rootView.findViewById(R.id.ptr_collection_page);
	}

	@Override
	public View createEmptyView(){
		FrameLayout.LayoutParams emptyViewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView = ViewInflater.inflate(R.layout.news_empty_view);
		addView(mEmptyView, emptyViewParam);
		mEmptyView.setVisibility(View.INVISIBLE);
		return mEmptyView;
	}

	@Override
	protected PullToRefreshBase.Mode getMode(){
		return PullToRefreshBase.Mode.PULL_FROM_END;
	}

	@Override
	public void loadData(){
		ContentRepository.loadCollection(pageIndex,new ContentRepository.ArticleListCallback() {

			@Override
			public void onResult(boolean success, List<ArticleResponse.Article> data, String errMsg) {
				// Runs before the success check, so a failed load passes its data, possibly null.
				// A null list or one with fewer than 20 rows stops later pull-ups from fetching.
				hasMore(data);
				if (success) {
					pageIndex++;
					articles.addAll(ChannelUtils.buildArticleItems(data));

					refresh();
					// A successful but empty page selects state 3, and any rows select state 4.
					if (data == null || data.size() == 0) {
						mState = 3;
					} else {
						mState = 4;
					}
				} else {
					// Only this exact message selects state 5. Any other failure, including a null
					// message, selects state 2.
					if("服务器异常".equals(errMsg)) {
						mState = 5;
					}else
						mState = 2;
				}
				showViewByState();
			}

		});

		// Bound when the request starts, not in its callback, so the listener is set again each
		// time loadData runs.
		bindLongClickListener();

	}

	private void bindLongClickListener() {
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The page's context is cast to CollectionActivity, so a long press throws
				// ClassCastException when this page is hosted elsewhere.
				DialogUtil.showConfirmDialog((CollectionActivity)getContext(),"", "是否要删除该文章？",
						null, new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								// List positions are one ahead of articles indexes, so row 1 maps
								// to articles index 0. The item is captured here and removed by
								// identity in the callback, so an earlier removal can't shift it.
								final News2 item = articles.get(position-1);
								ContentRepository.removeCollection(((ArticleResponse.Item) item.getData()).getId(),
								new ContentRepository.SimpleCallback() {
									@Override
									public void onResult(boolean success, String errMsg) {
										if (success){
											articles.remove(item);
											((BaseRecyclerAdapter) adapter).notifyDataSetChanged();
											// Uses the same rule as loadData after a deletion: an
											// empty list gives state 3, and any remaining rows
											// give state 4.
											mState = articles == null || articles.size() == 0 ? 3 : 4;
											showViewByState();
										} else {
											ToastUtil.show("删除收藏失败,请稍后重试");
										}
									}
								});
								// Closes the dialog as soon as the removal request starts. The
								// list changes later, and only if the callback reports success.
								DialogUtil.dismiss();
							}
						}, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						DialogUtil.dismiss();
					}});
				// Returning true consumes the long press, so no item click is delivered for it.
				return true;
			}});


	}
	
	@Override
	public BaseRecyclerAdapter getAdapter(){
		// Builds a new adapter on each call. The base refresh calls this only while its adapter is
		// still null.
		return new CollectionAdapter(mContext,articles,getListView());
	}
	
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView){
    // When the last page was short, no request is made, but finishRefresh still runs so the
    // pull-up refresh completes.
    if(isHasMore()) {
			ContentRepository.loadCollection(pageIndex, new ContentRepository.ArticleListCallback() {
				@Override
				public void onResult(boolean success, List<ArticleResponse.Article> data, String errMsg) {
					hasMore(data);
					if (success) {
						pageIndex++;
						articles.addAll(ChannelUtils.buildArticleItems(data));
						refresh();
					} else {
						// A failed pull-up only shows the message; mState and the list are left as
						// they were.
						ToastUtil.show(errMsg);
					}
					finishRefresh(0);
				}
			});
		}
		else{
			finishRefresh(0);
		}

	}
 /**
  * Has an effect only once the adapter exists, which is after the first refresh. A mode set before
  * that is not kept.
  */
 public void setDeleteVisible(int mode){
	 if(adapter != null && adapter instanceof BaseRecyclerAdapter){
		 BaseRecyclerAdapter bra  = (BaseRecyclerAdapter)adapter;
		 bra.setDisplayMode(mode);
		 bra.notifyDataSetChanged();
	 }

 }

	public class CollectionAdapter extends ArticleListAdapter {

		public CollectionAdapter(Context context, List list, AdapterView listView) {
			super(context, list, listView);
		}
		@Override
		public void onHolderCreated(BaseArticleHolder holder) {
			holder.onItemSelected(View.GONE);
		}

		@Override
		public void removeItem(int position) {
			articles.remove(position);
			if(articles.size()==0){
				mState = 3;
				showViewByState();
			}else{
				notifyDataSetChanged();
			}
		}

		@Override
		protected void onArticleClicked(News2 data){
			// Appends the app URL suffix to the item's detail URL unless it is already there, and
			// re-serializes the item, so the stored JSON carries the suffixed URL.
			ArticleResponse.Item ar = (ArticleResponse.Item) data.getData();
            String suffix = AppInfo.getUrlSuffix();
            String url = ar.getDetailUrl();
            if (url == null || suffix == null || !url.endsWith(suffix)) {
                ar.setDetailUrl(url + suffix);
            }
            data.setJson(new Gson().toJson(ar));
		}

	}	
}
