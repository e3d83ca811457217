/*
 * Builds the personal-center page. It binds the header, five order-status entries and a menu list
 * from one layout. On every resume it re-reads the session user, refreshes the avatar and
 * nickname, and reloads per-status order counts as badges. The page runs in one of two modes held
 * in isNormalMode: while it is true, each resume asks AgStarApi for a status code, and a code of 1
 * switches to the second mode, which swaps the menu, the entry labels and icons, and sends most
 * order links to seller URLs instead of buyer ones. Menu taps dispatch on the icon resource id
 * stored in each ApiStatus item, and entry taps dispatch on the view id.
 */
package com.selbeza.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarStatus;
import com.selbeza.network.model.response.OrdersNumberResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.AccountManagerActivity;
import com.selbeza.ui.message.activity.AgStarAskActivity;
import com.selbeza.ui.message.activity.AttentionActivity;
import com.selbeza.ui.message.activity.CollectionActivity;
import com.selbeza.ui.message.activity.FeedbackActivity;
import com.selbeza.ui.message.activity.HotFixOneActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.MessageActivity;
import com.selbeza.ui.message.activity.PersonalGoodsActivity;
import com.selbeza.ui.message.activity.SettingsActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.AgStarApi;
import unnamed.ApiStatus;
import unnamed.AppConstants;
import unnamed.Channel;
import unnamed.DialogUtil;
import unnamed.ImageLoaderHelper;
import unnamed.ItemViewHolder;
import unnamed.PersonalCenterItem;
import unnamed.UserSession;
import unnamed.ViewHolderAdapter;
import unnamed.ViewInflater;

/**
 * Owns all of the page's views and its mode state. It is the click listener for the header and
 * order entries and the item listener for the menu, so onClick and onItemClick choose behavior by
 * view id and by item code.
 */
