/*
 * Base for list-row holders that keep the AdapterView they sit in and their row position, so a row
 * can reach the list's adapter. updateHomeItem and notifyAdapterChanged both unwrap the
 * HeaderViewListAdapter around the real adapter: the first passes this row's state to an
 * AgStarImageTextAdapter, and the second makes the wrapped adapter redraw.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.selbeza.ui.base.agstar.AgStarHomePage;

public abstract class AdapterItemHolder<Data> extends ItemViewHolder {

    protected Context context;

    /**
     * This class keeps its own position field, and its getPosition and setPosition override the
     * superclass pair to use this field instead.
     */
    private int position;

    AdapterView adapterView;

    public AdapterItemHolder(Context context, AdapterView adapterView) {
        super();
        this.context = context;
        this.adapterView = adapterView;
    }

    public AdapterView getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(AdapterView adapterView) {
        this.adapterView = adapterView;
    }

    /**
     * 获取位置
     */
    @Override
    public int getPosition() {
        return this.position;
    }

    /**
     * 重置数据
     */
    public void reset() {

    }

    /**
     * 设置位置
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * 刷新Position位置的首页相关基础数据
     */
    protected void updateHomeItem(String content) {
        // Acts only when the list adapter is a HeaderViewListAdapter wrapping an AgStarImageTextAdapter,
        // and otherwise does nothing.
        if (getAdapterView().getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter) getAdapterView().getAdapter();
            if (headerViewAdapter.getWrappedAdapter() instanceof AgStarHomePage.AgStarImageTextAdapter) {
                ((AgStarHomePage.AgStarImageTextAdapter) headerViewAdapter.getWrappedAdapter()).bindState(getPosition(), content);
            }
        }
    }

    public void onTextChanged(String content) {
    }


    public void notifyAdapterChanged() {
        // Requires the adapter to be a HeaderViewListAdapter that wraps a BaseAdapter; with any
        // other adapter, one of these casts throws ClassCastException.
        HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter) getAdapterView().getAdapter();
        BaseAdapter mAdapter = (BaseAdapter) headerViewAdapter.getWrappedAdapter();
        mAdapter.notifyDataSetChanged();
    }
}
