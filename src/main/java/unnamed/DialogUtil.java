/*
 * Every public entry point funnels into one of three private builders. showConfirmWindow and
 * showTipWindow build views and pass them to showTrackedPopup, which replaces the single tracked
 * popup. The dialog methods pass their content to showSharedDialog, which replaces the single
 * tracked dialog. All of this state is static: popupWindow, dialog, dialogOwner and the progress
 * views are overwritten on each show and cleared before the old window is closed, so calls that
 * come back in while dismissing find nothing left to close. Views are assembled from small
 * factories (card, title, button, divider, button row) and sized through the local dp conversion.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * App-wide popups and dialogs, built in code.
 * <ul>
 * <li>Confirm popups (showDialog, showPopup, showConfirm, showLoginPopup and the other six-argument
 * names): a centred card with a title, a message and cancel/confirm buttons over a full-screen
 * layer. The first listener gets taps on the layer around the card, the second the confirm button,
 * the third the cancel button. A null listener just closes the popup; a given one is left to close
 * it itself. An empty message means the login prompt. The activity is dimmed to 0.7 while it shows.</li>
 * <li>Tip popups (showTip, showTipPopup and the three-argument showPopup/showDialog): a short
 * message that closes itself after a moment, then runs the caller's dismiss listener.</li>
 * <li>Dialogs held in {@link #dialog}: the two-text confirm dialog, the photo source chooser and the
 * download progress dialog.</li>
 * </ul>
 * Only one popup and one dialog are tracked at a time; dismiss, dismissDialog and dismissAll close
 * both, dismissPopup only the popup.
 */
public class DialogUtil {

    /**
     * The dialog on screen (confirm, photo chooser or download), or null.
     */
    public static Dialog dialog;
    /**
     * The activity that opened {@link #dialog}.
     */
    public static Object dialogOwner;
    /**
     * Percentage text and bar of the download dialog; the download task updates them.
     */
    public static TextView progressText;
    /**
     * Set only after the download dialog is shown, and nulled by dismissSharedDialog whenever the
     * tracked dialog closes or is replaced.
     */
    public static ProgressBar progressBar;

    /**
     * The one tracked popup, or null. showTrackedPopup replaces it, and a popup's dismiss listener
     * clears it only while it still points at that same popup.
     */
    private static PopupWindow popupWindow;

    /**
     * Bound to the main looper, so the tip's delayed close always runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds a tip stays on screen before it closes itself.
     */
    private static final long TIP_DURATION = 1500;
    private static final String LOGIN_MESSAGE = "您还没有登录，请先登录";
    private static final String MOBILE_DATA_MESSAGE = "当前为非WiFi网络，继续播放将消耗流量，是否继续？";

    // ---------------------------------------------------------------- confirm popups

