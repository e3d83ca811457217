/*
 * A pull-to-refresh list screen. onCreate sets up a PullToRefreshListView that can be pulled from
 * both ends, fills it through TestAdapter with a fixed array of names, and then asks for a
 * refresh. A pull in either direction hands a RefreshTask to BackgroundExecutor. The task sleeps
 * one second, ends the refresh on the UI thread and posts to emptyHandler, which shows a
 * no-new-data toast. No pull changes what the list holds.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;

import java.util.Arrays;
import java.util.LinkedList;

import unnamed.BackgroundExecutor;
import unnamed.DataHolder;
import unnamed.SearchBarListeners;

public class TestActivity extends Activity implements PullToRefreshBase.OnRefreshListener<ListView>, SearchBarListeners.OnSearchBarClickListener {
    PullToRefreshListView refreshList;
    ArrayAdapter<String> adapter;
    LinkedList<String> items = new LinkedList<String>();
    TextView titleView;
    ListView listView;
    MainActivity mainActivity;
    String label;
    private DataHolder dataHolder;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to that thread's looper and handleMessage runs there. It ignores the message contents,
     * so every message sent to it shows the toast.
     */
    private Handler emptyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(TestActivity.this, "没有新数据-_-", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        refreshList = (PullToRefreshListView) findViewById(R.id.lv);
        refreshList.setOnRefreshListener(this);
        refreshList.isOpenSearchMode = true;
        // BOTH lets the user start a refresh by pulling from the top or from the bottom, and both
        // callbacks run the same task.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshList.getRefreshableView();
        refreshList.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, refreshList.getPullToRefreshScrollDirection()));
        refreshList.setFooterLayout(new ListViewFootLayout(this));
        refreshList.setOpenRecommandMode(true);//设置为智能推荐模式
        refreshList.setSearchbarClickEvent(this);//设置点击监听器
        // items gets a copy of the names, but TestAdapter reads cheeseNames directly, so the rows
        // come from the array.
        items.addAll(Arrays.asList(cheeseNames));
        TestAdapter adapter = new TestAdapter();
        listView.setAdapter(adapter);
        // Requested last, once the listener, the header and footer layouts and the adapter are all
        // in place.
        refreshList.autoRefreshing();
    }

    @Override
    public void onSearchBarClick() {
        Toast.makeText(this, "sdsdsddsd", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.d("asdfs", "往下拉");
        BackgroundExecutor.execute(new RefreshTask());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.d("asdfs", "往上拉");
        BackgroundExecutor.execute(new RefreshTask());
    }

    /**
     * An instance field, so it is filled before onCreate runs even though it is declared below it.
     * It holds 26 entries: the same 13 names, twice over.
     */
    public String[] cheeseNames = {"Abbaye de Belloc", "Abbaye du Mont des Cats",
            "Abertam", "Abondance", "Ackawi", "Acorn",
            "Adelost", "Affidelice au Chablis",
            "Afuega'l Pitu", "Airag", "Airedale",
            "Aisy Cendre", "Allgauer Emmentaler",
            "Abbaye de Belloc", "Abbaye du Mont des Cats",
            "Abertam", "Abondance", "Ackawi",
            "Acorn", "Adelost", "Affidelice au Chablis",
            "Afuega'l Pitu", "Airag", "Airedale",
            "Aisy Cendre", "Allgauer Emmentaler"};


    /**
     * Shared by both pull directions. It sleeps one second on whatever thread runs it, then does
     * its view work through runOnUiThread, since views must be changed on the main thread.
     */
    class RefreshTask implements Runnable {

        @Override
        public void run() {
            SystemClock.sleep(1000);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Call onRefreshComplete when the list has been refreshed.
                    refreshList.onRefreshComplete(10);
                    // Sent after onRefreshComplete, so the toast comes only once the refresh
                    // indicator has been told to finish.
                    emptyHandler.obtainMessage().sendToTarget();
                }
            });
        }

    }

    class TestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cheeseNames.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses the recycled row when one is given; otherwise it inflates the platform
            // one-line layout, whose root is a TextView, which the instanceof check confirms
            // before the name at position i is set.
            if (view == null)
                view = View.inflate(TestActivity.this, android.R.layout.simple_list_item_1, null);
            if (view instanceof TextView)
                ((TextView) view).setText(cheeseNames[i]);
            return view;
        }
    }
}
