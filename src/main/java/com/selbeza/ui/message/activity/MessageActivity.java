/*
 * Shows the current user's push messages as a list. The list is paged. Pulling down reloads from
 * page 1, and pulling up appends the next page. onCreate sets up the pull-to-refresh list and
 * calls loadMessages, which replaces the shared messages list. Both pull gestures post a
 * RefreshTask, which switches back to the UI thread and reloads or pages depending on whether the
 * header or the footer is showing. The adapter reads the same messages list. Tapping a row marks
 * it read locally, reports it to the server, and opens a target chosen by the message's url and
 * type.
 */
package com.selbeza.ui.message.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.IMessage;
import com.selbeza.network.model.response.PushMessagesReponse;
import com.selbeza.network.model.response.ReadMessageReponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.BackgroundExecutor;
import unnamed.CelebrityApi2;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

	@Bind(R.id.btn_back)
	ImageView btnBack;
	@Bind(com.wcd.R.id.title)
	TextView title;
	@Bind(R.id.rl_title)
	RelativeLayout rlTitle;
	@Bind(R.id.lv_message)
	PullToRefreshListView lvMessage;
	@Bind(R.id.tv_nodata)
	TextView tvNodata;

	/**
	 * Read from UserSession on each full reload and reused by paging requests, read reports and
	 * the URLs built for detail pages.
	 */
	private String userToken;
	/**
	 * Replaced by the server's list on each full reload and appended to when paging; it can become
	 * null if a response carries no list, which getCount treats as zero rows.
	 */
	private List<IMessage> messages = new ArrayList<>();
	/**
	 * 1-based page index: loadMessages resets it to 1, and a next-page request increments it first
	 * and decrements it again when that request fails or returns nothing.
	 */
	private int pageNum;
	private int pageSize = 20;
	private MessageAdapter adapter;
	/**
	 * Lets only one RefreshTask request run at a time; set on entry and cleared in each completion
	 * branch of the paging callback.
	 */
	private boolean loadingMore = false;


	/**
	 * Receives the empty message sent after a pull-down reload; handleMessage takes no action.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.bind(this);

		// BOTH enables the pull-down header and the pull-up footer, and both gestures are routed
		// to this activity's refresh callbacks.
		lvMessage.setMode(PullToRefreshBase.Mode.BOTH);
		lvMessage.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, lvMessage.getPullToRefreshScrollDirection()));
		lvMessage.setOnRefreshListener(this);
		lvMessage.setFooterLayout(new ListViewFootLayout(this));  //设置加载更多时尾部效果图
		lvMessage.setOpenRecommandMode(false);

		setPageTitle("消息");
		loadMessages();
	}

	/**
	 * Always restarts at page 1 and swaps in the server list rather than merging, so after a
	 * reload only the first pageSize messages are shown. The list and the no-data text swap
	 * visibility depending on whether any rows came back.
	 */
	private void loadMessages() {
		userToken = UserSession.getInstance().getUserToken();
		pageNum = 1;

		getService(CelebrityApi2.class).getPushMessages(userToken, pageNum, pageSize, null, null, new RequestCallback<PushMessagesReponse>(this) {
			@Override public void handleSuccess(PushMessagesReponse result, Response response) {
				if (result.getResult()) {
					messages = result.getModelData().getMessageList();
					if (messages != null && messages.size() > 0) {
						lvMessage.setVisibility(View.VISIBLE);
						tvNodata.setVisibility(View.GONE);
					} else {
						lvMessage.setVisibility(View.GONE);
						tvNodata.setVisibility(View.VISIBLE);
					}

					// The adapter reads the messages field directly, so after the field is
					// reassigned a notify is enough to show the new list.
					if (adapter == null) {
						adapter = new MessageAdapter();
						lvMessage.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				} else {
					ToastUtil.show(result.getMessage());
				}
			}
		});

	}

	/**
	 * Both gestures run the same task, which tells them apart by whether the header or the footer
	 * is currently shown.
	 */
	@Override public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		BackgroundExecutor.execute(new RefreshTask());
	}

	@Override public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		BackgroundExecutor.execute(new RefreshTask());
	}


	public class MessageAdapter extends BaseAdapter {

		public boolean isUnread;

		@Override public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override public Object getItem(int position) {
			return messages.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when there is no recycled view, and caches its child views in an
		 * ItemViewHolder stored as the view's tag.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, null);
				holder = new ItemViewHolder();
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_message);
				holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_isread);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_pushtime);
				holder.container = (LinearLayout) convertView.findViewById(R.id.ll_message);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			holder.contentView.setText(messages.get(position).getContent());
			holder.timeView.setText(messages.get(position).getPushTime());
			// An isRead of "0" means unread; any other value, including null, shows the read icon.
			isUnread = "0".equals(messages.get(position).getIsRead()) ?  true : false;
			if (isUnread) {
				holder.readIcon.setImageResource(R.mipmap.unread);
			} else {
				holder.readIcon.setImageResource(R.mipmap.readed);
			}

			final ItemViewHolder itemHolder = holder;

			// The listener is set again on every bind and captures the current position, so a
			// recycled row acts on the message it now shows.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi") @Override public void onClick(View v) {
					String type = messages.get(position).getType();
					// Flagged read locally before navigating, so the icon is already updated when
					// the user comes back.
					messages.get(position).setIsRead("1");
					MessageAdapter.this.notifyDataSetChanged();
					markAsRead();
					String url = messages.get(position).getDetailPageUrl();
					// A non-empty detail URL takes precedence over the type; the token is joined
					// with "&", so the URL must already contain a query string.
					if (url != null && !TextUtils.isEmpty(url)) {
						openWebPage(url + "&userToken=" + userToken);
						markAsRead();
					} else if (type != null && "1".equals(type)) {
						Intent intent = new Intent(MessageActivity.this, NewsDetailActivity.class);
						intent.putExtra("articleId", messages.get(position).getObjId());
						intent.putExtra("detailPageUrl", getIntent().getStringExtra("detailPageUrl"));
						startActivity(intent);
						markAsRead();
					} else if (type != null && "4".equals(type)) {
						String nickId = messages.get(position).getObjId();
						Intent intent = new Intent(MessageActivity.this, AgStarHomeActivity.class);
						intent.putExtra("key", nickId);
						startActivity(intent);
						markAsRead();
					} else if (type != null && "5".equals(type)) {
						String posterFarmId = messages.get(position).getObjId();
						Intent intent = new Intent(MessageActivity.this, GoodsDetailActivity.class);
						intent.putExtra("messageID", posterFarmId);
						startActivity(intent);
						markAsRead();
					} else if (type != null && "6".equals(type)) {
						if (!TextUtils.isEmpty(url)) {
							openWebPage(url + "&userToken=" + userToken);
						}
						markAsRead();
					} else if (type != null && "7".equals(type)) {
						String shareResourceId = messages.get(position).getObjId();
						Intent intent = new Intent(MessageActivity.this, ContentDetailActivity.class);
						intent.putExtra("messageID", shareResourceId);
						startActivity(intent);
					}else if (type != null && "8".equals(type)) {
						String shareResourceId = messages.get(position).getObjId();
						Intent intent = new Intent(MessageActivity.this, VideoDetailActivity.class);
						intent.putExtra("messageID", shareResourceId);
						startActivity(intent);
					}else if(type!=null&& "100".equals(type)){
						if (!TextUtils.isEmpty(url)) {
							openWebPage(url + "&userToken=" + userToken);
						}
						markAsRead();
					}else {
						// expand collapsed text in place
						if(itemHolder.contentView.getMaxLines()==2){
							itemHolder.contentView.setMaxLines(Integer.MAX_VALUE);
							itemHolder.contentView.requestLayout();
						}
						markAsRead();
					}

				}

				// Sends the tapped row's message id to the server; a failed request leaves the
				// local "1" flag in place.
				private void markAsRead() {
					String id = messages.get(position).getMessageId();
					getService(CelebrityApi2.class).readMessage(userToken, id, new Callback<ReadMessageReponse>() {
						@Override public void success(ReadMessageReponse readMessageReponse, Response response) {
							handleReadResponse(readMessageReponse, response);
						}

						@Override public void failure(RetrofitError error) {
						}
					});
				}

				// On success, redraws the list; the returned status does not affect what is shown.
				public void handleReadResponse(ReadMessageReponse readMessageReponse, Response response) {
					readMessageReponse.getStatus();
					MessageAdapter.this.notifyDataSetChanged();

				}
			});

			return convertView;
		}
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	public static class ItemViewHolder {
		public ImageView readIcon;
		public TextView contentView;
		public TextView timeView;
		public LinearLayout container;
	}

	/**
	 * Runs on the background executor but only posts work back to the UI thread, so every read and
	 * write of list state happens on the main thread.
	 */
	class RefreshTask implements Runnable {

		@Override public void run() {
			runOnUiThread(new Runnable() {
				@Override public void run() {
					// A gesture that arrives while a request is still in flight is dropped without
					// a request.
					if (!loadingMore) {
						loadingMore = true;

						// A visible footer means a pull-up, so the next page is requested.
						if (lvMessage.isFooterShown()) {
							pageNum++;
							getService(CelebrityApi2.class).getPushMessages(userToken, pageNum, pageSize, null, null, new RequestCallback<PushMessagesReponse>(MessageActivity.this) {
								@Override public void handleSuccess(PushMessagesReponse result, Response response) {

									if (result.getResult()) {
										List<IMessage> moreList = result.getModelData().getMessageList();
										// An empty page marks the end of the data: the increment
										// is undone, so the next pull-up asks for the same page
										// again. For example, a request for page 4 that comes back
										// empty leaves pageNum at 3.
										if (moreList == null || moreList.size() == 0) {
											lvMessage.onRefreshComplete(0);
											pageNum--;
											loadingMore = false;
										} else {
											// New rows are appended after the ones already shown,
											// and the adapter is told the list has changed.
											messages.addAll(moreList);
											adapter.notifyDataSetChanged();
											lvMessage.onRefreshComplete(0);
											loadingMore = false;
										}
									} else {
										ToastUtil.show(result.getMessage());
										lvMessage.onRefreshComplete(0);
										pageNum--;
										loadingMore = false;
									}
								}

								@Override public void onRequestError(RetrofitError error) {
									lvMessage.onRefreshComplete(0);
									pageNum--;
									loadingMore = false;
								}
							});
						} else if (lvMessage.isHeaderShown()) {
							loadMessages();
							lvMessage.onRefreshComplete(Math.abs(0));
							loadingMore = false;
							handler.obtainMessage().sendToTarget();
						}
					}
				}
			});
		}
	}
}
