/*
 * Splash screen that shows a full-screen advert with a countdown and prepares shared data for
 * HomeActivity before opening it. Each resume clears the startupRan flag, requests version and
 * advert info, and posts StartupRunnable. StartupRunnable is also posted again after a successful
 * response, and the flag lets only the first one run. When offline, saved or default channels are
 * chosen and a default advert is shown. When online, LoadHomeRunnable resolves the channels and
 * then LoadAdRunnable fetches the advert. Both paths wait on a background thread until at least
 * three seconds have passed since onCreate, then show the advert on the main thread and start the
 * countdown. The countdown's cancel callback opens HomeActivity and finishes the splash screen.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selbeza.customctrls.CountDownView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AdvertiseImgAndBgImgReponse;
import com.selbeza.network.model.response.AppVersionInfo;
import com.selbeza.network.model.response.HomeContentInfos;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.fragment.HomeFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUpdater;
import unnamed.ArticleApi;
import unnamed.BackgroundExecutor;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.ContentRepository;
import unnamed.DataRepository;
import unnamed.DisplayOptions;
import unnamed.HomeApi;
import unnamed.MainThread;
import unnamed.NetworkUtil;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class SplashActivity extends BaseActivity implements View.OnClickListener, CountDownView.OnCancelListener {

    /**
     * Matches the literal 3000 used in waitMinimumSplashTime.
     */
    public static final int SPLASH_DURATION_MS = 3000;

    CountDownView countDownView;
    LocationManager locationManager;
    /**
     * Set in onCreate, so the minimum splash time counts from creation, not from each resume.
     */
    long startTime;
    ImageView adImageView;

    private String pendingAdUrl;

    /**
     * Guard read by StartupRunnable; onResume resets it so each resume runs the startup sequence
     * once.
     */
    private boolean startupRan;

    /**
     * Static, so it is shared across instances; when false, a forced update does not post a
     * further startup attempt.
     */
    public static boolean autoJumpEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The full-screen flag is set after the no-title feature request and before the content
        // view is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        countDownView = (CountDownView) findViewById(R.id.tv_advertise_count_down);
        countDownView.setOnCancelListener(this);
        findViewById(R.id.tv_advertise_count_down).setOnClickListener(this);
        adImageView = (ImageView) findViewById(R.id.iv_advertise_img);
        startTime = System.currentTimeMillis();
    }

    private void loadHomeContent() {
        // Fetches page 1 of home content keyed by the device id and, on success, hands the results
        // to HomeFragment through its static fields with a refresh flag.
        HomeApi.loadHomeContent(((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), 1, new HomeApi.HomeCallback() {
            @Override
            public void onResult(boolean succeed, HomeContentInfos homeContentInfos, String msg) {

                if (succeed) {
                    HomeFragment.newContents = homeContentInfos.getModelData().getResult();
                    HomeFragment.needRefresh = true;
                }
            }
        });
    }

    /**
     * Startup is posted here, and loadAdvertise posts it again after a successful response; the
     * sequence runs only once per resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        startupRan = false;
        loadAdvertise();

        MainThread.post(new StartupRunnable());
    }

    private void loadAdvertise() {
        // Same endpoint and "192x140" size as SettingsActivity's update check; the response
        // carries the app version info stored in the session.
        getService(ArticleApi.class).getBackgroundImage(UserSession.getInstance().getUserToken(), "192x140", new Callback() {
            @Override
            public void success(Object o, Response response) {
                AdvertiseImgAndBgImgReponse reponse = (AdvertiseImgAndBgImgReponse) o;
                if (reponse != null && reponse.getAdvertiseImgAndBgImg() != null && reponse.succeed()) {
                    AppVersionInfo appVersionInfo = reponse.getAdvertiseImgAndBgImg().getAppVersionInfo();
                    UserSession.getInstance().setAppVersionInfo(appVersionInfo);
                    // Only the value "1" forces an update; dismissing the forced-update dialog
                    // kills the app process.
                    if (appVersionInfo != null && "1".equals(appVersionInfo.getForceUpdate())) {
                        AppUpdater appUpdater = new AppUpdater();
                        appUpdater.setForceUpdate(true);
                        appUpdater.handleVersionInfo(SplashActivity.this, appVersionInfo, new AppUpdater.UpdateDismissListener() {
                            @Override
                            public void onUpdateDismissed() {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                        // With a forced update, startup only proceeds while autoJumpEnabled is
                        // true; otherwise the user stays on the splash with the update dialog.
                        if (autoJumpEnabled) {
                            MainThread.post(new StartupRunnable());

                        }
                    } else {
                        MainThread.post(new StartupRunnable());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only shows a toast; the StartupRunnable already posted by
                // onResume still runs.
                ToastUtil.show("请检查网络");
            }
        });
    }

    // Shows the advertise image ("image,link") or the default one, then starts the countdown.
    private void appendUaInfo(String advertiseImgUrl) {
        // Hides the static splash image and reveals the countdown in place of it before the advert
        // loads.
        findViewById(R.id.iv_splash).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_advertise_count_down).setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(advertiseImgUrl)) {
            ServiceManager.getSharedImageHelper().displayImage("drawable://" + R.drawable.pic_advertise_big, adImageView, DisplayOptions.getImageOptions());
        } else {
            final String[] splited = advertiseImgUrl.split(",");
            ServiceManager.getSharedImageHelper().displayImage(splited[0], adImageView, DisplayOptions.getImageOptions());
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (splited.length == 2) {
                        if (!TextUtils.isEmpty(splited[1]) && splited[1].startsWith("http")) {
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            intent.putExtra("web_path", splited[1]);
                            intent.putExtra("tag", 1);
                            SplashActivity.this.startActivity(intent);
                        }

                    }

                }
            });
        }


        // The countdown starts whichever image is shown; its cancel callback leads to toNext.
        countDownView.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_advertise_count_down:
                // Tapping the countdown cancels it early.
                countDownView.cancel();
                break;
        }
    }

    private void waitMinimumSplashTime() {
        // Blocks the calling thread, so callers run it on BackgroundExecutor. If 1200 ms have
        // passed since onCreate, it sleeps 1800 ms; after 3000 ms or more it returns at once.
        long delta = System.currentTimeMillis() - startTime;
        if (delta < 3000) {
            SystemClock.sleep(3000 - delta);
        }
    }

    private void toNext() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the splash from the back stack so Back from home does not return here.
        finish();
    }

    @Override
    public void onCancel() {
        // Registered as the countdown's cancel listener; it hides the countdown before moving on.
        findViewById(R.id.tv_advertise_count_down).setVisibility(View.INVISIBLE);
        toNext();
    }

    class LoadAdRunnable implements Runnable {
        @Override
        public void run() {
            ContentRepository.loadAdvertise(new ContentRepository.AdvertiseCallback() {
                @Override
                public void onResult(final boolean succeed, final String url, final String title) {
                    // The callback moves to a background thread so waitMinimumSplashTime can
                    // sleep, then posts back to the main thread for view work.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            waitMinimumSplashTime();
                            MainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the advert callback's title is passed as the
                                    // image spec; on failure null makes the default advert show.
                                    appendUaInfo(succeed ? title : null);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    class LoadHomeRunnable implements Runnable {
        @Override
        public void run() {
            List<Channel> channels = DataRepository.getInstance().getSelectedChannels();
            // Saved channels are used when non-empty. Otherwise they are fetched, and a failed
            // fetch falls back to the default channel list.
            if (channels == null || channels.size() == 0) {
                HomeApi.loadNewsChannels(new HomeApi.ChannelCallback() {
                    @Override
                    public void onResult(boolean succeed, List<Channel> items, String msg) {
                        HomeActivity.channels = succeed ? items : ChannelUtils.getDefaultChannels();
                        // The advert is loaded only after HomeActivity.channels has been set on
                        // either branch.
                        MainThread.post(new LoadAdRunnable());
                    }
                });
            } else {
                HomeActivity.channels = channels;
                MainThread.post(new LoadAdRunnable());
            }
        }
    }

    public class ShowDefaultAdRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on a background thread for the offline path, so the sleep does not block the
            // UI.
            waitMinimumSplashTime();
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    appendUaInfo(null);
                }
            });
        }
    }

    class StartupRunnable implements Runnable {
        @Override
        public void run() {
            // Later posts in the same resume, such as the one from loadAdvertise, return here
            // without repeating the work.
            if (startupRan) {
                return;
            }
            startupRan = true;
            if (!NetworkUtil.isConnected()) {
                // Offline, channels come from saved data or defaults and no network calls are
                // made; the default advert shows after the minimum wait.
                HomeActivity.channels = DataRepository.getInstance().getSelectedChannels();
                if (HomeActivity.channels == null || HomeActivity.channels.size() == 0)
                    HomeActivity.channels = ChannelUtils.getDefaultChannels();
                BackgroundExecutor.execute(new ShowDefaultAdRunnable());
            } else
                MainThread.post(new LoadHomeRunnable());
        }
    }
}
