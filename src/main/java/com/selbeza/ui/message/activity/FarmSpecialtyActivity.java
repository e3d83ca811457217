/*
 * Shows one farm and its goods. loadFarmDetail asks for the farm's data for the current user on
 * create and again on every resume. It fills in the title, recommendation reason, owner, location,
 * avatar and cover, the follow icon, and a grid of goods or an empty state. Tapping the follow
 * icon calls CelebrityApi2 with 1 to follow or 0 to unfollow, flips isFollowed on success, and
 * copies the state into the HomeFragment.contentList entry when a position was passed. A
 * logged-out user gets a login prompt instead. The phone icon dials the mobile number from the
 * latest detail reply.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ContentInfos;
import com.selbeza.network.model.response.FarmSpecialty;
import com.selbeza.network.model.response.FarmSpecialtyResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.CommentApi;
import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.DialogUtil;
import unnamed.FarmApi;
import unnamed.ImageLoader;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 农庄特产界面
 */
public class FarmSpecialtyActivity extends BaseActivity{


    @Bind(R.id.img_cover)
    ImageView imgCover;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.tv_farm_name)
    TextView tvFarmName;
    @Bind(R.id.img_like)
    ImageView imgLike;
    @Bind(R.id.img_head)
    CircleImageView imgHead;
    @Bind(R.id.tv_name)
    TextView  tvName;// 名字
    @Bind(R.id.img_tel)
    ImageView imgTel;
    @Bind(R.id.tv_location)
    TextView tvLocation;// 位置
    @Bind(R.id.gv_similar_farms)
    MyGridView myGridView;// 网格视图
    @Bind(R.id.iv_no_data)
    ImageView ivNoData;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.tv_divider)
    TextView tvDivider;
    @Bind(R.id.iv_headback)
    ImageView imgBack;
    @Bind(R.id.iv_sharegoods)
    ImageView imgShare;
    @Bind(R.id.ll_head)
    LinearLayout llHead;
    @Bind(R.id.tv_headname)
    TextView tvTitle;

    /**
     * Set by each detail reply and each successful toggle. It decides whether the next tap sends 0
     * or 1.
     */
    private boolean isFollowed;
    /**
     * Replaced by each detail reply. Grid clicks index into this list by position.
     */
    private List<FarmSpecialty> specialties = new ArrayList<>();
    private CommonAdapter<FarmSpecialty> specialtyAdapter;
    /**
     * Taken from the latest detail reply and used to build the tel: URI.
     */
    private String mobile;
    private String farmId;
    /**
     * -1 means no position extra was passed, and every write to contentInfo is guarded by this
     * check.
     */
    private int position;
    /**
     * The same object as the list entry, so setIsFollow here changes what HomeFragment.contentList
     * holds.
     */
    private ContentInfos contentInfo;
    private Context context;
    /**
     * Filled only by a succeeding loadShareData reply. showShareDialog shows a toast while it is
     * null.
     */
    private ShareResponse.ShareData shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_specialty);
        ButterKnife.bind(this);
        context = this;
        tvTitle.setText("特产");
        // The farm id arrives under the "celebrityId" extra and is sent in the follow, share and
        // detail requests.
        farmId = getIntent().getStringExtra("celebrityId");
        position = getIntent().getIntExtra("position", -1);
        // The list is only read when a position was passed. An index outside
        // HomeFragment.contentList would throw here.
        if (position != -1) {
            contentInfo = HomeFragment.contentList.get(position);
        }
        myGridView.setFocusable(false);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The share icon is hidden on this screen.
        imgShare.setVisibility(View.GONE);
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both requests below run only for a logged-in user. The icon, toast and state
                // change only when the reply's result is true.
                if (UserSession.getInstance().isLogin()) {
                    if (isFollowed) {
                        // 0 unfollows. On success the icon switches to uncollection and the home
                        // list entry is set to 0.
                        getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getUserId(), 0, farmId, new RequestCallback<FollowResponse>(FarmSpecialtyActivity.this) {
                            @Override
                            public void handleSuccess(FollowResponse data, Response response) {
                                if (data.getResult()) {
                                    imgLike.setImageResource(R.mipmap.uncollection);
                                    ToastUtil.show("取消收藏成功");
                                    if (position != -1) {
                                        contentInfo.setIsFollow(0);
                                    }
                                    isFollowed = false;
                                }
                            }
                        });
                    } else {
                        // 1 follows. On success the icon switches to collection and the home list
                        // entry is set to 1.
                        getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getUserId(), 1, farmId, new RequestCallback<FollowResponse>(FarmSpecialtyActivity.this) {
                            @Override
                            public void handleSuccess(FollowResponse data, Response response) {
                                if (data.getResult()) {
                                    imgLike.setImageResource(R.mipmap.collection);
                                    ToastUtil.show("收藏成功");
                                    if (position != -1) {
                                        contentInfo.setIsFollow(1);
                                    }
                                    isFollowed = true;
                                }
                            }
                        });
                    }
                } else {
                    showLoginPrompt();
                }
            }
        });
        imgTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
                startActivity(intent);
            }
        });
        loadFarmDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Onresume runs right after onCreate as well, so the first display sends two detail
        // requests. Later resumes refresh the follow state and goods after returning from login or
        // goods detail.
        loadFarmDetail();
    }

    private void showLoginPrompt() {
        // Title and message are empty. Of the three listeners, the second opens LoginActivity and
        // dismisses, the third only dismisses, and the first does nothing.
        DialogUtil.showConfirmDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext(LoginActivity.class);
                DialogUtil.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dismissDialog();
            }
        });
    }

    private void showShareDialog() {
        if (shareData != null) {
            ShareManager.getInstance().share(this, shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), true);
        } else {
            ToastUtil.show("亲，不好意思，文章存在问题！");
        }
    }

    private void loadShareData() {
        // Sends the user id, a fixed argument and farmId. A failure is ignored, which leaves
        // shareData as it was.
        getService(CommentApi.class).shareCelebrity(UserSession.getInstance().getUserId(), "5", farmId, new Callback<ShareResponse>() {
            @Override public void success(ShareResponse shareResponse, Response response) {
                if (shareResponse.succeed()) {
                    shareData = shareResponse.getShareData();
                }
            }

            @Override public void failure(RetrofitError error) {
            }
        });
    }

    private void loadFarmDetail() {
        // The user id is sent along, so the reply's isFollow reflects the current user.
        getService(FarmApi.class).listFarmGoods(farmId, UserSession.getInstance().getUserId(), new RequestCallback<FarmSpecialtyResponse>(FarmSpecialtyActivity.this) {
            @Override
            public void handleSuccess(FarmSpecialtyResponse farmSpecialtyResponse, Response response) {
                if (farmSpecialtyResponse.succeed()) {
                    isFollowed = farmSpecialtyResponse.getData().isFollow();
                    // For example, isFollow true sets the collection icon and, with a position,
                    // sets the home entry to 1. False sets icon_like and 0.
                    if (isFollowed) {
                        imgLike.setImageResource(R.mipmap.collection);
                        if (position != -1) {
                            contentInfo.setIsFollow(1);
                        }
                    } else {
                        imgLike.setImageResource(R.mipmap.icon_like);
                        if (position != -1) {
                            contentInfo.setIsFollow(0);
                        }
                    }
                    mobile = farmSpecialtyResponse.getData().getMobile();
                    specialties = farmSpecialtyResponse.getData().getResult();
                    tvFarmName.setText(farmSpecialtyResponse.getData().getFarmName());
                    tvReason.setText(farmSpecialtyResponse.getData().getRecReason());
                    tvLocation.setText(farmSpecialtyResponse.getData().getArea());
                    tvName.setText("庄主："+farmSpecialtyResponse.getData().getNickName());
                    ServiceManager.getInstance().getImageHelper().displayImage(farmSpecialtyResponse.getData().getHeadPic(), imgHead);
                    ImageLoader.loadImageWithPlaceholder(context, farmSpecialtyResponse.getData().getCoverPic(), R.mipmap.default_img, imgCover);
                    // Each non-empty reply builds a new adapter and click listener over the new
                    // list and hides the empty state.
                    if (specialties.size() > 0) {
                        specialtyAdapter = new CommonAdapter<FarmSpecialty>(FarmSpecialtyActivity.this, specialties, R.layout.item_farm_specialty) {
                            @Override
                            public void convert(CommonViewHolder holder, FarmSpecialty s) {
                                // Null entries are skipped, so those cells are not filled.
                                if (s != null) {
                                    holder.setImageUrl(R.id.img_good, s.getMainImage());
                                    holder.setText2(R.id.tv_good_name, s.getGoodsName());
                                    // The price is shown as "¥" followed by getGoodsPrice(), for
                                    // example "¥" + 12.5 gives "¥12.5".
                                    holder.setText2(R.id.tv_price_spec, "¥" + s.getGoodsPrice());
                                }
                            }
                        };
                        myGridView.setAdapter(specialtyAdapter);
                        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(FarmSpecialtyActivity.this, GoodsDetailActivity.class);
                                // The goods id is turned into a string and passed under
                                // "messageID" to GoodsDetailActivity.
                                intent.putExtra("messageID", "" + specialties.get(i).getId());
                                startActivity(intent);
                            }
                        });
                        ivNoData.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.GONE);
                        tvDivider.setVisibility(View.GONE);
                    } else {
                        // An empty result hides the grid and shows the no-data image, text and
                        // divider.
                        myGridView.setVisibility(View.GONE);
                        ivNoData.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);
                        tvDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
