/*
 * Personal center home. It shows either the signed-in user's avatar and nickname or the login
 * options, plus a menu whose rows open other screens. It also offers third-party login through
 * WeChat, QQ and Weibo. A login tap records loginPlatform and shareMedia and starts OAuth.
 * authListener then requests platform info, and platformInfoListener hands that data to
 * loginWithPlatform, which sends it to bindThirdParty. On success the user is saved, the returned
 * channels replace the local store and HomeActivity.channels, and the header redraws.
 * onActivityResult passes results on to shareApi so the OAuth flow can complete.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CommentId;
import com.selbeza.network.model.response.LoginResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.ApiStatus;
import unnamed.AppConstants;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.DataRepository;
import unnamed.DialogUtil;
import unnamed.ImageLoaderHelper;
import unnamed.ItemViewHolder;
import unnamed.PersonalCenterItem;
import unnamed.RequestCallback;
import unnamed.UserSession;
import unnamed.ToastUtil;
import unnamed.ViewHolderAdapter;
import unnamed.ViewInflater;

/**
 * 个人中心首页
 *
 */
public class PersonalCenterActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    ListView listView;
    LinearLayout loginLayout;
    RelativeLayout headLayout;
    ImageView headImage;
    TextView nickName;
    String loginPlatform = "";
    SHARE_MEDIA shareMedia;
    /**
     * Template ids a channel may use. A returned channel is kept only if every one of its template
     * ids is in this list.
     */
    List<String> allowedChannels = Arrays.asList(AppConstants.TAB_IDS);
    List<Channel> selectedChannels = new ArrayList<Channel>();
    /**
     * The default is replaced in initViews by the "channel" extra, which is null when the intent
     * lacks that extra.
     */
    private String channel = "推荐";
    /**
     * Every outcome dismisses the loading dialog. Only success goes on, fetching platform info for
     * the shareMedia recorded by the tap that started the flow.
     */
    public UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissLoading();
            shareApi.getPlatformInfo(PersonalCenterActivity.this, shareMedia, platformInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoading();
        }
    };

    /**
     * Error and cancel do nothing here, so a failed profile fetch gives the user no message.
     */
    public UMAuthListener platformInfoListener = new UMAuthListener() {

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            loginWithPlatform(data);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initViews();
    }


    private void initViews() {
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headImage = (ImageView) findViewById(R.id.img_head);
        nickName = (TextView) findViewById(R.id.nick_name);
        // Each label becomes an ApiStatus row with its message set to the label and success false.
        // Row order follows the array.
        String[] ItemArray = ViewInflater.getStringArray(R.array.personal_center_list);
        List<ApiStatus> items = new ArrayList<ApiStatus>();
        for (String label : ItemArray) {
            ApiStatus item = new ApiStatus();
            item.setMessage(label);
            item.setSuccess(false);
            items.add(item);
        }
        listView = (ListView) findViewById(R.id.listView_personal_center);
        listView.setAdapter(new ViewHolderAdapter(items) {
            @Override
            public ItemViewHolder createHolder() {
                return new PersonalCenterItem();
            }
        });
        listView.setOnItemClickListener(this);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is visible only when logged in, but the check is repeated so a stale
                // header still routes to login.
                if (isLoggedIn()) {
                    toNext(AccountManagerActivity.class);
                } else {
                    toNext(LoginActivity.class);
                }
            }
        });
        Intent listIntent = getIntent();
        if (listIntent != null) {
            // getIntent never returns null for a started activity, so this check always passes.
            channel = listIntent.getStringExtra("channel");
        }
    }

    private void refreshUserInfo() {
        if (isLoggedIn()) {
            User userObj = UserSession.getInstance().getUser();
            headLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // Any exception from the user's profile is swallowed, which leaves the previous avatar
            // and nickname on screen.
            try {
                ImageLoaderHelper.getInstance().displayImage(userObj.getUserInfo().getHeadPic(), headImage);
                nickName.setText(userObj.getUserInfo().getNickName());
            } catch (Exception e) {

            }
        } else {
            headLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume updates the header after returning from the login or account
        // screens.
        dismissLoading();
        refreshUserInfo();
        super.onResume();
    }

    /**
     * 点击列表项进入其他模块
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the order of R.array.personal_center_list; any position above 5
        // does nothing.
        switch (position) {
            case 0:
                navigateIfLoggedIn(AccountManagerActivity.class);
                return;
            case 1:
                toNext(SettingsActivity.class);
                return;
            case 2:
                navigateIfLoggedIn(CollectionActivity.class);
                return;
            case 3:
                navigateIfLoggedIn(PersonalCommentActivity.class);
                return;
            case 4:
                navigateIfLoggedIn(PersonalReplyActivity.class);
                return;
            case 5:
                toNext(FeedbackActivity.class);
                return;
        }
    }

    /**
     * Opens the target only for a logged-in user. Otherwise it offers the login prompt instead.
     */
    private void navigateIfLoggedIn(Class target) {
        if (isLoggedIn()) {
            toNext(target);
        } else {
            showLoginPrompt();
        }
    }

    private void showLoginPrompt() {
        // The title and message are empty. Of the three listeners, the first does nothing, the
        // second opens login and closes the dialog, and the third only closes it.
        DialogUtil.showDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(LoginActivity.class);
                DialogUtil.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler.
     */
    public void phoneLogin(View view) {
        toNext(LoginActivity.class);
    }

    public void wechatAuth(View view) {
        loginPlatform = "wechat";
        shareMedia = SHARE_MEDIA.WEIXIN;
        // Without WeChat installed, it returns before OAuth starts, although loginPlatform and
        // shareMedia have already been set.
        if (!isWeixinInstalled()) {
            return;
        }
        getLoadingDialog().show();
        shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    public void qqAuth(View view) {
        loginPlatform = "qq";
        shareMedia = SHARE_MEDIA.QQ;
        // Unlike WeChat, OAuth still starts when the app is missing. Only the loading dialog is
        // skipped.
        if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            getLoadingDialog().show();
        }
        shareApi.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
    }

    public void sinaAuth(View view) {
        loginPlatform = "weibo";
        shareMedia = SHARE_MEDIA.SINA;
        if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
            getLoadingDialog().show();
        }
        shareApi.doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
    }

    /**
     * Turns the platform profile into the three values bindThirdParty needs, using each platform's
     * own keys. Weibo's values sit inside a JSON string under "result", so a parse failure leaves
     * them empty. An unknown or empty loginPlatform also leaves them empty.
     */
    private void loginWithPlatform(Map<String, String> data) {
        String nickname = "";
        String profileImageUrl = "";
        String idstr = "";
        switch (loginPlatform) {
            case "wechat":
                nickname = data.get("nickname");
                profileImageUrl = data.get("headimgurl");
                idstr = data.get("openid");
                break;
            case "qq":
                nickname = data.get("screen_name");
                profileImageUrl = data.get("profile_image_url");
                idstr = data.get("openid");
                break;
            case "weibo":
                JSONObject result = null;
                try {
                    result = new JSONObject(data.get("result"));
                    nickname = result.getString("screen_name");
                    profileImageUrl = result.getString("profile_image_url");
                    idstr = result.getString("idstr");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // All three values are required. If any is empty, for example after a Weibo parse failure,
        // the failure toast is shown and no request is sent.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(profileImageUrl) && !TextUtils.isEmpty(idstr)) {
            getService(AccountApi.class).bindThirdParty(UserSession.getInstance().getUserId(),
                    loginPlatform, nickname, profileImageUrl, idstr,
                    ChannelUtils.joinChannelNames(HomeActivity.channels), new RequestCallback<LoginResponse>(PersonalCenterActivity.this) {
                        @Override
                        public void handleSuccess(LoginResponse loginResponse, Response response) {
                            // Success means the user's success flag equals trueFlag. Anything else
                            // shows the server's message.
                            if (loginResponse.getUser().getSuccess().equals(trueFlag)) {
                                saveUser(loginResponse.getUser());
                                List<CommentId> commentIds = loginResponse.getUser().getCategorys();
                                //拿到返回的所对应的栏目模板 1.先清数据库标签 2.然后将数据写入库中 3.将返回数据给homeActiviy
                                if (commentIds != null && !commentIds.isEmpty()) {
                                    // The store is cleared only when channels come back, so an
                                    // empty or missing list keeps the existing channels.
                                    DataRepository.getInstance().deleteAllChannels();
                                    selectedChannels = new ArrayList<Channel>();
                                    for (int i = 0; i < commentIds.size(); i++) {
                                        CommentId commentId = commentIds.get(i);
                                        Channel channel = new Channel();
                                        channel.setCategoryId(commentId.getId());
                                        channel.setName(commentId.getName());
                                        channel.setSelected(true);
                                        channel.setTemplateId(commentId.getTemplateId());
                                        // The order comes from the position in the response,
                                        // counting rejected channels too. If three are returned
                                        // and the middle one is rejected, the kept ones get orders
                                        // 0 and 2.
                                        channel.setOrderId(i);
                                        //获取模板的数据 拆分成list
                                        List<String> templateIds = Arrays.asList(channel.getTemplateId().split(","));
                                        if (allowedChannels.containsAll(templateIds)) {
                                            DataRepository.getInstance().insertChannel(channel);
                                            selectedChannels.add(channel);
                                        }
                                    }
                                    // Replaces the static list HomeActivity reads.
                                    HomeActivity.channels = selectedChannels;
                                }
                                // Set on every successful bind, whether or not channels were
                                // returned.
                                HomeActivity.isFirstShow = true;
                                refreshUserInfo();
                            } else {
                                ToastUtil.show(loginResponse.getMessage());
                            }
                        }
                    });

        } else {
            ToastUtil.show("获取用户信息失败");
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling, it finishes and plays the person_from animations. exit goes
        // through here too.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.person_from_in, R.anim.person_from_out);
    }

    @Override
    public void exit(View v) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this, shareApi never receives the activity results its OAuth flow started.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
