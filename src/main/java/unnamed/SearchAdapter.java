/*
 * ListView adapter for a search page that lays out a history section and a hot-recommendation
 * section in one list. With h history entries, row 0 is the history title, rows 1 to h are
 * entries, row h+1 clears history, row h+2 is the recommendation title, and each later row is one
 * hot good. With no history, row 1 says there is none. getView builds a fresh row for the type
 * getItemViewType assigns. Clicks either open a search activity chosen by searchType or clear the
 * stored history.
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

import com.selbeza.msg.R;
import com.selbeza.network.model.response.RecommendGoodResponse;
import com.selbeza.network.model.response.SearchHistory;
import com.selbeza.ui.message.activity.FarmSearchActivity;
import com.selbeza.ui.message.activity.SearchAgstarActivity;
import com.selbeza.ui.message.activity.SearchDynamicActivity;
import com.selbeza.ui.message.activity.SearchNewsActivity;
import com.selbeza.ui.message.activity.SearchResultActivity;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<SearchHistory> history;
	private final List<RecommendGoodResponse.RecommendGood> hotGoods;
	private FarmSearchActivity activity;

	/**
	 * @param context
	 *            上下文
	 * @param history
	 *            搜索历史
	 * @param hotGoods
	 *            热门推荐
	 */
	public SearchAdapter(Context context, List<SearchHistory> history,
			List<RecommendGoodResponse.RecommendGood> hotGoods,
			String searchType, FarmSearchActivity activity) {
		this.searchType = searchType;
		this.context = context;
		this.history = history;
		this.hotGoods = hotGoods;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Three fixed rows (two titles and the clear or no-history row) plus every entry; for
		// example, 2 history entries and 5 goods give 10 rows.
		return hotGoods.size() + history.size() + 3;
	}

	@Override
	public Object getItem(int position) {

		// Content rows map to history.get(position - 1) or hotGoods.get(position - h - 3).
		if (!history.isEmpty())
			return position < history.size() + 1 ? history.get(position - 1)
					: hotGoods.get(position - history.size() - 3);

		return hotGoods.get(position - 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Types are 0 for a title, 1 for the clear or no-history row, 2 for a hot good and 3 for a
		// history entry. With h = 2, rows 1 and 2 are type 3, row 3 is type 1, row 4 is type 0 and
		// rows 5 onward are type 2.
		int typeId = 1;

		if (!history.isEmpty()) {
			if (position == 0 || position == history.size() + 2) {
				typeId = 0;
				return typeId;
			}
			if (position == history.size() + 1) {
				typeId = 1;
				return typeId;
			}
			if (position <= history.size() + 3
					&& position != history.size() + 3) {
				typeId = 3;
				return typeId;
			}
			return 2;
		} else {
			if (position == 0 || position == 2) {
				typeId = 0;
				return typeId;
			} else if (position == 1) {
				typeId = 1;
				return typeId;
			} else {
				typeId = 2;
				return typeId;
			}
		}
	}

	@Override
	public int getViewTypeCount() {

		// Type 3 is only produced when history is non-empty.
		return history.isEmpty() ? 3 : 4;
	}

	private String searchType;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call inflates a new row.
		View view = null;

		int type = getItemViewType(position);

		if (type == 0) {// title
			view = View.inflate(context, R.layout.item_search_title, null);
			TextView tv = (TextView) view.findViewById(com.wcd.R.id.title);
			// Only row 0 holds the history title, whether or not history is empty.
			if (position == 0)
				tv.setText("搜索历史");
			else
				tv.setText("热门推荐");
		} else if (type == 1) {// 清除历史记录或者无历史记录
			view = View.inflate(context, R.layout.item_search_clear, null);

			// Row 1 is type 1 only when history is empty, since otherwise the clear row sits at
			// h+1, which is at least 2.
			if (position == 1) {
				TextView tv = (TextView) view.findViewById(R.id.tv_clear);
				tv.setText("无历史记录");
			} else {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						clearHistory();

					}
				});

			}
		} else if (type == 2) {
			view = View.inflate(context, R.layout.item_searchhot, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_hot);
			// Hot goods start after the history rows and three fixed rows, so with h = 2 row 5 is
			// goods index 0.
			tv.setText(hotGoods.get(position - history.size() - 3).getName());

			ImageView iv = (ImageView) view.findViewById(R.id.iv_hot);
			ServiceManager.getInstance()
					.getImageHelper()
					.displayImageWithOptions(
							hotGoods.get(
									position - history.size() - 3)
									.getMobileIcon(), iv, imageOptions);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							SearchResultActivity.class);
					intent.putExtra("className",
							hotGoods.get(position - history.size() - 3)
									.getName());
					activity.startActivity(intent);

				}
			});

		} else {
			view = View.inflate(context, R.layout.item_searchhistory, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_history);
			tv.setText(history.get(position - 1).getKey());

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent intent = null;
					// A switch on a null searchType throws NullPointerException; values other than
					// the four cases do nothing.
					switch (searchType) {
					case "商品":
						intent = new Intent(activity,
								SearchResultActivity.class);
						intent.putExtra("content", history.get(position - 1)
								.getKey());
						activity.startActivity(intent);
						break;

					case "资讯":
						intent = new Intent(context, SearchNewsActivity.class);
						intent.putExtra("keyword", history.get(position - 1).getKey());
						intent.putExtra("isNews", false);
						context.startActivity(intent);
						break;

					case "动态":
						intent = new Intent(context, SearchDynamicActivity.class);
						intent.putExtra("content",
								history.get(position - 1).getKey());
						intent.putExtra("type", searchType);
						context.startActivity(intent);
						break;

					case "庄主":
						intent = new Intent(context, SearchAgstarActivity.class);
						intent.putExtra("content",
								history.get(position - 1).getKey());
						intent.putExtra("type", searchType);
						context.startActivity(intent);
						break;
					}
				}

			});

		}
		return view;
	}

	// 清除所有历史
	public void clearHistory() {
		// Mode 0 is MODE_PRIVATE. clear() removes every key in the search_history file and
		// commit() writes synchronously.
		SharedPreferences sp = context.getSharedPreferences("search_history",
				0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
		// Emptying the list switches the layout to its no-history form on redraw.
		history.clear();
		notifyDataSetChanged();
		Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Field initializers run before the constructor body, so these options exist before any
	 * getView call.
	 */
	private DisplayOptions2 imageOptions = new DisplayOptions2.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.mipmap.good).showImageForEmptyUri(R.mipmap.good).showImageOnFail(R.mipmap.good)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

}
