/*
 * Hosts the main screen, a bottom TabLayout of five tabs where selecting a tab swaps one fragment
 * at a time into R.id.container. onCreate builds the tabs. Tab selection, onResume and
 * onActivityResult all go through showFragment, which detaches the fragment held in
 * currentFragment and then attaches or creates the one for the new index. The static fields
 * pendingTabIndex, channels and loginStateChanged are shared with other code, and onResume
 * consumes pendingTabIndex and resets it to -1. onResume also turns certain intent extras into
 * launches of detail screens. The last tab is gated on isLoggedIn(), with LoginActivity opened
 * when that check fails.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.msg.R;
import com.selbeza.services.LocationService;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.ActivitiesFragment;
import com.selbeza.ui.fragment.EntrepreneurshipCompetitionFragment;
import com.selbeza.ui.fragment.FarmFragment;
import com.selbeza.ui.fragment.FarmSpecialtyFragment;
import com.selbeza.ui.fragment.FindFragment;
import com.selbeza.ui.fragment.HomeFragment;
import com.selbeza.ui.fragment.LandEvaluationFragment;
import com.selbeza.ui.fragment.MinePageFragment;

import java.util.List;

import unnamed.ActivityStackManager;
import unnamed.AppConstants;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.DialogUtil;
import unnamed.Logger;
import unnamed.UserSession;

public class HomeActivity extends BaseFragmentActivity {
    public static boolean isFirstShow = false;
    /**
     * Tab to switch to on the next onResume, where -1 means none; onResume reads it once and then
     * clears it.
     */
    public static int pendingTabIndex = -1;
    public static List<Channel> channels;
    public static boolean loginStateChanged;
    public static String recommendTitle = "推荐";
    private FindFragment findFragment;
    private String searchKeyword;
    HomeFragment homeFragment;
    LandEvaluationFragment landEvaluationFragment;
    MinePageFragment minePageFragment;
    EntrepreneurshipCompetitionFragment entrepreneurshipFragment;
    FarmSpecialtyFragment farmSpecialtyFragment;
    FarmFragment farmFragment;
    ActivitiesFragment activitiesFragment;
    /**
     * Last position reported by onTabReselected; it starts equal to currentTabIndex in initTabs.
     */
    int reselectedTabIndex;
    FragmentManager fragmentManager;
    TabLayout bottomTabLayout;
    RelativeLayout globalLayout;
    /**
     * Fragment currently attached in the container, which the next showFragment call detaches; it
     * is null until the first call.
     */
    Fragment currentFragment;

    public String homeTag = "home";
    public String agriTag = "agri";
    public String landTag = "land";
    public String mineTag = "mine";
    public String farmTag = "farm";
    public String activitiesTag = "activ";
    public String competitionTag = "entrcompetition";

    int currentTabIndex = 0;
    /**
     * Icon for each tab position, indexed by the same i as R.array.main_tables in initTabs, so
     * that array must have at most five entries or the loop throws.
     */
    int[] tabIconIds = {
            R.drawable.table_home_selector,
            R.drawable.table_dynamic_selector,
            R.drawable.table_activities_selector,
            R.drawable.table_my_selector,
            R.drawable.table_mine_selector};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fragmentManager = getSupportFragmentManager();//Fragment manager
        setContentView(R.layout.activity_home_root);
        setTranslucentBars();
        // initTabs must run after setContentView, because it looks up ll_global and tab_bottom in
        // this layout.
        initTabs();
        ChannelUtils.checkDailyFirstOpen(this);
        // Started here and stopped in onDestroy through LocationService.stop.
        startService(new Intent(this, LocationService.class));
    }

    /**
     * Detach keeps the fragment instance and only tears down its view, so a later attach restores
     * it without creating a new one.
     */
    private void detachCurrentFragment(FragmentTransaction fragmentTransaction) {
        if (currentFragment != null) {
            fragmentTransaction.detach(currentFragment);
        }
    }

    /**
     * Maps tab index to fragment: 0 farm, 1 home, 2 activities, 3 farm specialty, 4 mine page.
     * Each fragment is created and put in with replace on first use, then only re-attached
     * afterwards. An index outside 0 to 4 just detaches the current fragment and leaves the
     * container empty.
     */
    public void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        detachCurrentFragment(fragmentTransaction);
        //Show fragment according to select position
        if (index == 1) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                currentFragment = homeFragment;
                fragmentTransaction.replace(R.id.container, homeFragment, agriTag);
            } else {
                currentFragment = homeFragment;
                fragmentTransaction.attach(homeFragment);
            }
        } else if (index == 0) {
            if (farmFragment == null) {
                farmFragment = new FarmFragment();
                currentFragment = farmFragment;
                fragmentTransaction.replace(R.id.container, farmFragment, agriTag);
            } else {
                currentFragment = farmFragment;
                fragmentTransaction.attach(farmFragment);
            }
        } else if (index == 2) {
            if (activitiesFragment == null) {
                activitiesFragment = new ActivitiesFragment();
                currentFragment = activitiesFragment;
                fragmentTransaction.replace(R.id.container, activitiesFragment, agriTag);
            } else {
                currentFragment = activitiesFragment;
                fragmentTransaction.attach(activitiesFragment);
            }
        } else if (index == 3) {
            if (farmSpecialtyFragment == null) {
                farmSpecialtyFragment = new FarmSpecialtyFragment();
                // Arguments are set only when the fragment is created, so later visits reattach it
                // with its first arguments. With searchKeyword "tea" the bundle holds tag "y" and
                // keyword "tea"; with null or empty it holds only tag "n".
                if (searchKeyword != null && !"".equals(searchKeyword)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "y");
                    bundle.putString("keyword", searchKeyword);
                    farmSpecialtyFragment.setArguments(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "n");
                    farmSpecialtyFragment.setArguments(bundle);
                }
                currentFragment = farmSpecialtyFragment;
                fragmentTransaction.replace(R.id.container, farmSpecialtyFragment, competitionTag);
            } else {
                currentFragment = farmSpecialtyFragment;
                fragmentTransaction.attach(farmSpecialtyFragment);
            }

        } else if (index == 4) {
            if (minePageFragment == null) {
                minePageFragment = new MinePageFragment();
                currentFragment = minePageFragment;
                fragmentTransaction.replace(R.id.container, minePageFragment, mineTag);
            } else {
                currentFragment = minePageFragment;
                fragmentTransaction.attach(minePageFragment);
            }
        }
        // commitAllowingStateLoss lets this run from onResume or onActivityResult even after state
        // was saved, without throwing, though the change is lost if the activity is later restored
        // from that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void toSearchActivity(View view) {
        toNext(SearchActivity.class);
    }

    private void initTabs() {

        globalLayout = (RelativeLayout) findViewById(R.id.ll_global);
        reselectedTabIndex = currentTabIndex;
        //Configure tabs

        bottomTabLayout = (TabLayout) findViewById(R.id.tab_bottom);
        String[] main_tables = getResources().getStringArray(R.array.main_tables);
        for (int i = 0; i < main_tables.length; i++) {
            // Each tab gets a custom view with its icon and its name from main_tables; addTab with
            // position i keeps them in array order.
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
            ImageView imageView = (ImageView) tabView.findViewById(R.id.table_img);
            TextView textView = (TextView) tabView.findViewById(R.id.tab_name);
            imageView.setImageResource(tabIconIds[i]);
            textView.setText(main_tables[i]);
            TabLayout.Tab tab = bottomTabLayout.newTab().setCustomView(tabView);
            bottomTabLayout.addTab(tab, i);
        }

        // The listener is registered after the tabs are added, so TabLayout's automatic selection
        // of the first added tab does not trigger it.
        bottomTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                reselectedTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
                switch (currentTabIndex) {
                    case 0:
                        globalLayout.setBackgroundColor(Color.parseColor("#fc4142"));
                        showFragment(currentTabIndex);
                        break;
                    case 1:
                        Logger.logText("sxasasxw","onTabSelected-2");
                        globalLayout.setBackgroundColor(Color.parseColor("#fc4142"));
                        showFragment(currentTabIndex);
                        break;
                    case 2:
                        globalLayout.setBackgroundColor(Color.parseColor("#fc4142"));
                        showFragment(currentTabIndex);
                        break;
                    case 3:
                        Logger.logText("sxasasxw","onTabSelected-3");
                        globalLayout.setBackgroundColor(Color.parseColor("#fc4142"));
                        showFragment(currentTabIndex);
                        break;
                    case 4:
                        globalLayout.setBackgroundColor(Color.parseColor("#fc4142"));
                        // The last tab needs a logged-in user. Otherwise LoginActivity is opened
                        // with request code 22 while tab 4 stays selected, and onActivityResult or
                        // onResume later settles which fragment shows.
                        if (isLoggedIn()) {
                            showFragment(currentTabIndex);
                        } else {
                            Intent myIntent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivityForResult(myIntent, 22);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        // Tab 0 is already selected here, so this is reported as a reselection and loads nothing;
        // showFragment(0) below loads the farm fragment directly.
        selectTab(currentTabIndex);

        showFragment(0);

    }

    public void selectTab(int position) {
        // getTabAt returns null for a position beyond the added tabs, which makes this call throw.
        bottomTabLayout.getTabAt(position).select();
    }

    @Override
    protected void onResume() {
        // Each extra below opens a matching screen, passing on the ids or url carried in the
        // intent; several extras in one intent start several activities.
        if (AppConstants.isLoggedIn) {

            if (getIntent().hasExtra("like_key") || getIntent().hasExtra("reply_key")) {
                UserSession.getInstance().setUnreadCount(0);
                toNext(PersonalReplyActivity.class);
            }

            if (getIntent().hasExtra("news_key")) {
                Intent intent = new Intent(HomeActivity.this, NewsDetailActivity.class);
                intent.putExtra("articleId", getIntent().getStringExtra("articleId"));
                intent.putExtra("detailPageUrl", getIntent().getStringExtra("detailPageUrl"));
                startActivity(intent);
            }

            if (getIntent().hasExtra("agstar_key")) {
                Intent intent = new Intent(HomeActivity.this, AgStarHomeActivity.class);
                intent.putExtra("key", getIntent().getStringExtra("key"));
                intent.putExtra("pageNo", 0);
                startActivity(intent);
            }

            if (getIntent().hasExtra("product_key")) {
                Intent intent = new Intent(HomeActivity.this, GoodsDetailActivity.class);
                intent.putExtra("messageID", getIntent().getStringExtra("messageID"));
                startActivity(intent);
            }

            if (getIntent().hasExtra("order_key")) {
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                intent.putExtra("web_path", AppConstants.ApiUrls.BUYER_ORDER_URL);
                startActivity(intent);
            }

            if (getIntent().hasExtra("content_key")) {
                Intent intent = new Intent(HomeActivity.this, ContentDetailActivity.class);
                intent.putExtra("messageID", getIntent().getStringExtra("messageID"));
                startActivity(intent);
            }

            if (getIntent().hasExtra("video_key")) {
                Intent intent = new Intent(HomeActivity.this, VideoDetailActivity.class);
                intent.putExtra("messageID", getIntent().getStringExtra("messageID"));
                startActivity(intent);
            }
            if (getIntent().hasExtra("h5_key")) {
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                // The token is appended with "&", so the url extra is expected to already carry a
                // query string.
                intent.putExtra("web_path", getIntent().getStringExtra("url") + "&userToken=" + UserSession.getInstance().getToken());
                startActivity(intent);
            }
            // Removing the extras keeps these launches from repeating the next time this same
            // intent is resumed.
            for (String key : new String[]{"like_key", "reply_key", "news_key", "agstar_key", "product_key", "order_key", "content_key", "video_key", "h5_key"}) {
                getIntent().removeExtra(key);
            }
        }

        // Handles coming back from LoginActivity without logging in: tab 4 is still selected, so
        // the screen falls back to tab 0. When logged in, the mine page is shown again.
        if (bottomTabLayout.getSelectedTabPosition() == 4 && !isLoggedIn()) {
            selectTab(0);
            showFragment(0);
        } else if (bottomTabLayout.getSelectedTabPosition() == 4 && isLoggedIn()) {
            showFragment(4);
        }

        if (pendingTabIndex != -1) {
            // A value of 2 is sent to tab 3. If tab 3 is already current, its fragment is asked to
            // load more, because selecting the current tab again would only count as a reselection
            // and load nothing.
            switch (pendingTabIndex) {
                case 0:
                    selectTab(0);
                    break;
                case 1:
                    selectTab(1);
                    break;
                case 2:
                    if (currentTabIndex == 3) {
                        farmSpecialtyFragment.onLoadMore();
                    } else {
                        selectTab(3);
                    }
                    break;
                case 3:
                    selectTab(3);
                    break;
                case 4:
                    selectTab(4);
                    break;
                default:
                    break;
            }
            // Reset so the requested switch happens only once.
            pendingTabIndex = -1;
        }

        super.onResume();
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true swallows the menu key.
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Two presses exit the app. A first press at 10000 ms, with lastBackPressTime
                    // 0, differs by more than 2000, so the toast shows, the time is stored and the
                    // key is consumed. A second press at 11500 ms differs by only 1500, so exitApp
                    // runs and the event still reaches super.onKeyDown.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序",
                                Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    } else {
                        ActivityStackManager.getInstance().exitApp((Context) this);
                    }
                }
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clears the static channel list so it does not outlive this activity.
        channels = null;
        LocationService.stop(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets onResume, which follows onNewIntent, read the new
        // intent's extras instead of the old ones.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 22, from any request, selects tab 4 and shows its fragment.
        if (resultCode == 22) {
            selectTab(4);
            showFragment(4);
        }
        // Every result is also passed to the inherited shareApi before the base handling.
        shareApi.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a dialog with three click handlers: the first does nothing, the second opens
     * LoginActivity with request code 22 and dismisses the dialog, and the third only dismisses
     * it.
     */
    private void showLoginDialog(int tabIndex) {
        DialogUtil.showDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivityForResult(myIntent, 22);
                DialogUtil.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });
    }
}
