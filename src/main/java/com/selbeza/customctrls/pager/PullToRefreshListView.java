/*
 * Pull-to-refresh list built on the adapter-view base. It creates an InternalListView, or from API
 * 11 an OverScrollListView that forwards over-scroll to OverScrollHelper, and adds an optional
 * loading row at the list's end, a search bar on the header row, and tip handling after a
 * pull-down refresh. The reset hooks put an OnHeadResetListener on the shared SearchBarListeners
 * and ask the header row for its tip; when the header reports its reset, that listener closes the
 * row and clears the pending flags. The inner list tracks each gesture to tell whether the search
 * bar was pulled open, and closes it on an upward move.
 */
package com.selbeza.customctrls.pager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.EmptyViewAware;
import unnamed.OnHeadResetListener;
import unnamed.SearchBarListeners;
import unnamed.LoadingLayoutHolder;
import unnamed.OverScrollHelper;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase  {

	/**
	 * The list's own loading layout, made in applyStyledAttributes; it is distinct from the base's
	 * pulled footer, which getFooterLayout returns.
	 */
	private LoadingLayoutBase footerLayout;
	
	
	private FrameLayout footerContainer;
	/**
	 * Assigned in applyStyledAttributes during the base constructor. It has no initialiser, so
	 * that value survives the rest of this class's construction.
	 */
	private boolean footerEnabled;


	/**
	 * 是否拉开了搜索栏
	 */
	protected boolean searchBarPulled=false;
	
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}
	
	
	
	
	public PullToRefreshListView(Context context) {
		super(context);
	}
	
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	
	

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	
	
	

	public PullToRefreshListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

    /**
     * The listener goes to the shared SearchBarListeners, which setHeaderLayout links to the
     * header row.
     */
    public void setSearchbarClickEvent(SearchBarListeners.OnSearchBarClickListener l){
    	searchBarListeners.setSearchbarClickEvent(l);
    }
	

	
	

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	
	@Override
	protected void onRefreshScroll(boolean pullScroll) {
		ListAdapter adapter = ((ListView)refreshableView).getAdapter();
		
		// Falls back to the base behaviour when the footer is off, the view is not shown while
		// refreshing, or there is no adapter or it has no items.
		if (!footerEnabled || !getShowViewWhileRefreshing() || adapter ==null
				|| adapter.isEmpty()) {
			super.onRefreshScroll(pullScroll);
			return;
		}
		// The base class is called with false so that it never scrolls here; this method does its
		// own scrolling below when pullScroll is set.
		super.onRefreshScroll(false);

		final LoadingLayoutBase originalLoadingLayout, listViewLoadingLayout;
		final int selection, scrollToY;

		// currentMode never holds BOTH, so the default branch covers the header end.
		switch (getCurrentMode()) {
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLayout;
			// The guard above excludes an empty adapter, so the count is at least 1 and this index
			// is never negative.
			selection = ((ListView)refreshableView).getCount() - 1;
			// With getScrollY() 0 and a footer size of 120, this gives -120. The header branch
			// gives 0 + 120 = 120.
			scrollToY = getScrollY() - getFooterSize();
			break;
		case PULL_FROM_START:
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = footerLayout;
			selection = 0;
			scrollToY = getScrollY() + getHeaderSize();
			break;
		}

		// Hide our original Loading View
		originalLoadingLayout.reset();
		originalLoadingLayout.hideAllViews();

		// Make sure the ListView is scrolled to show the loading
		// header/footer
		if (pullScroll) {
			// Any running scroll is stopped first so that it cannot overwrite the header scroll
			// set next.
			cancelScroll();
			// The view jumps to scrollToY, the list then selects the row, and scrollToPosition
			// animates the view from the jumped position back to 0.
			setHeaderScroll(scrollToY);
			
			Log.d("kmjl", "scrollToY-"+scrollToY);
			((ListView)refreshableView).setSelection(selection);
			scrollToPosition(0);
			
		}
	}


	@Override
	protected void onResetHeader() {
		// Only refreshing modes 0 and 1 are handled. Any other mode leaves the state unchanged.
		if (getCurRefreshingMode()==0) {
			// While this is true and headResetPending is false, updateVisibleState leaves the view
			// open for the tip.
			isShowingTextTip=true;
			// The listener runs when the header row reports its reset. updateVisibleState runs
			// before pendingScrollY becomes -1, so that closing scroll still goes to an armed
			// search-mode rest position.
			searchBarListeners.setHeadResetListener(new OnHeadResetListener() {
				@Override
				public void onHeadReset() {
					headResetPending=true;
					updateVisibleState();
					footerResetPending=false;
					pendingScrollY=-1;
					isShowingTextTip=false;
				}
			});
			
			// The pending flag is cleared now. It is set again only when the search bar reports
			// its reset through the listener above.
			headResetPending=false;
			updateVisibleState();
			
			// View types 2 and 0 are VIEW_TIP and VIEW_REST: the header row shows the tip, then
			// rests.
			searchBarListeners.changeViewType(2, 0);
			
		} else if (getCurRefreshingMode()==1) {
			// A footer refresh: updateVisibleState closes the footer row while footerResetPending
			// is still set, then the flag and the rest position are cleared.
			updateVisibleState();
			footerResetPending=false;
			pendingScrollY=-1;
			Log.d("asdfs", "往上拉--end");
		}
	}

	
	@Override
	protected void onResetFooter() {
		// Same flow as onResetHeader, except that the header row is asked for VIEW_LOADING and
		// then defaultViewType.
		if (getCurRefreshingMode()==0) {
			isShowingTextTip=true;
			searchBarListeners.setHeadResetListener(new OnHeadResetListener() {
				@Override
				public void onHeadReset() {
					headResetPending=true;
					updateVisibleState();
					footerResetPending=false;
					pendingScrollY=-1;
					isShowingTextTip=false;
				}
			});
			
			headResetPending=false;
			updateVisibleState();
			
			searchBarListeners.changeViewType(1,defaultViewType);
			
		} else if (getCurRefreshingMode()==1) {
			updateVisibleState();
			footerResetPending=false;
			pendingScrollY=-1;
			Log.d("asdfs", "往上拉--end");
		}
	}
	
	
	@Override
	protected void updateVisibleState() {
		// Without the list's own footer, the base behaviour runs unchanged.
		if (!footerEnabled) {
			super.updateVisibleState();
			return;
		}
		switch (getCurrentMode()) {
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END: {
			final LoadingLayoutBase footerLoadingLayout = getFooterLayout();
			final LoadingLayoutBase listViewLoadingLayout = footerLayout;
			final int selection = ((ListView)refreshableView).getCount() - 1;
			final int footerHeight = getFooterSize();
			if (Math.abs(((ListView)refreshableView).getLastVisiblePosition() - selection) <= 1) {
			}
			Log.d("asdfs", "PULL_FROM_END");
			break;
		}
		case PULL_FROM_START:
		default: {
			final LoadingLayoutBase headerLoadingLayout = getHeaderLayout();
			final int firstItemPosition = 0;
			final int headerHeight = -getHeaderSize();
			if (Math.abs(((ListView)refreshableView).getFirstVisiblePosition() - firstItemPosition) <= 1) {
			}
			break;
		}
		}
		super.updateVisibleState();
	}

	
	@Override
	protected LoadingLayoutHolder createLoadingLayouts(boolean headEnabled, boolean footEnabled) {
		// The pulled layouts come from the base first; the list's footer row is then added, so
		// resets, pulls and refreshes reach it too.
		final LoadingLayoutHolder holder = super.createLoadingLayouts(headEnabled, footEnabled);

		if (footerEnabled) {
			final Mode mode = getMode();

			if (headEnabled && mode.showHeaderLoadingLayout()) {
			}

			// The list footer joins the holder only when the attribute, the argument and the mode
			// all allow a footer.
			if (footEnabled && mode.showFooterLoadingLayout()) {
				holder.addLayout(footerLayout);
			}
		}
		return holder;
	}
	
	

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		/**
		 * 0 当不滚动时
		 */
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (getRefreshableView().getLastVisiblePosition() == (getRefreshableView().getCount() - 1)) {
				// 判断是否滚动到底部
			}
			// The pulled search bar is shown from here only on API 10 and lower. On later versions
			// the list is an OverScrollListView.
			if (getRefreshableView().getFirstVisiblePosition() == 0 && !isHoneycombOrLater()) {
				// 判断滚动到顶部
				if (isOpenSearchMode&&searchBarPulled) {
					// Holds the view at -searchBarHeight and arms searchModeArmed, so the list's
					// next upward move closes the bar.
					showRefreshingBarProgress(-searchBarHeight);
				}
			}

		
			break;
		}
	}
	private boolean isHoneycombOrLater(){
		// GINGERBREAD_MR1 is API 10, so this is true from API 11 on.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			return true;
		else
			return false;
	}
	
	protected ListView createListViewImpl(Context context, AttributeSet attrs) {
		ListView lv;
		Log.d("ListScrollListener", "VERSION.SDK_INT-"+Build.VERSION.SDK_INT);
		// From API 11 the list forwards each overScrollBy call to OverScrollHelper.
		if (isHoneycombOrLater()) {
			lv = new OverScrollListView(context, attrs);
		} else {
			lv = new InternalListView(context, attrs);
		}
		return lv;
	}
	
	protected ListView createListView(Context context, AttributeSet attrs) {
		final ListView lv = createListViewImpl(context, attrs);
		// Gives the list the platform's standard list id, so that lookups by android.R.id.list
		// find it.
		lv.setId(android.R.id.list);
		return lv;
	}
	
	
	@Override
	public void setOpenRecommandMode(boolean b) {
		super.setOpenRecommandMode(b);
	}
	
	@Override
	protected void applyStyledAttributes(TypedArray array) {
		super.applyStyledAttributes(array);

		// The footer is enabled when the attribute is absent.
		footerEnabled = array.getBoolean(14, true);

		if (footerEnabled) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
			
			footerContainer = new FrameLayout(getContext());
			
			// Built from the same attributes and end as the pulled footer, so both share labels
			// and styling.
			footerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, array);
			// The footer starts hidden.
			footerLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLayout, lp);
			
			
			// This applies only when attribute 13 was not set, so an explicit value is kept.
			if (!array.hasValue(13)) {
				setScrollingWhileRefreshingEnabled(true);
			}
			
		}
	}
	@Override
	public void setHeaderLayout(LoadingLayoutBase headerLayout) {
		// The search bar flag is set before the base class receives the layout.
		headerLayout.setShowSearchBar(isOpenSearchMode);
		super.setHeaderLayout(headerLayout);
	}
	
	@Override
	public void setFooterLayout(LoadingLayoutBase headerLayout) {
		// The footer goes into the list as a footer view, not through the base class. Each call
		// adds one more footer view.
		footerLoadingLayout=headerLayout;
		((ListView)refreshableView).addFooterView(footerLoadingLayout);

	}
	
	public class InternalListView extends ListView implements
			EmptyViewAware {

		private boolean touchHandled = false;

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Kept across the events of one gesture; downX and downY change only on ACTION_DOWN.
		 */
		float  downX = 0, downY = 0, currentX = 0, currentY = 0;
		@Override
		public final boolean onTouchEvent(MotionEvent event) {
			
			currentX = event.getX();
			currentY = event.getY();
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// Each new gesture starts with the search bar marked as not pulled.
				searchBarPulled=false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isOpenSearchMode){
					// For example, with searchBarHeight 100, a touch down at y 50 and released at
					// y 170 moves 120, which marks the bar as pulled.
					if (currentY-downY>=searchBarHeight) {
						searchBarPulled=true;
					}
				}
					
				break;
			case MotionEvent.ACTION_MOVE:
				// The first upward move while armed scrolls back to the top and disarms, so this
				// runs only once per arming.
				if (isOpenSearchMode&&searchModeArmed) {
					float mRefreshY = currentY - downY;
					if (mRefreshY < 0) {
						scrollToPosition(0);
						searchModeArmed=false;
					}
				}
	
				break;
			}
			// After this bookkeeping, every event still reaches the list's own touch handling.
			return super.onTouchEvent(event);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// An IndexOutOfBoundsException during drawing is printed and otherwise ignored.
			try {
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				// Ignore an IndexOutOfBoundsException thrown while drawing.
				e.printStackTrace();
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			boolean returnValue;

			try {
				// A dispatch that throws IndexOutOfBoundsException is printed and counted as not
				// handled.
				returnValue = super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				returnValue = false;
			}

			return returnValue;
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			super.setAdapter(adapter);
		}

		/**
		 * The empty view is routed to the outer view, which reaches the list's own version through
		 * setEmptyViewInternal, so the call does not loop.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
	
	
	
	
	
	@TargetApi(9)
	final class OverScrollListView extends InternalListView {

		public OverScrollListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY,
				int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The list's own over-scroll runs first, and its result is returned unchanged.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Called on every over-scroll, after the list's own handling, with the outer
			// pull-to-refresh view as the target.
			OverScrollHelper.overScrollBy(PullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY,
					isTouchEvent);

			return returnValue;
		}
	}
	
}
