/*
 * Base fragment that turns lifecycle and hide/show changes into page reports and listener
 * callbacks. The first onStart notifies the listener and starts a page report, while later starts
 * only report; onHiddenChanged notifies show or hide, and onStop ends the report. The start report
 * stores getReportPageTag in pageName, and an empty tag turns off both start and end reports. The
 * end report uses the page name that onPause read from PageManager for the activity's display.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.belvelio.utils.ActivityUtil;

import app.device.util.AppGlobal;
import app.page.PageManager;
import app.report.FunctionReport;
import app.report.ReportCallback;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;

/**
 * 应用级Fragment基类，封装应用通用页面展示逻辑
 */
public class WxBaseFragment extends Fragment implements ReportCallback {

    public String pageName;

    public interface PageVisibilityListener {
        void onPageShow();
        void onPageHide();
    }

    /**
     * A null listener is ignored, so the previous one stays; the listener is held weakly so this
     * fragment does not keep it alive.
     */
    public void setListener(PageVisibilityListener listener) {
        if(listener != null) {
            this.listener = new WeakReference<>(listener);
        }
    }

    public WeakReference<PageVisibilityListener> listener;

    public boolean firstStart = true;

    public Context getAppContext() {
        return AppGlobal.getContext().getApplicationContext();
    }

    /**
     * Returns the name captured at the last onPause, which is null before the first pause.
     */
    public String getPageName() {
        return pausedPageName;
    }

    public void notifyPageHidden() {
        PageVisibilityListener listener = this.listener != null ? this.listener.get() : null;
        if (listener != null) {
            listener.onPageHide();
        }
    }

    public String getReportPageTag() {
        return "";
    }

    public void reportPageEnd() {
        // pageName is set only by reportPageStart, so an end report follows only a start whose tag
        // was non-empty.
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logInfo("WxBaseFragment",getClass().getSimpleName() + " won't trigger page end for function report!");
            return;
        }

        FunctionReport.getInstance().onPageEnd(ActivityUtil.getActivityDisplayId(getActivity()), getPageName(), "", "");
    }

    public void reportPageStart() {
        pageName = getReportPageTag();

        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logInfo("WxBaseFragment",getClass().getSimpleName() + " won't start a page for function report!");
            return;
        }

        FunctionReport.getInstance().onPageStart(ActivityUtil.getActivityDisplayId(getActivity()), getReportPageTag(), "", "");
    }

    public void notifyPageShown() {
        PageVisibilityListener listener = this.listener != null ? this.listener.get() : null;
        if (listener != null) {
            listener.onPageShow();
        }
        reportPageStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            notifyPageHidden();
        } else {
            notifyPageShown();
        }
    }

    public String pausedPageName;
    @Override
    public void onPause() {
        super.onPause();
        // Records the page name for this activity's display before onStop sends the end report
        // that uses it.
        pausedPageName = PageManager.getInstance().getPageName(ActivityUtil.getActivityDisplayId(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the first start also notifies the listener; later starts, e.g. returning from the
        // background, only start a new page report.
        if (firstStart) {
            firstStart = false;
            notifyPageShown();
        } else {
            reportPageStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        reportPageEnd();
    }

    public void runOnUiThreadSafe(Runnable action) {
        final Activity activity = getActivity();
        // The action is dropped and logged when the activity is not alive; otherwise runOnUiThread
        // runs it at once on the UI thread or posts it.
        if (ActivityUtil.isActivityAlive(activity)) {
            activity.runOnUiThread(action);
        } else {
            XlogHelper.logErrorMessage("WxBaseFragment", "runOnUiThread failed, activity is not valid");
        }
    }
}
