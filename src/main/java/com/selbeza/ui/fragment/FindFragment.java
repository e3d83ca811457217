/*
 * Builds a discovery screen: a scrolling news list whose header holds category channels, up to
 * three top videos, featured-town cards and hot goods. onCreateView inflates and keeps one root
 * view, initView builds the header and the list, and loadData starts the first fetch. Each first
 * load or pull-to-refresh runs loadHotGoods. That call first runs loadDiscoverInfo, which resets
 * the page to 1 and refills every header section and the article list, and then requests hot goods
 * separately. onLoadMore raises the shared pageNum and appends the next page of articles. Each
 * adapter is created on its first data and afterwards refilled in place.
 */
package com.selbeza.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.CustomSwipRefresh;
import com.selbeza.customctrls.LoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.DiscoverInfos;
import com.selbeza.network.model.response.HotGoodsList;
import com.selbeza.ui.adapter.FindNewsAdapter;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.base.agstar.HorizontalListView;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.ConsultingActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.SearchActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeApi;
import unnamed.Logger;
import unnamed.DisplayOptions2;
import unnamed.PictureAdapter;
import unnamed.HotGoodsAdapter;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewLifecycle;

/**
 * 发现
 */

public class FindFragment extends BaseFragment implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener,
	ViewLifecycle {

	private HorizontalListView horizontalList;
	private RecyclerView newsChannelView, hotGoodsRecycler;// 栏目 热销商品
	private LinearLayout townLayout, hotGoodsLayout,showTownLayout,showVideoLayout;
	private LinearLayout videosLayout, video1Layout, video2Layout,
		video3Layout;// 热门视频布局
	private ImageView imageView;
	private ArrayList<String> textList, stringCache;
	private PictureAdapter channelAdapter;
	private View contentView, headView;
	private LoadMoreListview newsListView;
	private LinearLayout  filterLayout;
	private CustomSwipRefresh refreshLayout;
	private FindNewsAdapter newsAdapter;// 新闻
	private HotGoodsAdapter hotGoodsAdapter;// 热销商品
	/**
	 * Shared by every image this fragment loads: cached in memory and on disk, showing the same
	 * default drawable while loading, for an empty URI and on failure, and decoded as RGB_565.
	 */
	private DisplayOptions2 imageOptions = new DisplayOptions2.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.mipmap.bg_agstar_default)
		.showImageForEmptyUri(R.mipmap.bg_agstar_default)
		.showImageOnFail(R.mipmap.bg_agstar_default)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	private AgritureRedView areaRedView;
	private RelativeLayout moreGoodsLayout;
	/**
	 * Article page last requested. loadDiscoverInfo resets it to 1 and onLoadMore raises it,
	 * stepping it back when a page comes back empty.
	 */
	private int pageNum = 1;
	private ImageView video1Image, video2Image, video3Image;
	private TextView video1Name, video2Name, video3Name, hotNewsText, newVideoText, speTownText, hotGoodsText;
	/**
	 * Replaced on each discover response. The video click listeners read it when clicked, so they
	 * use the latest list rather than the one present when they were bound.
	 */
	private List<DiscoverInfos.TopVidio> topVideos;
	/**
	 * The same list object handed to FindNewsAdapter. Refreshes clear and refill it and onLoadMore
	 * appends to it, so the adapter only needs notifyDataSetChanged.
	 */
	private List<DiscoverInfos.Article> articles;
	/**
	 * The list object held by hotGoodsAdapter, refilled in place on refresh and read by the item
	 * click listener to find the tapped good's id.
	 */
	List<HotGoodsList.HotGood> hotGoodsList;
	/**
	 * The list object held by channelAdapter, refilled in place by initView and by each discover
	 * response.
	 */
	List<DiscoverInfos.Category> categories;
	/**
	 * Kept across onCreateView calls so the inflated layout and its listeners are built once.
	 */
	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		setupRootView(inflater, container);

		return rootView;
	}

	/**
	 * Inflates the layout only on the first call. Later calls detach the kept view from its old
	 * parent, because Android refuses to add a view that still has a parent to a new container.
	 */
	private void setupRootView(LayoutInflater inflater, ViewGroup container) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find, container, false);

			// 设置搜索事件
			((ImageView) rootView.findViewById(R.id.iv_search)).setOnClickListener(this);
			areaRedView = (AgritureRedView) rootView.findViewById(R.id.mArv);
			areaRedView.setOnPageEventListener(this);
			// Starts the page view in state 0; a successful discover response later sets state 4,
			// and one specific failure message sets state 5.
			areaRedView.showViewByState(0);
		} else {
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
	}

	/**
	 * Wires every header view, puts the header into the news list, attaches the refresh and
	 * load-more listeners, fills the channel row from saved categories, and returns contentView.
	 */
	@Override
	public View initView() {
		// 在这里实现Fragment视图的初始化
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_headview, null, false);
		newsChannelView = (RecyclerView) headView.findViewById(R.id.mNewsChannel);
		townLayout = (LinearLayout) headView.findViewById(R.id.ll_featureTown);
		hotGoodsLayout = (LinearLayout) headView.findViewById(R.id.ll_hotGoods);
		showTownLayout = (LinearLayout) headView.findViewById(R.id.ll_showTown);
		showVideoLayout = (LinearLayout) headView.findViewById(R.id.ll_showVideo);

		hotGoodsRecycler = (RecyclerView) headView.findViewById(R.id.mRvHotGoods);

		videosLayout = (LinearLayout) headView.findViewById(R.id.ll_videos);

		hotNewsText = (TextView) headView.findViewById(R.id.tv_hotNews);
		newVideoText = (TextView) headView.findViewById(R.id.tv_newVideo);
		speTownText = (TextView) headView.findViewById(R.id.tv_speTown);
		hotGoodsText = (TextView) headView.findViewById(R.id.tv_hotGoods);

		makeBold(hotNewsText);
		makeBold(newVideoText);
		makeBold(speTownText);
		makeBold(hotGoodsText);

		video1Layout = (LinearLayout) headView.findViewById(R.id.rl_video1);
		video2Layout = (LinearLayout) headView.findViewById(R.id.rl_video2);
		video3Layout = (LinearLayout) headView.findViewById(R.id.rl_video3);

		video1Image = (ImageView) headView.findViewById(R.id.iv_video1Img);
		video2Image = (ImageView) headView.findViewById(R.id.iv_video2Img);
		video3Image = (ImageView) headView.findViewById(R.id.iv_video3Img);

		video1Name = (TextView) headView.findViewById(R.id.tv_video1Name);
		video2Name = (TextView) headView.findViewById(R.id.tv_video2Name);
		video3Name = (TextView) headView.findViewById(R.id.tv_video3Name);

		moreGoodsLayout = (RelativeLayout) headView.findViewById(R.id.rl_moreGoods);
		moreGoodsLayout.setOnClickListener(this);

		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_content, null, false);
		refreshLayout = (CustomSwipRefresh) contentView.findViewById(R.id.mSrlRefresh);
		newsListView = (LoadMoreListview) contentView.findViewById(R.id.llm_listView);
		// The header becomes the top rows of the news list, so it scrolls together with the
		// articles below it.
		newsListView.addHeaderView(headView);
		newsListView.setLoadMoreListener(this);
		// Pull-to-refresh goes through loadHotGoods, which reloads the discover data as well as
		// the hot goods.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadHotGoods();
			}
		});

		// Decides whether parent views may take the gesture from the horizontal hot-goods row. A
		// move of more than 20 pixels sideways and less than 20 vertically keeps it; the reverse
		// hands it back so the outer list can scroll vertically. Example: down at (100,100) and
		// move to (150,110) gives dx 50 and dy 10, so the row keeps scrolling sideways.
		hotGoodsRecycler.setOnTouchListener(new View.OnTouchListener() {
			private int downX,downY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getX();
						downY = (int) event.getY();
						hotGoodsRecycler.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_MOVE:
						int mx = (int) event.getX();
						int my = (int) event.getY();
						if (Math.abs(my - downY)<20&&Math.abs(mx-downX)>20){
							hotGoodsRecycler.requestDisallowInterceptTouchEvent(true);
						}
						if (Math.abs(my - downY)>20&&Math.abs(mx-downX)<20){
							hotGoodsRecycler.requestDisallowInterceptTouchEvent(false);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						hotGoodsRecycler.requestDisallowInterceptTouchEvent(false);
						break;
					case MotionEvent.ACTION_UP:
						hotGoodsRecycler.requestDisallowInterceptTouchEvent(false);
						break;
				}

				// Returning false leaves the event to the RecyclerView's own handling; this
				// listener only adjusts interception.
				return false;
			}
		});
		// 初始化栏目
		List<DiscoverInfos.Category> data = UserSession.getInstance().getCategories();
		// Categories saved by an earlier discover response let the channel row show before the
		// network call returns. With none saved, the row stays empty until loadDiscoverInfo fills
		// it.
		if (data != null && data.size() > 0) {
			if (channelAdapter == null) {
				categories = data;
				// 设置recycleView的方向为水平方向
				LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				newsChannelView.setLayoutManager(layoutManager);

				channelAdapter = new PictureAdapter(getActivity(), categories);
				newsChannelView.setAdapter(channelAdapter);
				channelAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int position) {
						Intent intent = new Intent(getActivity(), ConsultingActivity.class);
						// Reads categories when clicked, so after a refill the position maps to
						// the current list.
						intent.putExtra("channel", categories.get(position).getId());
						getActivity().startActivity(intent);
					}
				});
				// Re-enables pull-to-refresh whenever the channel row comes to rest.
				newsChannelView.setOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);

						if (newState == RecyclerView.SCROLL_STATE_IDLE) {
							if (refreshLayout != null) {
								refreshLayout.setEnabled(true);
							}
						}
					}
				});
			} else {
				// categories is the list the adapter holds, so it is cleared and refilled rather
				// than replaced.
				categories.clear();
				categories.addAll(data);
				channelAdapter.notifyDataSetChanged();
			}
		}
		return contentView;
	}

	/**
	 * Uses the paint's fake-bold flag, which draws the current typeface thicker without loading a
	 * bold font.
	 */
	public void makeBold(TextView textView) {
		textView.getPaint().setFakeBoldText(true);
	}

	@Override
	public void loadData() {
		// 在这里初始化数据
		loadHotGoods();
	}


	/**
	 * Starts the discover request and the hot-goods request back to back. Each callback updates
	 * only its own sections, so the two can finish in either order.
	 */
	private void loadHotGoods() {
		loadDiscoverInfo();
		// 加载热销商品数据
		HomeApi.loadHotGoods(new HomeApi.HotGoodsListCallback() {
			@Override
			public void onResult(boolean isSuccess, HotGoodsList hotGoodsModel, String errorMsg) {
				if (isSuccess) {
					List<HotGoodsList.HotGood> goods = hotGoodsModel.getModelData().getResult();
					// A non-empty result shows the hot-goods section; an empty one hides it.
					if (goods.size() > 0) {
						hotGoodsLayout.setVisibility(View.VISIBLE);
						if (hotGoodsAdapter == null) {
							hotGoodsList = goods;
							// 设置recycleView的方向为水平方向
							LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
							layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
							hotGoodsRecycler.setLayoutManager(layoutManager);

							hotGoodsAdapter = new HotGoodsAdapter(getActivity(), hotGoodsList);
							hotGoodsRecycler.setAdapter(hotGoodsAdapter);

							hotGoodsAdapter.setOnItemClickListener(new HotGoodsAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {
									Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
									// Reads hotGoodsList when clicked, so after a refresh the
									// position maps to the refilled list.
									intent.putExtra("messageID", hotGoodsList.get(position).getId());
									getActivity().startActivity(intent);
								}
							});

						} else {
							hotGoodsList.clear();
							hotGoodsList.addAll(goods);
							hotGoodsAdapter.notifyDataSetChanged();
						}

					} else {
						hotGoodsLayout.setVisibility(View.GONE);
					}
				} else {
					// An empty error message shows no toast.
					if (!errorMsg.equals("")) {
						ToastUtil.showToast(errorMsg);
					}
					// Only this exact message switches the page view to state 5; other failures
					// leave its state unchanged.
					if ("获取数据失败".equals(errorMsg)) {
						areaRedView.showViewByState(5);
					}
					refreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * 获取发现首页的信息，包括栏目，新闻，视频等
	 */
	private void loadDiscoverInfo() {

		// Each discover load starts from page 1, so a refresh discards paging done by onLoadMore,
		// and the article list below is replaced rather than appended to.
		pageNum = 1;//重置页码

		HomeApi.loadDiscoverInfos(pageNum, new HomeApi.DiscoverCallback() {
			@Override
			public void onResult(boolean isSuccess, DiscoverInfos discoverInfo, String errorMsg) {
				if (isSuccess) {

					// 加载栏目数据
					List<DiscoverInfos.Category> data = discoverInfo.getModelData().getResult().getCategory();
					if (channelAdapter == null) {
						// On the first response the categories are saved to the session, so a
						// later initView can show them before the network returns.
						UserSession.getInstance().saveCategories(data);
                        categories = data;
                        // 设置recycleView的方向为水平方向
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        newsChannelView.setLayoutManager(layoutManager);

                        channelAdapter = new PictureAdapter(getActivity(), categories);
                        newsChannelView.setAdapter(channelAdapter);
                        channelAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(View v, int position) {
                                Intent intent = new Intent(getActivity(), ConsultingActivity.class);
                                intent.putExtra("channel", categories.get(position).getId());
                                getActivity().startActivity(intent);
                            }
                        });
                        newsChannelView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (refreshLayout != null) {
                                        refreshLayout.setEnabled(true);
                                    }
                                }
                            }
                        });
					} else {
                        categories.clear();
                        categories.addAll(data);
                        channelAdapter.notifyDataSetChanged();
					}

					// 加载热点视频数据（最多三个视频）
					topVideos = discoverInfo.getModelData().getResult().getTopVidio();


					// Cells beyond the number of videos are made INVISIBLE rather than GONE, so
					// the cells that are shown keep their slots in the row.
					if (topVideos.size() > 0) {
						showVideoLayout.setVisibility(View.VISIBLE);
						switch (topVideos.size()) {
							case 0:
								videosLayout.setVisibility(View.GONE);
								break;
							// With one video, only the first cell gets an image, a title and a
							// click handler.
							case 1:
								videosLayout.setVisibility(View.VISIBLE);
								video2Layout.setVisibility(View.INVISIBLE);
								video3Layout.setVisibility(View.INVISIBLE);
								ServiceManager.getInstance().getImageHelper().displayImage(topVideos.get(0).getImgPath(), video1Image, imageOptions);
								video1Name.setText(topVideos.get(0).getContent());
								bindVideo1Click();
								break;
							case 2:
								videosLayout.setVisibility(View.VISIBLE);
								video2Layout.setVisibility(View.VISIBLE);
								video3Layout.setVisibility(View.INVISIBLE);
                                ServiceManager.getInstance().getImageHelper().displayImage(topVideos.get(0).getImgPath(), video1Image, imageOptions);
                                ServiceManager.getInstance().getImageHelper().displayImage(topVideos.get(1).getImgPath(), video2Image, imageOptions);
                                video1Name.setText(topVideos.get(0).getContent());
								video2Name.setText(topVideos.get(1).getContent());
								bindVideo2Click();
								bindVideo1Click();
								break;
							case 3:
								videosLayout.setVisibility(View.VISIBLE);
								video2Layout.setVisibility(View.VISIBLE);
								video3Layout.setVisibility(View.VISIBLE);
                                ServiceManager.getInstance().getImageHelper().displayImage(topVideos.get(0).getImgPath(), video1Image, imageOptions);
                                ServiceManager.getInstance().getImageHelper().displayImage(topVideos.get(1).getImgPath(), video2Image, imageOptions);
                                ServiceManager.getInstance().getImageHelper().displayImage(topVideos.get(2).getImgPath(), video3Image, imageOptions);
                                video1Name.setText(topVideos.get(0).getContent());
                                video2Name.setText(topVideos.get(1).getContent());
                                video3Name.setText(topVideos.get(2).getContent());
                                bindVideo1Click();
                                bindVideo2Click();
                                bindVideo3Click();
                                break;
						}
					} else {
						showVideoLayout.setVisibility(View.GONE);
					}

					// 加载特色乡镇数据
					List<DiscoverInfos.RecCelebrity> reCelebritiesList = discoverInfo.getModelData().getResult().getRecCelebrity();
					if (reCelebritiesList.size() > 0) {
						// Old town cards are removed first, so a refresh does not append
						// duplicates.
						townLayout.removeAllViews();
						showTownLayout.setVisibility(View.VISIBLE);
						for (int i = 0; i < reCelebritiesList.size(); i++) {
							// A card is skipped when the fragment is no longer attached, since
							// inflating it needs the activity.
							if (getActivity() != null){
								View townView = LayoutInflater.from(getActivity()).inflate(R.layout.item_featureown, null);
								ImageView townImage = (ImageView) townView.findViewById(R.id.iv_townImg);
								TextView townName = (TextView) townView.findViewById(R.id.tv_townName);
								// Captured per card, so each card's click opens its own entry's
								// id.
								final DiscoverInfos.RecCelebrity celebrity = reCelebritiesList.get(i);
								townName.setText(celebrity.getRecReason());
								ServiceManager.getInstance().getImageHelper().displayImage(celebrity.getMainPic(), townImage, imageOptions);
								townImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(getActivity(), AgStarHomeActivity.class);
										intent.putExtra("key", celebrity.getCelebrityId());
										getActivity().startActivity(intent);
									}
								});
								townLayout.addView(townView);
							}
						}
					} else {
						showTownLayout.setVisibility(View.GONE);
					}

					// 加载新闻列表数据
					List<DiscoverInfos.Article> article = discoverInfo.getModelData().getResult().getArticleList();
					// The first response hands its list straight to the adapter. Later ones copy
					// into that same list object.
					if (newsAdapter == null) {
						articles = article;
						newsAdapter = new FindNewsAdapter(articles, getActivity());
						newsListView.setAdapter(newsAdapter);
					} else {
						articles.clear();
						articles.addAll(article);
						newsAdapter.notifyDataSetChanged();
					}
					// Ends the refresh spinner and sets page state 4 once all sections are filled.
					refreshLayout.setRefreshing(false);
					areaRedView.showViewByState(4);
				} else {
					if (!errorMsg.equals("")) {
						ToastUtil.showToast(errorMsg);
					}
					if ("获取数据失败".equals(errorMsg)) {
						areaRedView.showViewByState(5);
					}
					refreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * Binds a click that opens the first top video, with the id looked up in topVideos at click
	 * time.
	 */
	public void bindVideo1Click(){
		video1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendUaInfo(topVideos.get(0).getId());
            }
        });
	}

	/**
	 * Binds a click that opens the second top video, with the id looked up in topVideos at click
	 * time.
	 */
	public void bindVideo2Click(){
		video2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendUaInfo(topVideos.get(1).getId());
            }
        });
	}

	/**
	 * Binds a click that opens the third top video, with the id looked up in topVideos at click
	 * time.
	 */
	public void bindVideo3Click(){
		video3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendUaInfo(topVideos.get(2).getId());
            }
        });
	}

	/**
	 * Opens the video detail screen, passing the id under the "messageID" extra. The goods detail
	 * screen receives its id under the same extra name.
	 */
	public void appendUaInfo(String id) {
		Intent in = new Intent(getActivity(), VideoDetailActivity.class);
		in.putExtra("messageID",id);
		startActivity(in);
	}

	/**
	 * Handles the search icon and the more-goods row, the two views that use this fragment as
	 * their click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search:
				toNext(SearchActivity.class);
				break;
			// Casts the host to HomeActivity and selects its tab 3, so this row works only while
			// the fragment is hosted by that activity.
			case R.id.rl_moreGoods:
				((HomeActivity) getActivity()).selectTab(3);
				break;
		}
	}

	/**
	 * Requests the next page and appends its articles. An empty page steps pageNum back, so the
	 * next attempt asks for the same page again.
	 */
	@Override
	public void onLoadMore() {
		pageNum++;

		HomeApi.loadDiscoverInfos(pageNum, new HomeApi.DiscoverCallback() {
			@Override
			public void onResult(boolean isSuccess, DiscoverInfos discoverInfo, String errorMsg) {
				if (isSuccess) {

					List<DiscoverInfos.Article> articleList = discoverInfo.getModelData().getResult().getArticleList();

					if(articleList.size() == 0){
						pageNum --;
					}

					articles.addAll(articleList);
					newsAdapter.notifyDataSetChanged();
					// Fewer than 10 articles marks the list as having no more data; otherwise the
					// footer is reset for another load. Example: page 2 returning 7 articles
					// appends them and stops further loading.
					if (articleList.size() < 10) {
						newsListView.hasNoMoreDatas();
					} else {
						newsListView.loadComplete();
					}

				} else {
					if (!errorMsg.equals("")){
						// This one message is only logged; any other non-empty message is shown as
						// a toast.
						if (errorMsg.equals("最大为10页")){
							Logger.logText("devuser",errorMsg);
						} else {
							ToastUtil.showToast(errorMsg);
						}
					}
					// Any failure stops further load-more requests.
					newsListView.hasNoMoreDatas();
				}
			}
		});
	}



}
