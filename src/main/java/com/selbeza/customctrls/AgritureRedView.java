/*
 * Stacks one content view and four status views in a single FrameLayout and keeps at most one of
 * them visible at a time. Every state change goes through showViewByState, which first hides all
 * children through hideAll and then reveals the one the state names. The content view is not
 * created up front: the first loading state asks the listener for it and adds it beneath the
 * status views. Every loading state then calls the listener's loadData, and the host reports the
 * outcome by calling showViewByState again. The status views' click handlers re-enter the loading
 * state.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ViewLifecycle;

/**
 * Whole-page state switcher. The host supplies its content view (initView) and its request
 * (loadData); the page shows loading, network error, empty, content or server error by state.
 * Tapping an error or empty view loads again.
 */
public class AgritureRedView extends FrameLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_SUCCESS = 4;
    public static final int STATE_SERVER_ERROR = 5;

    /**
     * Supplies the content view and starts loading; while it is null, the loading state shows its
     * spinner but neither builds content nor loads anything.
     */
    private ViewLifecycle pageListener;
    private View contentView;
    private View loadingView;
    private TextView netErrorView;
    private TextView emptyView;
    private TextView serverErrorView;

    public AgritureRedView(Context context) {
        this(context, null);
    }

    public AgritureRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All four status views are built and added here, so hideAll and showViewByState can use
        // them without null checks; only contentView can be null.
        loadingView = createLoadingView(context);
        netErrorView = createTipView(context, "网络连接失败，点击重试");
        emptyView = createTipView(context, "暂无数据");
        serverErrorView = createTipView(context, "服务器出错，点击重试");
        addView(loadingView);
        addView(netErrorView);
        addView(emptyView);
        addView(serverErrorView);
        // Leaves the page blank until the host first calls showViewByState.
        hideAll();
    }

    public void setOnPageEventListener(ViewLifecycle listener) {
        pageListener = listener;
    }

    /**
     * 0 shows loading, builds the content once and starts the host's request; 2, 3 and 5 show the
     * network error, empty and server error views; 4 shows the content.
     */
    public void showViewByState(int state) {
        // Hiding first means a state value outside the five constants leaves every child hidden,
        // since the switch has no default.
        hideAll();
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                if (pageListener != null) {
                    // initView runs only on the first loading state; later reloads keep the same
                    // content view and only call loadData again.
                    if (contentView == null) {
                        contentView = pageListener.initView();
                        // hideAll ran before this view existed, so it is hidden here to keep it
                        // out of sight until the success state.
                        contentView.setVisibility(View.GONE);
                        // Index 0 puts the content under the status views in drawing order.
                        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                    pageListener.loadData();
                }
                break;
            case STATE_NET_ERROR:
                netErrorView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                // Success before any loading state has no content to show, so the page stays
                // blank.
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_SERVER_ERROR:
                serverErrorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideAll() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    private View createLoadingView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.GRAY);
        layout.addView(text);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private TextView createTipView(Context context, String tip) {
        TextView view = new TextView(context);
        view.setText(tip);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Every tip view, the empty one included, reloads on tap through the loading state, which
        // calls loadData again.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewByState(STATE_LOADING);
            }
        });
        return view;
    }
}
