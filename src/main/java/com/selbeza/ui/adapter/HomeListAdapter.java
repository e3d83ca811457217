/*
 * Binds a home-feed list of ContentInfos to rows of two layouts: a two-headline news row, or a
 * shared goods/message row whose controls change with the item's type. getView picks the layout
 * from getItemViewType, reuses the ViewHolder stored in the row's tag, fills the text and images,
 * and sets new click listeners on each bind. Clicks open detail screens through the Intent
 * helpers, or send like, favorite and follow requests. When a request succeeds, the callback
 * updates both the shown views and the shared ContentInfos object, so later binds show the new
 * state without reloading the list.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.ContentInfos;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.ui.message.activity.ContentDetailActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.FarmSpecialtyActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.NewsDetailActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;

import java.util.List;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.DialogUtil;
import unnamed.DisplayOptions2;
import unnamed.HomeApi;
import unnamed.PriceStyleHelper;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Serves one list owned by the caller; the adapter keeps a reference to it rather than a copy, so
 * changes made to it show on the next bind.
 */
public class HomeListAdapter extends BaseAdapter {
    //主图的加载选项
    private DisplayOptions2 mainPicOptions;
    //头图的加载选项
    private DisplayOptions2 headPicOptions;
    //数据源
    private List<ContentInfos> contents;

    /**
     * Used both to inflate rows and to start activities; several paths cast it to HomeActivity, so
     * it must be one or those paths throw ClassCastException.
     */
    Context context;

    /**
     * Builds the two image option sets once, so getView does not make new builders for every row
     * it binds.
     */
    public HomeListAdapter(Context context, List<ContentInfos> contents) {
        this.contents = contents;
        this.context = context;

        // Main pictures are cached in memory and on disk and decoded as RGB_565, which uses two
        // bytes per pixel instead of four; one default drawable covers loading, empty URI and
        // failure.
        mainPicOptions = new DisplayOptions2.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.bg_agstar_default_1)
                .showImageForEmptyUri(R.mipmap.bg_agstar_default_1)
                .showImageOnFail(R.mipmap.bg_agstar_default_1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Same caching and format as the main picture, but with the avatar placeholder, so a
        // missing head picture still fills the circular view.
        headPicOptions = new DisplayOptions2.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.home_headview)
                .showImageForEmptyUri(R.mipmap.home_headview)
                .showImageOnFail(R.mipmap.home_headview)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * These constants are the row kinds getView switches on; only 0 and 1 are ever returned by
     * getItemViewType.
     */
    public static final int VIEW_TYPE_NEWS = 0;//新闻动态
    public static final int VIEW_TYPE_MESSAGE = 1;//发布消息
    public static final int VIEW_TYPE_VIDEO = 2;//发布视频
    public static final int VIEW_TYPE_PRODUCT = 3;//发布商品


