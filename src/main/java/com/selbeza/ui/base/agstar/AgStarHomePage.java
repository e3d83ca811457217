/*
 * Shows a star's image-and-text posts as a list paged 20 at a time. loadData loads page 1, and
 * later pages are appended when the user pulls at the list's end. Both paths share pageIndex and
 * imageVideoList, and then set mState and call refresh and showViewByState. getAdapter wraps the
 * list in an image-text adapter, and getImageTextHolder goes through that adapter to reach a row's
 * holder.
 */
package com.selbeza.ui.base.agstar;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarImageAndVideInfos;
import com.selbeza.ui.base.imp.PullToRefreshPage;
import com.selbeza.ui.message.activity.AgStarHomeActivity;

import java.util.List;

import unnamed.AdapterItemHolder;
import unnamed.AgStarApi;
import unnamed.BaseListAdapter;
import unnamed.ImageTextAdapter;
import unnamed.ViewInflater;

/**
 * 乡邻明星页面的图文页面
 * */
public class AgStarHomePage extends PullToRefreshPage{

	/**
	 * Null until the first successful loadData, which replaces it with the response's list; pulls
	 * append to that list.
	 */
	List<AgStarImageAndVideInfos.ImageAndVideoInfos> imageVideoList;
	int pageIndex = 1;
	public AgStarHomePage(Context context) {
		super(context);
		init();
	}


	@Override
	protected PullToRefreshListView findListView(View view) {
		return (PullToRefreshListView)view.findViewById(R.id.lv_recommend);
	}
	
	@Override
	protected void setAttributeForListView(ListView lvRecommend){
	};
	
	@Override
	public View createEmptyView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView = ViewInflater.inflate(R.layout.empty_video_view);
		ImageView bgView = (ImageView) mEmptyView.findViewById(R.id.agstar_null_bg);
		// Same empty layout as the other star pages, with a picture specific to image-text posts.
		bgView.setImageResource(R.mipmap.bg_img_txt_null);
		addView(mEmptyView, params);
		mEmptyView.setVisibility(View.INVISIBLE);
		return mEmptyView;
	}

	
	@Override
    protected int getRootViewResourceId() {
    	return R.layout.pager_recommend;
    }
	@Override
	protected PullToRefreshBase.Mode getMode() {
		return PullToRefreshBase.Mode.PULL_FROM_END;
	}

	@Override
	public void loadData() {
		// Restarts paging so that the next pull requests page 2.
		pageIndex = 1;
		AgStarApi.loadImageVideo(AgStarHomeActivity.starId, String.valueOf( pageIndex),"20", new AgStarApi.ImageVideoCallback() {
			@Override
			public void onResult(boolean isSuccess, AgStarImageAndVideInfos imageNewsInfos, String reason) {
				// A failed request leaves the list and the state unchanged.
				if (isSuccess) {
					imageVideoList = imageNewsInfos.getModelData().getResult();
					// 3: 无数据, 4: 有数据
					mState = imageVideoList.size() == 0 ? 3	: 4;
					refresh();
					showViewByState();
				}
				
			}
		});
	}
	
	
	/**
     * 获取listView对应的Adapter
     * */
	@Override
	public BaseListAdapter getAdapter() {
		// A new adapter is created on every call, reading imageVideoList as it is at that moment.
		return new AgStarImageTextAdapter(mContext,imageVideoList, getListView());
	}
	
    public class AgStarImageTextAdapter extends ImageTextAdapter{

		public AgStarImageTextAdapter(Context context, List list, AdapterView lv) {
			super(context, list, lv);
		}
		
		/**
		 * Accepts a row's state and ignores it.
		 */
		public void bindState(int position, String state) {
			
		}
	}
    
    public AdapterItemHolder getImageTextHolder(int position) {
		// Calls getAdapter, which creates a fresh adapter, and casts it to ImageTextAdapter to
		// look up the holder at position.
		return ((ImageTextAdapter)getAdapter()).getHolder(position);
	}
    
	  @Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Incremented before the request; for example, after loadData the first pull requests page
		// 2.
		pageIndex++;
		AgStarApi.loadImageVideo(AgStarHomeActivity.starId, String.valueOf(pageIndex),"20", new AgStarApi.ImageVideoCallback() {
			@Override
			public void onResult(boolean isSuccess, AgStarImageAndVideInfos imageNewsInfos, String reason) {
				if (isSuccess) {
					imageVideoList.addAll(imageNewsInfos.getModelData().getResult());
					mState = imageVideoList.size() == 0 ? 3	: 4;
					refresh();
					showViewByState();
					// Reports the number of rows this page brought in; 0 is reported on failure.
					finishRefresh(imageNewsInfos.getModelData().getResult().size());
				}
				else{
					// Undoes the increment so that the next pull asks for the same page again.
					pageIndex -- ;
					finishRefresh(0);
				}
				
			}
		});
	}
}
