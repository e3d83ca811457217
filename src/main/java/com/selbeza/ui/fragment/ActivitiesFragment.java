/*
 * Builds the activities screen: a list of activity entries under a header that holds a banner
 * carousel, a grid of topic channels and a nearby/more title. onCreateView inflates and wires the
 * views only once and keeps them in rootView, but it starts both network loads on every call.
 * onLoadMore fetches the first page of events for the coordinates stored in the session and swaps
 * in a new list and adapter, while loadBanners fetches the header data, fills the carousel's URL
 * list and builds the channel grid. The click handlers index activitiesList, bannerList and
 * channelList, so each field must hold the same data its view shows.
 */
package com.selbeza.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.ImageCycleView;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ActivitiesBannerBean;
import com.selbeza.network.model.response.ActivitiesChannelBean;
import com.selbeza.network.model.response.FarmActivitiesInfo;
import com.selbeza.network.model.response.FarmActivitiesListResponse;
import com.selbeza.network.model.response.HeaderInfoResponse;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.ActivitiesDetailsActivity;
import com.selbeza.ui.message.activity.AllActivitiseActivity;
import com.selbeza.ui.message.activity.ChannelActivitiesActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.RequestCallback;
import unnamed.UserSession;

public class ActivitiesFragment extends BaseFragment{

    private ImageView imageView;
    private View headerView;
    private ListView activitiesListView;
    private View rootView = null;
    private TextView titleView;
    int index = 1;
    /**
     * Backs the list adapter; replaced by the fetched list whenever a non-empty nearby result
     * arrives.
     */
    private ArrayList<FarmActivitiesInfo> activitiesList;
    private ArrayList<FarmActivitiesInfo> recList;
    private CommonAdapter<FarmActivitiesInfo> activitiesAdapter;

    private ImageCycleView bannerView;  // 载入广告图的对象
    private ImageView bannerDefaultView;  // 默认显示的图片
    /**
     * Created once and kept across reloads; loadBanners uses whether it is empty to tell a first
     * carousel setup from a refresh.
     */
    private ArrayList<String> imagePaths;  //  所保存的图的url的list
    /**
     * Same order as imagePaths, which is filled from it, so a carousel position indexes this list
     * directly.
     */
    private List<ActivitiesBannerBean> bannerList;
    private TextView nearTitleView;
    private MyGridView channelGridView;
    private TextView allActivitiesView;
    private ImageView rightArrowView;
    /**
     * Indexed by grid position in the channel click handler; null until the header request returns
     * channels.
     */
    private List<ActivitiesChannelBean> channelList;
    private CommonAdapter<ActivitiesChannelBean> channelAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires views; later calls reuse the same tree, so the
        // adapters and listeners made here stay in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activities, container, false);
            titleView = (TextView) rootView.findViewById(com.wcd.R.id.title);
            titleView.setText("活动");

