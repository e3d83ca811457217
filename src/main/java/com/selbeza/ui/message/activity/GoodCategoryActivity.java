/*
 * Shows a single-choice list of goods categories and hands the whole list back to the caller. The
 * list comes either from the "category" extra or from getGoodsTypeList. On a fresh fetch, the
 * entry whose cateId matches the "catedata" extra is pre-marked. Selection is kept on each
 * GoodCategory's tag, 1 for chosen and 0 otherwise, and the adapter renders from it. The confirm
 * button and the back key both return the list under "backcate" with result code 4.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class GoodCategoryActivity extends BaseActivity {
    private static final String TAG = GoodCategoryActivity.class.getSimpleName();
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.id_listview)
    ListView mListview;
    private ArrayList<GoodCategory> categories;
    private CategoryAdapter categoryAdapter;
    private GoodCategory selectedCategory;
    /**
     * A list passed in by the caller, possibly already marked. When present it is shown as is and
     * no request is made.
     */
    private ArrayList<GoodCategory> savedCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_caterory);
        ButterKnife.bind(this);
        setPageTitle("商品分类");
        Bundle bundle = getIntent().getExtras();
        if (savedCategories == null) {
            // The earlier choice is used only to pre-mark an entry when the list is fetched from
            // the server.
            selectedCategory = (GoodCategory) bundle.getSerializable("catedata");
        }
        savedCategories = (ArrayList<GoodCategory>) bundle.getSerializable("category");
        if (savedCategories == null) {
            loadCategories();
        } else {
            // The passed-in list keeps its tags, so its earlier selection is highlighted without a
            // network call.
            categories = savedCategories;
            categoryAdapter = new CategoryAdapter(getBaseContext(), categories);
            mListview.setAdapter(categoryAdapter);
        }

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is null until a list is loaded, so taps are ignored before that.
                if (categories != null) {
                    // Every tag is cleared before the tapped one is set, so only one entry is
                    // marked. For example, with three entries and a tap at position 2 the tags
                    // become 0, 0, 1.
                    for (GoodCategory goodCategory : categories) {
                        goodCategory.setTag(0);

                    }
                    categories.get(position).setTag(1);

                    if (categoryAdapter != null)
                        categoryAdapter.notifyDataSetChanged();
                }

            }
        });
        save.setText("确认");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole list is returned, not just the chosen entry, so the caller must find
                // the entry tagged 1. The extra is null if no list was ever loaded.
                bundle.putSerializable("backcate", categories);
                intent.putExtras(bundle);
                // Result code 4 is used instead of RESULT_OK, so the caller must check for 4.
                setResult(4, intent);
                finish();
            }
        });

    }

    private void loadCategories() {
        getService(CelebrityApi2.class).getGoodsTypeList(UserSession.getInstance().getAccessToken(), new RequestCallback<CategoryInfoResponse>(this) {
            @Override
            public void handleSuccess(CategoryInfoResponse data, Response response) {
                // When the result is false nothing is attached and the list stays empty.
                if (data.getResult()) {
                    categories = (ArrayList<GoodCategory>) (data.getCategoryModelData()).getCategoryList();
                    if (categories != null) {
                        // Each entry is compared with the previously selected category
                        if (savedCategories == null && selectedCategory != null) {
                            // The loop stops at the first matching cateId, so at most one entry
                            // gets tag 1.
                            for (GoodCategory goodCategory : categories) {
                                if (goodCategory.getCateId().equals(selectedCategory.getCateId())) {
                                    goodCategory.setTag(1);
                                    break;
                                }
                            }
                        }
                        categoryAdapter = new CategoryAdapter(getBaseContext(), categories);
                        mListview.setAdapter(categoryAdapter);
                    }

                }
            }


        });

    }

    /**
     * Holds the same list object the activity edits, so tag changes appear after
     * notifyDataSetChanged without building a new adapter.
     */
    class CategoryAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<GoodCategory> categories;

        public CategoryAdapter(Context context, ArrayList<GoodCategory> categories) {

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
            // The position doubles as the item id; no category id is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final GoodCategory category = categories.get(position);
            // Recycled rows keep their ViewHolder in the View's own tag, which is separate from
            // GoodCategory's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_good_category, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(category.getName());
            // Both branches set background and text colour, because a recycled row may still carry
            // the highlight from another category.
            if (category.getTag() == 1) {
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.nameView.setTextColor(getResources().getColor(R.color.nonghong_color1));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(getResources().getColor(R.color.comment_tv_color));


            }

            return convertView;
        }

        class ViewHolder {
            private TextView nameView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same "backcate" result as the confirm button, so leaving by either path
        // reports the current marks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("backcate", categories);
            intent.putExtras(bundle);
            setResult(4, intent);
            finish();
        }
        // False is returned for every key, including back after it has been handled.
        return false;
    }


}
