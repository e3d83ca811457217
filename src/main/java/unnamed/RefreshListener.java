/*
 * Receiver of the two pull gestures, one method per direction.
 */
package unnamed;

/**
 * Callbacks of a pull-to-refresh layout: a pull down refreshes, a pull up loads more.
 */
public interface RefreshListener {

    void onRefresh();

    void onLoadMore();
}