            activitiesListView = (ListView) rootView.findViewById(R.id.activities_listview);
            activitiesList = new ArrayList<>();
            // Starts over an empty list, so the list shows only the header until onLoadMore
            // succeeds; these rows show the event name without the farm prefix.
            activitiesAdapter = new CommonAdapter<FarmActivitiesInfo>(getActivity(), activitiesList, R.layout.item_farm_activities) {
                @Override
                public void convert(CommonViewHolder holder, FarmActivitiesInfo model) {
                    holder.setText2(R.id.tv_activities_title, model.getEventName());
                    holder.setText2(R.id.tv_activities_time, model.getEventBgnDate() + "-" + model.getEventEndDate());
                    holder.setText2(R.id.tv_activities_location, model.getArea());
                    holder.setText2(R.id.tv_activities_count, "报名:" + model.getPeopleNum() + "人");
                    holder.setImageUrl(R.id.iv_activities_image, model.getCoverPic());
                }
            };
            activitiesListView.setAdapter(activitiesAdapter);
            activitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ActivitiesDetailsActivity.class);
                    // The header occupies ListView position 0, so position - 1 maps to the list
                    // index; tapping the first row under the header gives position 1 and index 0.
                    intent.putExtra("eventId", activitiesList.get(position - 1).getEventId());
                    startActivity(intent);
                }
            });
            // Must run before onLoadMore and loadBanners, which write to nearTitleView,
            // bannerView, bannerDefaultView and channelGridView created here.
            initHeaderView();
            // Passing false makes the header not selectable, so taps on it do not reach the item
            // click listener above.
            activitiesListView.addHeaderView(headerView, null, false);


        } else {
            // A reused rootView may still be attached to the container it was first added to;
            // Android rejects adding a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        //初始化附近活动item
        onLoadMore();
        // Both requests are sent on every view creation, including when the cached view is reused.
        loadBanners();
        return rootView;

    }

    /**
     * 载入网络数据，并存储在list里面
     */

    private void onLoadMore() {
        // The title depends only on whether a latitude is stored; the request below is sent either
        // way with whatever coordinates the session holds.
        if (!TextUtils.isEmpty(UserSession.getInstance().getLatitude())) {
            nearTitleView.setText("附近活动");
        } else {
            nearTitleView.setText("更多活动");
        }
        // Requests page 1 with 10 items; no later pages are requested in this class.
        getService(FarmApi.class).listNearbyEvents(UserSession.getInstance().getLatitude(), UserSession.getInstance().getLongitude(), 1, 10, new RequestCallback<FarmActivitiesListResponse>(getActivity()) {
            @Override
            public void handleSuccess(FarmActivitiesListResponse farmActivitiesListResponse, Response response) {
                // An unsuccessful result or an empty list leaves the previous list and adapter
                // untouched.
                if (farmActivitiesListResponse.getResult()) {
                    // Reassigned only together with the new adapter so the item click listener
                    // reads the same list the adapter shows.
                    ArrayList<FarmActivitiesInfo> result = farmActivitiesListResponse.getFarmActivitiesListModelData().getResult();
                    if (result.size() > 0) {
                        activitiesList = result;
                        // A new adapter replaces the first one; its title puts the farm name in
                        // brackets before the event name, e.g. farm "A" and event "B" give "[A]B".
                        activitiesAdapter = new CommonAdapter<FarmActivitiesInfo>(getContext(), activitiesList, R.layout.item_farm_activities) {
                            @Override
                            public void convert(CommonViewHolder holder, FarmActivitiesInfo model) {
                                holder.setText2(R.id.tv_activities_title, "[" + model.getFarmName() + "]" + model.getEventName());
                                holder.setText2(R.id.tv_activities_time, model.getEventBgnDate() + "-" + model.getEventEndDate());
                                holder.setText2(R.id.tv_activities_location, model.getArea());
                                holder.setText2(R.id.tv_activities_count, "报名:" + model.getPeopleNum() + "人");
                                holder.setImageUrl(R.id.iv_activities_image, model.getCoverPic());
                            }
                        };
                        activitiesListView.setAdapter(activitiesAdapter);
                    }
                }
            }
        });
    }

    /**
     * 载入网络上的一些广告图的信息
     */
    private void loadBanners() {
        // Lazily created so the list object survives repeated loads and the emptiness check below
        // stays meaningful.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        String emptyToken = "";
        getService(FarmApi.class).getEventHeader(emptyToken, new RequestCallback<HeaderInfoResponse>(getActivity()) {

            @Override
            public void handleSuccess(HeaderInfoResponse headerInfoResponse, Response response) {
                if (headerInfoResponse.getResult()) {
                    List<ActivitiesBannerBean> banners = headerInfoResponse.getHeaderInfoData().getListBanner();
                    List<ActivitiesChannelBean> channels = headerInfoResponse.getHeaderInfoData().getListSubject();

                    // An empty banner list keeps the default image visible and also skips the
                    // channel grid, since channels are applied only inside the else branch.
                    if (banners.size() == 0) {
                    } else {
                        bannerList = banners;
                        bannerDefaultView.setVisibility(View.GONE);
                        if (bannerView != null) {
                            // A non-empty path list means the carousel was already given this list
                            // object, so it is refilled in place and refreshed instead of being
                            // set up again.
                            if (imagePaths.size() != 0) {
                                imagePaths.clear();
                                for (int i = 0; i < bannerList.size(); i++) {
                                    imagePaths.add(bannerList.get(i).getImgPath());
                                }
                                bannerView.refresh();
                            } else {
                                // First load: the paths are filled in bannerList order, then
                                // handed to the carousel together with the click listener.
                                for (int i = 0; i < bannerList.size(); i++) {
                                    imagePaths.add(bannerList.get(i).getImgPath());
                                }
                                bannerView.setImageResources2(imagePaths, bannerClickListener, 1);
                                if(imagePaths.size()==1){
                                    bannerView.pushImageCycle();
                                }
                                bannerView.setCurrentItem(50);
                                bannerView.setGuideGravity(false);
                            }
                        }
                        // Channels are applied only when present and non-empty; otherwise the grid
                        // keeps whatever adapter it had.
                        if(channels!=null){
                            if(channels.size()>0){
                                channelList = channels;
                                channelAdapter=new CommonAdapter<ActivitiesChannelBean>(getContext(),channelList,R.layout.item_activities_channel) {
                                    @Override
                                    public void convert(CommonViewHolder holder, ActivitiesChannelBean channelBean) {
                                        holder.setImageUrl(R.id.iv_channel,channelBean.getPictureUrl());
                                        holder.setText2(R.id.tv_topic,channelBean.getSubjectName());
                                        holder.setText2(R.id.tv_desc,channelBean.getDescribe());
                                    }
                                };
                                channelGridView.setAdapter(channelAdapter);

                            }
                        }
                    }
                }
            }
        });
    }

    // 广告图片点击事件监听对象
    private ImageCycleView.ImageCycleViewListener bannerClickListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View view) {
            switch (Integer.parseInt(bannerList.get(position).getType())) {

                case 2:
                    Intent intent2 = new Intent(getActivity(), FarmDetailActivity.class);
                    intent2.putExtra("farmId", bannerList.get(position).getRelation());
                    startActivity(intent2);
                    break;

                case 3:
                    Intent intent3 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent3.putExtra("messageID", bannerList.get(position).getRelation());
                    startActivity(intent3);
                    break;

                case 4:
                    Intent intent4 = new Intent(getActivity(), ActivitiesDetailsActivity.class);
                    intent4.putExtra("eventId", bannerList.get(position).getRelation());
                    startActivity(intent4);
                    break;

                case 20:
                    Intent intent20 = new Intent(getActivity(), WebActivity.class);
                    intent20.putExtra("web_path", bannerList.get(position).getRelation());
                    // The web screen gets an extra "tag" of 1 alongside the path.
                    intent20.putExtra("tag", 1);
                    startActivity(intent20);
                    break;
            }
        }
    };

    private void initHeaderView() {
        // Inflated without a parent; it becomes part of the list only when added as its header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activities_header, null, false);
        bannerView = (ImageCycleView) headerView.findViewById(R.id.homebanner);

        nearTitleView=(TextView)headerView.findViewById(R.id.tv_near_title);
        bannerDefaultView = (ImageView) headerView.findViewById(R.id.banner_default);
        channelGridView=(MyGridView)headerView.findViewById(R.id.id_gridview);
        allActivitiesView=(TextView)headerView.findViewById(R.id.tv_all_activities);
        rightArrowView=(ImageView)headerView.findViewById(R.id.iv_right);

        // The label and the arrow both open the same all-activities screen.
        allActivitiesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(AllActivitiseActivity.class);
            }
        });
        rightArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(AllActivitiseActivity.class);
            }
        });

        // The grid has no header, so the position indexes channelList directly.
        channelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),ChannelActivitiesActivity.class);
                intent.putExtra("listId", channelList.get(position).getSubjectId());
                intent.putExtra("title",channelList.get(position).getSubjectName());
                startActivity(intent);
            }
        });
    }
}
