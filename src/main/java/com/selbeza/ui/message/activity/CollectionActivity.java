/*
 * Shows collected items on three pages, farms, goods and activities, stacked in one FrameLayout
 * and switched by a three-tab TabLayout. Each page's view comes from a controller built with this
 * activity. Selecting a tab makes its page VISIBLE and the other two GONE. At start the farm page
 * stays visible, the other two are INVISIBLE, and tab 0 is selected.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.base.imp.CollectionPage;

import unnamed.CollectedActivitiesPanel;
import unnamed.FarmCollectionView;
import unnamed.GoodsCollectionView;

/**
 * 收藏界面
 *
 */

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private TextView editText;
    private CollectionPage collectionPage;
    private GoodsCollectionView goodsController;
    private FarmCollectionView farmController;
    private CollectedActivitiesPanel activityController;
    TabLayout tabLayout;

    View goodsPage, farmPage,activityPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.activity_collection_2, null);
        FrameLayout layout  =(FrameLayout) rootView.findViewById(R.id.fl_collection_activity);

        goodsController =  new GoodsCollectionView(this);
        farmController  = new FarmCollectionView(this);
        activityController = new CollectedActivitiesPanel(this);

        goodsPage = goodsController.getView();
        farmPage  = farmController.getView();
        activityPage = activityController.getView();

        // Later children of a FrameLayout draw above earlier ones, so each page other than the
        // current one must be hidden for the current page to show.
        layout.addView(farmPage);
        layout.addView(goodsPage);
        layout.addView(activityPage);

        setContentView(rootView);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        setupTabs();
        editText = (TextView) findViewById(R.id.tv_collection_edit);
        findViewById(R.id.iv_collection_back).setOnClickListener(this);

        // Sets the starting state directly so that it matches tab 0, the farm page.
        goodsPage.setVisibility(View.INVISIBLE);
        activityPage.setVisibility(View.INVISIBLE);
        tabLayout.getTabAt(0).select();
    }

    private void setupTabs(){
        // Tab order 农庄, 商品, 活动 matches positions 0, 1 and 2 in the switch below.
        tabLayout.addTab(tabLayout.newTab().setText("农庄"));
        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("活动"));
        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    case 0:
                        farmPage.setVisibility(View.VISIBLE);
                        goodsPage.setVisibility(View.GONE);
                        activityPage.setVisibility(View.GONE);
                        break;
                    case 1:
                        farmPage.setVisibility(View.GONE);
                        goodsPage.setVisibility(View.VISIBLE);
                        activityPage.setVisibility(View.GONE);
                        break;
                    case 2:
                        farmPage.setVisibility(View.GONE);
                        goodsPage.setVisibility(View.GONE);
                        activityPage.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_collection_back:
                finish();
                break;
            // This case does nothing.
            case R.id.tv_collection_edit:
                break;
        }
    }
}
