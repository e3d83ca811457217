/*
 * Pages through the user's feedback entries, loading more when the list is pulled from its end.
 * loadData and onPullUpToRefresh both request page currentPage and hand successful results to
 * onGetDataSusscssFromNet, which appends the rows to feedbacks and refreshes the adapter. Only
 * loadData sets the view state and shows it. notifyDataListChange puts a single new entry at the
 * top of the same list.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.view.View;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.FeedbackResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ContentRepository;
import unnamed.FeedbackItem;
import unnamed.ItemViewHolder;
import unnamed.ToastUtil;
import unnamed.ViewHolderAdapter;

public class FeedbackPage extends PullToRefreshPage{

	private List<FeedbackResponse.Feedback> feedbacks = new ArrayList<>();

	public int currentPage = 1;

	/**
	 * Mirrors mState each time loadData sets it. It stays 0 until the first load returns, and
	 * pull-up loads never change it.
	 */
	public int currentState = 0;

	public FeedbackPage(Context context){
		super(context);
	}

	@Override
	protected int getRootViewResourceId() {
		return R.layout.page_feedback_view;
	}

	@Override
	protected PullToRefreshListView findListView(View rootView){
		return (PullToRefreshListView) rootView.findViewById(R.id.ptl_feedback);
	}

	@Override
	protected PullToRefreshBase.Mode getMode(){
		return PullToRefreshBase.Mode.PULL_FROM_END;
	}
	
	@Override
	public BaseListAdapter getAdapter(){
		return new ViewHolderAdapter(feedbacks) {
            @Override
            public ItemViewHolder createHolder() {
                return new FeedbackItem();
            }
        };
	}

	@Override
	public void loadData(){
		ContentRepository.loadFeedbackList(currentPage,new ContentRepository.FeedbackListCallback() {

			@Override
			public void onResult(boolean success, List<FeedbackResponse.Feedback> data, String errMsg) {
				// A null list or fewer than 20 rows stops later pull-ups from requesting, whether
				// or not the call succeeded.
				hasMore(data);
				if (success) {
					onGetDataSusscssFromNet(data);
					if (data == null || data.size() == 0) {
						currentState = mState = 3;
					} else {
						currentState = mState = 4;
					}
				} else {
					// A failure whose message matches neither string leaves both states unchanged,
					// so showViewByState redraws the previous state.
					if("服务器出错".equals(errMsg)) {
						currentState = mState = 5;
					} else if ("请检查您的网络连接".equals(errMsg)) {
						currentState = mState = 2;
					}
				}
				showViewByState();
			}

		});
	}

	/**
	 * The page counter advances and rows are added only when rows arrived, so an empty or null
	 * result requests the same page next time.
	 */
	public void onGetDataSusscssFromNet(List data) {
		if (data != null && data.size() != 0){
			currentPage++;
			feedbacks.addAll(data);
		}
		refresh();
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView){
		if(isHasMore()){
			ContentRepository.loadFeedbackList(currentPage, new ContentRepository.FeedbackListCallback() {
				@Override
				public void onResult(boolean success, List<FeedbackResponse.Feedback> data, String errMsg) {
					hasMore(data);
					if (success){
						onGetDataSusscssFromNet(data);
					} else{
						ToastUtil.show(errMsg);
					}
					finishRefresh(0);
				}
			});
		} else{
			finishRefresh(0);
		}
	}
	
	/**
	 * Inserts at index 0 and leaves currentPage unchanged. If no adapter exists yet, refresh
	 * creates it.
	 */
	public void notifyDataListChange(FeedbackResponse.Feedback data){
		feedbacks.add(0,data);
		refresh();
	}
}
