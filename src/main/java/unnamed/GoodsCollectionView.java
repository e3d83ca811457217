/*
 * Builds the favourite-goods page as a two-column grid. The constructor inflates the layout and
 * requests up to 50 goods from page 1, and a successful non-empty result installs a
 * CollectionAdapter over goods. The adapter's onItemClick removes a favourite at once,
 * onCancelClick opens GoodsDetailActivity, and a long press asks for confirmation before removing.
 * Each removal goes through cancelFavorite, which drops the good from goods on success and
 * switches to the empty state once none remain.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.CollectionGood;
import com.selbeza.network.model.response.GooldsCollectionResponse;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.message.activity.CollectionActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;

import java.util.List;

import retrofit.client.Response;

public class GoodsCollectionView {

    BaseActivity activity;
    View rootView;
    LayoutInflater inflater;
    RecyclerView recyclerView;
    List<CollectionGood> goods;

    TextView noGoodsTip;
    ImageView noDataImage;
    TextView noGoodTip;

    CollectionAdapter goodsAdapter;

    public GoodsCollectionView(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = LayoutInflater.from(activity)
                .inflate(R.layout.view_colloction_goods, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.collection_goods);
        noGoodsTip = (TextView) rootView.findViewById(R.id.tip_no_goods);
        noDataImage = (ImageView) rootView.findViewById(R.id.img_no_data);
        noGoodTip = (TextView) rootView.findViewById(R.id.tip_no_good);

        loadGoods();
    }

    public View getView() {
        return rootView;
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        goodsAdapter = new CollectionAdapter(inflater);
        goodsAdapter.setGoods(goods);
        goodsAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Removes the favourite with no confirmation, unlike the long-press path below.
                cancelFavorite(goods.get(position).getId(), position);
            }

            @Override
            public void onCancelClick(View v, int position) {
                Intent intent = new Intent(activity, GoodsDetailActivity.class);
                // The goods detail screen receives the good's ID under the extra key messageID.
                intent.putExtra("messageID", goods.get(position).getId());
                activity.startActivity(intent);
            }
        });

        goodsAdapter.setOnItemLongClickListener(new CollectionAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The cast needs the host activity to be a CollectionActivity. position is fixed
                // when the dialog opens and read again when the user confirms.
                DialogUtil.showConfirmDialog((CollectionActivity) activity, "", "是否取消收藏该商品？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelFavorite(goods.get(position).getId(), position);
                        DialogUtil.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                });
            }
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    private void loadGoods() {
        // Page and page size are sent as the strings "1" and "50".
        activity.getService(AccountApi.class).getCollectionGoods(activity.getToken2(), "1", "50", new RequestCallback<GooldsCollectionResponse>(activity) {
            @Override
            public void handleSuccess(GooldsCollectionResponse gooldsCollectionResponse, Response response) {
                if (gooldsCollectionResponse.succeed()) {
                    // Only a non-empty list reaches setupAdapter. A null or empty list shows the
                    // empty state.
                    if (gooldsCollectionResponse.getGoodsCollection() != null) {
                        goods = gooldsCollectionResponse.getGoodsCollection().getGoods();
                        if (goods == null || goods.size() == 0) {
                            noGoodsTip.setVisibility(View.VISIBLE);
                            noDataImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            noGoodTip.setVisibility(View.VISIBLE);
                        } else {
                            noGoodsTip.setVisibility(View.GONE);
                            noDataImage.setVisibility(View.GONE);
                            noGoodTip.setVisibility(View.GONE);
                            setupAdapter();
                        }

                    }
                }
            }
        });
    }

    /**
     * "0" is the state that removes the favourite. The item at position is captured when the
     * request is sent and dropped on success.
     */
    private void cancelFavorite(String id, final int position) {
        // Removing by object rather than by index still removes the right good if another removal
        // has shifted the indexes before this reply arrives.
        final CollectionGood good = goods.get(position);
        activity.getService(AccountApi.class).collectGoods(activity.getToken2(), id, "0", new RequestCallback<AbstractResponse>(activity) {
            @Override
            public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                if (abstractResponse.succeed()) {
                    goods.remove(good);
                    goodsAdapter.notifyDataSetChanged();
                    // This reads goods, so the empty state appears only once the remove above has
                    // shrunk that same list.
                    updateEmptyState();
                } else {
                    // On failure goods and the grid stay unchanged, and only a toast is shown.
                    ToastUtil.show("取消收藏失败");
                }
            }
        });
    }

    /**
     * Hides the grid and shows the tip and image when goods is null or empty, and does the reverse
     * otherwise; noGoodTip is left as loadGoods set it.
     */
    private void updateEmptyState() {
        if (goods == null || goods.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noGoodsTip.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.VISIBLE);
        } else {
            noGoodsTip.setVisibility(View.GONE);
            noDataImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
