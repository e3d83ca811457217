/*
 * Shows one event's details and its paged comments, keyed by the eventId string from the launching
 * Intent. onCreate binds views, builds a list header for the detail fields, and fires three
 * independent requests for share data, event details and the first comment page. Their callbacks
 * fill the header, the share state and the comments list that backs the adapter. Clicks open the
 * farm, comment, apply or login screens, toggle the collect state on the server, or share.
 * Returning from the comment screen restarts comments at page 1, and onLoadMore fetches later
 * pages, rolling the page counter back when a request fails.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.EventCommentInfo;
import com.selbeza.network.model.response.EventCommentsResponse;
import com.selbeza.network.model.response.EventDetailsResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CommentApi;
import unnamed.DateUtils;
import unnamed.DensityUtil;
import unnamed.DialogUtil;
import unnamed.EventCommentAdapter;
import unnamed.FarmApi;
import unnamed.ImageLoader;
import unnamed.RequestCallback;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewInflater;

// 活动详情
public class ActivitiesDetailsActivity extends BaseActivity implements View.OnClickListener, HomeLoadMoreListview.OnLoadMoreListener {

    /**
     * Request code for the comment screen; onActivityResult reloads comments only when this code
     * comes back.
     */
    final static public int                   COMMENT_REQUEST_CODE = 0x000A;

    @Bind(R.id.btn_back)
    ImageView                                 btnBack;
    @Bind(com.wcd.R.id.title)
    TextView                                  title;
    @Bind(R.id.iv_share)
    ImageView                                 ivShare;
    private TextView                          eventTitleView;                              // 活动名
    private TextView                          eventInfoView;                               // 活动信息
    @Bind(R.id.id_loadmore)
    HomeLoadMoreListview                      mListview;                                   // 评论列表
    private TextView                          commentCountView;                            // 评论条数
    private Button                            enterFarmButton;                             // 进入农场详情
    private ImageView                         coverPicView;                                // 封面图
    private LinearLayout                      eventPicsLayout;                             // 活动图片
    private TextView                          eventDescView;                               // 活动概述
    private TextView                          eventTimeView;                               // 活动时间
    private TextView                          eventLocationView;                           // 活动地点
    private TextView                          peopleCountView;                             // 人数上限
    private TextView                          eventMoneyView;                              // 活动费用
    private TextView                          eventTelView;                                // 活动电话
    private TextView                          eventNotesView;                              // 须知
    @Bind(R.id.ll_collect)
    LinearLayout                              btCollect;                                   // 收藏活动
    @Bind(R.id.ll_comment)
    LinearLayout                              btComment;                                   // 评论活动
    @Bind(R.id.bt_apply)
    Button                                    btApply;                                     // 报名参加
    @Bind(R.id.iv_collect)
    ImageView                                 ivCollect;

    private EventDetailsResponse.EventDetailsData eventDetailsData;                        // 活动详情数据
    private ArrayList<String>                 eventPics;                                   // 活动图片
    private String                            farmId;                                      // 进入农场详情id

    /**
     * comments is the same list object handed to the adapter, so it is only cleared and appended,
     * never reassigned; pageComments holds just the latest page from the server.
     */
    private ArrayList<EventCommentInfo>       comments, pageComments;                      // 评论列表
    private EventCommentAdapter               commentAdapter;
    private View                              headerView;                                  //ListView头部
    private String                            eventId;                                     // 活动id
    /**
     * 1-based page number for comment requests of ten items each; onLoadMore advances it and rolls
     * it back on failure.
     */
    private int                               commentPage          = 1;
    /**
     * Seeded from the event details and flipped only after a collect request succeeds; it chooses
     * both the request flag and the icon.
     */
    boolean                                   isCollected;                                 // 是否收藏
    /**
     * Stays null until the share request succeeds; shareEvent checks for that.
     */
    private ShareResponse.ShareData           shareData;                                   // 分享数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_details);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        title.setText("活动详情");
        eventId = getIntent().getStringExtra("eventId");
        comments = new ArrayList<>();
        pageComments = new ArrayList<>();
        // The adapter keeps a reference to comments, which is why every load adds into that list
        // and then notifies the adapter.
        commentAdapter = new EventCommentAdapter(comments, getBaseContext());
        mListview.setAdapter(commentAdapter);
        ivShare.setVisibility(View.VISIBLE);
        // Must run before setClickListeners, which sets a listener on enterFarmButton, a header
        // view that exists only after this inflation.
        initHeaderViews();
        setClickListeners();

        // The three requests are independent and their callbacks may arrive in any order; each
        // writes only its own fields, and every header view they touch was already found by
        // initHeaderViews.
        loadShareData();
        loadEventDetails();//活动详情
        loadComments(); //评论列表

        mListview.addHeaderView(headerView);
        mListview.setLoadMoreListener(this);// 监听点击加载更多

    }

    /**
     * 加载分享数据
     */
    private void loadShareData() {
        getService(CommentApi.class).shareCelebrity(UserSession.getInstance().getToken(), "5", eventId,
            new Callback<ShareResponse>() {

                @Override
                public void success(ShareResponse shareResponse, Response response) {
                    // On a false result or a network failure nothing is stored, so shareData stays
                    // null and sharing shows the error toast.
                    if (shareResponse.succeed()) {
                        shareData = shareResponse.getShareData();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
    }

    // 设置按钮监听
    private void setClickListeners() {
        // enterFarmButton lives in the header while the others come from the bound layout; every
        // click goes to onClick, which dispatches by view id.
        enterFarmButton.setOnClickListener(this);// 进入农场详情
        btApply.setOnClickListener(this);// 立即报名
        btComment.setOnClickListener(this);
        btCollect.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    // 活动详情
    private void loadEventDetails() {
        getService(FarmApi.class).getEventDetails(UserSession.getInstance().getToken(), eventId,
            new RequestCallback<EventDetailsResponse>(this) {

                @Override
                public void handleSuccess(EventDetailsResponse eventDetailsResponse, Response response) {
                    // When the result is false nothing is filled in and the header keeps its
                    // layout defaults.
                    if (eventDetailsResponse.getResult()) {
                        eventDetailsData = eventDetailsResponse.getData();
                        eventTitleView.setText(eventDetailsData.getEventName());
                        // Farm name and creation time share one view on two lines.
                        eventInfoView.setText(eventDetailsData.getFarmName() + "\n" + eventDetailsData.getCreateTime());// 活动信息：农场名称+发布时间
                        ImageLoader.loadImage(getBaseContext(), eventDetailsData.getCoverPic(), R.mipmap.default_img, coverPicView);
                        eventPics = eventDetailsData.getEventPics();
                        // Each picture gets its own ImageView, screen-wide with content height and
                        // a 15 dp top gap, appended to eventPicsLayout; a null or empty list adds
                        // none.
                        if (eventPics != null && eventPics.size() > 0) {// 活动配图
                            for (int i = 0; i < eventPics.size(); i++) {
                                ImageView iv = new ImageView(getActivity());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewInflater.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = DensityUtil.dpToPx(15.0F);
                                iv.setLayoutParams(params);
                                ImageLoader.loadImage(getActivity(), eventPics.get(i), R.mipmap.default_img, iv);
                                eventPicsLayout.addView(iv);
                            }
                        }
                        eventDescView.setText(eventDetailsData.getEventDesc());
                        // Begin and end dates are each passed through DateUtils.formatDate and
                        // joined by a separator.
                        eventTimeView.setText(DateUtils.formatDate(eventDetailsData.getEventBgnDate()) + "——" + DateUtils.formatDate(eventDetailsData.getEventEndDate()));
                        eventLocationView.setText(eventDetailsData.getEventDistrict() + eventDetailsData.getEventDetailDistrict());
                        // For example a limit of 20 shows as "20人" and a cost of 50 as "人均50元起".
                        peopleCountView.setText(eventDetailsData.getLimitNum() + "人");
                        eventMoneyView.setText("人均" + eventDetailsData.getEventCost() + "元起");
                        eventTelView.setText(eventDetailsData.getEventPhone());
                        eventNotesView.setText(eventDetailsData.getEventNotes());
                        // farmId feeds the farm button; before this runs it is null, and a tap
                        // sends a null farmId extra.
                        farmId = eventDetailsData.getFarmId();
                        // 0 可报名，其余不可报名
                        if (eventDetailsData.getEventStatus() == 0) {
                            // setClickable(false) in the other branch holds because
                            // setOnClickListener, which makes a view clickable, already ran in
                            // onCreate before this callback.
                            btApply.setBackgroundColor(getResources().getColor(R.color.showcomments));
                            btApply.setClickable(true);
                        } else {
                            btApply.setBackgroundColor(getResources().getColor(R.color.divider_background_color));
                            btApply.setClickable(false);
                        }
                        // The server's collect flag sets the starting state for the collect toggle
                        // in onClick.
                        isCollected = eventDetailsData.isIsCollect();
                        if (isCollected) {
                            ivCollect.setImageResource(R.mipmap.icon_collected);
                        } else {
                            ivCollect.setImageResource(R.mipmap.icon_collect);
                        }
                    }
                }
            });
    }

    // 获取评论列表
    private void loadComments() {
        // Requests page commentPage with page size 10 and appends the result, so callers reset
        // commentPage and clear comments first when they want a fresh list.
        getService(FarmApi.class).getEventComments(commentPage, 10, eventId,
            new RequestCallback<EventCommentsResponse>(this) {

                @Override
                public void handleSuccess(EventCommentsResponse eventCommentsResponse, Response response) {
                    if (eventCommentsResponse.getResult()) {
                        // Clearing the previous page list does not touch comments, since addAll
                        // copied its elements; the reference is then replaced by the new page.
                        pageComments.clear();
                        pageComments = eventCommentsResponse.getEventCommentsData().getResult();
                        // The count shown is the server's total, not the size of comments.
                        commentCountView.setText(eventCommentsResponse.getEventCommentsData().getCommentsNum() + "条评论");
                        comments.addAll(pageComments);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            });
    }

    private void initHeaderViews() {
        // Inflated without a parent, so the header stands alone until onCreate adds it to the
        // list.
        headerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activitiy_details_header, null, false);
        eventTitleView = (TextView) headerView.findViewById(R.id.tv_event_title);
        eventInfoView = (TextView) headerView.findViewById(R.id.tv_event_info);
        enterFarmButton = (Button) headerView.findViewById(R.id.tv_enter_farm);
        coverPicView = (ImageView) headerView.findViewById(R.id.iv_cover_pic);
        eventPicsLayout = (LinearLayout) headerView.findViewById(R.id.ll_event_pics);
        eventDescView = (TextView) headerView.findViewById(R.id.tv_event_desc);
        eventTimeView = (TextView) headerView.findViewById(R.id.tv_event_time);
        eventLocationView = (TextView) headerView.findViewById(R.id.tv_event_location);
        peopleCountView = (TextView) headerView.findViewById(R.id.tv_people_count);
        eventMoneyView = (TextView) headerView.findViewById(R.id.tv_event_money);
        eventTelView = (TextView) headerView.findViewById(R.id.tv_event_tel);
        eventNotesView = (TextView) headerView.findViewById(R.id.tv_know);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_number);
    }

    @Override
    public void onClick(View v) {
        // The comment, collect and apply actions require a login; without one they show the login
        // dialog and return.
        switch (v.getId()) {
            case R.id.tv_enter_farm:
                // 跳转到农园详情
                Intent intent = new Intent(ActivitiesDetailsActivity.this, FarmDetailActivity.class);
                intent.putExtra("farmId", farmId);
                startActivity(intent);
                break;
            case R.id.ll_comment:
                // 评论
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                Intent intent1 = new Intent(ActivitiesDetailsActivity.this, ActivitiesCommentActivity.class);
                intent1.putExtra("eventId", eventId);
                // Started for a result under COMMENT_REQUEST_CODE so onActivityResult can reload
                // comments when that screen returns data.
                startActivityForResult(intent1, COMMENT_REQUEST_CODE);
                break;
            case R.id.ll_collect:
                // 收藏/取消收藏
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                // Sends flag 0 when already collected and 1 otherwise; isCollected and the icon
                // change only in the success callback, so until a response arrives another tap
                // sends the same flag again.
                if (isCollected) {// 取消收藏
                    getService(FarmApi.class).collectEvent(UserSession.getInstance().getToken(), eventId, 0,
                        new RequestCallback<AbstractResponse>(this) {

                            @Override
                            public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                                if (abstractResponse.getResult()) {
                                    ToastUtil.show("取消收藏成功");
                                    isCollected = false;
                                    ivCollect.setImageResource(R.mipmap.icon_collect);
                                }
                            }
                        });
                } else {
                    getService(FarmApi.class).collectEvent(UserSession.getInstance().getToken(), eventId, 1,
                        new RequestCallback<AbstractResponse>(this) {

                            @Override
                            public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                                if (abstractResponse.getResult()) {
                                    ToastUtil.show("收藏成功");
                                    isCollected = true;
                                    ivCollect.setImageResource(R.mipmap.icon_collected);
                                }
                            }
                        });
                }
                break;
            case R.id.bt_apply:
                // 报名
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                // The apply screen is started without a result, so nothing here refreshes after it
                // closes.
                Intent intent2 = new Intent(ActivitiesDetailsActivity.this, ActivitiesApplyAvtivity.class);
                intent2.putExtra("eventId", eventId);
                startActivity(intent2);
                break;
            case R.id.btn_back:
                // 返回
                finish();
                break;
            case R.id.iv_share:
                shareEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the login prompt with three click handlers: the first does nothing, the second opens
     * LoginActivity and dismisses the dialog, the third only dismisses it.
     */
    private void showLoginDialog() {
        DialogUtil.showDialog(this, "", "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toNext(LoginActivity.class);
                DialogUtil.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        });
    }

    // 分享活动
    private void shareEvent() {

        // Uses the data stored by loadShareData; if that request never succeeded, a toast is shown
        // instead.
        if (shareData != null) {
            ShareManager.getInstance().share(this, shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), true);
        } else {
            ToastUtil.show("亲，不好意思，文章存在问题！");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return under the comment code that carries an Intent
        // triggers the reload.
        switch (requestCode) {
            case COMMENT_REQUEST_CODE:// 评论刷新
                if (data != null) {
                    // Counter and list are reset before loadComments so the new first page
                    // replaces the old comments instead of joining them.
                    commentPage = 1;
                    comments.clear();
                    loadComments();
                    // The selection and invalidation run immediately, before the reload's response
                    // arrives.
                    mListview.setSelection(2);
                    commentAdapter.notifyDataSetInvalidated();
                }
                break;
            default:
                break;
        }
    }

    // 点击加载更多
    @Override
    public void onLoadMore() {

        // The page advances before the request; e.g. from page 2 this asks for page 3, and a
        // failure sets it back to 2 so the next load-more asks for 3 again.
        commentPage++;
        getService(FarmApi.class).getEventComments(commentPage, 10, eventId,
            new RequestCallback<EventCommentsResponse>(this) {

                @Override
                public void handleSuccess(EventCommentsResponse eventCommentsResponse, Response response) {
                    if (eventCommentsResponse.getResult()) {
                        pageComments.clear();
                        pageComments = eventCommentsResponse.getEventCommentsData().getResult();
                        commentCountView.setText(eventCommentsResponse.getEventCommentsData().getCommentsNum() + "条评论");
                        comments.addAll(pageComments);
                        commentAdapter.notifyDataSetChanged();
                        // 本页没有数据，就是没有更多数据了
                        if (pageComments.size() < 1) {
                            mListview.hasNoMoreDatas();
                        } else {
                            // loadComplete ends the list's loading state so another load-more can
                            // start.
                            mListview.loadComplete();
                        }
                    } else {
                        // A false result rolls the page back and ends the loading state, so the
                        // same page is requested next time.
                        commentPage--;
                        mListview.loadComplete();
                    }
                }

                @Override
                public void onRequestError(RetrofitError error) {
                    // Network errors get the same rollback after the base callback's own error
                    // handling.
                    super.onRequestError(error);
                    commentPage--;
                    mListview.loadComplete();
                }
            });

    }

}
