/*
 * Two paths lead to the same share step: the board collects a platform from a bottom dialog and
 * reports through boardListener, while the direct share call takes the platform and a listener
 * from the caller. Either way the install check runs first, then an ACTION_SEND intent aimed at
 * the platform's app carries the title and the text followed by the link. The singleton holds no
 * per-share state; everything a share needs travels in the arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a link (title, text, target URL, picture URL) to WeChat, WeChat Moments, QQ, QZone or
 * Sina Weibo through the Umeng share API. A platform's own app must be installed; when it is not,
 * the user is told so and the listener gets an error, as the SDK does.
 * share, openShareBoard and shareLink with a trailing flag open the share board; the flag every
 * caller passes changes nothing on the board.
 */
public class ShareManager {

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Context context, String title, String text, String url, String imgUrl, boolean flag) {
        // context must be an Activity, since the cast throws ClassCastException for any other
        // Context.
        openShareBoard((Activity) context, title, text, url, imgUrl, flag);
    }

    public void shareLink(Activity activity, String title, String text, String url, String imgUrl, boolean flag) {
        openShareBoard(activity, title, text, url, imgUrl, flag);
    }

    /**
     * A board of the platforms at the bottom of the screen; picking one shares to it.
     */
    public void openShareBoard(final Activity activity, final String title, final String text, final String url,
                               final String imgUrl, boolean flag) {
        // List order is grid order: the click handler maps a grid position straight back to this
        // list.
        final List<ShareEntry> entries = new ArrayList<ShareEntry>();
        entries.add(new ShareEntry(SHARE_MEDIA.WEIXIN, "微信好友", android.R.drawable.ic_menu_share));
        entries.add(new ShareEntry(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈", android.R.drawable.ic_menu_share));
        entries.add(new ShareEntry(SHARE_MEDIA.QQ, "QQ", android.R.drawable.ic_menu_share));
        entries.add(new ShareEntry(SHARE_MEDIA.QZONE, "QQ空间", android.R.drawable.ic_menu_share));
        entries.add(new ShareEntry(SHARE_MEDIA.SINA, "新浪微博", android.R.drawable.ic_menu_share));

        final Dialog board = new Dialog(activity);
        GridView grid = new GridView(activity);
        // Four columns for five entries: four cells on the first row and the last one alone on the
        // second.
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        // One value pads the grid's top and bottom and spaces its rows.
        int padding = ViewInflater.dp(15);
        grid.setPadding(0, padding, 0, padding);
        grid.setVerticalSpacing(padding);
        grid.setAdapter(new ViewHolderAdapter(entries) {
            @Override
            public ItemViewHolder createHolder() {
                return new ShareItem();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first so the board is gone when the platform's app comes up.
                board.dismiss();
                share(activity, title, text, url, imgUrl, entries.get(position).getPlatform(), boardListener);
            }
        });
        // Must come before setContentView; the framework rejects window features requested after
        // content is added.
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        board.setContentView(grid);
        Window window = board.getWindow();
        // A transparent window background, bottom gravity and full width make the grid read as a
        // sheet along the bottom edge of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        board.show();
    }

    /**
     * Shares straight to one platform and reports the outcome to listener.
     */
    public void share(Activity activity, String title, String text, String url, String imgUrl,
                      SHARE_MEDIA platform, UMShareListener listener) {
        // Board and direct shares both pass through here, so the check covers every share;
        // listener must not be null, as both outcomes call it.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            // The toast obeys the SDK's tip switch, but the listener is told either way.
            if (Config.IsToastTip) {
                ToastUtil.show(getAppName(platform) + "未安装");
            }
            listener.onError(platform, new Throwable(platform + " client is not installed"));
            return;
        }
        // The platform's app takes the link as plain text; the picture goes by its URL only.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // setPackage limits the intent to activities of that one app instead of offering other
        // apps.
        send.setPackage(getPackageName(platform));
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(send);
        // Reported as soon as the app is launched, not when the user finishes posting.
        listener.onResult(platform);
    }

    /**
     * Board shares report only success; a missing app has already been told to the user.
     */
    private final UMShareListener boardListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * QZONE shares through QQ's app and WEIXIN_CIRCLE through WeChat's, so each takes that app's
     * name; any platform not listed falls to the Weibo name.
     */
    private static String getAppName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信";
            case QQ:
            case QZONE:
                return "QQ";
            default:
                return "新浪微博";
        }
    }

    /**
     * Uses the same grouping as getAppName, and the default again covers SINA and anything
     * unlisted.
     */
    private static String getPackageName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }
}
