/*
 * Shows a celebrity page: an auto-advancing cover flow, a grid of top users, a clipped pager of
 * recommended users with a detail panel and follow button, and a scrollable message feed. Loading
 * starts in onResume and runs as a chain, loadCelebrities then showCelebrities then loadMessages,
 * so every resume fetches everything again. Pager page changes and a delayed initial selection
 * both feed showRecData, which fills the panel and binds the follow button to that entry.
 * Following requires a logged-in session; otherwise a login popup is shown, and dismissing it
 * restores the window alpha.
 */
package com.selbeza.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.customctrls.clipview.ClipViewPager;
import com.selbeza.customctrls.clipview.adapter.TubatuAdapter;
import com.selbeza.customctrls.clipview.utils.ScalePageTransformer;
import com.selbeza.customctrls.pull_to_refresh.PullableWallFallScrollView;
import com.selbeza.customctrls.viewflow.CircleFlowIndicator;
import com.selbeza.customctrls.viewflow.ViewFlow;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CelebrityModelData;
import com.selbeza.network.model.response.CelebrityResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.MessageShowResponse;
import com.selbeza.network.model.response.RecData;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.BaseTopDataAdapter;
import unnamed.CelebrityApi2;
import unnamed.CoverFlowAdapter;
import unnamed.DataHolder;
import unnamed.DialogUtil;
import unnamed.ItemViewHolder;
import unnamed.Logger;
import unnamed.MainThread;
import unnamed.RefreshListener;
import unnamed.RequestCallback;
import unnamed.TopUserHolder;
import unnamed.ServiceManager;
import unnamed.UserSession;

