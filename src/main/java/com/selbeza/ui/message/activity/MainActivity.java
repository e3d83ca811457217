/*
 * Hosts the home screen: a TabHost with four tabs (home, calendar, policy, mine) whose real
 * content is fragments swapped into R.id.realtabcontent. Each tab's own content is only the view
 * TabViewFactory supplies. Every tab change reaches appendAppInfo, which builds one transaction.
 * In it, resetTabStyles detaches currentFragment and greys the tabs, then the chosen tab is
 * highlighted and its fragment is created with replace or re-attached. The mine tab only changes
 * style. A back press shows a toast, and a second back press within 2 s ends every activity and
 * the process.
 */
package com.selbeza.ui.message.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.AgricultureRedsFragment;
import com.selbeza.ui.fragment.LandEvaluationFragment;
import com.selbeza.ui.fragment.NewsFragment;

import unnamed.ActivityStackManager;
import unnamed.ConfigHelper;
import unnamed.Logger;
import unnamed.StatisticsHelper;
import unnamed.TabViewFactory;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Obtained in initTabs before any tab is added, because adding the first tab already triggers
     * a fragment transaction.
     */
    FragmentManager fragmentManager;

    TabHost tabHost;

    /**
     * Each fragment is created lazily the first time its tab is chosen. It stays null until then,
     * and resetTabStyles uses null to skip styling that tab.
     */
    NewsFragment newsFragment;
    LandEvaluationFragment landFragment;
    AgricultureRedsFragment agricultureFragment;

    ImageView homeIcon;
    ImageView calendarIcon;
    ImageView policyIcon;
    ImageView mineIcon;

    TextView homeLabel;
    TextView calendarLabel;
    TextView policyLabel;
    TextView mineLabel;

    /**
     * The fragment shown last. It is detached at the start of every switch, so only the newly
     * chosen fragment remains attached.
     */
    Fragment currentFragment;

    View homeTabView;
    View calendarTabView;
    View policyTabView;
    View mineTabView;

    SharedPreferences prefs;

    /**
     * Used both as TabHost tab tags and as fragment tags passed to replace.
     */
    public static String tagHome = "home";
    public static String tagCalendar = "calendar";
    public static String tagPolicy = "policy";
    public static String tagMine = "mine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        initTabs();
    }

    /**
     * The listener is registered before the tabs are added, so the first addTab already routes
     * through appendAppInfo for the home tab.
     */
    private void initTabs() {
        fragmentManager = getSupportFragmentManager();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // The tab bar is one twelfth of the screen height, so a 1920-pixel-high screen gives a
        // 160-pixel bar.
        int tabHeight = height / 12;

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        ViewGroup.LayoutParams params = tabWidget.getLayoutParams();
        params.height = tabHeight;
        tabWidget.setLayoutParams(params);

        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Logger.logDebug("tableId:" + tabId);
                appendAppInfo(tabId);
            }
        };
        tabHost.setOnTabChangedListener(tabChangeListener);

        LayoutInflater inflater = LayoutInflater.from(this);


        // Each indicator view is inflated and its icon and label are kept in fields before addTab.
        // appendAppInfo and resetTabStyles restyle them on later switches.
        homeTabView = inflater.inflate(R.layout.tabspec_home_page, null);
        homeIcon = (ImageView) homeTabView.findViewById(R.id.img_home);
        homeLabel = (TextView) homeTabView.findViewById(R.id.txt_home);

        TabHost.TabSpec spec = tabHost.newTabSpec(tagHome);
        spec.setIndicator(homeTabView);
        // TabHost requires content for every tab. Visible content comes from the fragments
        // instead.
        spec.setContent(new TabViewFactory(getBaseContext()));
        tabHost.addTab(spec);

        calendarTabView = inflater.inflate(R.layout.tabspec_calendar, null);
        calendarIcon = (ImageView) calendarTabView.findViewById(R.id.img_calendar);
        calendarLabel = (TextView) calendarTabView.findViewById(R.id.txt_calendar);

        spec = tabHost.newTabSpec(tagCalendar);
        spec.setIndicator(calendarTabView);
        spec.setContent(new TabViewFactory(getBaseContext()));
        tabHost.addTab(spec);

        policyTabView = inflater.inflate(R.layout.tabspec_policy, null);
        policyIcon = (ImageView) policyTabView.findViewById(R.id.img_policy);
        policyLabel = (TextView) policyTabView.findViewById(R.id.txt_policy);

        spec = tabHost.newTabSpec(tagPolicy);
        spec.setIndicator(policyTabView);
        spec.setContent(new TabViewFactory(getBaseContext()));
        tabHost.addTab(spec);

        mineTabView = inflater.inflate(R.layout.tabspec_mine, null);
        mineIcon = (ImageView) mineTabView.findViewById(R.id.img_mine);
        mineLabel = (TextView) mineTabView.findViewById(R.id.txt_mine);
        spec = tabHost.newTabSpec(tagMine);
        spec.setIndicator(mineTabView);
        spec.setContent(new TabViewFactory(getBaseContext()));
        tabHost.addTab(spec);

        // Tab indexes follow the addTab order: 0 home, 1 calendar, 2 policy, 3 mine. Without the
        // extra the home tab stays selected.
        int showIndex = getIntent().getIntExtra("showIndex", 0);
        tabHost.setCurrentTab(showIndex);
        ConfigHelper.setEnabled(true);

        StatisticsHelper.setDebugMode(false);
        StatisticsHelper.init(this);
    }


    /**
     * Removes every created fragment except the one for tagName and nulls its field, so the next
     * visit to that tab builds a new instance. Tab styles are reset in the same transaction.
     */
    private void removeUnselectedFragments(String tagName) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        resetTabStyles(ft);
        if (newsFragment != null && !tagHome.equals(tagName)) {
            ft.remove(newsFragment);
            newsFragment = null;
        }

        if (landFragment != null && !tagPolicy.equals(tagName)) {
            ft.remove(landFragment);
            landFragment = null;
        }

        if (agricultureFragment != null && !tagCalendar.equals(tagName)) {
            ft.remove(agricultureFragment);
            agricultureFragment = null;
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Switches the visible tab. Detaching, highlighting and the new fragment all go into one
     * transaction committed at the end.
     */
    public void appendAppInfo(String paramString) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        resetTabStyles(ft);
        // When this is called from the tab listener the tab is already current, and TabHost
        // ignores selecting the current tab, so the listener is not re-entered.
        tabHost.setCurrentTabByTag(paramString);
        if (paramString.equals(tagHome)) {
            homeIcon.setBackgroundResource(R.mipmap.tab_home_selected);
            homeTabView.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            homeLabel.setTextColor(getResources().getColor(R.color.title_bg));

            // The first visit uses replace with the tab's tag. Later visits re-attach the detached
            // instance, which keeps the fragment object.
            if (newsFragment == null) {
                newsFragment = new NewsFragment();
                currentFragment = newsFragment;
                ft.replace(R.id.realtabcontent, newsFragment, tagHome);
            } else {
                currentFragment = newsFragment;
                ft.attach(newsFragment);
            }
        } else if (paramString.equals(tagPolicy)) {
            policyIcon.setBackgroundResource(R.mipmap.tab_policy_selected);
            policyTabView.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            policyLabel.setTextColor(getResources().getColor(R.color.title_bg));

            if (landFragment == null) {
                landFragment = new LandEvaluationFragment(this);
                currentFragment = landFragment;
                ft.replace(R.id.realtabcontent, landFragment, tagPolicy);
            } else {
                currentFragment = landFragment;
                ft.attach(landFragment);
            }
        } else if (paramString.equals(tagMine)) {
            // No fragment is attached for this tab. After resetTabStyles has detached the previous
            // fragment, the content area stays empty.
            mineIcon.setBackgroundResource(R.mipmap.tab_mine_selected);
            mineTabView.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            mineLabel.setTextColor(getResources().getColor(R.color.title_bg));
        } else if (paramString.equals(tagCalendar)) {
            calendarIcon.setBackgroundResource(R.mipmap.tab_calendar_slected);
            calendarTabView.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            calendarLabel.setTextColor(getResources().getColor(R.color.title_bg));
            if (agricultureFragment == null) {
                agricultureFragment = new AgricultureRedsFragment(this);
                currentFragment = agricultureFragment;
                ft.replace(R.id.realtabcontent, agricultureFragment, tagCalendar);
            } else {
                currentFragment = agricultureFragment;
                ft.attach(agricultureFragment);
            }
        }
        // Allows the commit even after the activity state is saved, at the cost of the change
        // being lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Called at the start of every tab-switch transaction. It detaches the current fragment, then
     * greys the icon and label of each tab whose fragment has been created.
     */
    @SuppressLint("ResourceAsColor")
            /**
             * detach tab重置状态
             */
    private void resetTabStyles(FragmentTransaction ft) {
        if (currentFragment != null){
            ft.detach(currentFragment);
        }
        if (newsFragment != null) {
            homeIcon.setBackgroundResource(R.mipmap.tab_home_no_select);
            homeTabView.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            homeLabel.setTextColor(getResources().getColor(R.color.shallow_bg));
        }

        if (landFragment != null) {
            policyIcon.setBackgroundResource(R.mipmap.tab_policy_no_select);
            policyLabel.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            policyLabel.setTextColor(getResources().getColor(R.color.shallow_bg));
        }

        if (agricultureFragment != null) {
            calendarIcon.setBackgroundResource(R.mipmap.tab_calendar_no_select);
            calendarLabel.setBackgroundColor(getResources().getColor(R.color.normal_bg));
            calendarLabel.setTextColor(getResources().getColor(R.color.shallow_bg));
        }

        // The first addTab selects the home tab before the mine views exist.
        if (mineLabel != null) {
            mineLabel.setTextColor(getResources().getColor(R.color.shallow_bg));
        }
    }

    /**
     * Result code 201 is delivered straight to newsFragment, and any other result goes to the
     * default handling. With 201, newsFragment must already exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 201) {
            newsFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackTime = 0;

    /**
     * Consumes the menu key. Back is handled as a double press, and every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // For example, a toast at 10,000 ms and a second press at 11,500 ms gives
                    // 1,500 ms, which is not above 2,000, so the app exits. A press at 12,500 ms
                    // would show the toast again and restart the window.
                    if (System.currentTimeMillis() - lastBackTime > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        // Finishes all tracked activities before ending the process, so none of
                        // them is left in the back stack.
                        ActivityStackManager.getInstance().finishAllActivities();
                        System.exit(0);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

}
