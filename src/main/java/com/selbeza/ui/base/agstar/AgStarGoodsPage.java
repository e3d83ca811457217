/*
 * Shows a star's best-selling farm goods as a list that is paged 20 items at a time and grows when
 * the user pulls at its end. loadData requests page 1 for AgStarHomeActivity.starId and replaces
 * goodsList. onPullUpToRefresh requests the next page and appends it. Both paths then set mState
 * and call refresh and showViewByState. pageIndex is shared: loadData resets it to 1, and each
 * pull moves it one page further. getAdapter wraps goodsList in a paired goods adapter.
 */
package com.selbeza.ui.base.agstar;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarGoodsListInfos;
import com.selbeza.ui.base.imp.PullToRefreshPage;
import com.selbeza.ui.message.activity.AgStarHomeActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgStarApi;
import unnamed.BaseListAdapter;
import unnamed.PairedGoodsAdapter;
import unnamed.ViewInflater;

/**
 * 乡邻明星页面的热销农品页面
 * */
public class AgStarGoodsPage extends PullToRefreshPage
{
	/**
	 * Starts as an empty list rather than null, so an adapter built before the first response has
	 * a list to read. After loadData succeeds, this field holds the list object taken from the
	 * response.
	 */
	private List<AgStarGoodsListInfos.GoodInfos> goodsList = new ArrayList<AgStarGoodsListInfos.GoodInfos>();
	/**
	 * Last page requested; page numbers start at 1.
	 */
	private int pageIndex = 1;
	
	public AgStarGoodsPage(Context context) {
		super(context);
		init();
	}
	@Override
	protected int getRootViewResourceId() {
		return R.layout.pager_recommend;
	}
	@Override
	protected PullToRefreshListView findListView(View view) {
		return (PullToRefreshListView)view.findViewById(R.id.lv_recommend);
	}
	@Override
	protected PullToRefreshBase.Mode getMode(){
		// Only pulls at the end of the list are allowed, which matches the append-only paging in
		// onPullUpToRefresh.
		return PullToRefreshBase.Mode.PULL_FROM_END;
	}
	
	@Override
	public View createEmptyView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView = ViewInflater.inflate(R.layout.empty_video_view);
		ImageView bgView = (ImageView) mEmptyView.findViewById(R.id.agstar_null_bg);
		bgView.setImageResource(R.mipmap.bg_goods_null);
		addView(mEmptyView, params);
		// Added at full size over the page but hidden at first, so it does not cover the list
		// before any result has arrived.
		mEmptyView.setVisibility(View.INVISIBLE);
		return mEmptyView;
	}
	
	@Override
	public void loadData() {
		// Resetting to 1 makes a reload start over, so the following pulls ask for page 2, then 3,
		// and so on.
		pageIndex = 1;
		getDatasFraomServer(String.valueOf(pageIndex));
	}
	public void getDatasFraomServer(String pageIndex) {
		AgStarApi.loadGoodsList(AgStarHomeActivity.starId, pageIndex, "20", new AgStarApi.GoodsListCallback() {
			@Override
			public void onResult(boolean isSuccess, AgStarGoodsListInfos goodsListInfos, String reason) {
	                // A failed request leaves the list, the state and the views as they were.
	                if (isSuccess) {
	                    try {
		                    goodsList = goodsListInfos.getModelData().getResult();
		                    // 3: 无数据, 4: 有数据
		                    mState = goodsList.size() == 0 ? 3	: 4;
		                    refresh();
		                    showViewByState();
	                    } catch (Exception e) {
	                    	e.printStackTrace();
			                // An exception while reading the response, such as a missing model, is
			                // shown as the no-data state.
			                mState = 3;
			                showViewByState();
	                    }
	                }
			}
		});
	}
	       
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) 
	{
		// Advanced before the request so that the callback works with the next page; for example,
		// after loadData the first pull asks for page 2.
		pageIndex ++;
		AgStarApi.loadGoodsList(AgStarHomeActivity.starId, String.valueOf(pageIndex), "20", new AgStarApi.GoodsListCallback() {
    		@Override
    		public void onResult(boolean isSuccess, AgStarGoodsListInfos goodsListInfos, String reason) {
                if (isSuccess) {
                    // Appends this page after the rows already held, so earlier pages stay in the
                    // list.
                    goodsList.addAll(goodsListInfos.getModelData().getResult());
	                mState = goodsList.size() == 0 ? 3	: 4;
                    refresh();
                    showViewByState();
                    // Passes how many rows this page brought, not the new total; on failure 0 is
                    // passed instead.
                    finishRefresh(goodsListInfos.getModelData().getResult().size());
                }
                else {
                	// Rolls the counter back so the next pull retries the same page: a failed
                	// request for page 3 returns pageIndex to 2, and the next pull asks for page 3
                	// again.
                	pageIndex --;
                	finishRefresh(0);
                }
    		}
    	});
	}
	
   	@Override
   	public BaseListAdapter getAdapter() {
   		// Builds a new adapter over goodsList each time it is called, bound to this page's list
   		// view.
   		return new GoodsAdapter(mContext, goodsList, getListView());
	}
   	class GoodsAdapter extends PairedGoodsAdapter {
   		public GoodsAdapter(Context context, List list, AdapterView lv) {
   			super(context, list, lv);
   		}
	}
}