    public static PopupWindow showDialog(Activity activity, String title, String message,
                                         View.OnClickListener outsideListener,
                                         View.OnClickListener confirmListener,
                                         View.OnClickListener cancelListener) {
        // These six-argument methods all forward their arguments unchanged to showConfirmWindow
        // and differ only in name.
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showPopup(Activity activity, String title, String message,
                                        View.OnClickListener outsideListener,
                                        View.OnClickListener confirmListener,
                                        View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showPopupWindow(Activity activity, String title, String message,
                                              View.OnClickListener outsideListener,
                                              View.OnClickListener confirmListener,
                                              View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showConfirmDialog(Activity activity, String title, String message,
                                                View.OnClickListener outsideListener,
                                                View.OnClickListener confirmListener,
                                                View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showAlertDialog(Activity activity, String title, String message,
                                              View.OnClickListener outsideListener,
                                              View.OnClickListener confirmListener,
                                              View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showConfirm(Activity activity, String title, String message,
                                          View.OnClickListener outsideListener,
                                          View.OnClickListener confirmListener,
                                          View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showConfirmPopup(Activity activity, String title, String message,
                                               View.OnClickListener outsideListener,
                                               View.OnClickListener confirmListener,
                                               View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showLoginPopup(Activity activity, String title, String message,
                                             View.OnClickListener outsideListener,
                                             View.OnClickListener confirmListener,
                                             View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    public static PopupWindow showLoginPromptPopup(Activity activity, String title, String message,
                                                   View.OnClickListener outsideListener,
                                                   View.OnClickListener confirmListener,
                                                   View.OnClickListener cancelListener) {
        return showConfirmWindow(activity, title, message, outsideListener, confirmListener, cancelListener);
    }

    /**
     * Asks before playing video over mobile data.
     */
    public static PopupWindow showConfirmPopup(Activity activity, View.OnClickListener confirmListener,
                                               View.OnClickListener cancelListener) {
        // An empty title makes createConfirmCard skip the title row, and the null outside listener
        // means a tap around the card closes everything through dismissDialog.
        return showConfirmWindow(activity, "", MOBILE_DATA_MESSAGE, null, confirmListener, cancelListener);
    }

    private static PopupWindow showConfirmWindow(final Activity activity, String title, String message,
                                                 View.OnClickListener outsideListener,
                                                 View.OnClickListener confirmListener,
                                                 View.OnClickListener cancelListener) {
        // A null or empty message switches both the message text and the confirm label to the
        // login wording; the cancel label stays the same.
        boolean loginPrompt = TextUtils.isEmpty(message);
        // The message here gets the full 20dp top padding in the darker #333333, where the
        // two-text confirm dialog uses 10dp in #666666.
        LinearLayout card = createConfirmCard(activity, title, loginPrompt ? LOGIN_MESSAGE : message,
                Color.parseColor("#333333"), dp(activity, 20), "取消", loginPrompt ? "去登录" : "确定",
                cancelListener, confirmListener);

        FrameLayout layer = new FrameLayout(activity);
        // Only taps on the layer outside the card land here. With no listener they call
        // dismissDialog, which also closes any tracked dialog, not just this popup.
        layer.setOnClickListener(closeIfNull(outsideListener));
        // The card is centred at cardWidth. On a 360dp-wide screen that is min(300, 360 - 60) =
        // 300dp.
        layer.addView(card, new FrameLayout.LayoutParams(cardWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // MATCH_PARENT both ways makes the layer cover the whole screen. Outside touch is off
        // because the layer itself already receives every tap around the card.
        PopupWindow popup = showTrackedPopup(activity, layer, ViewGroup.LayoutParams.MATCH_PARENT, false,
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(activity, 1f);
                    }
                });
        // Dimmed only after showTrackedPopup returns, because showing first closes any previous
        // popup, whose listener sets the alpha back to 1.
        setWindowAlpha(activity, 0.7f);
        return popup;
    }

    // ---------------------------------------------------------------- tip popups

    public static PopupWindow showTip(Activity activity, String message) {
        // The tip overloads are told apart from the confirm ones by their parameter types and
        // count, and all reach showTipWindow.
        return showTipWindow(activity, message, null);
    }

    public static PopupWindow showTip(Activity activity, String message, PopupWindow.OnDismissListener listener) {
        return showTipWindow(activity, message, listener);
    }

    public static PopupWindow showTipPopup(Activity activity, String message) {
        return showTipWindow(activity, message, null);
    }

    public static PopupWindow showPopup(Activity activity, String message, PopupWindow.OnDismissListener listener) {
        return showTipWindow(activity, message, listener);
    }

    public static PopupWindow showDialog(Activity activity, String message, PopupWindow.OnDismissListener listener) {
        return showTipWindow(activity, message, listener);
    }

    private static PopupWindow showTipWindow(final Activity activity, String message,
                                             PopupWindow.OnDismissListener listener) {
        TextView tipView = new TextView(activity);
        tipView.setText(message);
        tipView.setTextSize(15);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        int padding = dp(activity, 16);
        // The side padding is twice the vertical: 32dp left and right, 16dp above and below.
        tipView.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        // In ARGB, 0xCC gives an alpha of 204 out of 255, so the background is black at about 80%
        // opacity.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(activity, 8));
        tipView.setBackgroundDrawable(background);

        // The popup is sized to the text. Outside touch is on, so a tap elsewhere closes the tip
        // early, which also runs the caller's listener.
        final PopupWindow popup = showTrackedPopup(activity, tipView, ViewGroup.LayoutParams.WRAP_CONTENT, true,
                listener);
        // Keeps the popup and activity referenced until it fires 1500 ms later. The caller's
        // listener then runs through the wrapper set in showTrackedPopup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closed early by a tap, or the screen already gone: nothing to do.
                if (popup.isShowing() && ViewInflater.isActivityAlive(activity)) {
                    popup.dismiss();
                }
            }
        }, TIP_DURATION);
        return popup;
    }

    /** Shows content centred over the activity, tracked in place of the popup before; afterDismiss may be null. */
    private static PopupWindow showTrackedPopup(Activity activity, View content, int size, boolean outsideTouchable,
                                                final PopupWindow.OnDismissListener afterDismiss) {
        // The previous popup is closed first, so its dismiss listener runs (a confirm popup
        // restores the alpha) before the new popup is tracked.
        dismissPopup();
        // The same size is used for width and height. Focusable is true, so the popup takes key
        // events such as Back.
        final PopupWindow popup = new PopupWindow(content, size, size, true);
        // A non-null background lets Back close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // True for tips, so a tap outside closes them. False for the full-screen confirm layer,
        // which handles its own taps.
        popup.setOutsideTouchable(outsideTouchable);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // An identity check: when a newer popup already sits in the field, that popup
                // stays tracked.
                if (popupWindow == popup) {
                    popupWindow = null;
                }
                if (afterDismiss != null) {
                    afterDismiss.onDismiss();
                }
            }
        });
        popupWindow = popup;
        // Anchored on the decor view, so the activity must already have a window. Gravity.CENTER
        // with zero offsets centres the popup on screen.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }

    /**
     * A short centred message. It is a toast, so it stays readable when the caller finishes the
     * screen right after.
     */
    public static void showMessage(Activity activity, String message) {
        // Made with the application context, so the toast holds no reference to a screen that is
        // finishing.
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(Activity activity, String message) {
        showMessage(activity, message);
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Confirm dialog with the button texts given; a null listener just closes it. Kept in
     * {@link #dialog}, so listeners may close it with DialogUtil.dialog.dismiss() or dismissDialog().
     */
    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           String leftText, String rightText,
                                           View.OnClickListener leftListener,
                                           View.OnClickListener rightListener) {
        // Lighter #666666 text and a 10dp top padding (20dp halved) distinguish this dialog from
        // the confirm popup.
        LinearLayout card = createConfirmCard(context, title, message, Color.parseColor("#666666"),
                dp(context, 20) / 2, leftText, rightText, leftListener, rightListener);
        // Cancelable, so Back closes it as well as the two buttons.
        return showSharedDialog(context, card, Gravity.CENTER, true);
    }

    /**
     * Photo source chooser for the avatar ("Header") or the cover ("Cover"). Its buttons call the
     * activity's public handlers by name, as an XML onClick would: getAvatarByCamera /
     * getAvatarFromAlbum or getCoverByCamera / getCoverFromAlbum, and cancelLoginOut. The handlers
     * close the chooser themselves.
     */
    public static Dialog showPickDialog(final Activity activity, String type) {
        // Any type other than exactly Cover, including null, selects the avatar handlers.
        boolean cover = "Cover".equals(type);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // Handler names are fixed when the sheet is built. An activity without the chosen public
        // method throws on tap.
        sheet.addView(createSheetButton(activity, "拍照", cover ? "getCoverByCamera" : "getAvatarByCamera"));
        sheet.addView(createDivider(activity, true));
        sheet.addView(createSheetButton(activity, "从相册选择", cover ? "getCoverFromAlbum" : "getAvatarFromAlbum"));
        View gap = new View(activity);
        gap.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // An 8dp grey band separates the two photo choices from cancel.
        sheet.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 8)));
        sheet.addView(createSheetButton(activity, "取消", "cancelLoginOut"));
        // Placed at the bottom at full width, so it shows as a sheet.
        return showSharedDialog(activity, sheet, Gravity.BOTTOM, true);
    }

    public static Dialog showPhotoPicker(Activity activity, String type) {
        return showPickDialog(activity, type);
    }

    /**
     * Download progress with a cancel button. When cancelable, Back hides the dialog and the
     * download goes on in the background; otherwise only the cancel button closes it.
     */
    public static Dialog showDownloadDialog(Activity activity, boolean cancelable, View.OnClickListener cancelListener) {
        LinearLayout card = createCard(activity);
        card.addView(createTitle(activity, "正在下载"));
        int padding = dp(activity, 20);
        // The horizontal style gives a determinate bar. With max 100, progress is set directly as
        // a percentage, matching the text below it.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.setMargins(padding, padding / 2, padding, 0);
        card.addView(bar, barParams);
        TextView percent = new TextView(activity);
        percent.setText("0%");
        percent.setGravity(Gravity.CENTER);
        percent.setPadding(padding, padding / 2, padding, padding);
        card.addView(percent);
        // A null listener closes the dialog through dismissDialog and does nothing more. A given
        // listener is the only place where further work on cancel can happen.
        TextView cancel = createButton(activity, "取消", Color.parseColor("#666666"), closeIfNull(cancelListener));
        card.addView(createDivider(activity, true));
        card.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 45)));
        // Shown before the progress fields are set, because showSharedDialog first clears
        // progressBar and progressText along with any previous dialog.
        Dialog shown = showSharedDialog(activity, card, Gravity.CENTER, cancelable);
        progressBar = bar;
        progressText = percent;
        return shown;
    }

    public static void dismissDownloadDialog() {
        // Clears the progress views along with the dialog, so a task updating them afterwards
        // finds null.
        dismissSharedDialog();
    }

    private static Dialog showSharedDialog(Context context, View content, int gravity, boolean cancelable) {
        // Replaces whatever dialog is tracked, so at most one shared dialog is open. This step
        // also drops the previous progress views.
        dismissSharedDialog();
        Dialog newDialog = new Dialog(context);
        // Comes before setContentView, since window features can't be requested after content is
        // set.
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(content);
        newDialog.setCancelable(cancelable);
        Window window = newDialog.getWindow();
        // A transparent window background lets the card's rounded corners show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        // Bottom sheets span the screen width, while centred dialogs take the card width.
        if (gravity == Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(cardWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog = newDialog;
        // Stored as given; for the pick and download dialogs this is the activity.
        dialogOwner = context;
        newDialog.show();
        return newDialog;
    }

    // ---------------------------------------------------------------- dismissing

    public static void dismissPopup() {
        PopupWindow popup = popupWindow;
        // Cleared first: a dismiss listener that calls back in here finds nothing left to close.
        popupWindow = null;
        // isShowing skips popups already closed by a tap, Back or their own timer.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static void dismissDialog() {
        // The popup is closed first, then the dialog. Each field is nulled before its window
        // closes, so listeners that call back in stop at once.
        dismissPopup();
        dismissSharedDialog();
    }

    public static void dismiss() {
        dismissDialog();
    }

    public static void dismissAll() {
        dismissDialog();
    }

    private static void dismissSharedDialog() {
        // Takes a snapshot, then clears every shared field before dismissing. A dismiss listener
        // that opens a new dialog is therefore not wiped out by this call.
        Dialog current = dialog;
        dialog = null;
        dialogOwner = null;
        progressText = null;
        progressBar = null;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    // ---------------------------------------------------------------- view building

    private static View.OnClickListener closeIfNull(View.OnClickListener listener) {
        if (listener != null) {
            return listener;
        }
        // The default closes through dismissDialog, so it shuts both the tracked popup and the
        // tracked dialog, not only the window the button sits in.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        };
    }

    private static LinearLayout createCard(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps on the card do not reach the layer behind it.
        card.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        card.setBackgroundDrawable(background);
        return card;
    }

    /** 300dp, or less on a narrow screen, leaving 30dp either side. */
    private static int cardWidth(Context context) {
        // In dp terms, a 320dp-wide screen gives min(300, 320 - 60) = 260dp and a 400dp-wide
        // screen gives 300dp.
        return Math.min(dp(context, 300), context.getResources().getDisplayMetrics().widthPixels - dp(context, 60));
    }

    /** The confirm card: the title (if any), the message, and left and right buttons (a null listener closes). */
    private static LinearLayout createConfirmCard(Context context, String title, String message, int messageColor,
                                                  int messageTopPadding, String leftText, String rightText,
                                                  View.OnClickListener leftListener,
                                                  View.OnClickListener rightListener) {
        LinearLayout card = createCard(context);
        // A null or empty title leaves only the message and the button row.
        if (!TextUtils.isEmpty(title)) {
            card.addView(createTitle(context, title));
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(15);
        messageView.setTextColor(messageColor);
        messageView.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        messageView.setPadding(padding, messageTopPadding, padding, padding);
        card.addView(messageView);
        // Both listeners go through closeIfNull, so a button with a null listener still closes.
        card.addView(createButtonRow(context, leftText, rightText, closeIfNull(leftListener),
                closeIfNull(rightListener)));
        return card;
    }

    private static TextView createTitle(Context context, String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        titleView.setPadding(padding, padding, padding, 0);
        return titleView;
    }

    private static TextView createButton(Context context, String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    private static View createDivider(Context context, boolean horizontal) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // One pixel thick rather than 1dp, stretched along the row or the column.
        divider.setLayoutParams(horizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return divider;
    }

    private static View createButtonRow(Context context, String leftText, String rightText,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(createDivider(context, true));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView left = createButton(context, leftText, Color.parseColor("#666666"), leftListener);
        TextView right = createButton(context, rightText, Color.parseColor("#E8380D"), rightListener);
        // Zero width with weight 1 splits the row evenly between the two buttons, around the 1px
        // divider.
        row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        row.addView(createDivider(context, false));
        row.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The button row is a fixed 45dp tall, under the full-width top divider.
        column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 45)));
        return column;
    }

    private static View createSheetButton(final Activity activity, String text, final String handlerName) {
        TextView button = createButton(activity, text, Color.parseColor("#333333"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The method must take exactly one View parameter. getMethod also finds
                    // inherited public methods, so a base activity can supply the handlers.
                    Method handler = activity.getClass().getMethod(handlerName, View.class);
                    handler.invoke(activity, v);
                } catch (Exception e) {
                    // Any failure to find or invoke the method, including an exception thrown
                    // inside the handler itself, is rethrown unchecked with the method and
                    // activity named.
                    throw new IllegalStateException("Could not execute method " + handlerName
                            + " of " + activity.getClass().getName(), e);
                }
            }
        });
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 50)));
        return button;
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        // Changing alpha in the window attributes fades the whole activity behind the popup.
        // setAttributes is what makes the new value take effect.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private static int dp(Context context, int dp) {
        // Rounds the same way as DensityUtil but with the given context's density: 20dp at density
        // 3 is 60 + 0.5 = 60.5, truncated to 60 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
