/*
 * Shows news channels as swipeable pages under a tab strip, starting at the channel named in the
 * fragment arguments. Selecting a page records that channel's name and id, gets its page from
 * PageCache, shows it and refreshes it if stale. On resume, a logged-in user is sent to the reply
 * screen or an article detail screen when the host activity's intent carries matching extras.
 * Results from other screens either jump to a channel or pass a new comment count to the current
 * page.
 */
package com.selbeza.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbeza.customctrls.ArticlesViewPager;
import com.selbeza.customctrls.PagerTab;
import com.selbeza.msg.R;
import com.selbeza.ui.adapter.CustomPagerAdapter;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.base.imp.RecommendPage;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.NewsDetailActivity;
import com.selbeza.ui.message.activity.PersonalReplyActivity;
import com.selbeza.util.CommonPageChangeListener;

import unnamed.AppConstants;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.PageCache;
import unnamed.UserSession;

/**
 * 2号界面 新闻fragment
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

	private ArticlesViewPager viewPager;
	private CustomPagerAdapter pagerAdapter;
	/**
	 * Default channel name, replaced when the fragment arguments carry a "channel" value.
	 */
	private String channel = "生活";
	private int currentIndex = 0;
	private PagerTab pagerTab;
	View rootView;
	public String selectedChannelKey = "";//当前选中频道的key
	private String currentChannelId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home_2, container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			channel = bundle.getString("channel");
			// The starting page index is looked up from the channel name, and initViews later
			// applies it to the pager.
			currentIndex = ChannelUtils.indexOfChannel(channel);
		}
		initViews();
		return rootView;
	}

	private void initViews() {
		rootView.findViewById(R.id.fl_add_category).setOnClickListener(this);
		rootView.findViewById(R.id.rightView).getBackground().setAlpha(200);
		viewPager = (ArticlesViewPager) rootView.findViewById(R.id.vp_home_activity);
		pagerTab = (PagerTab) rootView.findViewById(R.id.pt_home);
		pagerAdapter = new CustomPagerAdapter(getActivity());
		viewPager.setAdapter(pagerAdapter);
		pagerTab.setViewPager(viewPager);
		pagerTab.setOnPageChangeListener(new CommonPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs before currentChannelId is reassigned below, so it checks the id of the
				// channel being left rather than the one just selected.
				onLoadMore();//更新关注状态
				currentIndex = position;
				// Position indexes HomeActivity.channels directly, so that list must hold the
				// pager's channels in the same order.
				selectedChannelKey = HomeActivity.channels.get(position).getCategoryId();//保存key
				// The refresh timestamp for this key is set up before refreshIfStale runs for the
				// same key.
				PageCache.getInstance().initRefreshTime(selectedChannelKey);//初始化时间戳
				// Pages are reused from PageCache by position and category id rather than created
				// on each swipe.
				CommonPage pager = PageCache.getInstance().getPage(position, getActivity(), ((Channel) pagerAdapter.getPages().get(position)).getCategoryId());
				pager.showView();
				PageCache.getInstance().refreshIfStale(pager,selectedChannelKey);  //自动刷新
				channel = ((Channel) pagerAdapter.getPages().get(position)).getName();
				currentChannelId = ((Channel) pagerAdapter.getPages().get(position)).getCategoryId();
			}
		});
		// Applied only after the adapter, tab strip and listener are attached.
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The intent extras are handled only for a logged-in user and stay in place otherwise.
		if (AppConstants.isLoggedIn) {
			// The extras are removed once read, so these screens start only once for this
			// activity intent.
			if (getActivity().getIntent().hasExtra("like_key") || getActivity().getIntent().hasExtra("reply_key")) {
				// Opening the reply screen clears the session's unread count first.
				UserSession.getInstance().setUnreadCount(0);
				Intent intent_personalReply = new Intent(getActivity(),PersonalReplyActivity.class);
				startActivity(intent_personalReply);
				getActivity().getIntent().removeExtra("like_key");
				getActivity().getIntent().removeExtra("reply_key");
			}
			if (getActivity().getIntent().hasExtra("news_key")) {
				Intent intentDetail = new Intent(getActivity(), NewsDetailActivity.class);
				intentDetail.putExtra("articleId", getActivity().getIntent().getStringExtra("articleId"));
				intentDetail.putExtra("detailPageUrl", getActivity().getIntent().getStringExtra("detailPageUrl"));
				startActivity(intentDetail);
				getActivity().getIntent().removeExtra("news_key");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode: 201 carries a channel name to jump to, and
		// 2020 carries an updated comment count.
		switch (resultCode) {
		case 201:
			if (data != null) {
				channel = data.getStringExtra("channel");
				int selectedChannelIndex = ChannelUtils.getChannelNames(HomeActivity.channels).indexOf(channel);
				// The name's position in HomeActivity.channels is used as the pager index, and
				// false switches without the smooth scroll animation.
				viewPager.setCurrentItem(selectedChannelIndex, false);
			}
			break;
		case 2020:
			if(data!=null){
				String commentNum = data.getStringExtra("commentNum");
				appendUaInfo(commentNum);
			}
			break;
		default:
			break;
		}
	}

	public void appendUaInfo(String commentNum) {
		CommonPage newsPage = PageCache.getInstance().getPage(currentIndex, getActivity(), ((Channel) pagerAdapter.getPages().get(currentIndex)).getCategoryId());
		// Only a RecommendPage takes the comment count, and any other page type ignores it.
		if(newsPage instanceof RecommendPage){
			((RecommendPage)newsPage).updateCommentNum(commentNum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_add_category:
				// Tapping the add-category button closes the host activity.
				getActivity().finish();
				break;
		}
	}

	public void onLoadMore(){
		// Acts only when the tracked channel id is "redian", and always uses page 0, which the
		// cast requires to be a RecommendPage.
		if(currentChannelId!=null && "redian".equals(currentChannelId)) {
			RecommendPage requestPage = (RecommendPage) PageCache.getInstance().getPage(0, getActivity(), ((Channel) pagerAdapter.getPages().get(0)).getCategoryId());
			requestPage.setFollowState();//设置各版块关注状态
		}
	}

}
