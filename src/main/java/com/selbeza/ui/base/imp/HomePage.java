/*
 * Builds the home screen. It inflates the home layout on request, ties a ViewPager of channels to
 * a PagerTab strip, and sends the header buttons to the channel, personal-center and reply or
 * login screens. inflaterView must run before the other methods, because initViews fills in
 * viewPager, pagerAdapter and notifyText, which they all use. Selecting a tab updates currentIndex
 * and channelName and asks PageCache for that channel's page to showView. onClick and
 * updateCommentNum use the same index and cache lookup. Initialisation also starts an update check
 * that runs at most once per day.
 */
package com.selbeza.ui.base.imp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbeza.customctrls.PagerTab;
import com.selbeza.msg.R;
import com.selbeza.ui.adapter.CustomPagerAdapter;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.message.activity.ChannelActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.PersonalCenterActivity;
import com.selbeza.ui.message.activity.PersonalReplyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUpdater;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.PageCache;
import unnamed.UserSession;

public class HomePage extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private ViewPager viewPager;
    private PagerTab pagerTab;
    private CustomPagerAdapter pagerAdapter;
    /**
     * The channel name sent to other screens. It holds this default until a tab is selected or
     * switchPage sets it.
     */
    private String channelName = "推荐";
    /**
     * Tracks the selected pager position. onClick and updateCommentNum use it to find the current
     * Channel in pagerAdapter's pages.
     */
    private int currentIndex = 0;
    private TextView notifyText;
    private Activity activity;

    public HomePage(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void inflaterView(LayoutInflater inflater, ViewGroup container) {
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Inflates without attaching to container, then adds the result to this frame with
        // match-parent params.
        rootView = inflater.inflate(R.layout.activity_home_2, container, false);
        addView(rootView, param);
        initViews();

    }

    /**
     * Returns null until inflaterView has run.
     */
    public View getmView() {
        return rootView;
    }

    private void initViews() {
        findViewById(R.id.fl_add_category).setOnClickListener(this);
        // Drawable alpha runs from 0 to 255, so 240 leaves this button's background slightly
        // see-through.
        findViewById(R.id.fl_add_category).getBackground().setAlpha(240);
        findViewById(R.id.top_head_container).setOnClickListener(this);
        findViewById(R.id.iv_home_message).setOnClickListener(this);
        notifyText = (TextView) findViewById(R.id.tv_home_activity_notify);
        viewPager = (ViewPager) findViewById(R.id.vp_home_activity);
        pagerTab = (PagerTab) findViewById(R.id.pt_home);
        pagerAdapter = new CustomPagerAdapter(activity);
        viewPager.setAdapter(pagerAdapter);
        pagerTab.setViewPager(viewPager);
        pagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Looks up the page by position and the channel's category id, then shows it, so
                // each tab switch asks the cache for that channel's page.
                PageCache.getInstance().getPage(position, activity,
                        ((Channel) pagerAdapter.getPages().get(position)).getCategoryId())
                        .showView();
                channelName = ((Channel) pagerAdapter.getPages().get(position)).getName();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        checkDailyReport();
    }

    // Runs the update check at most once per calendar day.
    private void checkDailyReport () {
        // lastDate is used as the receiver of equals below, so the stored value must not be null.
        // Dates are compared as yyyyMMdd strings.
        final String lastDate = UserSession.getInstance().getLastUpdateCheckDate();
        final String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        // The date is saved only when the update dialog is dismissed. If it is never dismissed,
        // the check runs again on the next initialisation that day.
        if (!lastDate.equals(currentDate)) {
            new AppUpdater().checkUpdate(activity, false, true, "",
                new AppUpdater.UpdateDismissListener() {
                @Override
                public void onUpdateDismissed () {
                    UserSession.getInstance().setLastUpdateCheckDate(currentDate);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Starts channel editing with request code 101, passing the current tab's name and
        // category id. The result returns to the activity's onActivityResult under that code.
        case R.id.fl_add_category:
            Intent intent = new Intent(activity, ChannelActivity.class);
            intent.putExtra("channel", channelName);
            intent.putExtra("categoryId", ((Channel) pagerAdapter
                    .getPages().get(currentIndex)).getCategoryId());
            activity.startActivityForResult(intent, 101);
            activity.overridePendingTransition(R.anim.person_from_in, R.anim.person_from_out);
            break;
        case R.id.top_head_container:
            Intent intent1 = new Intent(activity, PersonalCenterActivity.class);
            intent1.putExtra("channel", channelName);
            activity.startActivity(intent1);
            activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_from_right);
            break;
        case R.id.iv_home_message:
            // Opens the replies screen when logged in and the login screen otherwise. Either way,
            // setTextNotify("0") then hides the badge.
            Class cls = UserSession.getInstance().isLogin() ?  PersonalReplyActivity.class : LoginActivity.class;
            toNext(cls);
            setTextNotify("0");
            break;
        }
    }

    /**
     * Hides the badge for null, empty or "0". Any other string is shown exactly as given, without
     * parsing.
     */
    public void setTextNotify(String notifynum) {
        if (TextUtils.isEmpty(notifynum) || "0".equals(notifynum)) {
            notifyText.setVisibility(View.GONE);
        } else {
            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(notifynum);
        }
    }

    public void switchPage(Intent intent) {
        channelName = intent.getStringExtra("channel");
        // A name missing from the channel names gives -1 from indexOf, and ViewPager clamps that
        // to the first page.
        int index = ChannelUtils.getChannelNames(HomeActivity.channels).indexOf(channelName);
        viewPager.setCurrentItem(index);
    }

    private void toNext(Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    /**
     * Forwards the count only when the cached page for the current tab is a RecommendPage; other
     * page types ignore it.
     */
    public void updateCommentNum(String num) {
        CommonPage page = PageCache.getInstance().getPage(currentIndex, activity,
            ((Channel)pagerAdapter.getPages().get(currentIndex)).getCategoryId());

        if (page instanceof RecommendPage) {
            ((RecommendPage)page).updateCommentNum(num);
        }
    }
 
}
