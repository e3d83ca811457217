/*
 * Hosts an `AgStarHomePage` inside the layout's FrameLayout; the page is built and shown each time
 * the view is created. The public methods forward to that page, so they work only after
 * `onCreateView` has run.
 */
package com.selbeza.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.base.agstar.AgStarHomePage;

import unnamed.AdapterItemHolder;

public class ImageTextFragment extends BaseFragment {
    public CommonPage imageTextPage;

    private FrameLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragement_imagetext, container, false);
        this.container = (FrameLayout) rootView.findViewById(R.id.fl_imagetext);
        initPage();
        return rootView;
    }

    private void initPage() {
        imageTextPage = new AgStarHomePage(getActivity());
        container.addView(imageTextPage);
        imageTextPage.showView();
    }


    public AdapterItemHolder getImageTextHolder2(int adapterPosition) {
        // The cast holds because `initPage` always creates an `AgStarHomePage`. Before
        // `onCreateView`, `imageTextPage` is null.
        return ((AgStarHomePage) imageTextPage).getImageTextHolder(adapterPosition);
    }

    public int onLoadMore() {
        // Despite its name, this only reads the page's current state value.
        return imageTextPage.getmState();
    }

}