/**
 * Suppressed because the class has constructors that take arguments besides the required
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class AgricultureRedsFragment extends BaseFragment implements RefreshListener {

    private CircleFlowIndicator flowIndicator;
    private ClipViewPager clipPager;
    private TubatuAdapter clipAdapter;

    /**
     * Static, so shared by every instance; the message request always asks for this page.
     */
    private static int PAGE_INDEX = 1;
    private static int PAGE_SIZE = 2;

    /**
     * The popup currently shown, or null when none is open; dismissLoginDialog relies on this to
     * avoid dismissing twice.
     */
    PopupWindow loginPopup;

    /**
     * Null until the first celebrity response; the pager listener and the delayed selection both
     * index it by pager position.
     */
    List<RecData> recList;

    /* 传入的tag值*/
    String tag;
    MainActivity activity;

    private boolean stopped = false;

    private boolean enabled = true;

    private View rootView;

    private PullableWallFallScrollView scrollView;

    private ViewFlow coverFlow;

    private MyGridView topGridView;

    private TextView titleView;

    private TextView nameView;

    private TextView reasonView;

    private Button followButton;

    private BaseTopDataAdapter topAdapter;

    int itemCount;


    private static final float ITEM_SCALE = 0.75f;

    private final int listLimit = 9;

    private DataHolder unusedPresenter;


    public AgricultureRedsFragment() {
        // Required empty public constructor
    }

    /**
     * The system recreates fragments through the no-argument constructor, so values given here are
     * not set on a recreated instance.
     */
    public AgricultureRedsFragment(MainActivity activity) {
        this.activity = activity;
    }

    public AgricultureRedsFragment(String tag) {
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated fresh on each call; no view is cached between calls.
        rootView = inflater.inflate(R.layout.fragment_agriculture_reds, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_nonghongtitle);
        nameView = (TextView) view.findViewById(R.id.tv_nonghongname);
        reasonView = (TextView) view.findViewById(R.id.tv_reason);
        followButton = (Button) view.findViewById(R.id.btn_follow);
        scrollView = (PullableWallFallScrollView) view.findViewById(R.id.pullAbleWallFall_ScrollView);

        coverFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);

        topGridView = (MyGridView) view.findViewById(R.id.gv_nonghongtop);

        initViewPager(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is loaded on every resume, not once at view creation, so returning to this screen
        // reloads all sections.
        loadCelebrities();
    }

    private void initViewPager(View view) {
        clipPager = (ClipViewPager) view.findViewById(R.id.clipviewpager);
        clipPager.setSpeedScroller(300);
        clipPager.setPageTransformer(true, new ScalePageTransformer());
        clipPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions match recList indexes because clipAdapter is given the same list
                // in showCelebrities.
                showRecData(recList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Touches on the surrounding container are forwarded to the pager so swipes outside the
        // clipped page area still move it.
        view.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return clipPager.dispatchTouchEvent(event);
            }
        });
        clipAdapter = new TubatuAdapter(getActivity());
        clipPager.setAdapter(clipAdapter);
    }

    private void loadCelebrities() {
        String token = UserSession.getInstance().getToken();
        getService(CelebrityApi2.class).getCelebrityList(token, new RequestCallback<CelebrityResponse>(getActivity()) {
            @Override
            public void handleSuccess(CelebrityResponse celebrityResponse, Response response) {
                System.out.println("tester---celebrityResponse_json:" + new Gson().toJson(celebrityResponse));
                // Nothing is shown, and messages are not loaded, unless the result flag is set and
                // the model data is present.
                if (celebrityResponse.getResult() && celebrityResponse.getCelebrityModelData() != null) {
                    showCelebrities(celebrityResponse.getCelebrityModelData());
                }
            }
        });
    }

    private void showCelebrities(CelebrityModelData modelData) {
        coverFlow.setAdapter(new CoverFlowAdapter(getActivity(), modelData.getCoverList()));
        // The side buffer is set to the number of cover items.
        coverFlow.setmSideBuffer(modelData.getCoverList().size());
        coverFlow.setFlowIndicator(flowIndicator);
        coverFlow.setTimeSpan(4500);
        coverFlow.setSelection(3000); // 设置初始位置
        coverFlow.startAutoFlowTimer(); // 启动自动播放

        topAdapter=new BaseTopDataAdapter(modelData.getTopList()) {
            @Override
            public ItemViewHolder createViewHolder() {
                return new TopUserHolder(getActivity(), null);
            }
        };
        topGridView.setAdapter(topAdapter);

        // recList is assigned before the adapter gets it, so the page listener and the adapter see
        // the same list.
        recList = modelData.getRecList();
        itemCount=modelData.getRecList().size();
        clipAdapter.setData(recList);
        // After 2000 ms the pager jumps without animation and the panel is filled directly: with 3
        // entries page 1 and recList.get(1) are shown, with 1 entry page 0 and recList.get(0), and
        // with none nothing happens.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recList.size() > 1) {
                    clipPager.setCurrentItem(1, false);
                    showRecData(recList.get(1));
                } else if (!recList.isEmpty()) {
                    clipPager.setCurrentItem(0, false);
                    showRecData(recList.get(0));
                }
            }
        }, 2000);

        rootView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return clipPager.dispatchTouchEvent(event);
            }
        });
        // Keeps every recommended page alive off screen, since the limit equals the entry count.
        clipPager.setOffscreenPageLimit(recList.size());
        Logger.logText("recDatalist", "recDatalist.size-" + recList.size());
        // Messages are requested only after a successful celebrity response has been shown.
        loadMessages();
    }

    private void loadMessages() {
        String token = UserSession.getInstance().getToken();
        getService(CelebrityApi2.class).getMessageShow(token, PAGE_INDEX, PAGE_SIZE, new RequestCallback<MessageShowResponse>(getActivity()) {
            @Override
            public void handleSuccess(MessageShowResponse messageShowResponse, Response response) {
                // Only a null model check is made here; the response's result flag is not
                // consulted.
                if (messageShowResponse.getMsgShowModelData() != null) {
                    scrollView.initData(getActivity(),
                            (ArrayList) messageShowResponse.getMsgShowModelData().getMsgShowDetailList());
                }
            }
        });
    }

    private void showRecData(final RecData recData) {
        // A null entry leaves the panel and the button's previous listener unchanged.
        if (recData != null) {
            titleView.setText(recData.getTag());
            nameView.setText(recData.getNickName());
            reasonView.setText(recData.getRecReason());
            updateFollowButton(recData.isFollow());

            // The listener is replaced on each call, so the button always acts on the entry shown
            // last.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = UserSession.getInstance().getToken();
                    if (isLoggedIn()) // 跟随
                        ServiceManager.getInstance().getServiceRegistry()
                                .getService(CelebrityApi2.class).followCelebrity(token, recData.isFollow() ? 0 : 1,
                                recData.getId(), new Callback() {

                                    @Override
                                    public void success(Object object, Response response) {
                                        // The raw Callback receives an Object, which is cast to
                                        // FollowResponse here.
                                        handleFollowResponse((FollowResponse) object, response);
                                    }

                                    public void handleFollowResponse(FollowResponse followResponse, Response response) {
                                        if (followResponse != null) {
                                            if (followResponse.getResult()) {
                                                // The local flag flips only when the server reports
                                                // success; a false result or a failure leaves the
                                                // button as it was.
                                                recData.setIsFollow(!recData.isFollow());
                                                updateFollowButton(recData.isFollow());
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                    }
                                });
                    else // 未登陆，弹出黑框登陆dialog框
                        showLoginDialog();
                }
            });
        }
    }

    private void showLoginDialog() {
        // Three handlers are given: the first does nothing, the second opens the login screen and
        // closes the popup, the third only closes it.
        loginPopup = DialogUtil.showPopup(getActivity(), "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(LoginActivity.class);
                dismissLoginDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoginDialog();
            }
        });
    }

    private void dismissLoginDialog() {
        if (loginPopup != null) {
            loginPopup.dismiss();
            loginPopup = null;
            // After dismissing, the window alpha is reset to fully opaque.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * A followed entry gets the follow_false background and text, an unfollowed one the
     * follow_true pair.
     */
    private void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            followButton.setBackgroundResource(R.mipmap.follow_false);
            followButton.setText(R.string.follow_false);
            followButton.setTextColor(0xff777777);
        } else {
            followButton.setBackgroundResource(R.mipmap.follow_true);
            followButton.setText(R.string.follow_true);
            followButton.setTextColor(0xffe22222);
        }
    }

    private void applyFlags(int flag, boolean stopped, boolean inAnmiating) {
        this.stopped = stopped;
        this.enabled = inAnmiating;
        refresh();
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the calling thread's looper and runs refresh after 1000 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refresh();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore() {
        // Same one-second delayed refresh as onRefresh.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refresh();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }


    public void refresh() {

        if (stopped) {

        }

        if (enabled) {

        }
    }

}
