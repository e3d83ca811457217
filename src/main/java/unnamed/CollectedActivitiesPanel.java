/*
 * Builds a panel listing events fetched for the current user and lets the user open one or remove
 * it from the list. The constructor inflates the layout, installs click and long-click handlers,
 * looks up the empty-state views and then calls loadActivities. On success loadActivities fills
 * the shared activities list and calls setupAdapter. A tap opens the event's detail screen; a long
 * press asks for confirmation, sends toggleEventCollect, and on success removes the same object
 * from the list and refreshes the adapter. Both activities and adapter stay null until the first
 * non-empty load.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.FarmActivitiesInfo;
import com.selbeza.network.model.response.FarmActivitiesListResponse;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.message.activity.ActivitiesDetailsActivity;

import java.util.List;

import retrofit.client.Response;

public class CollectedActivitiesPanel {
    /**
     * Created only by setupAdapter after a non-empty load; the removal callback calls
     * notifyDataSetChanged on it.
     */
    CommonAdapter<FarmActivitiesInfo> adapter;
    View rootView;
    BaseActivity activity;
    LayoutInflater inflater;
    ListView listView;
    TextView emptyTipView;
    ImageView emptyImageView;
    TextView emptyTextView;

    /**
     * Only the first page of up to 50 events is requested; nothing in this class advances
     * pageIndex.
     */
    private int pageIndex = 1;
    private int pageSize = 50;

    /**
     * Indexed by row position in both click handlers, and it is the same list handed to the
     * adapter, so positions line up with rows.
     */
    List<FarmActivitiesInfo> activities;

    public CollectedActivitiesPanel(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_collection_activs, null);
        listView = (ListView) rootView.findViewById(R.id.listview_activs_collection);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ActivitiesDetailsActivity.class);
                intent.putExtra("eventId", activities.get(position).getEventId());
                activity.startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The first listener sends the removal request; the second only dismisses the
                // dialog.
                DialogUtil.showConfirm(activity, "", "是否取消收藏该活动？", null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FarmApi farmApi = activity.getService(FarmApi.class);
                                String userId = UserSession.getInstance().getUserId();
                                // The item is captured at confirm time. The success callback
                                // later removes that same item.
                                final FarmActivitiesInfo item = activities.get(position);
                                // The third argument is the constant 0. The dialog is dismissed
                                // right after the request is sent, without waiting for the reply.
                                farmApi.toggleEventCollect(userId,
                                        item.getEventId(),
                                        0,
                                        new RequestCallback<AbstractResponse>(activity) {
                                            @Override
                                            public void handleSuccess(AbstractResponse response, Response httpResponse) {
                                                // A reply whose getResult() is false leaves the list
                                                // untouched. remove(Object) matches by equals rather
                                                // than by position, so the captured entry is removed
                                                // even if rows shifted meanwhile.
                                                if (response.getResult()) {
                                                    ToastUtil.show("取消收藏成功");
                                                    activities.remove(item);
                                                    adapter.notifyDataSetChanged();
                                                    // When the last item goes, the empty tip and image
                                                    // are shown and the list hidden; emptyTextView is
                                                    // not touched here, unlike the empty case in
                                                    // loadActivities.
                                                    if (activities.size() == 0) {
                                                        listView.setVisibility(View.GONE);
                                                        emptyTipView.setVisibility(View.VISIBLE);
                                                        emptyImageView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        });
                                DialogUtil.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismiss();
                            }
                        });
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });

        emptyTipView = (TextView) rootView.findViewById(R.id.tip_no_activs);
        emptyImageView = (ImageView) rootView.findViewById(R.id.img_no_data);
        emptyTextView = (TextView) rootView.findViewById(R.id.tip_no_activ);

        // Called last so the empty-state views are already looked up before the load callback can
        // touch them.
        loadActivities();
    }

    private void loadActivities() {
        AccountApi accountApi = activity.getService(AccountApi.class);
        accountApi.getFarmEventList(pageIndex, pageSize,
                UserSession.getInstance().getUserId(),
                new RequestCallback<FarmActivitiesListResponse>(activity) {
                    @Override
                    public void handleSuccess(FarmActivitiesListResponse response, Response httpResponse) {
                        // A response that did not succeed changes nothing, so the panel stays as
                        // it was inflated.
                        if (response.succeed()) {
                            activities = response.getFarmActivitiesListModelData().getResult();
                            // A null or empty result shows all three empty-state views and hides
                            // the list; otherwise those views are hidden and the adapter is built.
                            if (activities == null || activities.size() == 0) {
                                emptyTipView.setVisibility(View.VISIBLE);
                                emptyImageView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                emptyTipView.setVisibility(View.GONE);
                                emptyImageView.setVisibility(View.GONE);
                                emptyTextView.setVisibility(View.GONE);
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
        // Each call builds a new adapter over the current activities list and replaces whatever
        // the list view had.
        adapter = new CommonAdapter<FarmActivitiesInfo>(activity, activities, R.layout.item_collect_activities) {
            @Override
            public void convert(CommonViewHolder helper, FarmActivitiesInfo item) {
                helper.setText2(R.id.tv_activities_title, item.getTitle());
                // Start and end dates are joined with a hyphen as received; the event status below
                // is rendered as HTML text.
                helper.setText2(R.id.tv_activities_time, item.getEventBgnDate() + "-" + item.getEventEndDate());
                helper.setText2(R.id.tv_activities_location, item.getArea());
                helper.setText2(R.id.tv_activities_count, "报名:" + item.getPersonCount() + "人");
                helper.setImageUrl(R.id.iv_activities_image, item.getCoverPic());
                helper.setHtmlText(R.id.bt_lose_time, item.getEventStatus());
            }
        };
        listView.setAdapter(adapter);
    }
}