public class MinePageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    View rootView;

    ImageView orderIcon;

    ImageView headImage;
    // 昵称，我的订单
    TextView nickNameText, myOrderText;

    ListView listView;

    ViewHolderAdapter adapter;

    RelativeLayout headLayout;
    // 待付款，待发货（待取货），待收货，待评论，待退款
    LinearLayout
            waitPayLayout, waitSendLayout, waitReceiveLayout, waitCommentLayout, refundLayout;

    LinearLayout waitPayBadgeLayout, waitShipBadgeLayout, waitReceiveBadgeLayout, commentBadgeLayout, refundBadgeLayout;

    LinearLayout reserveLayout;
    // icon
    private ImageView waitShipIcon,waitReceiveIcon;
    // text
    TextView waitPayText, waitShipText, refundText;
    private TextView waitReceiveText;
    TextView receiveOrderText;
    RelativeLayout allOrderLayout;

    /**
     * Last celebrity id from a successful status answer; the same value is also written into the
     * session user and saved.
     */
    private long celebrityId;
    private RelativeLayout topLayout;

    /**
     * Session user captured once when the views are built; refreshStatus reads a fresh copy from
     * UserSession instead, so this field can be older than the stored user.
     */
    User user;

    String pendingQuery = "";

    List<String> tabKeys = Arrays.asList(AppConstants.TAB_IDS);

    List<Channel> extraItems = new ArrayList<>();

    /**
     * Must always match the adapter on the list, because onItemClick indexes it by row position;
     * every place that builds an adapter assigns this list just before.
     */
    List<ApiStatus> menuItems;

    private String recommendLabel = "推荐";

    /**
     * Starts true and is changed only by the status callback, to false on code 1. Nothing in this
     * class sets it back, so once switched the page keeps the second menu and the seller links and
     * stops asking for the status on later resumes.
     */
    boolean isNormalMode = true;

    /**
     * Holds -2 until a status answer arrives, then the code from that answer. The apply entries in
     * onItemClick open the ask page for any value other than 0, so a tap before the first answer
     * also opens it.
     */
    private int agStarStatus = -2;

    SHARE_MEDIA shareMedia;

    UMShareAPI shareApi;

    /**
     * Number dialed by the contact entries in both menus; it follows "tel:" in an ACTION_DIAL
     * intent, which opens the dialer without placing the call.
     */
    String servicePhone = "4000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share instance is created here because onActivityResult forwards results to it, and
        // it must exist before any result comes back.
        shareApi = UMShareAPI.get(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's returned view must be;
        // onLoadMore looks up every view under this root, so it has to run after this line.
        rootView = inflater.inflate(R.layout.activity_personal_center, container, false);

        onLoadMore();
        return rootView;
    }

    /**
     * Binds all views once per created view, wires the click targets, shows the avatar and
     * installs the first menu. showNormalState depends on the text and icon views bound above it,
     * so the lookups must come first.
     */
    private void onLoadMore() {

        user = UserSession.getInstance().getUser();

        allOrderLayout = (RelativeLayout) rootView.findViewById(R.id.my_all_order);
        headLayout = (RelativeLayout) rootView.findViewById(R.id.rl_head);
        headImage = (ImageView) rootView.findViewById(R.id.img_head);
        orderIcon = (ImageView) rootView.findViewById(R.id.icon_order);
        nickNameText = (TextView) rootView.findViewById(R.id.nick_name);
        myOrderText = (TextView) rootView.findViewById(R.id.my_order);

        waitSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_send_goods);
        waitShipIcon = (ImageView) rootView.findViewById(R.id.img_waitShip);
        waitPayText = (TextView) rootView.findViewById(R.id.tv_wait_pay);
        waitShipText = (TextView) rootView.findViewById(R.id.tv_wait_send_order);
        refundText = (TextView) rootView.findViewById(R.id.tv_wait_back_pay);

        waitPayLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_pay);
        waitSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_send_goods);
        waitReceiveLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_recieve_goods);
        waitReceiveText = (TextView) rootView.findViewById(R.id.tv_wait_receive_order);
        waitCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_comment);
        waitReceiveIcon = (ImageView) rootView.findViewById(R.id.img_waitReceive);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_back_pay);

        // Badge targets are found by the same ids as the clickable entries, so each count badge is
        // drawn on the entry it counts.
        waitPayBadgeLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_pay);
        waitShipBadgeLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_send_goods);
        waitReceiveBadgeLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_recieve_goods);
        commentBadgeLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_comment);
        refundBadgeLayout = (LinearLayout) rootView.findViewById(R.id.ll_wait_back_pay);

        // All seven targets share this fragment as their listener, and onClick tells them apart by
        // view id.
        headLayout.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        waitSendLayout.setOnClickListener(this);
        waitReceiveLayout.setOnClickListener(this);
        waitCommentLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        allOrderLayout.setOnClickListener(this);

        // The session user and its user info are dereferenced without a check, so a user with user
        // info must already be stored when the view is created.
        ImageLoaderHelper.initImageLoader().displayRawImage(user.getUserInfo().getHeadPic(), headImage);

        // The first menu is always the normal one; switching to the other menu waits for the
        // status answer in refreshStatus.
        menuItems = buildNormalMenu();
        showNormalState();

        listView = (ListView) rootView.findViewById(R.id.listView_personal_center);

        // Each row is drawn by a PersonalCenterItem holder over the ApiStatus at that position.
        adapter = new ViewHolderAdapter(menuItems) {
            @Override
            public ItemViewHolder createHolder() {
                return new PersonalCenterItem();
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        ViewInflater.applyListStyle(listView);

    }

    /**
     * Relabels the order strip for the second mode. The comment entry is hidden, the receive entry
     * gets the shipped text and icon, and the ship entry takes the receive icon. It changes views
     * only; taps follow isNormalMode, which the caller flips separately.
     */
    private void showSentState() {
        orderIcon.setImageResource(R.mipmap.icon_mine_voucher_of_sale);
        waitCommentLayout.setVisibility(View.GONE);
        waitShipIcon.setImageResource(R.mipmap.icon_mine_wait_recieve_goods);
        myOrderText.setText(getResources().getString(R.string.my_order_vip));
        waitReceiveText.setText("已发货");
        waitReceiveIcon.setImageResource(R.mipmap.sended);
        waitPayText.setText(getResources().getString(R.string.mine_no_pay_order));
        waitShipText.setText(getResources().getString(R.string.mine_wait_send_order));
        refundText.setText(getResources().getString(R.string.mine_wait_back_order));
    }

    /**
     * Restores every label and icon that showSentState changes, along with the comment entry's
     * visibility, so the two states fully replace each other.
     */
    private void showNormalState() {
        orderIcon.setImageResource(R.mipmap.icon_mine_my_order);

        waitCommentLayout.setVisibility(View.VISIBLE);
        myOrderText.setText(getResources().getString(R.string.my_order_normal));
        waitPayText.setText(getResources().getString(R.string.mine_wait_pay));
        waitReceiveText.setText("待收货");
        waitReceiveIcon.setImageResource(R.mipmap.icon_mine_wait_recieve_goods);
        waitShipIcon.setImageResource(R.mipmap.icon_mine_wait_send_goods);
        waitShipText.setText(R.string.mine_wait_send_goods);
        refundText.setText(getResources().getString(R.string.mine_wait_back_pay));
    }


    /**
     * Called from onResume. It starts the status request only in normal mode and then, without
     * waiting, refreshes the avatar, nickname and badges from the session user. The badge request
     * therefore uses whatever mode is set when it is sent, which the status answer may change
     * later.
     */
    private void refreshStatus() {
        if(isNormalMode) {
            AgStarApi.loadStatus(new AgStarApi.AgStarStatusCallback() {
                @Override
                public void onResult(boolean success, AgStarStatus status, String message) {
                    // A page that was left before the answer came has no activity to show it in.
                    if (success && isAdded()) {
                        // A fresh copy of the session user, so the celebrity id and flag below are
                        // saved onto the latest stored user and not onto the fragment's older
                        // field.
                        User user = UserSession.getInstance().getUser();
                        agStarStatus = status.getModelData().getStatus();
                        // Codes 0 and -1 rebuild the normal menu with a new adapter. Any other
                        // code leaves the current list in place; code 1 is handled below.
                        if(agStarStatus == 0 || agStarStatus == -1){
                            menuItems = buildNormalMenu();
                            adapter = new ViewHolderAdapter(menuItems) {
                                @Override
                                public ItemViewHolder createHolder() {
                                    return new PersonalCenterItem();
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                        // The celebrity id is stored and saved on every successful answer,
                        // whatever the code.
                        celebrityId = status.getModelData().getCelebrityId();
                        user.getUserInfo().setCelebrityId(celebrityId);
                        UserSession.getInstance().saveUser(user);
                        // Example: an answer with code 1 sets isNormalMode to false, saves the
                        // user again with the celebrity flag "true", and swaps in the second menu
                        // and labels. From then on, onClick sends order taps to the seller URLs
                        // and refreshStatus skips this request.
                        if (agStarStatus == 1) {
                            isNormalMode = false;
                            user.getUserInfo().setIsCelebrity("true");
                            UserSession.getInstance().saveUser(user);
                            menuItems = buildVipMenu();
                            showSentState();
                            adapter = new ViewHolderAdapter(menuItems) {
                                @Override
                                public ItemViewHolder createHolder() {
                                    return new PersonalCenterItem();
                                }
                            };
                            listView.setAdapter(adapter);
                            // The list style is applied again after the new adapter is set, as
                            // onLoadMore does after the first one.
                            ViewInflater.applyListStyle(listView);
                        }
                    }
                }
            });
        }
        // Avatar and nickname come from the stored session user, so changes saved to the session
        // while the page was hidden show on return. The nickname is set only here, so it first
        // appears on the first resume.
        User user = UserSession.getInstance().getUser();

        ImageLoaderHelper.initImageLoader().displayRawImage(user.getUserInfo().getHeadPic(), headImage);

        nickNameText.setText(user.getUserInfo().getNickName());

        loadOrdersBadge();

    }

    @Override
    public void onResume() {
        // Each resume clears the loading indicator and then refreshes status, profile and badges,
        // so returning from any page opened here updates the counts.
        dismissLoading();
        refreshStatus();
        System.out.println(user.getUserInfo().getCelebrityId());
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        // The position indexes menuItems directly; this holds because each adapter is built from
        // the menuItems value assigned just before it.
        ApiStatus item = menuItems.get(position);

        // The two switches overlap but differ. Only the normal one handles icon_shop, and only the
        // other handles icon_mine_my_goods and icon_mine_my_buy. The attention icon opens the
        // collection page behind a login check in normal mode, but opens the attention page
        // directly in the other mode. An item whose code matches no case does nothing.
        if (isNormalMode) {
            switch (item.getCode()) {
                case R.mipmap.icon_mine_item_shoppingcar:
                    openWebPageFromHome(AppConstants.ApiUrls.SHOPPING_CART);
                    break;
                //我的优惠券
                case R.mipmap.icon_mine_person_data:
                    openWebPageFromHome(AppConstants.ApiUrls.COUPONS);
                    break;
                //我的收藏
                case R.mipmap.icon_mine_attention:
                    openPageIfLoggedIn(CollectionActivity.class);
                    break;
                //收藏
                case R.mipmap.icon_mine_colection:
                    openPageIfLoggedIn(CollectionActivity.class);
                    break;
                //我要开店
                case R.mipmap.icon_shop:
                    startActivity(new Intent(getActivity(),HotFixOneActivity.class));
                    break;
                //消息中心
                case R.mipmap.icon_mine_msg:
                    toNext(MessageActivity.class);
                    break;
                case R.mipmap.icon_mine_setting:
                    toNext(SettingsActivity.class);
                    break;
                case R.mipmap.icon_mine_tel:
                    // ACTION_DIAL only fills in the dialer, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                    startActivity(intent);
                    break;
                case R.mipmap.icon_mine_suggestion:
                    toNext(FeedbackActivity.class);
                    break;
                case R.mipmap.icon_mine_apply_agstar:
                    // Any status other than 0 opens the ask page, always passing -1 as the status
                    // extra rather than the current value; with 0 the tap does nothing.
                    if(this.agStarStatus != 0) {
                        Intent intent1 = new Intent(getActivity().getBaseContext(),AgStarAskActivity.class);
                        intent1.putExtra("status",-1);
                        startActivity(intent1);
                    }
                    break;
            }
        }else{
            switch (item.getCode()) {
                case R.mipmap.icon_mine_msg:
                    toNext(MessageActivity.class);
                    break;
                case R.mipmap.icon_mine_setting:
                    toNext(SettingsActivity.class);
                    break;
                case R.mipmap.icon_mine_person_data:
                    openWebPageFromHome(AppConstants.ApiUrls.COUPONS);
                    break;
                //收藏
                case R.mipmap.icon_mine_colection:
                    openPageIfLoggedIn(CollectionActivity.class);
                    break;
                //我的商品
                case R.mipmap.icon_mine_my_goods:
                    openPageIfLoggedIn(PersonalGoodsActivity.class);
                    break;
                //我买入的
                case R.mipmap.icon_mine_my_buy:
                    openWebPageFromHome(AppConstants.ApiUrls.BUYER_ORDERS);
                    break;
                case R.mipmap.icon_mine_tel:
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                    startActivity(intent2);
                    break;
                case R.mipmap.icon_mine_suggestion:
                    toNext(FeedbackActivity.class);
                    break;
                case R.mipmap.icon_mine_attention:
                    toNext(AttentionActivity.class);
                    break;
                case R.mipmap.icon_mine_item_shoppingcar:
                    openWebPageFromHome(AppConstants.ApiUrls.SHOPPING_CART);
                    break;
                case R.mipmap.icon_mine_apply_agstar:
                    if(this.agStarStatus != 0) {
                        Intent intent1 = new Intent(getActivity().getBaseContext(),AgStarAskActivity.class);
                        intent1.putExtra("status",-1);
                        startActivity(intent1);
                    }
                    break;
            }

        }

    }

    /**
     * With a login, opens the target through toNext; without one, shows the login prompt instead.
     * The target is not kept, so after logging in the user must tap again.
     */
    private void openPageIfLoggedIn(Class targetActivity) {
        if (isLoggedIn()) {
            toNext(targetActivity);
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Three listeners go to the confirm dialog: the first does nothing, the second opens the login
     * page and then dismisses the dialog, and the third only dismisses it. DialogUtil decides
     * which control each belongs to.
     */
    private void showLoginPrompt() {
        DialogUtil.showConfirmDialog(getActivity(), "", "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toNext(LoginActivity.class);
                        DialogUtil.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share API after the base handling, so a share flow started
        // from this page can finish.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Order entries open a buyer URL while isNormalMode is true and a seller URL otherwise.
        // Example: a tap on ll_wait_recieve_goods opens BUYER_WAIT_RECEIVE in normal mode and
        // SELLER_SHIPPED after code 1, matching the shipped label that showSentState puts on that
        // entry. The comment entry has a single URL, and the header opens account management in
        // both modes.
        switch (v.getId()) {
            case R.id.my_all_order:
                if (isNormalMode) {
                    openWebPageFromHome(AppConstants.ApiUrls.BUYER_ORDERS);
                }else{
                    openWebPageFromHome(AppConstants.ApiUrls.SELLER_ORDERS);
                }
                break;
            case R.id.ll_wait_pay:
                if (isNormalMode) {
                    openWebPageFromHome(AppConstants.ApiUrls.BUYER_WAIT_PAY);
                }else{
                    openWebPageFromHome(AppConstants.ApiUrls.SELLER_WAIT_PAY);
                }
                break;
            case R.id.ll_wait_send_goods:
                if (isNormalMode) {
                    openWebPageFromHome(AppConstants.ApiUrls.BUYER_WAIT_SHIP);
                }else{
                    openWebPageFromHome(AppConstants.ApiUrls.SELLER_WAIT_SHIP);
                }
                break;
            case R.id.ll_wait_recieve_goods:
                if (isNormalMode) {
                    openWebPageFromHome(AppConstants.ApiUrls.BUYER_WAIT_RECEIVE);
                }else{
                    openWebPageFromHome(AppConstants.ApiUrls.SELLER_SHIPPED);
                }
                break;
            case R.id.ll_wait_comment:
                openWebPageFromHome(AppConstants.ApiUrls.WAIT_COMMENT);
                break;
            case R.id.ll_wait_back_pay:
                if (isNormalMode) {
                    openWebPageFromHome(AppConstants.ApiUrls.BUYER_REFUND);
                }else{
                    openWebPageFromHome(AppConstants.ApiUrls.SELLER_REFUND);
                }
                break;
            case R.id.rl_head:
                toNext(AccountManagerActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到代言人申请
     */
    private void openAgStarAsk(){
        // Only -1 opens the ask page, passing -1 as the extra; every other code, including the
        // starting -2, falls through with no action.
        switch (agStarStatus) {
            case -1:
                Intent intent = new Intent(getActivity().getBaseContext(),AgStarAskActivity.class);
                intent.putExtra("status",-1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Makes one item per string in the normal array, in array order, so the array fixes both row
     * count and order. A label matching a known text gets that text as its message, success false
     * and its icon id as its code. A label matching none still adds an item with ApiStatus
     * defaults. Example: an array holding 购物车 and 设置 yields two rows coded
     * icon_mine_item_shoppingcar and icon_mine_setting.
     */
    private List<ApiStatus> buildNormalMenu() {
        List<ApiStatus> items = new ArrayList<>();
        String[] labels = ViewInflater.getStringArray(R.array.personal_center_normal);

        for (int i = 0; i < labels.length; ++i) {

            ApiStatus item = new ApiStatus();

            // These are separate ifs rather than else-ifs; because the texts all differ, at most
            // one matches each label.
            if (labels[i].equals("购物车")) {
                item.setSuccess(false);
                item.setMessage("购物车");
                item.setCode(R.mipmap.icon_mine_item_shoppingcar);
            }

            if (labels[i].equals("优惠券")) {
                item.setMessage("优惠券");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_person_data);
            }

            if (labels[i].equals("我的收藏")) {
                item.setMessage("我的收藏");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_attention);
            }

            if (labels[i].equals("消息")) {
                item.setMessage("消息");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_msg);
            }
            if (labels[i].equals("设置")) {
                item.setMessage("设置");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_setting);
            }
            if (labels[i].equals("联系客服")) {
                item.setMessage("联系客服");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_tel);
            }
            if (labels[i].equals("我要开店")) {
                item.setMessage("我要开店");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_shop);
            }
            items.add(item);
        }

        return items;
    }

    /**
     * Same scheme over the second array with its own label texts. 我的优惠券 here and 优惠券 in the normal
     * menu both map to icon_mine_person_data. 关注 here takes icon_mine_attention, which onItemClick
     * sends to the attention page in this mode.
     */
    private List<ApiStatus> buildVipMenu() {
        List<ApiStatus> items = new ArrayList<>();
        String[] labels = ViewInflater.getStringArray(R.array.personal_center_v);
        for (int i = 0; i < labels.length; ++i) {
            ApiStatus item = new ApiStatus();
            if (labels[i].equals("我的商品")) {
                item.setMessage("我的商品");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_my_goods);
            }
            if (labels[i].equals("我买入的")) {
                item.setMessage("我买入的");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_my_buy);
            }
            if (labels[i].equals("购物车")) {
                item.setMessage("购物车");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_item_shoppingcar);
            }
            if (labels[i].equals("我的优惠券")) {
                item.setMessage("我的优惠券");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_person_data);
            }
            if (labels[i].equals("关注")) {
                item.setMessage("关注");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_attention);
            }
            if (labels[i].equals("收藏")) {
                item.setMessage("收藏");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_colection);
            }
            if (labels[i].equals("消息")) {
                item.setMessage("消息");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_msg);
            }
            if (labels[i].equals("设置")) {
                item.setMessage("设置");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_setting);
            }
            if(labels[i].equals("联系客服")){
                item.setMessage("联系客服");
                item.setSuccess(false);
                item.setCode(R.mipmap.icon_mine_tel);
            }
            items.add(item);
        }
        return items;
    }


    /**
     * 加载各种订单数目
     */
    private void loadOrdersBadge() {
        // Sends "2" in normal mode and "1" otherwise, along with the token; the mode is read when
        // the request is sent. A failed request leaves any earlier badges as they are.
        getService(AccountApi.class).getOrderStatusNum(getToken(), isNormalMode?"2":"1", new Callback() {

            @Override
            public void success(Object data, Response response) {
                handleOrdersNumber((OrdersNumberResponse)data,response);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            // Runs after every successful load while the page is still shown, creating new
            // BadgeViews each time instead of reusing earlier ones.
            public void handleOrdersNumber(OrdersNumberResponse ordersResponse, Response response) {

                // The isAdded check keeps getActivity() non-null for the BadgeView constructors
                // below.
                if (ordersResponse.succeed() && isAdded()) {

                    BadgeView payNum = new BadgeView(getActivity());
                    //设置数字角标的边距
                    payNum.setBadgeMargin(0, 10, 17, 0);
                    BadgeView shipNum = new BadgeView(getActivity());
                    shipNum.setBadgeMargin(0, 10, 17, 0);
                    BadgeView receiveNum = new BadgeView(getActivity());
                    receiveNum.setBadgeMargin(0, 10, 17, 0);
                    BadgeView commentNum = new BadgeView(getActivity());
                    commentNum.setBadgeMargin(0, 10, 17, 0);
                    BadgeView refundNum = new BadgeView(getActivity());
                    refundNum.setBadgeMargin(0, 10, 17, 0);

                    // A count above zero attaches the badge and shows the count. Example: waitPay
                    // 3 puts a 3 on the pay entry, while waitShip 0 leaves the ship badge hidden
                    // and never attached. The pay badge is the only one attached even when hidden.
                    if (ordersResponse.getOrdersNumber().getWaitPay() > 0) {
                        payNum.setTargetView(waitPayBadgeLayout);
                        payNum.setBadgeCount(ordersResponse.getOrdersNumber().getWaitPay());
                    } else {
                        payNum.setVisibility(View.GONE);
                        payNum.setTargetView(waitPayBadgeLayout);
                    }

                    if (ordersResponse.getOrdersNumber().getWaitShip() > 0) {
                        shipNum.setTargetView(waitShipBadgeLayout);
                        shipNum.setBadgeCount(ordersResponse.getOrdersNumber().getWaitShip());
                    } else {
                        shipNum.setVisibility(View.GONE);
                    }

                    if (ordersResponse.getOrdersNumber().getWaitReceive() > 0) {
                        receiveNum.setTargetView(waitReceiveBadgeLayout);
                        receiveNum.setBadgeCount(ordersResponse.getOrdersNumber().getWaitReceive());
                    } else {
                        receiveNum.setVisibility(View.GONE);
                    }

                    // The comment count is shown only in normal mode, matching the comment entry
                    // that showSentState hides.
                    if (ordersResponse.getOrdersNumber().getComment() > 0 && isNormalMode) {
                        commentNum.setTargetView(commentBadgeLayout);
                        commentNum.setBadgeCount(ordersResponse.getOrdersNumber().getComment());
                    } else {
                        commentNum.setVisibility(View.GONE);
                    }

                    if (ordersResponse.getOrdersNumber().getRefund() > 0) {
                        refundNum.setTargetView(refundBadgeLayout);
                        refundNum.setBadgeCount(ordersResponse.getOrdersNumber().getRefund());
                    } else {
                        refundNum.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
