/*
 * Holds three late-bound links, any of which may still be null: the click listener, a one-shot
 * reset listener and the header view. Every call here copes with a missing link instead of
 * failing.
 */
package unnamed;

import com.selbeza.customctrls.pager.LoadingLayoutBase;

/**
 * Links a pull-to-refresh list with its header row: the header reports taps on its search bar and
 * the end of its reset here, and the list tells the header which view to show.
 */
public class SearchBarListeners {

    public interface OnSearchBarClickListener {
        void onSearchBarClick();
    }

    private OnSearchBarClickListener searchBarClickListener;
    private OnHeadResetListener headResetListener;
    private LoadingLayoutBase header;

    public void setSearchbarClickEvent(OnSearchBarClickListener listener) {
        searchBarClickListener = listener;
    }

    /**
     * The listener is told once, on the next head reset.
     */
    public void setHeadResetListener(OnHeadResetListener listener) {
        headResetListener = listener;
    }

    public void setHeader(LoadingLayoutBase header) {
        this.header = header;
    }

    /**
     * Shows viewType in the header; a timed view (the tip) gives way to nextViewType. Without a
     * header the reset is reported at once.
     */
    public void changeViewType(int viewType, int nextViewType) {
        if (header != null) {
            header.changeViewType(viewType, nextViewType);
        } else {
            // No header will ever reset, so the waiting listener is released now rather than
            // never.
            onHeadReset();
        }
    }

    public void onSearchBarClick() {
        // A tap that comes before a listener is set is dropped.
        if (searchBarClickListener != null) {
            searchBarClickListener.onSearchBarClick();
        }
    }

    public void onHeadReset() {
        OnHeadResetListener listener = headResetListener;
        // Cleared before the call, so a listener that registers again from inside onHeadReset
        // keeps its new registration and fires only on the next reset.
        headResetListener = null;
        if (listener != null) {
            listener.onHeadReset();
        }
    }
}
