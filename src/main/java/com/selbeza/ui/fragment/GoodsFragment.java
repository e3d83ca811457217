/*
 * Fills the layout's frame with an AgStarGoodsPage built for the current activity and shows it,
 * creating a new page each time the view is created.
 */
package com.selbeza.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbeza.customctrls.PullableGridView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.base.agstar.AgStarGoodsPage;

public class GoodsFragment extends BaseFragment{
    private FrameLayout container;
    private PullableGridView gridView;
    public CommonPage goodsPage;
    protected int viewState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragement_goods,container,false);
        this.container=(FrameLayout)view.findViewById(R.id.fl_goodslist) ;
        initGoodsPage();
        return view;
    }

    private void initGoodsPage() {
        goodsPage=new AgStarGoodsPage(getActivity());
        container.addView(goodsPage);
        goodsPage.showView();
    }

    /**
     * Returns the goods page's state from getmState; the page exists only after onCreateView has
     * run.
     */
    public int onLoadMore(){
        return goodsPage.getmState();
    }
}
