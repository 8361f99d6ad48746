/*
 * Keeps a per-display page lifecycle on the PageInfo that PageManager holds as the current page,
 * storing the status codes from the class comment through setDisplayId and reporting page_start,
 * page_view and page_end through FunctionReportImpl. onPageStart() is the entry point: it ignores
 * an empty name, does nothing when the same page is already current and not ended, otherwise ends
 * the display's current page, records the new one, and optionally marks it viewed. Status only
 * moves from started to shown, or from any non-ended status to ended, so each event is reported at
 * most once per page instance.
 */
package app.device.control;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import report.function.FunctionReportImpl;
import app.page.PageInfo;
import app.page.PageManager;

/**
 * 页面状态：1 已启动，2 已展示，3 已结束
 */
public class PageModeManager {

    private static final String TAG = "PageModeManager";

    private static volatile PageModeManager INSTANCE;

    /**
     * Double-checked lazy singleton. The volatile field ensures other threads see a fully
     * constructed instance.
     */
    public static PageModeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PageModeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PageModeManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 记录页面启动并上报page_start
     *
     * @param displayId 屏幕id
     * @param pageName  页面名称
     */
    private void onPageStartLogic(int displayId, String pageName) {
        XlogHelper.logInfo(TAG, "---onPageStartLogic--- page:" + pageName + ",displayId = " + displayId);
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logErrorMessage(TAG, "onPageStartLogic error,page is empty");
            return;
        }
        PageInfo info = new PageInfo();
        info.setPageName(pageName);
        info.setTimestamp(System.currentTimeMillis());
        // The value 1 here is the started status from the class comment. The displayId parameter
        // is passed separately as PageManager's key.
        info.setDisplayId(1);
        PageManager.getInstance().onPageChange(displayId, info);
        // 上报页面启动
        FunctionReportImpl.getInstance().reportSimple(
                displayId,
                "",
                "page_start"
                );
    }

    /**
     * 检查是否重复启动相同的页面，并结束当前页面（如果有）
     */
    private void onPageStartWrapper(int displayId, String pageName) {
        XlogHelper.logInfo(TAG, "onPageStartWrapper,pageName=" + pageName + ",displayId=" + displayId);
        // A current page with the same name and a status other than ended counts as a repeat, so
        // neither page_end nor a new page_start is reported.
        if (isSamePageStarted(displayId, pageName)) {
            return;
        }

        // Ends whatever page is current on this display before the new one replaces it. If there
        // is none, or its name is empty, the stop is a no-op.
        stopPageOrDefault(displayId, "default_page_mode");
        onPageStartLogic(displayId, pageName);
    }

    /**
     * 停止页面，传入default_page_mode时停止该屏幕当前的页面
     */
    public void stopPageOrDefault(int displayId, String pageName) {
        // "default_page_mode" is a sentinel meaning the current page on this display. Any other
        // name is stopped only if it matches the current page.
        if (TextUtils.equals(pageName, "default_page_mode")) {
            onPageStopLogic(displayId, PageManager.getInstance().getPageName(displayId));
        } else {
            onPageStopLogic(displayId, pageName);
        }
    }

    /**
     * 结束页面并上报page_end
     *
     * @param pageName 页面名称
     */
    private void onPageStopLogic(int displayId, String pageName) {
        XlogHelper.logInfo(TAG, "---onPageStopLogic--- pageName=" + pageName + ",displayId=" + displayId);
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logErrorMessage(TAG, "onPageStopLogic error,page is empty");
            return;
        }
        PageInfo info = PageManager.getInstance().getCurrentPage(displayId);
        // Requires the name to match the current page and the page not to be already ended, so a
        // second stop for the same page reports nothing.
        if (info != null
                && TextUtils.equals(info.getPageName(), pageName)
                && info.getDisplayId() != 3
                ) {
            info.setDisplayId(3);
            // 上报页面结束
            FunctionReportImpl.getInstance().reportSimple(
                    displayId,
                    "",
                    "page_end"
                    );
        }
    }

    /**
     * 页面已展示，上报page_view
     *
     * @param pageName 页面名称
     */
    public void onPageViewed(int displayId, String pageName) {
        XlogHelper.logInfo(TAG, "---onPageViewed--- page:" + pageName + ",displayId=" + displayId);
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logErrorMessage(TAG, "onPageViewed error,page is empty");
            return;
        }
        PageInfo info = PageManager.getInstance().getCurrentPage(displayId);
        // Only a started page (status 1) becomes shown, so repeated views, or a view after the
        // page ended, are not reported.
        if (info != null
                && TextUtils.equals(info.getPageName(), pageName)
                && info.getDisplayId() == 1) {
            info.setDisplayId(2);
            // 上报页面展示
            FunctionReportImpl.getInstance().reportSimple(
                    displayId,
                    "",
                    "page_view"
                    );
        }
    }

    public void onPageStart(int displayId, String pageName, boolean pageHasShow) {
        XlogHelper.logInfo(TAG, "onPageStart pageName=" + pageName + ",displayId=" + displayId + ",pageHasShow:" + pageHasShow);
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logErrorMessage(TAG, "onPageStart error,page is empty");
            return;
        }
        onPageStartWrapper(displayId, pageName);
        // When true, start and view are reported back to back. Otherwise the caller is expected to
        // call onPageViewed() later.
        if (pageHasShow) {
            onPageViewed(displayId, pageName);
        }
    }

    private boolean isSamePageStarted(int displayId, String pageName) {
        PageInfo info = PageManager.getInstance().getCurrentPage(displayId);
        if (info == null) {
            return false;
        }
        if (TextUtils.equals(info.getPageName(), pageName) && info.getDisplayId() != 3) {
            XlogHelper.logErrorMessage(TAG, "onChangePage isSamePage, page:" + pageName + " has exists!");
            return true;
        }
        return false;
    }
}
