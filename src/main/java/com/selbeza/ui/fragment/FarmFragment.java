/*
 * Builds the farm home screen: a list whose header holds a banner carousel, a grid of category
 * columns and a title, followed by recommended farms. onCreateView inflates and caches the root
 * view once, then on every call fires three independent FarmApi requests, for columns, recommended
 * farms and banners. Successful responses replace the backing list fields and rebind the matching
 * views. The click listeners read those fields at click time, so a tap uses the most recently
 * loaded data. Taps open search, category lists, nearby farms, farm details, goods, events or a
 * web page, depending on what was tapped.
 */
package com.selbeza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.ImageCycleView;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.FarmBannerBean;
import com.selbeza.network.model.response.FarmBannerResponse;
import com.selbeza.network.model.response.FarmColumn;
import com.selbeza.network.model.response.FarmColumnResponse;
import com.selbeza.network.model.response.RecFarm;
import com.selbeza.network.model.response.RecFarmResponse;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.ActivitiesDetailsActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.FarmListActivity;
import com.selbeza.ui.message.activity.FarmSearchingActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.NearbyFarmActivity;
import com.selbeza.ui.message.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.RequestCallback;

/**
 * The view fields stay null until onCreateView has run once, and the response handlers rely on
 * them being set by then.
 */
public class FarmFragment extends BaseFragment {
    private View rootView;
    private ImageCycleView bannerView;
    private ImageView defaultBannerImage;
    private MyGridView columnGrid;
    private ListView farmListView;
    private ImageView searchButton;//搜索
    /**
     * Set to the hosting activity in onCreate and used by the grid and list click listeners to
     * start activities.
     */
    private Context context;
    private TextView nearTitle;//推荐农庄标题

    private List<FarmBannerBean> banners = new ArrayList<FarmBannerBean>();

    /**
     * Created lazily in loadBanners. The first non-empty load hands this same instance to the
     * banner view, and later loads refill it in place.
     */
    private ArrayList<String> bannerImagePaths;//轮播图图片

    /**
     * Replaced on each successful column load. The grid has no header, so a grid position indexes
     * this list directly.
     */
    private List<FarmColumn> columns = new ArrayList<FarmColumn>();
    private CommonAdapter<FarmColumn> columnAdapter;

    /**
     * Replaced on each successful farm load. List positions run one ahead of indexes here because
     * of the header view.
     */
    private List<RecFarm> recFarms = new ArrayList<RecFarm>();
    private CommonAdapter<RecFarm> farmAdapter;

    /**
     * The index i is used to look up banners, which is replaced on each non-empty load. Paths and
     * banners come from the same response and stay in the same order.
     */
    private ImageCycleView.OnImageClickListener bannerClickListener = new ImageCycleView.OnImageClickListener() {
        @Override
        public void onImageClick(int i, View paramView) {
            // Types 20, 3, 4 and 2 each open a different screen, passing the banner's relation
            // value under a key specific to that screen. Any other type does nothing.
            switch (banners.get(i).getType()){
                case 20:
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("web_path",banners.get(i).getRelation());
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent3 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent3.putExtra("messageID", banners.get(i).getRelation());
                    startActivity(intent3);
                    break;
                case 4:
                    Intent intent2 = new Intent(getActivity(), ActivitiesDetailsActivity.class);
                    intent2.putExtra("eventId", banners.get(i).getRelation());
                    startActivity(intent2);
                    break;
                case 2:
                    Intent intent1 = new Intent(getActivity(), FarmDetailActivity.class);
                    intent1.putExtra("farmId", banners.get(i).getRelation());
                    startActivity(intent1);
                    break;

            }
        }


    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so that listeners built later in the response handlers can start
        // activities without looking up the activity again.
        context = getActivity();

    }