    /**
     * 获取类型数目
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return (0 and 1 here), or ListView could hand
        // back a recycled row holding the wrong holder class.
        return 2;
    }

    /**
     * 根据位置获取类型
     */
    @Override
    public int getItemViewType(int position) {
        // Maps the server type to a layout: type 0 uses the news layout and types 1, 2 and 3 all
        // share the message layout, so a type 2 item returns 1.
        int type = contents.get(position).getType();

        if (0 == type) return VIEW_TYPE_NEWS;
        if (1 == type) return VIEW_TYPE_MESSAGE;
        if (2 == type) return VIEW_TYPE_MESSAGE;
        if (3 == type) return VIEW_TYPE_MESSAGE;

        // Any other type falls through to BaseAdapter, which returns 0, so an unknown type is
        // drawn with the news layout.
        return super.getItemViewType(position);

    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids are not stable once the list is reordered or
        // items are inserted.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolderNews viewHoldernews;
        final ViewHolderInfos viewHolderinfos;

        // Both layout cases check for a null view before inflating; a non-null view is always one
        // ListView recycled for the same view type, so its tag cast matches.
        switch (getItemViewType(i)) {
            case VIEW_TYPE_NEWS://0


                if (view == null) {
                    // Passing parent with attachToRoot false keeps the layout params from the XML
                    // without adding the row to the list early.
                    view = LayoutInflater.from(context).inflate(R.layout.homepage_sheyuanbrocast, parent, false);
                    viewHoldernews = new ViewHolderNews(view);
                    view.setTag(viewHoldernews);

                } else {
                    viewHoldernews = (ViewHolderNews) view.getTag();

                }

                viewHoldernews.mTopnews.setText(contents.get(i).getTitle1());
                viewHoldernews.mButtonnews.setText(contents.get(i).getTitle2());
                // celebrityId holds comma-separated article ids for the two headlines: "a,b" gives
                // ids[0]="a" for the top line and ids[1]="b" for the bottom line.
                final String[] celebrityIds = contents.get(i).getCelebrityId().split(",");
                viewHoldernews.mTopnews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the article with only an "articleId" extra and no position, unlike
                        // the other detail helpers.
                        openActivityWithExtra("articleId", celebrityIds[0], NewsDetailActivity.class);
                    }
                });
                viewHoldernews.mButtonnews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivityWithExtra("articleId", celebrityIds[1], NewsDetailActivity.class);
                    }
                });



                break;
            // Message, video and goods items share one layout; the switch on the raw type below
            // hides or shows the controls each kind needs.
            case VIEW_TYPE_MESSAGE://1  几种类型的item大部分匹配
            case VIEW_TYPE_VIDEO://2
            case VIEW_TYPE_PRODUCT://3
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_home_goods, parent, false);
                    viewHolderinfos = new ViewHolderInfos(view);
                    view.setTag(viewHolderinfos);
                } else {
                    viewHolderinfos = (ViewHolderInfos) view.getTag();
                }
                // Captured by every listener in this branch, so the count and flag changes made in
                // callbacks land on this item's model.
                final ContentInfos content = contents.get(i);

                //基本设置  标题，回复数量，名称，发布时间，地理位置
                viewHolderinfos.tvItemTitlename.setText(content.getMessageContent());

                // Appending an empty string turns the comment count into text; it also avoids
                // setText(int), which would read the number as a resource id.
                viewHolderinfos.mCommentNumber.setText(content.getCommentNum() + "");
                viewHolderinfos.mHomeAgstarName.setText(content.getNickName());
                viewHolderinfos.mHomeReleaseTime.setText(content.getCreateTimeText());

                // The location icon and name are shown only for a non-empty area name; both are
                // hidden otherwise, so a recycled row does not keep the previous item's location.
                if (!TextUtils.isEmpty(content.getAreaName())) {
                    viewHolderinfos.mAreaImg.setVisibility(View.VISIBLE);
                    viewHolderinfos.mAreaName.setVisibility(View.VISIBLE);
                    viewHolderinfos.mAreaName.setText(content.getAreaName());
                } else {
                    viewHolderinfos.mAreaImg.setVisibility(View.GONE);
                    viewHolderinfos.mAreaName.setVisibility(View.GONE);
                    viewHolderinfos.mAreaName.setText(content.getAreaName());
                }


                // Only the values 1 and 0 change the button; any other value leaves the style the
                // recycled row already had.
                if (1 == content.getIsFollow()) {
                    setFollowedStyle(viewHolderinfos);
                } else if (content.getIsFollow() == 0) {
                    setUnfollowedStyle(viewHolderinfos);


                }

                // Fills in the type-specific controls. Every case sets visibility both ways,
                // because the holder may come from a row of a different type.
                switch (contents.get(i).getType()) {
                    case 1:
                        //隐藏商品有关的控件
                        viewHolderinfos.mTags.setVisibility(View.GONE);
                        viewHolderinfos.mPrice.setVisibility(View.GONE);
                        viewHolderinfos.mNewGoodsTag.setVisibility(View.GONE);//"新物"字样标签

                        //设置点赞数量和喜欢图标
                        viewHolderinfos.mlikenumber.setText("" + content.getLikeNum());

                        // The like icon follows the model's isLike flag; the count above comes
                        // from likeNum.
                        if (content.isLike()) {
                            viewHolderinfos.ivLike.setImageResource(R.mipmap.icon_zan_ed);
                        } else {
                            viewHolderinfos.ivLike.setImageResource(R.mipmap.icon_zan);
                        }

                        //隐藏视频播放按钮
                        viewHolderinfos.mVideoPlay.setVisibility(View.GONE);

                        //设置浏览次数
                        viewHolderinfos.mViewNum.setText(content.getViewNum() + " 次浏览");


                        // Copied into a final local so the anonymous listener can capture it.
                        final ViewHolderInfos holder = viewHolderinfos;
                        viewHolderinfos.rlLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Liking only adds a like; an item already liked shows a toast and
                                // sends no request.
                                if (content.isLike()) {
                                    ToastUtil.showToast("谢谢亲，已经点过赞了。");
                                } else {
                                    follow(holder, content);
                                }
                            }
                        });

                        viewHolderinfos.mClickZone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the message detail by messageId, then adds one to the
                                // local view count. No refresh is started here, so the new count
                                // appears only when the row is next bound.
                                openDetailActivity(content.getMessageId(), i, ContentDetailActivity.class);
                                content.setViewNum(content.getViewNum() + 1);

                            }
                        });

                        break;
                    // Same as case 1, except the play button is shown, the count reads as plays,
                    // and a click opens the video detail screen.
                    case 2://发布视频
                        //同1，不过会显示视频的控件
                        viewHolderinfos.mTags.setVisibility(View.GONE);
                        viewHolderinfos.mPrice.setVisibility(View.GONE);
                        viewHolderinfos.mNewGoodsTag.setVisibility(View.GONE);//"新物"字样标签
                        //点赞数量和喜欢图标
                        viewHolderinfos.mlikenumber.setText("" + content.getLikeNum());
                        //显示视频播放按钮
                        viewHolderinfos.mVideoPlay.setVisibility(View.VISIBLE);

                        if (content.isLike()) {
                            viewHolderinfos.ivLike.setImageResource(R.mipmap.icon_zan_ed);
                        } else {
                            viewHolderinfos.ivLike.setImageResource(R.mipmap.icon_zan);
                        }

                        //设置播放次数
                        viewHolderinfos.mViewNum.setText(content.getViewNum() + " 次播放");


                        // Like case 1, the view count is raised locally right after the detail
                        // screen is started.
                        viewHolderinfos.mClickZone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDetailActivity(content.getMessageId(), i, VideoDetailActivity.class);
                                content.setViewNum(content.getViewNum() + 1);

                            }
                        });

                        final ViewHolderInfos holderinfos = viewHolderinfos;
                        viewHolderinfos.rlLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (content.isLike()) {
                                    ToastUtil.showToast("谢谢亲，已经点过赞了。");
                                } else {
                                    follow(holderinfos, content);
                                }
                            }
                        });

                        break;
                    // Goods items show a price, favorite state and purchase count instead of likes
                    // and views, and also the tags.
                    case 3://发布商品
                        // The price view is hidden by cases 1 and 2, so it has to be made visible
                        // here as well as filled.
                        viewHolderinfos.mPrice.setVisibility(View.VISIBLE);

                        //控制价格的样式
                        PriceStyleHelper.applyPriceStyle(viewHolderinfos.mPrice);

                        viewHolderinfos.mNewGoodsTag.setVisibility(View.GONE);//"新物"字样标签

                        //价格、收藏数量和收藏图标
                        viewHolderinfos.mPrice.setText("¥ " + content.getPrice());
                        // For goods the like counter holds the favorite count, and the icon below
                        // follows isCollected rather than isLike.
                        viewHolderinfos.mlikenumber.setText("" + content.getCollectNum());

                        if (content.isCollected()) {
                            viewHolderinfos.ivLike.setImageResource(R.mipmap.home_collected);
                        } else {
                            viewHolderinfos.ivLike.setImageResource(R.mipmap.home_collect);
                        }

                        //隐藏视频播放按钮
                        viewHolderinfos.mVideoPlay.setVisibility(View.GONE);

                        //设置购买次数
                        if (content.getBuyerNum() != null)
                            viewHolderinfos.mViewNum.setText(content.getBuyerNum() + " 次购买");
                        else
                            viewHolderinfos.mViewNum.setText("0 次购买");


                        // Favoriting needs a login: a guest gets the login dialog, and an item
                        // already favorited only shows a toast.
                        final ViewHolderInfos holderinfo = viewHolderinfos;
                        viewHolderinfos.rlLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserSession.getInstance().isLoggedIn()) {
                                    if (content.isCollected()) {
                                        ToastUtil.showToast("谢谢亲，已经收藏了。");

                                    } else
                                        HomeApi.addToFavorites(content.getProductId(), 1, new HomeApi.FavoriteCallback() {
                                            @Override
                                            public void onResult(boolean success, AbstractResponse abstractResponse, String msg) {
                                                // Only a successful result changes anything: the
                                                // icon, the flag and the count go up together, so a
                                                // count of 7 becomes 8 and stays in step with the
                                                // model.
                                                if (success) {
                                                    holderinfo.ivLike.setImageResource(R.mipmap.home_collected);
                                                    content.setCollected(true);
                                                    content.setCollectNum(content.getCollectNum() + 1);
                                                    holderinfo.mlikenumber.setText("" + content.getCollectNum());
                                                }

                                            }
                                        });

                                } else {
                                    showLoginDialog();
                                }
                            }
                        });

                        // Goods open their detail by productId, not messageId, and the view count
                        // is not raised.
                        viewHolderinfos.mClickZone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDetailActivity(content.getProductId(), i, GoodsDetailActivity.class);
                            }
                        });

                        // Shows up to three tags. A null or empty list hides the tag bar, and each
                        // case sets the unused tag views to GONE so a recycled row does not keep
                        // old tags.
                        List<String> tags = content.getTags();
                        if (tags == null) viewHolderinfos.mTags.setVisibility(View.GONE);
                        else
                            switch (tags.size()) {
                                case 0:
                                    viewHolderinfos.mTags.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    viewHolderinfos.mTags.setVisibility(View.VISIBLE);
                                    viewHolderinfos.mTag1.setText(tags.get(0));
                                    viewHolderinfos.mTag2.setVisibility(View.GONE);
                                    viewHolderinfos.mTag3.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    viewHolderinfos.mTags.setVisibility(View.VISIBLE);
                                    viewHolderinfos.mTag1.setText(tags.get(0));

                                    viewHolderinfos.mTag2.setVisibility(View.VISIBLE);
                                    viewHolderinfos.mTag2.setText(tags.get(1));
                                    viewHolderinfos.mTag3.setVisibility(View.GONE);
                                    break;
                                case 3:
                                // Three or more tags fall here; a list of five shows only the
                                // first three.
                                default:
                                    viewHolderinfos.mTags.setVisibility(View.VISIBLE);
                                    viewHolderinfos.mTag1.setText(tags.get(0));
                                    viewHolderinfos.mTag2.setVisibility(View.VISIBLE);
                                    viewHolderinfos.mTag2.setText(tags.get(1));
                                    viewHolderinfos.mTag3.setVisibility(View.VISIBLE);
                                    viewHolderinfos.mTag3.setText(tags.get(2));
                                    break;
                            }
                        break;
                }


                //可变设置
                //加载item中的主图
                ServiceManager.getInstance().getImageHelper()
                        .displayImage(content.getMainPic(), viewHolderinfos.ivItemPic, mainPicOptions);
                //加载item中的头像
                ServiceManager.getInstance().getImageHelper().displayImage(content.getHeadPic(),
                        viewHolderinfos.imgHeadview, headPicOptions);

                // The service is looked up on each bind and captured by the follow listener below.
                final CelebrityApi2 celebrityApi = ServiceManager
                        .getInstance().getServiceRegistry().getService(CelebrityApi2.class);
                // The follow button works like a toggle sent to the server: isFollow 0 sends
                // action 1 (follow), and any other value sends action 0 (unfollow).
                viewHolderinfos.mLLAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.getInstance().isLoggedIn()) {
                            if (content.getIsFollow() == 0) {
                                celebrityApi
                                        .followCelebrity(UserSession.getInstance().getUserId(), 1, content.getCelebrityId(), new RequestCallback<FollowResponse>((HomeActivity) context) {
                                            @Override
                                            public void handleSuccess(FollowResponse followResponse, Response response) {
                                                // The style and the model's isFollow change only
                                                // when the server reports success; a failed request
                                                // leaves both as they were.
                                                if (followResponse.getResult()) {
                                                    setFollowedStyle(viewHolderinfos);
                                                    content.setIsFollow(1);
                                                }
                                            }
                                        });
                            } else {
                                celebrityApi
                                        .followCelebrity(UserSession.getInstance().getUserId(), 0, content.getCelebrityId(), new RequestCallback<FollowResponse>((HomeActivity) context) {
                                            @Override
                                            public void handleSuccess(FollowResponse followResponse, Response response) {
                                                if (followResponse.getResult()) {
                                                    // Mirrors the follow branch: the button style and
                                                    // the isFollow flag are reset together.
                                                    setUnfollowedStyle(viewHolderinfos);

                                                    content.setIsFollow(0);
                                                }
                                            }
                                        });
                            }
                        } else {
                            showLoginDialog();
                        }
                    }
                });

                //点击头像跳转
                viewHolderinfos.imgHeadview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goods rows always open the celebrity page. Other rows open the farm page
                        // when isPublish is 1 and the celebrity page otherwise.
                        if (contents.get(i).getType() == 3) {//带有商品的(发布商品)，直接拿名人ID跳转到名人页面
                            openCelebrityDetail(content.getCelebrityId(), i);
                        } else {//否则看isPublish
                            if (content.getIsPublish() == 1) {
                                openFarmDetail(content.getFarmId(), i);
                            } else {
                                openCelebrityDetail(content.getCelebrityId(), i);
                            }
                        }

                    }
                });

                //点击名字跳转
                viewHolderinfos.mHomeAgstarName.setOnClickListener(new View.OnClickListener() {
                    // Same routing as the avatar click, so the name and the head picture lead to
                    // the same screen.
                    @Override
                    public void onClick(View v) {
                        //带有商品的
                        if (contents.get(i).getType() == 3) {
                            openCelebrityDetail(content.getCelebrityId(), i);
                        } else {
                            if (content.getIsPublish() == 1) {
                                openFarmDetail(content.getFarmId(), i);
                            } else {
                                openCelebrityDetail(content.getCelebrityId(), i);
                            }
                        }
                    }
                });



                break;
        }
        return view;
    }

    /**
     * Sends a like (action 1) for the message even though it is called follow. It uses the
     * activity's service, so context must be a HomeActivity.
     */
    private void follow(final ViewHolderInfos holder, final ContentInfos content) {
        final HomeActivity activity = (HomeActivity) context;
        CelebrityApi2 celebrityApi = activity.getService(CelebrityApi2.class);
        celebrityApi.likeMessage(
                UserSession.getInstance().getUserId(), 1, content.getMessageId(),
                new RequestCallback<FollowResponse>(activity) {
                    @Override
                    public void handleSuccess(FollowResponse followResponse, Response response) {
                        // On success the icon, the flag and the count change together, for example
                        // 5 likes become 6. On failure the server's message is shown and nothing
                        // changes.
                        if (followResponse.getResult()) {
                            holder.ivLike.setImageResource(R.mipmap.icon_zan_ed);
                            content.setLike(true);
                            content.setLikeNum(content.getLikeNum() + 1);
                            holder.mlikenumber.setText("" + content.getLikeNum());
                        } else ToastUtil.showToast(followResponse.getMessage());
                    }
                });
    }

    /**
     * Passes the farm id and the list position to the farm detail screen.
     */
    private void openFarmDetail(String farmId, int i) {
        Intent intent = new Intent(context, FarmDetailActivity.class);
        intent.putExtra("farmId", farmId);
        intent.putExtra("position", i);
        context.startActivity(intent);
    }

    /**
     * Opens FarmSpecialtyActivity with the celebrity id and the list position.
     */
    private void openCelebrityDetail(String celebrityId, int i) {
        Intent intent1 = new Intent(context, FarmSpecialtyActivity.class);
        intent1.putExtra("celebrityId", celebrityId);
        intent1.putExtra("position", i);
        context.startActivity(intent1);
    }

    /**
     * Used for messages, videos and goods; the id always goes under "messageID", whether it came
     * from a messageId or a productId.
     */
    private void openDetailActivity(String activityId, int position, Class<?> cls) {
        Intent intent1 = new Intent(context, cls);
        intent1.putExtra("messageID", activityId);
        intent1.putExtra("position", position);
        context.startActivity(intent1);
    }

    //设置收藏的样式
    public void setFollowedStyle(ViewHolderInfos infos) {

        // Selected style: pink background with white text. setUnfollowedStyle changes the same
        // four properties, so calling either one fully replaces the other's look on a reused row.
        infos.mLLAttention.setBackgroundResource(R.drawable.pink_button_shape);
        infos.mTvText.setText("已收藏");
        infos.mTvText.setTextColor(Color.parseColor("#ffffff"));
        infos.mIvImg.setImageResource(R.mipmap.icon_like_border);
    }

    /**
     * 设置未收藏的样式
     */
    public void setUnfollowedStyle(ViewHolderInfos infos) {
        // Unselected style: red text on the comment-style background.
        infos.mIvImg.setImageResource(R.mipmap.icon_liked_border);
        infos.mTvText.setText("收藏");
        infos.mTvText.setTextColor(Color.parseColor("#ff3333"));
        infos.mLLAttention.setBackgroundResource(R.drawable.bg_home_comment);
    }

    /**
     * 打开界面并传入一个参数
     *
     * @param key
     * @param value
     * @param cls   要打开的类
     */
    private void openActivityWithExtra(String key, String value, Class<?> cls) {
        // Sends one string extra only; the list position is not passed here.
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * Shows a dialog with empty title and message texts; DialogUtil decides which of the three
     * listeners goes with which button.
     */
    final void showLoginDialog() {
        // The first listener does nothing, so that button is left to DialogUtil's own handling.
        DialogUtil.showDialog((HomeActivity) context, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去登陆
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Starts the login screen, then closes the dialog through DialogUtil.
                        context.startActivity(intent);
                        DialogUtil.dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog; the user stays where they are, not logged in.
                        DialogUtil.dismissDialog();
                    }
                });
    }


    /**
     * Holds the views of item_home_goods, bound once by ButterKnife when the row is inflated and
     * stored in the row's tag for reuse.
     */
    static class ViewHolderInfos {
        @Bind(R.id.img_headview)
        CircleImageView imgHeadview;
        @Bind(R.id.mHomeAgstarName)
        TextView mHomeAgstarName;
        @Bind(R.id.mHomeReleaseTime)
        TextView mHomeReleaseTime;
        @Bind(R.id.iv_item_pic)
        ImageView ivItemPic;
        @Bind(R.id.tv_item_titlename)
        TextView tvItemTitlename;
        /**
         * Despite the tv_item_type id, this view shows the view, play or purchase count text set
         * in getView.
         */
        @Bind(R.id.tv_item_type)
        TextView mViewNum;
        @Bind(R.id.mCommentNumber)
        TextView mCommentNumber;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.rl_like)
        RelativeLayout rlLike;
        @Bind(R.id.mlikenumber)
        TextView mlikenumber;
        @Bind(R.id.mIvImg)
        ImageView mIvImg;
        @Bind(R.id.mTvText)
        TextView mTvText;
        @Bind(R.id.mLLAttention)
        LinearLayout mLLAttention;

        @Bind(R.id.ll_tags)
        LinearLayout mTags;
        @Bind(R.id.tv_goodstag1)
        TextView mTag1;
        @Bind(R.id.tv_goodstag2)
        TextView mTag2;
        @Bind(R.id.tv_goodstag3)
        TextView mTag3;

        @Bind(R.id.iv_newgoods_tag)
        ImageView mNewGoodsTag;
        @Bind(R.id.tv_price)
        TextView mPrice;
        @Bind(R.id.iv_middleplay)
        ImageView mVideoPlay;
        @Bind(R.id.ll_clickzone)
        LinearLayout mClickZone;

        @Bind(R.id.iv_area_img)
        ImageView mAreaImg;
        @Bind(R.id.tv_area_name)
        TextView mAreaName;

        ViewHolderInfos(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the two headline views of homepage_sheyuanbrocast, which the news rows fill from
     * title1 and title2.
     */
    static class ViewHolderNews {
        @Bind(R.id.tv_topnews)
        TextView mTopnews;
        @Bind(R.id.tv_buttonnews)
        TextView mButtonnews;

        /**
         * Binds the headline fields once per inflated news row, the same way ViewHolderInfos binds
         * its fields.
         */
        ViewHolderNews(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
