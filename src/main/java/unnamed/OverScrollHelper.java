/*
 * Static helper that takes a list's overScrollBy arguments and turns a fling past the top or
 * bottom into a header scroll of the pull-to-refresh view, if the view's mode shows the loading
 * layout at that end.
 */
package unnamed;

import com.selbeza.customctrls.pager.PullToRefreshBase;

/**
 * Lets a fling that runs into an end of the list bounce the pull-to-refresh view: the view moves
 * by the distance the list could not scroll and springs back.
 */
public final class OverScrollHelper {

    private OverScrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
            int scrollY, boolean isTouchEvent) {
        // A finger at the edge is handled by the view's own pull; only flings bounce.
        if (isTouchEvent || !view.isPullToRefreshOverScrollEnabled() || view.isRefreshing()) {
            return;
        }
        // deltaY plus the current scrollY is how far past the edge the list would go. With scrollY
        // 0 and deltaY -40 it is -40, a pull beyond the top that uses the header; a positive value
        // uses the footer.
        int overScroll = deltaY + scrollY;
        PullToRefreshBase.Mode mode = view.getMode();
        if ((overScroll < 0 && mode.showHeaderLoadingLayout())
                || (overScroll > 0 && mode.showFooterLoadingLayout())) {
            view.setHeaderScroll(overScroll);
            view.scrollToPosition(0);
        }
    }
}
