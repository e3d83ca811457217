/*
 * Builds a fresh video page each time the fragment creates its view, starts it showing and
 * loading, and returns it as the fragment's whole view.
 */
package com.selbeza.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.base.agstar.AgStarVideoPage;

/**
 * Hosts the AgStar video page, as ImageTextFragment and GoodsFragment host theirs.
 */
public class VideoFragment extends BaseFragment {
    public CommonPage videoPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        videoPage = new AgStarVideoPage(getActivity());
        // showView builds the page's children if needed and starts its first load.
        videoPage.showView();
        return videoPage;
    }
}
