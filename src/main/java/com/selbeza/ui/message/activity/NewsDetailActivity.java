/*
 * Shows one article in an embedded web view and ties it to the screen's native buttons for
 * sharing, collecting, commenting and the comment badge. The page address comes from the launching
 * intent or is built from the base URL, session token, article id and network status, then patched
 * by appendAppInfo before loading. Page scripts reach native code through the "jsAndroid" bridge,
 * and share requests from it are posted to a main-thread handler. Three server calls keep shared
 * state current: share data gates most buttons, collect status drives the star and badge, and
 * comment count changes are copied into global fields on leaving.
 */
package com.selbeza.ui.message.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.customctrls.BadgeView;
import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CollectStatusResponse;
import com.selbeza.network.model.response.ReplyResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.CommentFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.client.Response;

import unnamed.AnimationHelper;
import unnamed.AppConstants;
import unnamed.AppInfo;
import unnamed.CommentApi;
import unnamed.DialogUtil;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class NewsDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, CommentFragment.SubmitListener {

	private WebView webView;// 文章详情
	private String articleId;// 文章id
	private TextView netErrorText;// 网络异常提示
	private ImageButton titleBarButton;// 返回键
	private ImageButton shareButton;// 分享键
	private ImageButton bottomShareButton;// 底部分享键
	private LinearLayout commentLayout;// 发表评论组
	private ImageButton collectionButton;// 收藏
	private RelativeLayout noticeLayout;
	private ImageView noticeIcon;
	private BadgeView noticeBadge;
	private LinearLayout netLayout;// 断网加载提示
	private ImageView netImage;// 网络异常图标
	private LJWebView webContainer = null;// 内嵌浏览器
	private String url = "";// 连接地址
	/**
	 * Collect state from the latest status load; toggleCollection uses it to choose between adding
	 * and removing.
	 */
	boolean collected;
	private String shareType = "1";// 固定的分享类型

	private ShareResponse.ShareData shareData;// 分享对象
	/**
	 * Message codes sent from the script bridge to shareHandler, one per share target.
	 */
	private final int wechatMsgWhat = 1;
	private final int circleMsgWhat = 2;
	private PopupWindow tipPopup;// 收藏消息提示弹出框
	/**
	 * -1 means no status has loaded yet, so the first load can never mark the comments as changed.
	 */
	public int commentCount = -1;
	public boolean commentChanged = false;// 评论标识
	PopupWindow loginPopup;

	/**
	 * The only shown launch path; it always puts an article id, so onCreate's getExtras is not
	 * null when started from here.
	 */
	public static void start(Context from, String articleId) {
		Intent intent = new Intent(from, NewsDetailActivity.class);
		intent.putExtra("articleId", articleId);
		System.out.println("ember-------id:" + articleId);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		commentChanged = false;
		articleId = getIntent().getStringExtra("articleId");
		Bundle bundle = getIntent().getExtras();
		// A detail URL extra takes priority; otherwise the URL is built from the token, article id
		// and current network status.
		if (!TextUtils.isEmpty(bundle.getString("detailPageUrl"))) {
			url = bundle.getString("detailPageUrl");
		} else {
			url = AppConstants.BASE_URL + "/mobile/article?userToken="
					+ UserSession.getInstance().getToken() + "&articleId=" + articleId
					+ "&netStatus=" + AppInfo.getNetStatus();

		}
		// One-shot flag: it is cleared here and forces a rebuilt URL, so the new session token
		// wins over any passed detail URL.
		if (AppConstants.isLoggedIn) {
			AppConstants.isLoggedIn = false;
			url = AppConstants.BASE_URL + "/mobile/article?userToken="
					+ UserSession.getInstance().getToken() + "&articleId=" + articleId
					+ "&netStatus=" + AppInfo.getNetStatus();
		}
		initViews();

	}

	/**
	 * Runs again after a network error (see onClick), so it re-finds every view, re-registers
	 * listeners, hides the error layout, reloads the page and refetches share data.
	 */
	private void initViews() {

		appendAppInfo(url);// 拼接APP信息
		netLayout = (LinearLayout) findViewById(R.id.ll_net);
		netLayout.setOnClickListener(this);
		netImage = (ImageView) findViewById(R.id.iv_net);
		netImage.setOnClickListener(this);
		netErrorText = (TextView) findViewById(R.id.tv_net);
		netErrorText.setOnClickListener(this);
		netLayout.setVisibility(View.INVISIBLE);

		titleBarButton = (ImageButton) findViewById(R.id.ib_titlebar);
		titleBarButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.ib_share);
		shareButton.setOnClickListener(this);

		bottomShareButton = (ImageButton) findViewById(R.id.ib_bottom_share);
		bottomShareButton.setOnClickListener(this);

		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		commentLayout.setOnClickListener(this);

		collectionButton = (ImageButton) findViewById(R.id.ib_collection);
		noticeIcon = (ImageView) findViewById(R.id.iv_notice);
		collectionButton.setOnClickListener(this);

		noticeLayout = (RelativeLayout) findViewById(R.id.notice_rl);
		noticeLayout.setOnClickListener(this);
		noticeBadge = new BadgeView(this, noticeLayout);
		noticeBadge.setTextSize(10);

		webContainer = (LJWebView) findViewById(R.id.web);
		webView = webContainer.getMWebView();
		webContainer.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = webContainer.getLayoutParams();
		// Starts the web container at full display height; setWebHeight can later resize the inner
		// web view.
		params.height = getDisplayHeight();
		webContainer.setBarHeight(8);// 设置进度条高度
		webContainer.setClickable(true);

		webContainer.setUseWideViewPort(true);
		webContainer.setSupportZoom(true);
		webContainer.setBuiltInZoomControls(true);
		webContainer.setJavaScriptEnabled(true);
		webContainer.setDisplayZoomControls(false);
		webContainer.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.logText("tgh", "url=" + url);
				System.out.println("跳的URL =" + url);
				String host = Uri.parse(url).getHost();
				if (host != null && (host.equalsIgnoreCase(Uri.parse(NewsDetailActivity.this.url).getHost())
						|| host.equalsIgnoreCase(Uri.parse(AppConstants.BASE_URL).getHost()))) {
					// 在当前页展开详情，不新开一个
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Logger.logText("tgh", "no activity for url=" + url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Logger.logText("tgh", "failingUrl=" + failingUrl);
				// On a load error the page is hidden and the retry layout shown; tapping it calls
				// initViews, which reverses both.
				netLayout.setVisibility(View.VISIBLE);
				webContainer.setVisibility(View.INVISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.logText("tgh", "onPageFinished=" + url);
				super.onPageFinished(view, url);
			}
		});

		webContainer.loadUrl(url);

		webContainer.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void receiveImg(int position, String dataInfo) {
				Intent intent = new Intent(NewsDetailActivity.this,
						ShowBigPictrueActivity.class);
				intent.putExtra("index", position);
				intent.putExtra("imgsJson", dataInfo);
				startActivity(intent);
			}

			@JavascriptInterface
			public void receiveKeyWord(String content) {
				
				Intent intent = new Intent(NewsDetailActivity.this, SearchNewsActivity.class);
				intent.putExtra("keyword",content);
				intent.putExtra("isNews", true);
				// Request code 200; onActivityResult swaps articles only when the result carries
				// an article id.
				startActivityForResult(intent, 200);

			}

			@JavascriptInterface
			public void shareToWeChat(String imgUrl, int type, String content) {
				System.out.println("分享成功" + content);
				// Share calls are handed to shareHandler, which runs on the main thread where the
				// share UI and wait dialog can be shown.
				shareHandler.sendEmptyMessage(wechatMsgWhat);
			}

			@JavascriptInterface
			public void shareToFriends(String imgUrl, int type, String content) {
				shareHandler.sendEmptyMessage(circleMsgWhat);
			}

			@JavascriptInterface
			public boolean wifiAvailable() {
				return NewsDetailActivity.isWifiAvailable(NewsDetailActivity.this);
			}

		}, "jsAndroid");

		loadShareData();
	}

	/**
	 * Takes the text after the last "=", expected to be the network-status value. If it is blank
	 * or one of two placeholder values, the field url is rebuilt with the current status. Example:
	 * ".../article?articleId=7&netStatus=" has an empty tail, so the result is
	 * ".../article?articleId=7&netStatus=" plus AppInfo.getNetStatus().
	 */
	private void appendAppInfo(String url) {

		String tempData = "";
		String detailPageUrl = url;
		int index = detailPageUrl.lastIndexOf("=");// 获取"="position
		tempData = detailPageUrl.substring(index + 1, detailPageUrl.length())
				.trim();
		if (tempData.equals("未知") || tempData.equals("无")
				|| tempData.equals("")) {
			String data = replaceNetStatus(detailPageUrl);
			this.url = data;
			Logger.logText("sxads", "detailPageUrl-" + this.url);
		}

	}

	@Override
	protected void onPause() {

		webView.reload();
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		System.out.println("ember----resultCode:" + resultCode);
		if (intent != null && intent.hasExtra("articleId")) {

			url = intent.getStringExtra("detailPageUrl");
			articleId = intent.getStringExtra("articleId");
			webContainer.loadUrl(url);
			 loadShareData();
		}
		
		// Every result, whether or not it changed the article, is also passed to shareApi.
		shareApi.onActivityResult(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);

	}

	private void loadShareData() {
		Logger.logText("asdax", "referralLink-tooken-" + UserSession.getInstance().getToken()
				+ " referralLink-articleId-" + articleId);
		// Share data is filled in asynchronously; until it arrives, the comment, badge, collect
		// and share actions only show a toast.
		getComponent(CommentApi.class).getReferralLink(
				UserSession.getInstance().getToken(), shareType, articleId,
				new RequestCallback<ShareResponse>(this) {
					@Override
					public void handleSuccess(ShareResponse result,
							Response response) {
						shareData = result.getShareData();

					}
				});
	}

	@Override
	protected void onResume() {
		// Refreshes the collect star and comment badge each time the screen returns, with no tip
		// popup.
		loadCollectStatus(null);
		super.onResume();
	}

	private void loadCollectStatus(final String message) {
		Logger.logText("asdax", "tooken-" + UserSession.getInstance().getToken()
				+ " articleId-" + articleId);
		getComponent(CommentApi.class).getCollectStatus(
				UserSession.getInstance().getToken(),
				articleId,
				isLoggedIn() ? "1" : "0",
				new RequestCallback<CollectStatusResponse>(this) {
					@Override
					public void handleSuccess(CollectStatusResponse result,
							Response response) {
						Logger.logText("asdax", ""
								+ (new Gson()).toJson(result.getModelData()));
						// Nothing changes unless the call succeeded and carried model data.
						if (result.getResult() && result.getModelData() != null) {
							int count = Integer.valueOf(result.getModelData()
									.getCommentNum());
							collected = result.getModelData()
									.getCollectStatus();
							if (collected) {
								collectionButton.setBackgroundResource(R.mipmap.collection_clicked);
							} else {
								collectionButton.setBackgroundResource(R.mipmap.collection_normal);
							}
							// A non-null message means this reload follows an add or remove; any
							// tip already showing is dismissed first so only one is visible.
							if (message != null) {
								if (tipPopup != null && tipPopup.isShowing()) {
									tipPopup.dismiss();
								}
								tipPopup = DialogUtil.showTip(
												NewsDetailActivity.this,
												message);
							}
							if (count > 0) {
								noticeBadge.setText(count + "");
								noticeBadge.show();
								// Marks a change only when a count was already known and now
								// differs. Example: 3 then 4 sets the flag; -1 then 4 just stores
								// 4.
								if (commentCount != -1
										&& commentCount != count) {
									commentChanged = true;
								}
								commentCount = count;
							} else {
								// A count of zero hides the badge and stores 0 without touching
								// commentChanged.
								noticeBadge.hide();
								commentCount = 0;

							}

						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The three network-error views share one action: rebuild the page through initViews.
		switch (v.getId()) {
		// 断网重连
		case R.id.ll_net:
			initViews();
			break;
		case R.id.iv_net:
			initViews();
			break;
		case R.id.tv_net:
			initViews();
			break;
		case R.id.notice_rl:
			if (shareData != null) {
				Intent intent1 = new Intent(this, CommentListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("shareClass", shareData);
				bundle1.putString("articleId", articleId);
				bundle1.putBoolean("sortList", true);
				intent1.putExtras(bundle1);
				startActivity(intent1);

			} else {
				ToastUtil.show("亲，不好意思，文章存在问题！");
			}
			break;
		case R.id.ib_collection:
			if (shareData != null) {
				toggleCollection();

			} else {
				ToastUtil.show("亲，不好意思，文章存在问题！");
			}
			break;
		case R.id.ib_bottom_share:
			share();
			break;
		case R.id.ib_titlebar:
			// Records the comment-count change before closing, the same as the back key.
			saveNewsState();
			finish();
			break;
		case R.id.ll_comment:
			if (shareData != null) {
				if (isLoggedIn()) {
					showCommentDialog(v);
				} else {
					showLoginPopup();
				}
			} else {
				ToastUtil.show("亲，不好意思，文章存在问题！");
			}
			break;
		case R.id.ib_share:
			share();
			break;
		default:
			break;
		}
	}

	private void showLoginPopup() {
		// Of the three listeners passed, the first does nothing, the second opens login and then
		// dismisses, and the third only dismisses.
		loginPopup = DialogUtil.showConfirm(
				this, "", "",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						toNext(LoginActivity.class);
						dismissLoginPopup();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismissLoginPopup();
					}
				});

	}

	private boolean stopped;

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	private void dismissLoginPopup() {
		if (loginPopup != null) {
			loginPopup.dismiss();
			loginPopup = null;
			// Sets the window alpha back to 1.0 when the popup is dismissed.
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.alpha = 1.0f;
			getWindow().setAttributes(attr);
		}
	}
	/**
	 * 友盟分享
	 */
	private  Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every share message is dropped with a toast until share data has loaded.
			if (shareData == null) {
				ToastUtil.show("亲，不好意思，文章存在问题！");
				return;
			}
			switch (msg.what) {
			case wechatMsgWhat:
				// Both targets depend on checkWeixinInstalled; if it fails, nothing is shared and
				// no wait dialog appears.
				if (checkWeixinInstalled()) {
					getWaitDialog().show();
					ShareManager.getInstance().share(NewsDetailActivity.this, 
							shareData.getTitle(),
							shareData.getText(),
							shareData.getDetailUrl(),
							shareData.getImgPath(), SHARE_MEDIA.WEIXIN, shareListener);
				}
				break;
			case circleMsgWhat:
				if (checkWeixinInstalled()) {
					getWaitDialog().show();
					ShareManager.getInstance().share(NewsDetailActivity.this,
							shareData.getTitle(),
							shareData.getText(),
							shareData.getDetailUrl(),
							shareData.getImgPath(), SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
				}
				break;
			default:
				break;
			}
		}  
		
	};
	/**
	 * Every outcome shows a toast and hides the wait dialog that shareHandler opened.
	 */
	UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        	ToastUtil.show("分享成功");
        	hideWaitDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	ToastUtil.show("分享失败");
        	hideWaitDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	ToastUtil.show("分享取消");
        	hideWaitDialog();
        }
    };
    
	/**
	 * 分享
	 */
	private void share() {
		if (shareData != null) {
			Logger.logText("lumen分享", shareData.getTitle() + "标题/" + shareData.getText() + "内容/" +
					shareData.getDetailUrl() + "地址/" + shareData.getImgPath());
			ShareManager.getInstance().openShareBoard(this,
					shareData.getTitle(),
					shareData.getText(),
					shareData.getDetailUrl(),
					shareData.getImgPath(), false);
		} else {
			ToastUtil.show("亲，不好意思，文章存在问题！");
		}

	}

	/**
	 * The tag "common" is what onSubmit searches for when the field is null.
	 */
	private void showCommentDialog(View v) {
		commentFragment = CommentFragment.newInstance("发布",null);
		commentFragment.show(getSupportFragmentManager(), "common");
	}

	private void toggleCollection() {
		// A logged-out user only gets the login popup; the collect state is not touched.
		if (isLoggedIn()) {
			if (collected) {
				this.cancelCollection();
			} else {
				this.addCollection();
			}
		} else {
			showLoginPopup();
		}
	}

	/**
	 * Both collect calls animate at once, but the star changes only after success triggers a
	 * status reload with a tip.
	 */
	private void cancelCollection() {
		AnimationHelper.startFadeInOut(this, collectionButton);
		getComponent(CommentApi.class).removeCollection(UserSession.getInstance().getToken(),
				articleId, new RequestCallback<CollectStatusResponse>(this) {
					@Override
					public void handleSuccess(CollectStatusResponse result,
							Response response) {
						if (result.getResult() && result.getModelData().getSuccess()) {
							loadCollectStatus("取消收藏");
						}
					}
				});
	}

	private void addCollection() {
		AnimationHelper.startFadeInOut(this, collectionButton);

		getComponent(CommentApi.class).collectArticle(
				UserSession.getInstance().getToken(),
				articleId,
				new RequestCallback<CollectStatusResponse>(this) {
					@Override
					public void handleSuccess(CollectStatusResponse result,
							Response response) {
						if (result.getResult() && result.getModelData().getSuccess()) {
							loadCollectStatus("收藏成功");
						}
					}
				});
	}

	/**
	 * Declared as a bridge method but changes views, so the work is posted to the UI thread. The
	 * height is in density-independent units: 500 at density 2.0 becomes 1000 pixels, with width
	 * set to the full screen width.
	 */
	@JavascriptInterface
	public void setWebHeight(final float height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.setLayoutParams(new LinearLayout.LayoutParams(
						getResources().getDisplayMetrics().widthPixels,
						(int) (height * getResources().getDisplayMetrics().density)));
			}
		});
	}

	public int getDisplayHeight() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	CommentFragment commentFragment;

	@Override
	public void onSubmit() {
		// Falls back to the fragment manager by tag when the field is null, and returns if no
		// comment dialog exists.
		if (commentFragment == null) {
			commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("common");
		}
		if (commentFragment == null) {
			return;
		}
		if (commentFragment != null) {
			commentFragment.dismiss();
		}
		// The dialog is dismissed first; its edit text is still reachable through the fragment
		// reference.
		String content = commentFragment.commentEdit.getText().toString()
				.trim();
		String tooken = UserSession.getInstance().getToken();
		getComponent(CommentApi.class).replyToComment(tooken, articleId, null,
				content, new RequestCallback<ReplyResponse>(
						NewsDetailActivity.this) {
					@Override
					public void handleSuccess(ReplyResponse result,
							Response response) {
						// Only a successful reply opens the comment list, passing the article id
						// and share data.
						if (result.getResult()
								&& result.getModelData().isSuccess()) {
							Intent intent1 = new Intent(NewsDetailActivity.this,
									CommentListActivity.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("articleId", articleId);
							bundle1.putSerializable("shareClass", shareData);
							intent1.putExtras(bundle1);
							startActivity(intent1);
						}
					}
				});

	}

	/**
	 * 替换网络状态
	 */
	private String replaceNetStatus(String url) {
		String url_No = null;
		String detailPageUrl = url;
		String oldStatus = "";

		int index = detailPageUrl.lastIndexOf("=");// 获取"="position
		url_No = detailPageUrl.substring(0, index + 1);
		oldStatus = AppInfo.getNetStatus();
		return new StringBuilder(url_No).append(oldStatus).toString();
	}

	@Override
	public void onBackPressed() {
		saveNewsState();
		super.onBackPressed();
	}

	// 评论数有变化时记录到全局状态
	public void saveNewsState() {
		// Global fields are written only when a count change was seen, so an unchanged article
		// leaves earlier values in place.
		if (commentChanged) {
			AppConstants.isUpdateChecked = commentChanged;
			AppConstants.selectedTabIndex = commentCount;
		}
	}

	private static boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only for an active Wi-Fi connection; no active network gives false.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

}