    /**
     * Each call requests page 1 with a size of 10, passing empty strings for the first two
     * arguments. It then replaces both the list and the adapter outright, so repeated calls reload
     * the same page instead of appending further ones.
     */
    private void onLoadMore() {
        getService(FarmApi.class).listNearbyFarms("", "", 1, 10, new RequestCallback<RecFarmResponse>(getActivity()) {
            @Override
            public void handleSuccess(RecFarmResponse recFarmResponse, Response response) {
                if (recFarmResponse.succeed()) {
                    // Reassigning the field rather than copying into it matters, because the item
                    // click listener below reads recFarms when the tap happens.
                    recFarms = recFarmResponse.getData().getList();
                    nearTitle.setText("推荐农庄");
                    farmAdapter = new CommonAdapter<RecFarm>(getContext(), recFarms, R.layout.item_farm_list) {
                        @Override
                        public void convert(CommonViewHolder holder, RecFarm recFarm) {
                            holder.setImageUrl(R.id.img_farm, recFarm.getCoverPic());
                            holder.setText2(R.id.tv_farm_name, recFarm.getName());
                            holder.setText2(R.id.tv_location, recFarm.getArea());
                            holder.setText2(R.id.tv_reason, recFarm.getRecReason());
                            LinearLayout ll_farm_tags = (LinearLayout) holder.getView(R.id.ll_farm_tags);
                            // Tags arrive as one comma-separated string. One to three tags fill
                            // that many tag views. More than three hides the whole tag row. An
                            // empty value shows no tags.
                            ll_farm_tags.setVisibility(View.VISIBLE);
                            // Resetting all three tag views first means a row shows only the tags
                            // set below for this farm, whatever state the row view was in before.
                            holder.getView(R.id.tv_tag1).setVisibility(View.GONE);
                            holder.getView(R.id.tv_tag2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_tag3).setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(recFarm.getTags())) {
                                String[] strings = recFarm.getTags().split(",");
                                if (strings.length == 1) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                } else if (strings.length == 2) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                    holder.setVisible(R.id.tv_tag2);
                                    holder.setText2(R.id.tv_tag2, strings[1]);
                                } else if (strings.length == 3) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                    holder.setVisible(R.id.tv_tag2);
                                    holder.setText2(R.id.tv_tag2, strings[1]);
                                    holder.setVisible(R.id.tv_tag3);
                                    holder.setText2(R.id.tv_tag3, strings[2]);
                                } else {
                                    ll_farm_tags.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    // A new adapter is attached on every load, which replaces whatever the list
                    // showed before.
                    farmListView.setAdapter(farmAdapter);
                    farmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //跳转至农庄详情
                            Intent intent = new Intent(context, FarmDetailActivity.class);
                            // The header view occupies position 0. Tapping the first farm
                            // therefore gives position 1, which maps to index 0.
                            intent.putExtra("farmId", recFarms.get(position - 1).getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }


    private void loadColumns() {
        // Fetches the category columns with an empty string argument. On success, the grid is
        // rebuilt with a fresh adapter and listener.
        getService(FarmApi.class).getFarmColumns("", new RequestCallback<FarmColumnResponse>(getActivity()) {
            @Override
            public void handleSuccess(FarmColumnResponse response, Response response2) {
                if (response.succeed()) {
                    columns = response.getData().getList();
                    columnAdapter = new CommonAdapter<FarmColumn>(getContext(), columns, R.layout.item_farm_home) {
                        @Override
                        public void convert(CommonViewHolder holder, FarmColumn farmColumn) {
                            holder.setText2(R.id.txt_icon, farmColumn.getFeatureCnName());
                            holder.setImageUrl(R.id.img_icon, farmColumn.getFeaturePic());
                        }
                    };
                    columnGrid.setAdapter(columnAdapter);
                    columnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long id) {
                            // Only the fifth cell (position 4) whose Chinese name is exactly "附近"
                            // opens the nearby-farm screen. That name at another position, or
                            // another name at position 4, falls through to the generic list.
                            if(position == 4 && columns.get(position).getFeatureCnName().equals("附近")){
                                Intent intent = new Intent(context,NearbyFarmActivity.class);
                                startActivity(intent);
                            }else{
                                // The generic list screen receives both the column's Chinese name
                                // and its py name, under the keys "name" and "py".
                                Intent intent = new Intent(context, FarmListActivity.class);
                                intent.putExtra("name", columns.get(position).getFeatureCnName());
                                intent.putExtra("py", columns.get(position).getFeaturePyName());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, view lookup and listener setup happen only on the first call. Later calls
        // reuse the cached tree with its header and listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fram, container, false);
            searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FarmSearchingActivity.class);
                    startActivity(intent);
                }
            });
            farmListView = (ListView) rootView.findViewById(R.id.listview_farm_home);
            // The header is inflated without a parent because addHeaderView attaches it to the
            // list.
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_farm_home, null);
            defaultBannerImage = (ImageView) head.findViewById(R.id.banner_default);//广告栏
            nearTitle = (TextView) head.findViewById(R.id.tv_near_title);
            columnGrid = (MyGridView) head.findViewById(R.id.grid_farm_home);
            bannerView = (ImageCycleView) head.findViewById(R.id.farmbanner);
            // Passing false makes the header non-selectable, so taps on it don't reach the list's
            // onItemClick handler.
            farmListView.addHeaderView(head, null, false);
        } else {
            // A view can have only one parent. The cached root is therefore detached from its
            // previous container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // All three requests are sent on every onCreateView call, including when the cached view
        // is reused. Each time the fragment's view is recreated, all its content is refreshed.
        loadColumns();
        onLoadMore();
        loadBanners();
        return rootView;
    }

    private void loadBanners() {
        // Created on the first call only, so the same instance survives later reloads.
        if (bannerImagePaths == null) {
            bannerImagePaths = new ArrayList<>();
        }
        getService(FarmApi.class).getFarmBanners("", new RequestCallback<FarmBannerResponse>(getActivity()) {

            @Override
            public void handleSuccess(FarmBannerResponse response, Response r) {
                if (response.succeed()) {
                    List<FarmBannerBean> picList = response.getData().getPicList();
                    // An empty picture list leaves the previous banners, paths and default image
                    // as they were.
                    if(picList.size() != 0){
                        // This replacement is what keeps banner indexes in step with the carousel
                        // images for bannerClickListener.
                        banners = picList;
                        defaultBannerImage.setVisibility(View.GONE);
                        // A non-empty path list means the carousel was already set up by an
                        // earlier load. In that case the shared list is refilled and the view
                        // refreshed instead of being set up again.
                        if (bannerImagePaths.size() != 0) {
                            bannerImagePaths.clear();
                            for (int i = 0; i < banners.size(); i++) {
                                bannerImagePaths.add(banners.get(i).getImgPath());
                            }
                            bannerView.refresh();
                        } else {
                            for (int i = 0; i < banners.size(); i++) {
                                bannerImagePaths.add(banners.get(i).getImgPath());
                            }
                            // First setup: the carousel receives the path list together with the
                            // click listener that resolves taps against banners.
                            bannerView.setImageResources2(bannerImagePaths, bannerClickListener, 1);
                            // A single image gets one extra pushImageCycle call, which multi-image
                            // loads skip.
                            if (bannerImagePaths.size() == 1) {
                                bannerView.pushImageCycle();
                            }
                            bannerView.setCurrentItem(50);
                            bannerView.setGuideGravity(false);
                        }
                    }
                }

            }
        });
    }

}
