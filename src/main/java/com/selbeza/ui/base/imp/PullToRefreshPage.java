/*
 * Base for list pages that load in pages through a PullToRefreshListView. initView inflates the
 * subclass's layout, finds the list, applies its mode, header and footer, and registers this page
 * as the refresh listener. Subclasses then fetch data, pass each batch to hasMore, call refresh to
 * create the adapter on first use or notify it afterwards, and call finishRefresh when a pull
 * ends. The more-data flag starts true and can only be cleared.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.ui.base.CommonPage;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.SearchBarListeners;
import unnamed.ViewInflater;

public abstract class PullToRefreshPage extends CommonPage 
	implements PullToRefreshBase.OnRefreshListener
{
	private PullToRefreshListView pullListView;
	private ListView listView;
	BaseListAdapter adapter;
	/**
	 * Nothing in this class sets the flag back to true, so after one short page, pull-ups stop
	 * fetching for the rest of this page's life.
	 */
	private boolean hasMoreData = true;

	protected boolean isItemClickEnabled(){
		return true;
	}

	/**
	 * On the first call it builds the adapter through getAdapter, attaches it and, when enabled,
	 * registers it as the item click listener. Later calls only notify it.
	 */
	public void refresh(AdapterView view) {
    	if (adapter == null) {
            adapter = getAdapter();
            view.setAdapter(adapter);
            if (isItemClickEnabled()) {
                view.setOnItemClickListener(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
	}

	// A page with fewer than 20 entries is the last one.
	public void hasMore(List data){
		// For example, 20 rows keep the flag set and 19 clear it. A last page of exactly 20 rows
		// therefore leads to one more request, which comes back short.
		if(data == null || data.size() < 20){
			hasMoreData = false;
		}
	}

	public boolean isHasMore(){
	    return hasMoreData;
	}
	
	public PullToRefreshPage(Context context){
		super(context);
	}
	
	@Override
	public View initView(){
		View rootView = ViewInflater.inflate(getRootViewResourceId());
		pullListView = findListView(rootView);
		pullListView.setMode(getMode());
		// Copies the search-mode flag onto the list before the search-bar listener is set below.
		pullListView.isOpenSearchMode = isOpenSearchMode;
		pullListView.setHeaderLayout(new RotateLoadingLayout(mContext,
                PullToRefreshBase.Mode.PULL_FROM_START, pullListView.getPullToRefreshScrollDirection()));
		pullListView.setFooterLayout(new ListViewFootLayout(mContext));
		pullListView.setOnRefreshListener(this);
        if(isOpenSearchMode){
        	pullListView.setSearchbarClickEvent(getSearchbarClickEvent());
        }
		// listView is set only here, so refresh() and getListView need initView to have run first.
		listView = pullListView.getRefreshableView();
		
		setAttributeForListView(listView);
		
		return rootView;
	}

	@Override
	public void autoRefresh(){
		if(pullListView != null){
			pullListView.autoRefreshing();
		}
		
	}
	
	public void autoRefresh2(){
		if(pullListView != null){
			pullListView.autoRefreshing2();
		}
	}
	
	protected SearchBarListeners.OnSearchBarClickListener getSearchbarClickEvent(){
		return null;
	}
	
	protected void setAttributeForListView(ListView listView){
		
	}
	
	
	public ListView getListView(){
		return listView;
	}
	
	/**
	 * Both pull callbacks do nothing by default; subclasses override the ones their mode uses.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    	
    }

    
    /**
     * Needs initView to have run first, and passes the delay straight to onRefreshComplete.
     */
    public void finishRefresh(int delayMillis){
    	pullListView.onRefreshComplete(delayMillis);
    }
    
   	public void refresh(){
   		refresh(getListView());
   	}
	protected abstract PullToRefreshListView findListView(View rootView);


	public abstract BaseListAdapter getAdapter();

	protected abstract PullToRefreshBase.Mode getMode();

	protected abstract int getRootViewResourceId();
}
