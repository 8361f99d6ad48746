/*
 * Keeps track of which page each display shows. onPageChange moves a display's current page into
 * the history map, records the new one, saves its name to DeviceConfig and posts a report event,
 * in that order. Both maps are keyed by display id and are concurrent so different threads can
 * read and update them. Names are saved and read back only for displays 0 and 1; readPageName and
 * getPageName read that stored value rather than the in-memory maps.
 */
package app.page;

import app.device.util.DeviceConfig;

import app.event.EventBus;
import d.d.v.log.XlogHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面管理
 */
public class PageManager {

    /**
     * Storage key used for display 1.
     */
    public String frontPageKey = "FRONT_SCREEN_PAGE_NAME";

    /**
     * Storage key used for display 0.
     */
    public String backPageKey = "BACK_SCREEN_PAGE_NAME";

    /**
     * 静态内部类实现单例模式
     */
    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once, lazily and
         * thread-safely.
         */
        public static final PageManager INSTANCE = new PageManager();

        public static PageManager getInstance() {
            return INSTANCE;
        }
    }

    public static PageManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 历史页面
     */
    public ConcurrentHashMap<Integer, PageInfo> historyPages;

    /**
     * 当前页面
     */
    public ConcurrentHashMap<Integer, PageInfo> currentPages;

    public PageManager() {
        historyPages = new ConcurrentHashMap<>();
        currentPages = new ConcurrentHashMap<>();
    }


    /**
     * 根据Id获得当前页面
     *
     * @param displayId 显示Id
     */
    public PageInfo getCurrentPage(int displayId) {

        // Returns null for a display that has not reported a page yet.
        return currentPages.get(displayId);
    }

    /**
     * 获得History页面
     */
    public PageInfo getHistoryPage(int displayId) {

        return historyPages.get(displayId);
    }

    /**
     * 获得缓存的PageName
     */
    public String getPageNameFromCache(int displayId) {
        // Gives "" when no earlier page exists, e.g. a display that has changed page only once.
        PageInfo historyPage = getHistoryPage(displayId);
        if (historyPage == null) {
            return "";
        }
        return historyPage.getPageName();
    }

    /**
     * 获取页面名
     *
     * @param displayId 屏Id
     */
    public final String readPageName(int displayId) {

        String pageName = "";
        // Any display id other than 0 or 1 returns "" without reading storage.
        switch (displayId) {
            case 0:
                pageName = DeviceConfig.getInstance().getString(backPageKey, "");
                break;
            case 1:
                pageName = DeviceConfig.getInstance().getString(frontPageKey, "");
                break;
        }

        XlogHelper.logDebug("PageManager", "[getTargetProcessCurrPageName] displayId:" + displayId + " pageName:" + pageName);
        return pageName;
    }

    /**
     * 页面切换通知
     *
     * @param displayId 显示ID
     * @param pageInfo  页面相关信息
     */
    public void onPageChange(int displayId, PageInfo pageInfo) {

        XlogHelper.logDebug("PageManager", "[onPageChange] displayId:" + displayId + ", page:" + pageInfo);
        try {
            if (pageInfo == null) {
                XlogHelper.logErrorMessage("PageManager", "onPageChange error,page is null!");
                return;
            }

            // 获得上一页面
            PageInfo currPage = currentPages.get(displayId);
            // The first page on a display leaves history empty; reporting page A twice puts A in
            // both maps.
            if (currPage != null) {
                // 放入历史页面
                historyPages.put(displayId, currPage);
            }
            // 放入当前页面
            currentPages.put(displayId, pageInfo);

            // Saving follows the map updates, so a storage failure still leaves the maps changed.
            saveToStorage(displayId, pageInfo.pageName);


            //页面切换通知
            EventBus.getInstance().post("Report", 26030, displayId);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers never see a failed save or post.
            XlogHelper.logError("PageManager", e);
        }

    }

    /**
     * 保存到缓存中
     *
     * @param displayId 显示Id
     * @param pageName  页面名
     */
    public final void saveToStorage(int displayId, String pageName) {

        XlogHelper.logDebug("PageManager", "[saveToStorage] id:" + displayId + ", pageName:" + pageName);
        // Other display ids are kept in the maps but not saved.
        switch (displayId) {
            case 0:
                DeviceConfig.getInstance().saveString(backPageKey, pageName);
                break;
            case 1:
                DeviceConfig.getInstance().saveString(frontPageKey, pageName);
                break;
        }
    }


    /**
     * 获取页面名
     */
    public String getPageName(int displayId) {

        // Delegates to the stored value, so it can differ from getCurrentPage for displays other
        // than 0 and 1 or after a failed save.
        return readPageName(displayId);
    }

}
