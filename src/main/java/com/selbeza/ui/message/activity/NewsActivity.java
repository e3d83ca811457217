/*
 * A screen that shows a titled layout and answers pull-down and pull-up refresh gestures with
 * empty handlers. Its inner adapter turns `newsList` into list rows, one per entry, and keeps each
 * row's text views in a holder so recycled rows skip lookups.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.News;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

public class NewsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener {

	private List<News> newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setPageTitle("消息");

	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}

	/**
	 * Caches a row's two text views so a recycled row reuses them instead of calling findViewById
	 * again.
	 */
	static class ViewHolder{
		TextView nameView;
		TextView dateView;
		
	}
	
	/**
	 * Positions map straight onto `newsList`, so row ids are the indexes themselves and every
	 * count or lookup reads that list live.
	 */
	class NewsAdapter extends BaseAdapter{

		/**
		 * Shared across calls and reassigned on every getView, so it only ever holds the row
		 * currently being bound.
		 */
		private ViewHolder holder;
		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means no recycled row is available: inflate one, look up its
			// views once and store the holder as the view's tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_news, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			} else {
				// A recycled row already carries its holder in the tag, so only the text needs
				// rebinding below.
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.nameView.setText(newsList.get(position).getNews());
			holder.dateView.setText(newsList.get(position).getDate());
			
			return convertView;
		}
		
		
	}

}
