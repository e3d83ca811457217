/*
 * Search-screen list adapter that shows a history section and a hot-recommendation section as one
 * flat list. Every row's role is computed from the sizes of historyList and hotList rather than
 * stored. Position 0 is a title, followed by one row per history key, a clear row, a second title,
 * and then one row per hot item. Tapping a history key opens the screen chosen by searchType, and
 * tapping a hot item opens SearchResultActivity. The clear row wipes both the stored history and
 * the in-memory list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.RecommendGoodResponse;
import com.selbeza.network.model.response.SearchHistory;
import com.selbeza.ui.message.activity.SearchActivity;
import com.selbeza.ui.message.activity.SearchAgstarActivity;
import com.selbeza.ui.message.activity.SearchDynamicActivity;
import com.selbeza.ui.message.activity.SearchNewsActivity;
import com.selbeza.ui.message.activity.SearchResultActivity;

import java.util.List;

public class SearchAdapter2 extends BaseAdapter {

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.good)
            .showImageForEmptyUri(R.mipmap.good)
            .showImageOnFail(R.mipmap.good)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private Context context;
    private String searchType;
    private List<SearchHistory> historyList;
    private final List<RecommendGoodResponse.RecommendGood> hotList;
    private SearchActivity activity;

    public SearchAdapter2(Context context, List<SearchHistory> historyList,
                          List<RecommendGoodResponse.RecommendGood> hotList,
                          String searchType,
                          SearchActivity activity) {
        this.searchType = searchType;
        this.context = context;
        this.historyList = historyList;
        this.hotList = hotList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The three extra rows are the two titles and the clear row. With 2 history keys and 5 hot
        // items, the count is 10.
        return hotList.size() + historyList.size() + 3;
    }

    @Override
    public Object getItem(int position) {

        // For item rows, history rows 1 to h map to index position - 1 and hot rows map to
        // position - h - 3, where h is the history size.
        if (!historyList.isEmpty()) {
            if (position < historyList.size() + 1)
                return historyList.get(position - 1);
            else
                return hotList.get(position - historyList.size() - 3);
        }
        return hotList.get(position - 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 3, the history row, exists only while there is history.
        return historyList.isEmpty()
                ? 3
                : 4;
    }

    @Override
    public int getItemViewType(int position) {
        // With h history keys: 0 and h + 2 are titles, h + 1 is the clear row, 1 to h are history
        // rows, and h + 3 onward are hot rows. For h = 2: titles at 0 and 4, clear at 3, history
        // at 1 and 2, hot from 5.
        if (!historyList.isEmpty()) {
            if (position == 0 || position == historyList.size() + 2)
                return 0;
            else if (position == historyList.size() + 1) {
                return 1;
            } else if (position <= historyList.size() + 3
                    && position != historyList.size() + 3)
                return 3;
            else
                return 2;
        } else {
            // With no history: titles at 0 and 2, the clear row at 1, and hot rows from 3.
            if (position == 0 || position == 2)
                return 0;
            else if (position == 1)
                return 1;
            else
                return 2;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The recycled view is ignored and every call inflates a fresh row, so a row never carries
        // a listener or text over from another position.
        int type = getItemViewType(position);
        if (type == 0) {
            convertView = View.inflate(context, R.layout.item_search_title, null);
            TextView title = (TextView) convertView.findViewById(com.wcd.R.id.title);
            if (position == 0)
                title.setText("搜索历史");
            else
                title.setText("热门推荐");
        } else if (type == 1) {
            convertView = View.inflate(context, R.layout.item_search_clear, null);
            // Position 1 is the clear row only when history is empty, so it shows the
            // empty-history text with no click handler. With history, the clear row sits at h + 1
            // and clears on tap.
            if (position == 1)
                ((TextView) convertView.findViewById(R.id.tv_clear)).setText("无历史记录");
            else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearHistory();
                    }
                });
            }
        } else if (type == 2) {
            convertView = View.inflate(context, R.layout.item_searchhot, null);
            ((TextView) convertView.findViewById(R.id.tv_hot)).setText(
                    hotList.get(position - historyList.size() - 3).getName());
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_hot);
            // The hot index is position - h - 3. For h = 2, position 5 reads hotList index 0.
            ServiceManager.getInstance().getImageLoader().displayImageWithOptions(hotList.get(position - historyList.size() - 3)
                    .getMobileIcon(), imageView,imageOptions);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(activity, SearchResultActivity.class);
                    // Hot items pass their name under "className", while a history search for the
                    // same screen passes its key under "content".
                    intent.putExtra("className", hotList.get(position - historyList.size() - 3).getName());
                    activity.startActivity(intent);
                }
            });
        } else {
            convertView = View.inflate(context, R.layout.item_searchhistory, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_history);
            tv.setText(historyList.get(position - 1).getKey());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Each search type starts its own screen, using either the "content" or the
                    // "keyword" extra. The fourth type starts from activity rather than context,
                    // and any other value starts nothing.
                    switch (searchType) {
                        case "动态":
                            intent = new Intent(context, SearchDynamicActivity.class);
                            intent.putExtra("content", historyList.get(position - 1).getKey());
                            intent.putExtra("type", searchType);
                            context.startActivity(intent);
                            break;
                        case "资讯":
                            intent = new Intent(context, SearchNewsActivity.class);
                            intent.putExtra("keyword", historyList.get(position - 1).getKey());
                            intent.putExtra("isNews", false);
                            context.startActivity(intent);
                            break;
                        case "庄主":
                            intent = new Intent(context, SearchAgstarActivity.class);
                            intent.putExtra("content", historyList.get(position - 1).getKey());
                            intent.putExtra("type", searchType);
                            context.startActivity(intent);
                            break;
                        case "商品":
                            intent = new Intent(activity, SearchResultActivity.class);
                            intent.putExtra("content", historyList.get(position - 1).getKey());
                            activity.startActivity(intent);
                            break;
                    }
                }
            });
        }
        return convertView;
    }

    public void clearHistory() {
        // Clears every key in the "search_history" preferences file, not just the shown keys.
        SharedPreferences sp = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit();
        // This is the caller's list, so the caller sees it emptied too. The refresh then switches
        // to the no-history layout; for example, 2 keys and 5 hot items go from 10 rows to 8.
        historyList.clear();
        notifyDataSetChanged();
        Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
    }
}
