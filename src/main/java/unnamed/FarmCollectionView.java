/*
 * Builds the favourite-farms page. The constructor inflates the layout and immediately requests
 * the follow list, and a successful non-empty result installs a CommonAdapter over farms. Rows
 * show name, area, reason, cover and up to three tags, and tapping a row opens FarmDetailActivity
 * for that farm. A long press hands off to FarmLongPressListener, which, with UnfavorClickListener
 * and UnfavorCallback, reads and shrinks farms and updates adapter, listView and the empty-state
 * views through package-level fields.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CollectionFarms;
import com.selbeza.network.model.response.CollectionFarmsResponse;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;

import java.util.List;

import retrofit.client.Response;

public class FarmCollectionView {

    BaseActivity activity;
    View rootView;
    LayoutInflater inflater;
    /**
     * Rows map to this list by position, both for item clicks and for the unfavour flow.
     */
    List<CollectionFarms> farms;
    CommonAdapter<CollectionFarms> adapter;
    private List<CollectionFarms> cachedFarms;
    private boolean loading = false;
    /**
     * The request always asks for page 1 with up to 50 farms, since nothing changes page or
     * pageSize after construction.
     */
    private int page = 1;
    private int pageSize = 50;

    TextView noFarmTip;
    ImageView noDataImage;
    ListView listView;
    TextView noFarmsTip;

    public FarmCollectionView(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_collection_farms, null);
        listView = (ListView) rootView.findViewById(R.id.listview_farm_collection);
        noFarmTip = (TextView) rootView.findViewById(R.id.tip_no_farm);
        noFarmsTip = (TextView) rootView.findViewById(R.id.tip_no_farms);
        noDataImage = (ImageView) rootView.findViewById(R.id.img_no_data);
        // Runs from the constructor, so the request starts before the caller can add getView to a
        // screen.
        loadFarms();
    }

    private void loadFarms() {
        activity.getService(AccountApi.class)
                .getFarmFollowList(page, pageSize, UserSession.getInstance().getToken(), new RequestCallback<CollectionFarmsResponse>(activity) {
                    @Override
                    public void handleSuccess(CollectionFarmsResponse collectionFarmsResponse, Response response) {
                        // A response that does not report success leaves every view untouched. A
                        // null or empty list shows both tips and the image and hides the list.
                        if (collectionFarmsResponse.succeed()) {
                            farms = collectionFarmsResponse.getData().getList();
                            if (farms == null || farms.size() == 0) {
                                noFarmsTip.setVisibility(View.VISIBLE);
                                noDataImage.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                noFarmTip.setVisibility(View.VISIBLE);
                            } else {
                                noFarmsTip.setVisibility(View.GONE);
                                noDataImage.setVisibility(View.GONE);
                                noFarmTip.setVisibility(View.GONE);
                                setupAdapter();
                            }
                        }
                    }
                });
    }

    public View getView() {
        return rootView;
    }

    private void setupAdapter() {
        // Each row inflates item_farm_collection, and convert fills it every time the row is bound
        // to a farm.
        adapter = new CommonAdapter<CollectionFarms>(activity, farms, R.layout.item_farm_collection) {

            @Override
            public void convert(CommonViewHolder helper, CollectionFarms item) {
                helper.setText2(R.id.tv_farm_name, item.getName());
                helper.setText2(R.id.tv_location, item.getArea());
                helper.setText2(R.id.tv_reason, item.getRecReason());
                helper.setImageUrl(R.id.img_farm, item.getCoverPic());

                LinearLayout tagContainer = (LinearLayout) helper.getView(R.id.ll_tags);
                // Tags are comma separated, and one to three fill tv_tag1 to tv_tag3. More than
                // three hides the whole container. Rows are recycled, so these views are reset
                // first.
                tagContainer.setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_tag1).setVisibility(View.GONE);
                helper.getView(R.id.tv_tag2).setVisibility(View.GONE);
                helper.getView(R.id.tv_tag3).setVisibility(View.GONE);
                // Example: "organic,fresh" shows tv_tag1 and tv_tag2. "a,b,c,d" hides the whole
                // container. "a,," counts as one tag because String.split drops trailing empty
                // strings. An empty string leaves all three tags hidden but the container visible.
                if (!TextUtils.isEmpty(item.getTags())) {
                    String[] tags = item.getTags().split(",");
                    if (tags.length == 1) {
                        helper.setVisible(R.id.tv_tag1);
                        helper.setText2(R.id.tv_tag1, tags[0]);
                    } else if (tags.length == 2) {
                        helper.setVisible(R.id.tv_tag1);
                        helper.setText2(R.id.tv_tag1, tags[0]);
                        helper.setVisible(R.id.tv_tag2);
                        helper.setText2(R.id.tv_tag2, tags[1]);
                    } else if (tags.length == 3) {
                        helper.setVisible(R.id.tv_tag1);
                        helper.setText2(R.id.tv_tag1, tags[0]);
                        helper.setVisible(R.id.tv_tag2);
                        helper.setText2(R.id.tv_tag2, tags[1]);
                        helper.setVisible(R.id.tv_tag3);
                        helper.setText2(R.id.tv_tag3, tags[2]);
                    } else {
                        tagContainer.setVisibility(View.GONE);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, FarmDetailActivity.class);
                // The click position indexes farms directly, so it must match the adapter's order.
                intent.putExtra("farmId", farms.get(position).getFarmId());
                activity.startActivity(intent);
            }
        });
        // The listener reaches back into this view through its fields to find the pressed farm and
        // update the list after removal.
        listView.setOnItemLongClickListener(new FarmLongPressListener(this));
    }

    private void updateEmptyState() {
        if (farms == null || farms.size() == 0) {
            listView.setVisibility(View.GONE);
            noFarmsTip.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.VISIBLE);
        } else {
            noFarmsTip.setVisibility(View.GONE);
            noDataImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
