/*
 * Static helpers for channel lists, article and recommendation data, view geometry and a few UI
 * actions. indexOfChannel, findChannelIndex and checkDailyFirstOpen share the static
 * HomeActivity.channels list or the user session. indexOfChannel fills HomeActivity.channels from
 * DataRepository when it is null, while findChannelIndex only reads it and returns -1 when it is
 * unset. Channel and recommendation ids are joined into comma-separated strings, and article data
 * is reshaped into list items. The only state the class keeps itself is isRapidClick's last
 * accepted click time, guarded by the class lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.network.model.response.FeedbackResponse;
import com.selbeza.network.model.response.RecData;
import com.selbeza.ui.message.activity.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 频道等通用工具类
 */
public class ChannelUtils {
    /**
     * Tag used by logDeprecatedAttr for its warning.
     */
    static final String TAG = "PullToRefresh";

    public static String[] toStringArray(List<String> list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i);
        }
        return items;
    }

    public static List<String> getChannelNames(List<Channel> channels) {
        List<String> names = new ArrayList<String>();
        for (Channel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    /**
     * Keeps the first occurrence of each string in its original order. For example, {"a", "b",
     * "a"} gives {"a", "b"}. The contains check makes this quadratic in the array length.
     */
    public static String[] distinctStrings(String[] strs) {
        List<String> results = new ArrayList<String>();
        for (String str : strs) {
            if (!results.contains(str)) {
                results.add(str);
            }
        }
        return toStringArray(results);
    }

    /**
     * 对字符串列表去重
     */
    public static String[] distinctStringArray(List<String> list) {
        // Converts to an array first, so the result has the same order and dedup rules as
        // distinctStrings.
        return distinctStrings(toStringArray(list));
    }

    /**
     * Loads HomeActivity.channels on first use. An unknown id yields 0, not -1, so it maps to
     * the first channel; categoryId must be non-null.
     */
    public static int indexOfChannel(String categoryId) {
        if (HomeActivity.channels == null)
            HomeActivity.channels = DataRepository.getInstance().getSelectedChannels();
        int index = 0;
        for (int i = 0; i < HomeActivity.channels.size(); i++) {
            if (categoryId.equals(HomeActivity.channels.get(i).getCategoryId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns a new list of the src channels whose category id matches none in dest; neither input
     * list is modified. For example, src ids [a, b, c] with dest [b] gives [a, c].
     */
    public static List<Channel> removeChannels(List<Channel> src, List<Channel> dest) {
        List<Channel> result = new ArrayList<Channel>();
        for (int i = 0; i < src.size(); i++) {
            result.add(src.get(i));
        }

        for (int i = 0; i < src.size(); i++) {
            Channel oc = src.get(i);
            String cId = oc.getCategoryId();
            for (int j = 0; j < dest.size(); j++) {
                Channel nc = dest.get(j);
                // Null dest entries and null dest ids are skipped. A src channel whose id is null
                // is therefore always kept.
                if (nc != null && nc.getCategoryId() != null && nc.getCategoryId().equals(cId)) {
                    // Removes the first element of result that is equal to oc by Channel.equals.
                    result.remove(oc);
                    break;
                }
            }
        }
        return result;
    }

    public static void logDeprecatedAttr(String oldName, String newName) {
        Log.w(TAG, "You're using the deprecated " + oldName + " attr, please switch " + "over to " + newName);
    }

    /**
     * 将频道id集合以逗号拼接为字符串.
     * @param channels 可为 null, 此时返回空字符串
     */
    public static String joinChannelNames(List<Channel> channels) {
        // Joins category ids, not names, with no trailing comma. For example, ids a, b, c give
        // "a,b,c", and a null list gives "".
        StringBuilder sb = new StringBuilder();
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                String categoryId = channel.getCategoryId();
                if (i == channels.size() - 1)
                    sb.append(categoryId);
                else
                    sb.append(categoryId + ",");
            }
        }
        // The joined string is logged at error level on every call.
        Log.e("频道列表tester=",sb.toString());
        return sb.toString();
    }

    /**
     * 从父布局中移除页面
     *
     * @param view 要移除的控件
     */
    public static void removeFromParent(View view) {
        // Does nothing for a null view, a detached view, or a parent that is not a ViewGroup.
        ViewParent viewParent;
        if (view != null) {
            viewParent = view.getParent();
            if (viewParent != null) {
                if (viewParent instanceof ViewGroup)
                    ((ViewGroup) viewParent).removeView(view);
            }
        }
    }

    /**
     * dp---px转换
     */
    public static int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        // The cast truncates toward zero. For example, 1dp at density 2.75 gives 2.75, which
        // becomes 2.
        return (int) px;
    }

    /**
     * 获取组件的绝对位置(Y轴)
     */
    public static int getAbsoluteTop(View view) {
        // Adds each view's top while walking up the parents, including the content view's own top.
        // The view must sit under android.R.id.content, or the walk reaches a parent that is not a
        // View.
        if (view.getId() == android.R.id.content)
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * 获取组件的绝对位置(X轴)
     */
    public static int getAbsoluteLeft(View view) {
        // Same walk as getAbsoluteTop, but summing left offsets.
        if (view.getId() == android.R.id.content)
            return view.getLeft();
        else
            return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    /**
     * 获取意见反馈内容列表
     */
    public static List<String> getFeedbackContents(List<FeedbackResponse.Feedback> feedbackList) {
        List<String> list = new ArrayList<String>();
        // Null or empty input gives an empty list, never null.
        if (feedbackList == null || feedbackList.size() == 0) {
            return list;
        }
        for (FeedbackResponse.Feedback fb : feedbackList) {
            list.add(fb.getContent());
        }
        return list;
    }

    /**
     * 将模板1、2、3的文章转换为列表项
     */
    public static List<News2> buildArticleItems(List<ArticleResponse.Article> article) {
        List<News2> items = new ArrayList<News2>();
        if (article != null) {
            for (int i = 0; i < article.size(); i++) {
                ArticleResponse.Article current = article.get(i);
                String templateId = current.getTemplateId();

                // Articles with any other template id are dropped. getTemplateId must not return
                // null.
                if (templateId.equals("1") || templateId.equals("2") || templateId.equals("3")){
                    News2 item = new News2<ArticleResponse.Item>();

                    // getObjectItem's result is cast to ArticleResponse.Item, so it must be of
                    // that type for templates 1 to 3.
                    item.setData((ArticleResponse.Item) current.getObjectItem());
                    item.setIsRead(false);

                    // The template id is carried in the item's author field.
                    item.setAuthor(templateId);

                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 拼装热门推荐文章id
     */
    public static String joinRecIds(@NonNull List<RecData> list) {
        // Same joining rule as joinChannelNames. For example, ids x and y give "x,y", and an empty
        // list gives "".
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getId();
            if (i == list.size() - 1)
                ids = ids + id;
            else
                ids = ids + id + ",";
        }
        return ids;
    }

    /**
     * 同步热门推荐文章的关注状态
     */
    public static void applyFollowStates(@NonNull Map<String, Boolean> states, @NonNull List<RecData> datas) {
        // Follow states are applied only when the map and list sizes match; otherwise no item
        // changes.
        if (states.size() == datas.size()) {
            for (int i = 0; i < datas.size(); i++) {
                RecData data = datas.get(i);
                // An id missing from the map passes null to setIsFollow.
                data.setIsFollow(states.get(data.getId()));
            }
        }
    }

    /**
     * 链接跳转浏览器
     */
    public static void openUrl(Context context,String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri url_new = Uri.parse(url);
        if (TextUtils.isEmpty(url_new.getScheme())) {
            ToastUtil.show("找不到该页面");
        } else {
            intent.setData(url_new);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike indexOfChannel, this returns -1 for an unknown id or a null channel list, and never
     * loads the list.
     */
    public static int findChannelIndex(String channel) {
        int index = -1;
        List<Channel> channelList = HomeActivity.channels;
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channel.equals(channelList.get(i).getCategoryId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static List<Channel> getDefaultChannels(){
        List<Channel> response = new ArrayList<Channel>();
        // The name and id arrays are read in parallel by index, so the id array must be at least
        // as long as the name array.
        String[] channelsName = ViewInflater.getStringArray(R.array.defaultChannel); // 默认频道名称
        String[] channelsId = ViewInflater.getStringArray(R.array.defaultChannelId); // 频道ID
        for (int i = 0; i < channelsName.length; i++) {
            Channel item = new Channel();
            item.setOrderId(i);
            item.setSelected(true);
            item.setName(channelsName[i]);
            item.setCategoryId(channelsId[i]);
            item.setType("1");
            // 以","分隔的模板id
            item.setTemplateId("1,2,3");
            response.add(item);
        }
        return response;
    }

    /**
     * 每天第一次打开app时检查升级
     */
    public static void checkDailyFirstOpen(Activity activity) {
        // 应用升级
        final String lastTime = UserSession.getInstance().getLastUpdateCheckDate();
        // The yyyyMMdd format makes the comparison change once per calendar day, so the check runs
        // at most once a day after a dismissal. getLastUpdateCheckDate must not return null.
        final String currTime = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!lastTime.equals(currTime)) {
            new AppUpdater().checkUpdate(activity, false, true, "", new AppUpdater.UpdateDismissListener() {
                @Override
                public void onUpdateDismissed() {
                    // 记录升级日期
                    UserSession.getInstance().setLastUpdateCheckDate(currTime);
                }
            });
        }
    }

    public static void setFollowState(String nickName, boolean isFollow) {
        // The loop runs only when PERMISSIONS has at least 3 entries. checkedStates must be at
        // least as long as PERMISSIONS, and every PERMISSIONS entry must be non-null.
        if (AppConstants.PERMISSIONS !=null && AppConstants.PERMISSIONS.length >= 3){
            for (int i = 0; i <AppConstants.PERMISSIONS.length ; i++) {
                if (AppConstants.PERMISSIONS[i].equals(nickName)){
                    AppConstants.checkedStates[i] = isFollow;
                    AppConstants.isNightMode = true;
                }
            }
            System.out.println("修改followChange的状态"+AppConstants.isNightMode);
        }

    }

    /**
     * Time of the last accepted click. It starts at 0, so the first call always returns false.
     */
    private static long lastClickTime;

    public synchronized static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // A rejected click does not reset the timer, so the window is measured from the last
        // accepted click. For example, calls at T, T+600 and T+1100 return false, true, false.
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
