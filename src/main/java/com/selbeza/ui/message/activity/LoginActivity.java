/*
 * Runs the login screen: signing in with a phone number and password, or through a third-party
 * account authorised by the social SDK held in shareApi. Two TextWatchers keep the phoneValid and
 * pwdValid flags current, and updateLoginButton enables the button only when both are true. A
 * successful login saves the user and replaces the locally stored channels with the server's
 * subscribed channels. Only channels whose template ids all appear in AppConstants.TAB_IDS are
 * kept. It then raises HomeActivity.loginStateChanged and finishes with result code 22.
 * Third-party login chains three steps: an auth method sets platformName and platform,
 * authListener fetches the profile, and infoListener hands the profile to loginWithPlatform.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CommentId;
import com.selbeza.network.model.response.LoginResponse;
import com.selbeza.ui.base.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.AppConstants;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.DataRepository;
import unnamed.DebugLog;
import unnamed.PasswordEncryptor;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

    /**
     * Views are bound in initViews. Each clear icon is visible only while its field has text, and
     * delPhone and delPwd empty that field.
     */
    EditText phoneInput;
    EditText pwdInput;
    ImageView clearPhoneIcon;
    ImageView clearPwdIcon;
    Button loginButton;

    /**
     * Eleven digits: a leading 1, then one of 3, 5, 7, 8 or 9, then nine more digits. For example,
     * 13812345678 matches and 12812345678 fails at its second digit.
     */
    String phoneRegex = "^1[35789]\\d{9}$";
    String pwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

    PhoneValidator phoneValidator;

    /**
     * Fixed-size list of the template ids this app shows. A server channel is kept only if every
     * id in its comma-separated templateId is in this list.
     */
    List<String> defaultChannels = Arrays.asList(AppConstants.TAB_IDS);

    /**
     * Written by the two TextWatchers and read only by updateLoginButton. Both start false, so the
     * button starts disabled unless the restored phone number validates.
     */
    boolean phoneValid = false;
    boolean pwdValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setPageTitle(getString(R.string.login));
        initViews();
    }

    /**
     * Both watchers must be attached, and both clear icons looked up, before setText runs below.
     * setText fires phoneWatcher, which sets phoneValid and toggles clearPhoneIcon.
     */
    private void initViews() {
        phoneValidator = new PhoneValidator();
        loginButton = (Button) findViewById(R.id.btn_login);
        phoneInput = (EditText) findViewById(R.id.edt_login_user);
        pwdInput = (EditText) findViewById(R.id.edt_login_pwd);
        phoneInput.addTextChangedListener(phoneWatcher);
        pwdInput.addTextChangedListener(pwdWatcher);

        clearPhoneIcon = (ImageView) findViewById(R.id.del_phone);
        clearPwdIcon = (ImageView) findViewById(R.id.del_pwd);

        // The number saved after the last successful phone login. A stored valid 11-digit number
        // makes phoneValid true straight away.
        String phone = UserSession.getInstance().getLastPhone();
        phoneInput.setText(phone);
        // With a remembered number the user only needs the password, so focus moves to that field.
        if (!TextUtils.isEmpty(phone)) {
            pwdInput.requestFocus();
        } else {
            phoneInput.setSelection(phone.length());
        }
    }

    /**
     * The button is enabled only when both flags are true. Each watcher calls this from
     * afterTextChanged, after its flag has been updated in onTextChanged.
     */
    private void updateLoginButton() {
        if (phoneValid && pwdValid) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Recomputes phoneValid and the clear icon's visibility on every edit of the phone field.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Because of the short-circuit, the regex check in appendUaInfo runs only at exactly
            // 11 characters. Its toasts therefore do not fire on every partial keystroke. Only a
            // complete number that fails the pattern shows one.
            if (s.toString().length() == 11 && LoginActivity.this.appendUaInfo(s.toString())) {
                phoneValid = true;
            } else {
                phoneValid = false;
            }

            if (s.toString().length() > 0) {
                clearPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                clearPhoneIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    /**
     * Any non-empty password counts as valid here. The format in pwdRegex is not applied by this
     * watcher.
     */
    TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() >= 1) {
                pwdValid = true;
            } else {
                pwdValid = false;
            }
            if (s.toString().length() > 0) {
                clearPwdIcon.setVisibility(View.VISIBLE);
            } else {
                clearPwdIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    /**
     * Opens registration through the base class helper toNext.
     */
    public void register(View view) {
        toNext(RegisterActivity.class);
    }

    /**
     * Passes the phone field's current text, which may be empty or partial, as the "phone" extra
     * so the recovery screen can prefill it.
     */
    public void forgetPwd(View view) {
        Intent intent = new Intent(this, RetrievePwdActivity.class);
        intent.putExtra("phone", phoneInput.getText().toString());
        startActivity(intent);
    }

    /**
     * Clearing through setText fires pwdWatcher, which hides the icon and disables the login
     * button.
     */
    public void delPwd(View view) {
        pwdInput.setText("");
    }

    public void delPhone(View view) {
        phoneInput.setText("");
    }

    /**
     * Validates the inputs again at tap time, then sends the login request. registerId, phone, the
     * encrypted password and the current HomeActivity.channels names are passed to
     * AccountApi.login.
     */
    public void login(View view) {
        final String phone = phoneInput.getText().toString();
        String pwd = pwdInput.getText().toString();

        // Each check shows its own toast on failure. If either fails, no dialog is shown and no
        // request is made.
        if (this.appendUaInfo(phone) && this.checkPassword(pwd)) {
            getLoadingDialog().show();

            Log.e("lucas=", "登录上传的频道" + ChannelUtils.joinChannelNames(HomeActivity.channels));
            // Only the encrypted form leaves the device. getBytes uses the platform default
            // charset.
            String password = PasswordEncryptor.encrypt(pwd.getBytes());
            //调用登陆的接口
            String registerId = UserSession.getInstance().getRegisterId();

            getService(AccountApi.class).login(registerId, phone, password, ChannelUtils.joinChannelNames(HomeActivity.channels), new RequestCallback<LoginResponse>(this) {
                @Override
                public void handleSuccess(LoginResponse loginResponse, Response response) {
                    // Success is decided by the user's success field equalling trueFlag. Any other
                    // value shows the response message and keeps the screen open.
                    if (loginResponse.getUser().getSuccess().equals(trueFlag)) {
                        saveUser(loginResponse.getUser());
                        // Remembering the number lets the next visit prefill it and focus the
                        // password field.
                        UserSession.getInstance().setLastPhone(phone);
                        //登陆成功后 将返回的订阅频道与本地频道做比对
                        List<CommentId> commentIds = loginResponse.getUser().getCategorys();
                        List<Channel> subed = new ArrayList<>();
                        // Local channels are wiped only when the server returns at least one
                        // channel. A null or empty list leaves the stored channels untouched.
                        if (commentIds != null && !commentIds.isEmpty()) {
                            DataRepository.getInstance().deleteAllChannels();
                            for (int i = 0; i < commentIds.size(); i++) {
                                //将返回的频道转存起来
                                CommentId id = commentIds.get(i);
                                Channel channel = new Channel();
                                channel.setId(id.getId());
                                channel.setName(id.getName());
                                channel.setSelected(true);
                                channel.setTemplateId(id.getTemplateId());
                                // orderId records the position in the server's list: the first
                                // returned channel gets 0, the next 1, and so on, even when
                                // earlier ones are filtered out.
                                channel.setOrderId(i);
                                channel.setExtData(id.getExtraData());
                                channel.setType(id.getType());
                                // For example, a templateId of "3,7" becomes ["3","7"]. The
                                // channel is stored only if both "3" and "7" are in
                                // defaultChannels.
                                List<String> asList2 = Arrays.asList(channel.getTemplateId().split(","));
                                //做对比 筛选出频道中存在的id
                                if (defaultChannels.containsAll(asList2)) {
                                    DataRepository.getInstance().insertChannel(channel);
                                    subed.add(channel);
                                }
                            }
                        }
                        // The static flag and result code 22 are set before finish so the caller
                        // can react once this screen closes.
                        HomeActivity.loginStateChanged = true;
                        setResult(22);
                        finish();
                    } else {
                        ToastUtil.show(loginResponse.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Phone validation used both by the watcher and by login. It returns true only for a non-empty
     * string matching phoneRegex, and shows a toast for each failure case.
     */
    public boolean appendUaInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            ToastUtil.show("手机号不能为空");
            return false;
        }
        if (!str.matches(phoneRegex)) {
            ToastUtil.show("手机号格式不对");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Shared state for the three-step third-party flow. The auth method that ran last sets both
     * fields. authListener later reads platform, and loginWithPlatform reads platformName.
     */
    String platformName = "";
    SHARE_MEDIA platform;

    /**
     * Authorisation starts only when WeChat is reported installed. Otherwise the tap does nothing,
     * and no loading dialog is shown.
     */
    public void wechatAuth(View paramView) {
        platformName = "wechat";
        platform = SHARE_MEDIA.WEIXIN;//wechat
        boolean b = isWeixinInstalled();
        if (b) {
            shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    /**
     * The loading dialog is shown only when the QQ app is installed, but doOauthVerify is called
     * in both cases.
     */
    public void qqAuth(View paramView) {

        platformName = "qq";//qq
        platform = SHARE_MEDIA.QQ;
        boolean b = shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.QQ);
        if (b) {
            getLoadingDialog().show();
        }
        shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    public void sinaAuth(View paramView) {
        platformName = "weibo";
        platform = SHARE_MEDIA.SINA;
        boolean b = shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.SINA);
        if (b) {
            getLoadingDialog().show();
        }
        shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
    }

    /**
     * On a successful authorisation it dismisses the loading dialog and requests the user profile
     * for the same platform. Errors and cancels only dismiss the dialog.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
            dismissLoading();
            shareApi.getPlatformInfo(LoginActivity.this, platform, infoListener);
        }

        @Override
        public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int i) {
            dismissLoading();
        }
    };
    /**
     * Passes the profile map to loginWithPlatform. Failures and cancels are only logged, so the
     * user sees no message.
     */
    public UMAuthListener infoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
            loginWithPlatform(map);
        }

        @Override
        public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
            DebugLog.log(throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int i) {
            DebugLog.log("" + i);
        }


    };

    /**
     * Gathers the channels kept after a third-party login. It is a field, so entries from earlier
     * successful logins on this instance remain.
     */
    List<Channel> channelList = new ArrayList<>();

    /**
     * Pulls nickname, avatar URL and an account id out of the profile map, then calls
     * loginThirdParty.
     */
    private void loginWithPlatform(Map<String, String> map) {
        String nickname = "";
        String headimg = "";
        String openid = "";

        // The id key depends on the platform: unionid for wechat, openid for qq and idstr for
        // weibo. An unmatched platformName leaves all three values empty.
        switch (platformName) {
            case "wechat":
                nickname = map.get("screen_name");
                headimg = map.get("profile_image_url");
                openid = map.get("unionid");
                break;
            case "qq":
                nickname = map.get("screen_name");
                headimg = map.get("profile_image_url");
                openid = map.get("openid");
                break;
            case "weibo":
                nickname = map.get("screen_name");
                headimg = map.get("profile_image_url");
                openid = map.get("idstr");
                break;
        }

        // All three values must be non-empty. A missing key in the map gives null, which
        // TextUtils.isEmpty also treats as empty, and the user gets the failure toast instead of a
        // request.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(headimg) && !TextUtils.isEmpty(openid)) {
            getLoadingDialog().setMessage("正在登陆...").show();
            getService(AccountApi.class).loginThirdParty(UserSession.getInstance().getRegisterId(), platformName, nickname, headimg, openid, ChannelUtils.joinChannelNames(HomeActivity.channels)
                    , new RequestCallback<LoginResponse>(LoginActivity.this) {
                        @Override
                        public void handleSuccess(LoginResponse response, Response rawResponse) {
                            if (response.getUser().getSuccess().equals(trueFlag)) {
                                saveUser(response.getUser());
                                //登陆成功后 将返回的订阅频道与本地频道做比对
                                List<CommentId> commentIds = response.getUser().getCategorys();
                                // Uses the same keep-or-drop rule as the phone login. This path
                                // copies id, name, selection, templateId and order but not extData
                                // or type, and does not store a last phone.
                                if (commentIds != null && !commentIds.isEmpty()) {
                                    DataRepository.getInstance().deleteAllChannels();
                                    for (int i = 0; i < commentIds.size(); i++) {
                                        //将返回的频道转存起来
                                        CommentId id = commentIds.get(i);
                                        Channel channel = new Channel();
                                        channel.setId(id.getId());
                                        channel.setName(id.getName());
                                        channel.setSelected(true);
                                        channel.setTemplateId(id.getTemplateId());
                                        channel.setOrderId(i);
                                        List<String> asList2 = Arrays.asList(channel.getTemplateId().split(","));
                                        //做对比 筛选出频道中存在的id
                                        if (defaultChannels.containsAll(asList2)) {
                                            DataRepository.getInstance().insertChannel(channel);
                                            channelList.add(channel);
                                        }
                                    }
                                }
                                HomeActivity.loginStateChanged = true;
                                setResult(22);
                                finish();
                            } else {
                                ToastUtil.show(response.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtil.show("获取用户信息失败");
        }

    }

    /**
     * Rejects only an empty or null password, showing a toast. Any other content is accepted.
     */
    public boolean checkPassword(String str) {
        if (TextUtils.isEmpty(str)) {
            ToastUtil.show("密码不能为空");
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The result is forwarded to shareApi first so the SDK can deliver its pending authorisation
     * callback to authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
