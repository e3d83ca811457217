/*
 * Caches one page object per name so a page is reused when it is shown again, and tracks when each
 * page type was last refreshed. getPage builds a page from the channel list on first request.
 * refreshIfStale compares the recorded time with now and calls autoRefresh once an hour has
 * passed. The page map belongs to the singleton, but refresh times are static and outlive
 * resetInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.base.imp.RecommendPage;
import com.selbeza.ui.base.imp.WebviewChanlPage;
import com.selbeza.ui.message.activity.HomeActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PageCache {
    private static PageCache instance;
    private Map<String, CommonPage> pages = new HashMap<String, CommonPage>();
    private static HashMap<String, Date> refreshTimes = new HashMap<String, Date>();

    public static PageCache getInstance() {
        if (instance == null)
            instance = new PageCache();
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    private PageCache() {

    }

    public CommonPage getPage(int position, Context ct, String name) {
        if (TextUtils.isEmpty(name))
            throw new RuntimeException("name不能为null");
        CommonPage res = pages.get(name);
        if (res == null) {
            // Reloads the channel list from DataRepository when it is missing or the entry at
            // position lacks a type. Pages are cached by name, not by position.
            if (HomeActivity.channels == null || HomeActivity.channels.get(position) == null || HomeActivity.channels.get(position).getType() == null) {
                HomeActivity.channels = DataRepository.getInstance().getSelectedChannels();
            }
            Channel target = HomeActivity.channels.get(position);
            String channType = target.getType();
            String channName = target.getName();
            // Types other than "1" and "2" leave res null. That null is stored, but since get
            // returns null again, the next call retries the build.
            if ("1".equals(channType)) {
                res = new RecommendPage(ct, position == 0, name);
                if (target.getTemplateId().contains("4") || "redian".equals(channName)) {
                    ((RecommendPage) res).setHotMan(true);
                }
            } else if ("2".equals(channType)) {
                res = new WebviewChanlPage(ct, HomeActivity.channels.get(position));
            }
            pages.put(name, res);
        }
        return res;
    }

    public void refreshIfStale(CommonPage page, String pageType) {
        if (page != null) {
            Date lastPVTime = refreshTimes.get(pageType);
            if (lastPVTime != null) {
                long offset = new Date().getTime() - lastPVTime.getTime();
                if (offset < 0)
                    offset = 0;
                // Whole hours, truncated: 5,400,000 ms gives 1 and triggers autoRefresh, while
                // 3,540,000 ms gives 0. A clock set backwards is clamped to 0 first.
                long hours = offset / (60 * 60 * 1000);
                if (hours >= 1)
                    page.autoRefresh();
            }
        }
    }

    public void markRefreshed(String pageType) {
        // An empty pageType is ignored and a null one throws.
        if (!pageType.equals("")) {
            refreshTimes.remove(pageType);
            refreshTimes.put(pageType, new Date());
        }
    }

    public void initRefreshTime(String pageType) {
        // Records a time only the first time a type is seen; after that only markRefreshed moves
        // it forward.
        if (!pageType.equals("") && !refreshTimes.containsKey(pageType)) {
            refreshTimes.put(pageType, new Date());
        }
    }

    public void removeRedianPage() {
        // The next getPage for that name rebuilds the page and re-runs the setHotMan check.
        pages.remove("redian");
    }

    public void clearPages() {
        pages.clear();
        pages = null;
        pages = new HashMap<String, CommonPage>();
    }
}
