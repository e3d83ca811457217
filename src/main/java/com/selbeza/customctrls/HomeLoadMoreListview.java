/*
 * ListView that adds a footer holding a horizontal RecyclerView of hot goods, along with loading,
 * no-more and no-data indicators, and asks a listener for more rows when the list is scrolled to
 * the bottom. onScroll records the last visible position and the item count, and
 * onScrollStateChanged compares them once scrolling stops. Unless data is exhausted or a load is
 * pending, it then sets loading, shows the spinner and calls onLoadMore. The caller must register
 * a listener first. loadComplete, hasNoMoreDatas and a non-empty addFootDatas each clear loading.
 * Clicking a footer good opens its detail screen, and the more-goods area switches the host
 * HomeActivity to tab 3.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.HotGoodsList;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;

import java.util.List;

import unnamed.HotGoodsAdapter;

public class HomeLoadMoreListview extends ListView implements
		AbsListView.OnScrollListener, HotGoodsAdapter.OnItemClickListener {

	// 底部监听的view
	private View footerView;
	private LinearLayout loadMoreView;
	private LinearLayout noMoreView;
	private RecyclerView recyclerView;
	private LinearLayout noDataView;
	private RelativeLayout moreGoodsView;
	/**
	 * Once true, reaching the bottom no longer triggers onLoadMore; it is set by hasNoMoreDatas
	 * and by a non-empty addFootDatas.
	 */
	private boolean noMoreData;
	// 页面加载中
	private boolean loading;

	// 横向设置
	HotGoodsAdapter adapter;
	private List<HotGoodsList.HotGood> goodsList;

	// lisView最后一个item的计数和，分别指最后一个顺位和list总项目数
	int lastVisibleIndex, totalItemCount;

	// 加载更多回调
	private OnLoadMoreListener loadMoreListener;
	private Context context;
	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	public HomeLoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HomeLoadMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HomeLoadMoreListview(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		this.context = context;
		footerView = LayoutInflater.from(context).inflate(R.layout.homeloadmore_layout, null);
		// The footer is attached during construction, before any adapter can be set on the list.
		addFooterView(footerView);
		// 初始化底部监听的view
		loadMoreView = (LinearLayout) footerView.findViewById(R.id.rl_loadmore);
		noMoreView = (LinearLayout) footerView.findViewById(R.id.ll_nomore);
		recyclerView = (RecyclerView) footerView
				.findViewById(R.id.rv_landscape);
		noDataView = (LinearLayout) footerView.findViewById(R.id.ll_hasNoDatas);
		moreGoodsView = (RelativeLayout) footerView.findViewById(R.id.rl_moreGoods);

		loadMoreView.setVisibility(GONE);
		noMoreView.setVisibility(GONE);
		// The view is its own scroll listener, so replacing it through setOnScrollListener would
		// stop load-more detection.
		this.setOnScrollListener(this);

	}

	/**
	 * Replaces the footer goods. An empty list only hides the no-more view and leaves loading and
	 * noMoreData unchanged. The first non-empty call builds the horizontal layout manager and
	 * adapter, and later calls pass the list to updateData.
	 */
	public void addFootDatas(List<HotGoodsList.HotGood> goodsList) {
		if (this.goodsList != null && this.goodsList.size() > 0) {
			this.goodsList.clear();
		}
		this.goodsList = goodsList;
		if (this.goodsList.size() > 0) {
			noMoreView.setVisibility(VISIBLE);
			if (adapter == null) {
				LinearLayoutManager mLayoutManager = new LinearLayoutManager(
						context);
				// 设置布局管理器
				mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(mLayoutManager);
				// 设置适配器
				adapter = new HotGoodsAdapter(context, this.goodsList);
				adapter.setOnItemClickListener(this);
				// The context is cast to HomeActivity when the area is clicked, so the view must
				// live inside that activity for this to work.
				moreGoodsView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((HomeActivity)(context)).selectTab(3);
					}
				});
				recyclerView.setAdapter(adapter);
			} else {
				adapter.updateData(this.goodsList);
			}
			// A non-empty footer list ends paging: loading is cleared and noMoreData is set, so
			// bottom scrolling stops calling onLoadMore.
			loading = false;
			noMoreData = true;
			loadMoreView.setVisibility(GONE);
		} else {
			noMoreView.setVisibility(GONE);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only once the list is at rest with the footer visible, and loadMoreListener must
		// already be set by then.
		if (lastVisibleIndex == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
			if (!noMoreData) {
				if(!loading){
					loading = true;
					loadMoreView.setVisibility(VISIBLE);
					loadMoreListener.onLoadMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	public void loadComplete(){
		loading = false;
		loadMoreView.setVisibility(GONE);
	}

	/**
	 * Ends paging and swaps the indicators: the spinner and no-more view are hidden and the
	 * no-data view is shown.
	 */
	public void hasNoMoreDatas(){
		loading = false;
		noMoreData = true;
		loadMoreView.setVisibility(GONE);
		noMoreView.setVisibility(GONE);
		noDataView.setVisibility(VISIBLE);
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes goodsList, the same list that addFootDatas gave the adapter.
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("messageID", goodsList.get(position).getId());
		context.startActivity(intent);
	}
}
