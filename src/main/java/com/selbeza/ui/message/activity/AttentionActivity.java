/*
 * Shows the user's followed entries in a pull-to-refresh list with an empty-state message.
 * onResume reloads the first page of 20 each time the screen is shown, a pull down reloads it
 * again, and a pull up appends the next page. All three paths fill the same attentionList the
 * adapter was created with, so they change its contents and notify rather than replacing it.
 * rowCount from the onResume load bounds how far pageNo can go.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.customctrls.PullableGridView;
import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshBase.OnRefreshListener;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.PersonalAttentionAgStar;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgStarApi;
import unnamed.AttentionAgStarAdapter;
import unnamed.BaseTopDataAdapter;
import unnamed.ToastUtil;

//我关注的农星
public class AttentionActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener{
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton shareButton;
	private ImageView loadingIcon;

	private BaseTopDataAdapter gridAdapter;
	private PullableGridView gridView;

	private AttentionAgStarAdapter listAdapter;

	private PullToRefreshListView listView;
	private ArrayList<PersonalAttentionAgStar.AgStarInfos> attentionList;
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * Page number of the last page asked for; both first-page loads reset it to 1.
	 */
	private int pageNo = 1;
	/**
	 * Read from the response of loadAttention and compared with pageNo, not with the list size.
	 */
	private int rowCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalattention);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_titlebar);
		titleView.setText("我的关注");
		backButton = (ImageButton) findViewById(R.id.ib_titlebar);
		backButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.ib_share);
		shareButton.setOnClickListener(this);
		// The share button is hidden, and onClick acts only on the back button.
		shareButton.setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.tv_text);
		emptyText.setVisibility(View.GONE);
		emptyImage = (ImageView) findViewById(R.id.img_no_data);
		loadingIcon = (ImageView) findViewById(R.id.iv_icon);

		listView = (PullToRefreshListView)findViewById(R.id.personal_attention_listview);
		// BOTH enables pulling from the top, handled by onPullDownToRefresh, and from the bottom,
		// handled by onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, listView.getPullToRefreshScrollDirection()));
		listView.setFooterLayout(new ListViewFootLayout(this));
		listView.setOnRefreshListener(this);
		listView.setOpenRecommandMode(false);
		// Created once and handed to the adapter; later loads only clear and refill it.
		attentionList=new ArrayList<>();
		listAdapter = new AttentionAgStarAdapter(this, attentionList);
		listView.setAdapter(listAdapter);
	}

	private void loadAttention() {
		pageNo = 1;
		AgStarApi.loadAttention(pageNo,20, new AgStarApi.AttentionCallback() {

			@Override
			public void onResult(boolean b, PersonalAttentionAgStar agstars, String msg) {
				// Success is taken from the flag b here, while the pull paths check agstars and
				// its getResult instead.
				if (b){
					loadingIcon.setVisibility(View.INVISIBLE);
					rowCount = agstars.getModelData().getRowCount();
					List<PersonalAttentionAgStar.AgStarInfos> infosList = agstars.getModelData().getResult();
					// With an empty first page, the empty views are shown and attentionList is
					// cleared.
					if (infosList.size() == 0) {
						attentionList.clear();
						listAdapter.notifyDataSetChanged();
						emptyText.setVisibility(View.VISIBLE);
						emptyImage.setVisibility(View.VISIBLE);
					}else {
						emptyImage.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
						attentionList.clear();
						attentionList.addAll(infosList);
						listAdapter.notifyDataSetChanged();
					}
				}else {
					ToastUtil.show(msg);
				}
			}
		});
	}

	/**
	 * Shows both empty-state views together; hideEmpty hides both.
	 */
	public void showEmpty() {
		emptyImage.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	public void hideEmpty() {
		emptyImage.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the list starts over from page 1 and drops any
		// pages loaded by pulling up.
		loadAttention();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//下拉刷新
		pageNo = 1;
		AgStarApi.loadAttention(pageNo,20, new AgStarApi.AttentionCallback() {

			@Override
			public void onResult(boolean b, PersonalAttentionAgStar agstars, String msg) {
				if (agstars!=null&&agstars.getResult()){
					attentionList.clear();
					attentionList.addAll(agstars.getModelData().getResult());
					if (attentionList.size() == 0) {
						emptyText.setVisibility(View.VISIBLE);
						emptyImage.setVisibility(View.VISIBLE);
					}else {
						emptyImage.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					}
					listAdapter.notifyDataSetChanged();
					// onRefreshComplete(0) is called in both branches, so the header closes
					// whether or not the load worked.
					listView.onRefreshComplete(0);
				}else {
					ToastUtil.show(msg);
					listView.onRefreshComplete(0);
				}
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The counter is advanced before the bound check. For example, with rowCount 3 and pageNo
		// 3, it becomes 4, fails 4 <= 3, and no request is sent.
		pageNo++;
		//上拉刷新
		if (pageNo<=rowCount) {
			AgStarApi.loadAttention(pageNo, 20,new AgStarApi.AttentionCallback() {
				@Override
				public void onResult(boolean b, PersonalAttentionAgStar agstars, String msg) {

					if (agstars != null && agstars.getResult()) {
						ArrayList<PersonalAttentionAgStar.AgStarInfos> list = (ArrayList<PersonalAttentionAgStar.AgStarInfos>) agstars.getModelData().getResult();
						// New rows are appended after the existing ones, and their count is passed
						// to onRefreshComplete.
						attentionList.addAll(list);
						listAdapter.notifyDataSetChanged();
						listView.onRefreshComplete(list.size());
					} else {
						// Moving the counter back makes the next pull up ask for the same page
						// again.
						pageNo--;
						ToastUtil.show(msg);
						listView.onRefreshComplete(0);
					}
				}
			});
		}else {
			// Past the bound the footer is closed with 0 new rows, and pageNo stays advanced.
			listAdapter.notifyDataSetChanged();
			listView.onRefreshComplete(0);
		}
	}

}
