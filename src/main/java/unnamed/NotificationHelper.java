/*
 * Turns each pushed Message2 into a system notification while a context is available, and can also
 * open the matching screen directly through startTargetActivity. Tapping the notification doesn't
 * open an activity itself. It sends a broadcast to MyBroadCast carrying a realIntent that launches
 * HomeActivity, with marker extras telling which content to show. A non-empty article address
 * takes precedence; otherwise the message type, "1" to "8", picks the extras. One instance is
 * shared through getInstance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selbeza.msg.R;
import com.selbeza.receiver.MyBroadCast;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.NewsDetailActivity;
import com.selbeza.ui.message.activity.PersonalReplyActivity;

public class NotificationHelper extends BasePresenter<Message2> {
    /**
     * Created lazily by getInstance; the private constructor keeps other code from making more
     * instances.
     */
    private static NotificationHelper instance;
    private NotificationHelper() {
    }
    public static NotificationHelper getInstance() {
        // Double-checked: the unlocked check skips locking once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }
    /**
     * Fixed id, paired in notify with the message title as tag. A new notification therefore
     * replaces one with the same title and coexists with differently titled ones.
     */
    private static final int NOTIFICATION_ID = 213144234;

    @Override
    public void onMessage(Message2 message) {
        // The base class handles the message first. A notification is then shown only if a context
        // is still alive.
        super.onMessage(message);
        // Any failure while building or posting the notification is printed and swallowed, so
        // message handling doesn't throw.
        try {
            if (isContextAlive()) {
                showNotification(getContext(),NOTIFICATION_ID,message);
                Log.d("JPush", "NotificationObserver--title-" + message.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("NewApi")
    private void showNotification(Context context,int id, Message2 message) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Title and text come from the message's title and description.
        builder.setContentTitle(message.getTitle()).setContentText(message.getDescription()).setSmallIcon(R.mipmap.logo_notify);
        builder.setOngoing(false);
        // Maximum priority ranks it above other notifications. It is not ongoing, so the user can
        // dismiss it.
        builder.setPriority(Notification.PRIORITY_MAX);
        //  点击通知时发送广播，真正要打开的 intent 放在 realIntent 中
        Intent broadcastIntent = null;
        // A non-empty article address wins over the type. The real intent then opens HomeActivity
        // with the h5 marker and the address under url.
        if (message.getArticleUrl()!=null&&!message.getArticleUrl().equals("")){
            Intent myintent=new Intent(context, MyBroadCast.class);
            // Every real intent has the same shape: the MAIN action with the launcher category,
            // targeting HomeActivity. It carries NEW_TASK, which an activity started from a
            // non-activity context needs.
            Intent intent3 = new Intent(Intent.ACTION_MAIN);
            intent3.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
            intent3.addCategory(Intent.CATEGORY_LAUNCHER);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent3.putExtra("h5_key","h5_value");
            intent3.putExtra("url",message.getArticleUrl());
            myintent.putExtra("realIntent",intent3);
            broadcastIntent=myintent;
        }else{
            // Without an address, the type string selects the marker extra. Type 1 is news with
            // the article id and detail address, 2 is reply, 3 is like and 4 is agstar with the
            // object id under key. Types 5, 7 and 8 are product, content and video with the object
            // id under messageID, and 6 is order.
            if (message.getType().equals("1")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("articleId",message.getObjId());
                intent.putExtra("detailPageUrl",message.getArticleUrl());

                intent.putExtra("news_key","news_value");
                myintent.putExtra("realIntent",intent);
                broadcastIntent=myintent;
            }else if(message.getType().equals("2")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                intent1.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("reply_key","reply_value");
                myintent.putExtra("realIntent",intent1);
                broadcastIntent=myintent;
            }else if(message.getType().equals("3")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("like_key","like_value");
                myintent.putExtra("realIntent",intent2);
                broadcastIntent=myintent;
            }else if(message.getType().equals("4")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("agstar_key","agstar_value");
                intent.putExtra("key",message.getObjId());
                myintent.putExtra("realIntent",intent);
                broadcastIntent=myintent;
            }else if(message.getType().equals("5")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("product_key","product_value");
                intent.putExtra("messageID",message.getObjId());
                myintent.putExtra("realIntent",intent);
                broadcastIntent=myintent;
            }else if (message.getType().equals("6")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_key","order_value");
                myintent.putExtra("realIntent",intent);
                broadcastIntent=myintent;
            }else if (message.getType().equals("7")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content_key","content_value");
                intent.putExtra("messageID",message.getObjId());
                myintent.putExtra("realIntent",intent);
                broadcastIntent=myintent;
            }else if (message.getType().equals("8")){
                Intent myintent=new Intent(context, MyBroadCast.class);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getContext().getPackageName(), HomeActivity.class.getName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("video_key","video_value");
                intent.putExtra("messageID",message.getObjId());
                myintent.putExtra("realIntent",intent);
                broadcastIntent=myintent;
            }
        }
        // The request code is the uptime in milliseconds cast to int, so each notification gets
        // its own PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would overwrite the
        // extras of earlier notifications still on screen.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, (int)SystemClock.uptimeMillis(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(notifyPendingIntent);
        // The notification clears itself when tapped and plays the default sound.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        manager.notify(message.getTitle(),id, builder.build());
    }
    /**
     * Opens the screen for a message right away and sets the logged-in flag. For type 1 it asks
     * ActivityStackManager to finish the first NewsDetailActivity, and for types 2 and 3 the first
     * PersonalReplyActivity. It then launches HomeActivity with the same marker extras the
     * notification would carry.
     */
    public void startTargetActivity(Context context, int id, Message2 message){
        AppConstants.isLoggedIn=true;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (message.getType().equals("1")) {
            ActivityStackManager.getInstance().finishFirstActivityOfClass(NewsDetailActivity.class);
            // The package name comes from the helper's own context, while the context passed in
            // starts the activity.
            intent.setClassName(getContext().getPackageName(),HomeActivity.class.getName());
            intent.putExtra("articleId",message.getObjId());
            intent.putExtra("detailPageUrl",message.getArticleUrl());
            intent.putExtra("news_key","news_value");
        } else if (message.getType().equals("2")) {
            ActivityStackManager.getInstance().finishFirstActivityOfClass(PersonalReplyActivity.class);
            intent.setClassName(getContext().getPackageName(),HomeActivity.class.getName());
            intent.putExtra("reply_key","reply_value");
        } else if (message.getType().equals("3")) {
            ActivityStackManager.getInstance().finishFirstActivityOfClass(PersonalReplyActivity.class);
            intent.setClassName(getContext().getPackageName(),HomeActivity.class.getName());
            intent.putExtra("like_key","like_value");
        }
        context.startActivity(intent);
    }
}
