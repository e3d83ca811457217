/*
 * Keeps one state number and shows the one child view that matches it, over a content view the
 * subclass builds. showView builds the children on first use and starts loadData while the state
 * is loading. The subclass ends its load by setting mState or viewState and calling
 * showViewByState, which reconciles the two fields and clears the loading guard; tip views restart
 * the cycle through reload.
 */
package com.selbeza.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page that switches between loading, network error, empty, content and server error views by
 * its state. The page supplies its content (initView) and its request (loadData), then sets the
 * state and calls showViewByState(). Tapping an error view loads again.
 */
public abstract class CommonPage extends FrameLayout {

    // States: 0 loading, 2 no network, 3 empty, 4 content, 5 server error
    protected int mState = 0;
    /** The same state as mState; pages use either name. */
    protected int viewState = 0;
    protected Context mContext;
    /** The same as mContext; pages use either name. */
    protected Context context;
    protected View mEmptyView;
    protected boolean isOpenSearchMode;

    private View contentView;
    private View loadingView;
    private View netErrorView;
    private View serverErrorView;
    /** The state shown last, to tell which of mState and viewState a page has changed since. */
    private int shownState = 0;
    /** A load is on its way; showing the page again meanwhile does not start another. */
    private boolean loading;

    public CommonPage(Context context) {
        super(context);
        this.mContext = context;
        this.context = context;
    }

    /**
     * Builds the state views and the content. Pages whose initView needs their own fields call it
     * at the end of their constructor; otherwise showView() does.
     */
    public void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Content is added first, so the tip and progress views added after it draw on top of it.
        contentView = initView();
        addView(contentView, params);
        mEmptyView = createEmptyView();
        loadingView = new ProgressBar(mContext);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        netErrorView = createTipView("网络连接失败，点击重试");
        serverErrorView = createTipView("服务器出错，点击重试");
        // With the initial state 0 this shows the progress view.
        showViewByState();
    }

    /** Shows the page, loading its data the first time (or again after the state went back to 0). */
    public void showView() {
        if (contentView == null) {
            init();
        }
        showViewByState();
        // The guard stops a second load: showView called twice before the answer arrives calls
        // loadData once, since loading stays true until a state other than 0 is shown.
        if (mState == 0 && !loading) {
            loading = true;
            loadData();
        }
    }

    public void showViewByState() {
        // The field that differs from the last shown state is the one the page changed. Example:
        // shownState 0, page sets viewState to 4, mState still 0, so state is 4; had mState been
        // set to 3 instead, state is 3; if both changed, mState wins.
        int state = mState != shownState ? mState : viewState;
        mState = viewState = shownState = state;
        if (state != 0) {
            loading = false;
        }
        // Requires init to have run, since the state views are null before it.
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        netErrorView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        serverErrorView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
    }

    /** Loads the data again; list pages pull their list down instead. */
    public void autoRefresh() {
        reload();
    }

    private void reload() {
        // Back to state 0 so showView loads again; a tap on an error view gets through because
        // showing that error already cleared loading.
        mState = 0;
        showView();
    }

    public int getmState() {
        return mState;
    }

    public View createEmptyView() {
        return createTipView("暂无数据");
    }

    private View createTipView(String tip) {
        TextView view = new TextView(mContext);
        view.setText(tip);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public abstract View initView();

    public abstract void loadData();
}
