/*
 * Shows a fixed list of names in a pull-to-refresh list that can be pulled from either end. Both
 * pull directions run the same background task, which waits three seconds and then, on the UI
 * thread, ends the refresh and posts a message that shows a "no new data" toast. The adapter reads
 * the `cheeseNames` array directly for its count and row text.
 */
package com.selbeza.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.MainActivity;

import java.util.Arrays;
import java.util.LinkedList;

import unnamed.BackgroundExecutor;
import unnamed.DataHolder;

@SuppressLint("ValidFragment")
public class HomePageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    MainActivity activity;

    PullToRefreshListView refreshListView;
    ListView listView;
    TextView textView;
    ArrayAdapter<String> adapter;
    LinkedList<String> dataList = new LinkedList<>();

    String title;

    private View headerView;
    private DataHolder dataHolder;
    public HomePageFragment() {
    }

    public HomePageFragment(MainActivity activity) {
        this.activity = activity;
    }

    public HomePageFragment(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =   inflater.inflate(R.layout.activity_main, null);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv);

        refreshListView.setOnRefreshListener(this);
        refreshListView.isOpenSearchMode = true;
        // BOTH enables pulling from the top and from the bottom, so both `onPullDownToRefresh` and
        // `onPullUpToRefresh` below can fire.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();

        // The default start indicator is replaced with a rotating layout, and the end indicator
        // with `ListViewFootLayout`.
        RotateLoadingLayout startLayout = new RotateLoadingLayout(getActivity(),
                PullToRefreshBase.Mode.PULL_FROM_START,
                refreshListView.getPullToRefreshScrollDirection());
        refreshListView.setHeaderLayout(startLayout);

        refreshListView.setFooterLayout(new ListViewFootLayout(getActivity()));

        dataList.addAll(Arrays.asList(cheeseNames));
        TextItemAdapter textAdapter = new TextItemAdapter();
        listView.setAdapter(textAdapter);


        return rootView;
    }

    /**
     * The array holds 27 entries: a dashed placeholder, then the same 13 names twice. `getCount`
     * returns this length, so the list shows 27 rows.
     */
    private String[] cheeseNames = {"--------","Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
            "Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale", "Aisy Cendre",
            "Allgauer Emmentaler","Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
            "Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale", "Aisy Cendre",
            "Allgauer Emmentaler"};

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        Log.d("asdfs","往下拉");
        // Pull-down and pull-up run the same task, so refresh and load-more behave the same.
        BackgroundExecutor.execute(new RefreshTask());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载
        Log.d("asdfs","往上拉");
        BackgroundExecutor.execute(new RefreshTask());
    }

    /**
     * A Handler made without an explicit Looper binds to the thread that constructs the fragment,
     * normally the main thread. Every message it receives shows one toast.
     */
    private Handler toastHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(getActivity(),"没有新数据-_-",Toast.LENGTH_SHORT).show();
        }
    };

    class RefreshTask implements Runnable {

        public void run() {
            // The sleep blocks only the executor's worker thread, never the UI thread.
            SystemClock.sleep(3000);

            // After three seconds the fragment may be detached and `getActivity()` may return
            // null. In that case the task stops without touching the views.
            Activity host = getActivity();
            if (host == null) {
                return;
            }
            host.runOnUiThread(new Runnable() {
                public void run() {
                    refreshListView.onRefreshComplete(0);
                    // The toast goes out through the handler, so it appears in a later pass of the
                    // main loop, after the refresh indicator has been reset.
                    toastHandler.obtainMessage().sendToTarget();
                }
            });

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    class TextItemAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return cheeseNames.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter: `getItem` always returns null and every
            // id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is. A new `simple_list_item_1` row is inflated only when
            // the list passes none.
            if (v == null) {
                v = View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
            }

            // `simple_list_item_1` inflates to a bare TextView. The check guards the cast before
            // the name at `position` is set.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(cheeseNames[position]);
            }
            return v;
        }


    }
}
