/*
 * Lists the goods categories fetched for the current user and opens the goods result screen for
 * the tapped category. onCreate binds the views, hides the save label and starts the request. The
 * response fills categories and sets an adapter that shows each category's name, and the item
 * click reads the name from that same categories list.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CategoryInfoResponse;
import com.selbeza.network.model.response.GoodCategory;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.RequestCallback;
import unnamed.UserSession;

public class SearchCategoryActivity extends BaseActivity {

    @Bind(R.id.id_listview)
    ListView mListview;
    @Bind(R.id.save)
    TextView save;
    private ArrayList<GoodCategory> categories;
    private GoodCategoryAdapter adapter;
    private ArrayList<GoodCategory> allCategories;
    private GoodCategory selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_caterory);
        ButterKnife.bind(this);
        setPageTitle("商品分类");
        save.setVisibility(View.GONE);
        loadCategories();
        // Registered before the data arrives; categories stays null until the response is handled,
        // and the list has no rows to click before then.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = categories.get(position).getName();
                Intent intent = new Intent(getApplicationContext(),SearchResultActivity.class);
                // Passes the category name under content, the same extra SearchActivity uses for a
                // goods search.
                intent.putExtra("content",content);
                startActivity(intent);
            }
        });
    }

    /*获取分类的网络请求*/
    private void loadCategories() {
        // The current user's id is sent as the agstar id.
        String agStarId = UserSession.getInstance().getUserId();
        CelebrityApi2 celebrityApi2 = getService(CelebrityApi2.class);
        celebrityApi2.getGoodsTypeList(agStarId, new RequestCallback<CategoryInfoResponse>(this) {
            @Override
            public void handleSuccess(CategoryInfoResponse categoryInfoResponse, Response response) {
                // When the result flag is false or the list is null, no adapter is set and the
                // list stays empty.
                if (categoryInfoResponse.getResult()) {
                    categories = (ArrayList<GoodCategory>) categoryInfoResponse.getCategoryModelData().getCategoryList();
                    if (categories != null) {
                        adapter = new GoodCategoryAdapter(getBaseContext(), categories);
                        mListview.setAdapter(adapter);

                    }

                }
            }
        });
    }

    /**
     * Adapter over a fixed category list; rows are recycled through a ViewHolder kept in each
     * view's tag.
     */
    class GoodCategoryAdapter extends BaseAdapter {

        private ArrayList<GoodCategory> categories;
        private Context context;
        private LayoutInflater inflater;

        public GoodCategoryAdapter(Context context, ArrayList<GoodCategory> categories) {
            this.context = context;
            this.categories = categories;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodCategory category = categories.get(position);
            ViewHolder holder;
            // Only new rows are inflated and searched for their text view; a recycled row reuses
            // its holder, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_good_category, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(category.getName());
            return convertView;
        }

        class ViewHolder {
            private TextView nameView;
        }
    }
}
