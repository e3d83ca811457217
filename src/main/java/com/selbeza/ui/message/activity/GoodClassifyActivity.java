/*
 * Walks a goods category tree one level at a time on a single screen. loadCategories asks
 * findSonGoodsType for the children of parentId and replaces the shown list. Tapping an entry that
 * is not lowest makes it the new parent and loads its children. Tapping a lowest entry returns its
 * id and name with result code 4 and closes the screen.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CategoryInfoResponse;
import com.selbeza.network.model.response.GoodCategory;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.RequestCallback;
import unnamed.UserSession;

public class GoodClassifyActivity extends BaseActivity {
    private static final String TAG = GoodClassifyActivity.class.getSimpleName();
    @Bind(R.id.id_listview)
    ListView mListview;
    private ArrayList<GoodCategory> categories;
    private CommonAdapter adapter;
    /**
     * Starts as an empty string, which is sent unchanged on the first request.
     */
    private String parentId = "";
    private boolean lowest;
    private String classifyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_caterory);
        ButterKnife.bind(this);
        setPageTitle("商品分类");
        loadCategories();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three fields are overwritten on every tap before the branch decides whether
                // to descend or return.
                parentId = categories.get(position).getCateId();
                lowest = categories.get(position).isLowest();
                classifyName = categories.get(position).getName();
                if (lowest) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("parentId", parentId);
                    bundle.putString("classifyName", classifyName);
                    intent.putExtras(bundle);
                    // "parentId" here carries the tapped leaf entry's own id, and "classifyName"
                    // carries its name.
                    setResult(4, intent);
                    finish();
                } else {
                    // The previous level stays visible until the response for the tapped entry
                    // arrives and replaces the list.
                    loadCategories();
                }
            }

        });

    }


    private void loadCategories() {
        String accessToken = UserSession.getInstance().getAccessToken();
        getService(CelebrityApi2.class).findSonGoodsType(accessToken, parentId, new RequestCallback<CategoryInfoResponse>(this) {
            @Override
            public void handleSuccess(CategoryInfoResponse data, Response response) {
                if (data.getResult()) {
                    ArrayList<GoodCategory> list = (ArrayList<GoodCategory>) (data.getCategoryModelData()).getCategoryList();
                    // A null list keeps the previous categories and adapter, so the screen stays
                    // at the current level.
                    if (list != null) {
                        categories = list;
                        // Each response builds a new adapter over the new list; each row shows
                        // only the category name.
                        adapter = new CommonAdapter<GoodCategory>(getBaseContext(), categories, R.layout.item_good_category) {
                            @Override
                            public void convert(CommonViewHolder holder, GoodCategory goodCategory) {
                                holder.setText2(R.id.text, goodCategory.getName());
                            }
                        };


                    }
                    // Re-attaches whatever adapter is current, which is still null if no list has
                    // arrived yet.
                    mListview.setAdapter(adapter);
                }
            }


        });

    }


}
