/*
 * Runs the first-launch guide, a full-screen pager of three images whose last image leads to
 * HomeActivity. When the user session says the guide is not needed, it goes straight to
 * SplashActivity. Otherwise it preloads home content and news channels into static fields of
 * HomeFragment and HomeActivity while the user pages through. Each onResume fetches background
 * image data that also carries version info, and dismissing a forced update ends the process.
 * dataLoaded and waitingForData decide whether the last tap opens home at once or asks for one
 * more tap.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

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
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.HomeApi;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewInflater;

public class GuideActivity extends BaseActivity {

    /**
     * The length of this array sets the page count, and the last index is the page that leads
     * home.
     */
    int[] guideImages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    ViewPager viewPager;
    UserSession userSession;
    /**
     * Only the channels callback sets this, whether that request succeeded or not. The home
     * content request has no effect on it.
     */
    private boolean dataLoaded;
    /**
     * Set by the first last-page tap made while online before data arrives. The next tap then
     * opens home anyway.
     */
    private boolean waitingForData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        userSession = UserSession.getInstance();
        // Clears AppUpdater's static flag each time this activity is created.
        AppUpdater.isCheckInProgress = false;
        //如果不需要显示引导界面 跳转到SplashActivity
        if (!userSession.shouldShowGuide()) {
            toNext(SplashActivity.class);
            finish();
        } else {
            viewPager = (ViewPager) findViewById(R.id.vp_guide);
            viewPager.setAdapter(new GuidePagerAdapter());
            loadInitialData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs every time the activity comes back to the foreground, not only once.
        checkAppVersion();
    }


    private void checkAppVersion() {
        // The response to this background-image request also carries the AppVersionInfo.
        getService(ArticleApi.class).getBackgroundImage(UserSession.getInstance().getUserId(), "192x140", new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleAdvertise((AdvertiseImgAndBgImgReponse) o, response);
            }

            public void handleAdvertise(AdvertiseImgAndBgImgReponse response, Response rawResponse) {

                if (response != null && response.getAdvertiseImgAndBgImg() != null && response.succeed()) {
                    AppVersionInfo updateInfo = response.getAdvertiseImgAndBgImg().getAppVersionInfo();

                    UserSession.getInstance().setAppVersionInfo(updateInfo);
                    // The info is stored in the session in every successful case, but only a
                    // forceUpdate of exactly "1" starts the forced updater.
                    if (updateInfo != null && "1".equals(updateInfo.getForceUpdate())) {
                        AppUpdater updater = new AppUpdater();
                        updater.setForceUpdate(true);
                        updater.handleVersionInfo(GuideActivity.this, updateInfo, new AppUpdater.UpdateDismissListener() {
                            @Override
                            public void onUpdateDismissed() {

                                // Dismissing the forced update dialog kills this app's own
                                // process, so the app cannot be used without updating.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only shows a toast. This method sends no further request.
                ToastUtil.show("请检查网络");

            }
        });
    }

    @Override
    public void toNext(Class aimActivity) {
        startActivity(new Intent(this, aimActivity));
        finish();
    }

    /**
     * 加载首页和频道数据
     */
    private void loadInitialData() {

        // When offline nothing is requested and dataLoaded stays false. The last tap then goes
        // home directly, because the connection check there also fails.
        if (NetworkUtil.isConnected()) {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            HomeApi.loadHomeContent(telephonyManager.getDeviceId(), 1, new HomeApi.HomeCallback() {
                @Override
                public void onResult(boolean success, HomeContentInfos result, String errorMsg) {
                    if (success) {
                        // The loaded content goes into HomeFragment's static fields, and
                        // needRefresh is set. On failure those fields are left as they were.
                        HomeFragment.newContents = result.getModelData().getResult();
                        HomeFragment.needRefresh = true;
                    }
                }
            });

            HomeApi.loadNewsChannels(new HomeApi.ChannelCallback() {
                @Override
                public void onResult(boolean success, List<Channel> channels, String errorMsg) {
                    // On failure the channels fall back to ChannelUtils' defaults. Either way
                    // dataLoaded becomes true.
                    HomeActivity.channels = success ? channels : ChannelUtils.getDefaultChannels();
                    dataLoaded = true;
                }
            });
        }
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A plain identity check works because instantiateItem returns the inflated view
            // itself as the page's key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View guide = ViewInflater.inflate(R.layout.guide_image);
            ImageView guideView = (ImageView) guide.findViewById(R.id.iv_guide);
            guideView.setImageResource(guideImages[position]);
            container.addView(guide);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last page reacts. If channels are ready, the tap opens home and
                    // marks the guide shown. If online but channels are still pending, the first
                    // tap shows a toast, sets waitingForData and marks the guide shown, and a
                    // second tap opens home. If offline, the first tap opens home and marks the
                    // guide shown.
                    if (position == guideImages.length - 1) {
                        if (dataLoaded) {
                            toNext(HomeActivity.class);
                            userSession.markGuideShown();
                        } else {
                            if (waitingForData) {
                                toNext(HomeActivity.class);
                            } else {
                                if (NetworkUtil.isConnected()) {
                                    ToastUtil.show("正在初始化数据，再次点击进入主页");
                                    waitingForData = true;
                                } else {
                                    toNext(HomeActivity.class);
                                }
                                userSession.markGuideShown();
                            }
                        }
                    }
                }
            });
            return guide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
