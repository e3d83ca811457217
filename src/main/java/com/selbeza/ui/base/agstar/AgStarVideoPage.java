/*
 * Shows a star's videos as a list paged 20 at a time, with a divider between rows, using the same
 * image-and-video request as the image-text page. loadData requests page 1 and replaces videoList.
 * onPullUpToRefresh advances pageIndex, requests the next page and appends it, and rolls pageIndex
 * back if the request fails. After either result, mState is set and refresh and showViewByState
 * run. A pull ends with finishRefresh, which is given that page's row count. getAdapter wraps
 * videoList in a video list adapter.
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

import unnamed.AgStarApi;
import unnamed.BaseListAdapter;
import unnamed.VideoListAdapter;
import unnamed.ViewInflater;

/**
 * 乡邻明星页面的视频页面
 * */
public class AgStarVideoPage extends PullToRefreshPage
{
	/**
	 * Null until the first successful loadData; later pulls append to it.
	 */
	private List<AgStarImageAndVideInfos.ImageAndVideoInfos> videoList;
	/**
	 * Last page requested, starting at 1.
	 */
	int pageIndex = 1;
	
	public AgStarVideoPage(Context context) {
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
	protected void setAttributeForListView(ListView lvRecommend){
		// Divider drawable applied to the list inside the pull-to-refresh view.
		lvRecommend.setDivider(ViewInflater.getDrawable(R.drawable.agstar_listview_divider));
	};
	@Override
	protected PullToRefreshBase.Mode getMode(){
		return PullToRefreshBase.Mode.PULL_FROM_END;
	}
	
	@Override
	public View createEmptyView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView = ViewInflater.inflate(R.layout.empty_video_view);
		ImageView bgView = (ImageView) mEmptyView.findViewById(R.id.agstar_null_bg);
		// Video-specific picture for the empty state.
		bgView.setImageResource(R.mipmap.bg_video_null);
		addView(mEmptyView, params);
		// Hidden at creation so it does not cover the list before a result arrives.
		mEmptyView.setVisibility(View.INVISIBLE);
		return mEmptyView;
	}
	
	@Override
	public void loadData() {
		// Restarts paging; the next pull will request page 2.
		pageIndex = 1;
		AgStarApi.loadImageVideo(AgStarHomeActivity.starId, String.valueOf(pageIndex), "20", new AgStarApi.ImageVideoCallback() {
			@Override
			public void onResult(boolean isSuccess, AgStarImageAndVideInfos imageNewsInfos, String reason) {
	                if (isSuccess) {
	                    try {
		                    videoList = imageNewsInfos.getModelData().getResult();
		                    // 3: 无数据, 4: 有数据
		                    mState = videoList.size() == 0 ? 3	: 4;
		                    refresh();
		                    showViewByState();
	                    } catch (Exception e) {
	                    	e.printStackTrace();
			                // A response that cannot be read is shown as the no-data state, and
			                // refresh still runs before the view state is applied.
			                mState = 3;
			                refresh();
			                showViewByState();
	                    }
	                }
			}
		});
	}
	       
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pageIndex ++;
		AgStarApi.loadImageVideo(AgStarHomeActivity.starId, String.valueOf(pageIndex),"20", new AgStarApi.ImageVideoCallback() {
			@Override
			public void onResult(boolean isSuccess, AgStarImageAndVideInfos imageNewsInfos, String reason) {
                if (isSuccess) {
                	// The count is taken from this page alone, before appending, because
                	// finishRefresh is given the new rows and not the total. For example, 20 new
                	// rows on top of 40 passes 20, not 60.
                	int size = imageNewsInfos.getModelData().getResult().size();
                    videoList.addAll(imageNewsInfos.getModelData().getResult());
	                // Because rows were only added, the state is 4 unless this page and every
	                // earlier page were all empty.
	                mState = videoList.size() == 0 ? 3	: 4;
	                refresh();
                    showViewByState();
                    finishRefresh(size);
                }
                else{
                	// A failed request for page 3 resets pageIndex to 2, so the next pull retries
                	// page 3.
                	pageIndex --;
                	finishRefresh(0);
                }
			}
		});
	}
     
	@Override
	public BaseListAdapter getAdapter() {
		// Each call builds a new adapter over videoList as it stands, bound to this page's list
		// view.
		return new VideoAdapter(mContext, videoList, getListView());
	}
	
	class VideoAdapter extends VideoListAdapter {
		public VideoAdapter(Context context, List list, AdapterView lv) {
			super(context, list, lv);
		}
	}
	
}
