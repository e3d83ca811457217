/*
 * Settings screen that shows the app version and external cache size and routes taps on its rows
 * to update checks, cache clearing, password change, feedback and logout. The password-change and
 * logout rows first open a confirm dialog whose confirm button is wired to identifyClickListener
 * or logoutClickListener, and these in turn start the sendIdentify or logout network calls. Both
 * calls and checkUpdate read the current token from UserSession. Their success handlers either
 * open the next screen, finish this one or show a message.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AdvertiseImgAndBgImgReponse;
import com.selbeza.network.model.response.AppVersionInfo;
import com.selbeza.network.model.response.LoginOutResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.network.model.response.VerifyResponse;
import com.selbeza.ui.base.BaseActivity;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.AppUpdater;
import unnamed.AppUtils;
import unnamed.ArticleApi;
import unnamed.DialogUtil;
import unnamed.FileSizeUtils;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class SettingsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Shows the cache size computed once in onCreate; it is set to "0.0M" after a clear and is not
     * recomputed.
     */
    TextView cacheSizeView;
    Double cacheSize;
    /**
     * Captured once in onCreate and read later by sendIdentify, so it reflects the session user at
     * creation time.
     */
    User user;

    private TextView versionNameView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setPageTitle(this.getString(R.string.settings));

        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);

        user = UserSession.getInstance().getUser();

        versionNameView = (TextView) findViewById(R.id.tv_versionName);
        String versionName = AppUtils.getVersionName(this);
        versionNameView.setText(versionName);

        findViewById(R.id.rl_current_version).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_fix_pwd).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
        findViewById(R.id.rl_suggest).setOnClickListener(this);
        // A missing external cache directory or any error while measuring falls back to 0.0, so
        // the label still renders as "0.0M".
        try {
            cacheSize = FileSizeUtils.getFileSizeAs(
                    this.getExternalCacheDir().getPath(), 3);
        } catch (Exception e) {
            cacheSize = 0.0;
        }
        // The double is concatenated directly, so a size of 1.5 shows as "1.5M".
        cacheSizeView.setText(cacheSize + "M");

    }

    public void showPushNotify(View view) {
        toNext(PushSettingActivity.class);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    /**
     * One handler serves all five rows registered in onCreate, dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_current_version:
                Logger.logText("devlog", "点击升级");
              checkUpdate();
                break;

            case R.id.rl_clear_cache:
                // Deletes the contents of the external cache directory but keeps the directory
                // itself.
                try {
                    FileUtils.deleteChildren(new File(this.getExternalCacheDir()
                            .getPath()));
                    cacheSizeView.setText("0.0M");
                    ToastUtil.show("清除成功");
                } catch (Exception e) {

                    cacheSizeView.setText("0.0M");
                    ToastUtil.show("清除成功");
                }

                break;
            case R.id.rl_fix_pwd:
                // The prompt text reads the phone number from the session user at click time, not
                // from the cached user field.
                DialogUtil.showConfirmDialog(SettingsActivity.this, "修改登录密码",
                        "将给手机"+UserSession.getInstance().getUser().getUserInfo().getPhoneNumber()+"发送验证码",
                        "取消", "确定", null, identifyClickListener);
                break;
            case R.id.rl_suggest:
                toNext(FeedbackActivity.class);
                break;
            case R.id.rl_exit:
                // Nothing is sent until the user confirms; the cancel button gets a null listener.
                DialogUtil.showConfirmDialog(SettingsActivity.this, "退出确认",
                        "退出当前账号，将不能进行收藏、评论、购买等操作", "取消", "确定退出",
                        null, logoutClickListener);
                break;

            default:
                break;
        }

    }
    /**
     * Confirm handler for the password dialog; it dismisses the shared DialogUtil.dialog before
     * the request so the dialog is gone while the request runs.
     */
    View.OnClickListener identifyClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogUtil.dialog.dismiss();
            sendIdentify();
        }
    };

    private void sendIdentify(){

        // Requests a verification code for the stored user's phone; on success the next screen
        // receives the same phone number.
        getService(AccountApi.class).sendVerifyCode(UserSession.getInstance().getUserToken(), user.getUserInfo().getPhoneNumber(), new RequestCallback<VerifyResponse>(this) {
            @Override
            public void handleSuccess(VerifyResponse response, Response response2) {

                // Success is signalled by a flag string compared with trueFlag, not by the HTTP
                // status.
                if (response.getVerify().getSuccess().equals(trueFlag)){
                    Intent intent = new Intent(SettingsActivity.this, RetrievePwdActivity.class);
                    // The "fix_pwd" extra set to "accountmanager" tells RetrievePwdActivity it was
                    // opened from here.
                    intent.putExtra("fix_pwd","accountmanager");
                    intent.putExtra("phone", user.getUserInfo().getPhoneNumber());
                    startActivity(intent);
                }else {
                    DialogUtil.showMessage(SettingsActivity.this, "验证码发送失败");
                }

            }
        });
    }

    public void cancelLoginOut(View view) {
        DialogUtil.dismissDialog();
    }
    View.OnClickListener logoutClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            logout();
        }
    };

    private void logout() {
        // Logs out on the server; the local session is only changed after the server reports
        // success.
        getService(AccountApi.class).logout(UserSession.getInstance().getUserToken(), new RequestCallback<LoginOutResponse>(this) {

            @Override
            public void handleSuccess(LoginOutResponse response, Response response2) {
                if (response.getLoginOut().getSuccess().equals(trueFlag)) {
                    // The token returned by the logout response replaces the stored one before the
                    // session is marked logged out.
                    UserSession.getInstance().setUserToken(response.getLoginOut().getUserToken());
                    UserSession.getInstance().setLoggedIn(false);
                    DialogUtil.dismissDialog();
                    SettingsActivity.this.finish();
                } else{
                    // On failure the dialog is closed and the screen stays open, so the user
                    // remains logged in.
                    DialogUtil.dismissDialog();
                    ToastUtil.show("退出失败");
                }

            }

        });

    }

    private void checkUpdate() {
        // Version info arrives with the background-image response, so this request with the
        // "192x140" size is used to get fresh update data.
        getService(ArticleApi.class).getBackgroundImage(
                UserSession.getInstance().getUserToken(), "192x140", new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        AdvertiseImgAndBgImgReponse reponse=(AdvertiseImgAndBgImgReponse)o;
                        // A null or unsuccessful response is ignored without any message; only
                        // transport failures reach the toast below.
                        if(reponse!=null&&reponse.getAdvertiseImgAndBgImg()!=null&&reponse.succeed()){
                            AppVersionInfo appVersionInfo = reponse.getAdvertiseImgAndBgImg().getAppVersionInfo();
                            // The fetched version info is stored in the session before AppUpdater
                            // runs.
                            UserSession.getInstance().setAppVersionInfo(appVersionInfo);

                            AppUpdater appUpdater=new AppUpdater();

                            // Runs the update check with both flags set to true and an empty
                            // message; nothing happens when the update dialog is dismissed.
                            appUpdater.checkUpdate(SettingsActivity.this, true, true, "", new AppUpdater.UpdateDismissListener() {
                                @Override
                                public void onUpdateDismissed() {

                                }
                            });
                        }
                    }

                    // Network or conversion errors only produce a toast asking the user to check
                    // the network.
                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.show("请检查网络");
                    }
                });
    }

}
