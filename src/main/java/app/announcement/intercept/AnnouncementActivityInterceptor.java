/*
 * Lets an announcement continue down the interceptor chain only when a suitable activity is on
 * top; otherwise it returns null, which stops the chain. Which activity counts depends on the
 * build flavor and, in Lpos mode, on the process that runs the check. ActivityTracker is queried
 * on every call rather than cached, and the outcome is logged together with the top activity.
 */
package app.announcement.intercept;

import android.app.Activity;
import android.content.Context;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.model.Announcement;
import app.device.util.SdkFlavor;
import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.proxy.BackScreenModuleProxy;
import app.proxy.LposModuleProxy;

public class AnnouncementActivityInterceptor implements AnnouncementInterceptor {
    @Override
    public Announcement intercept(Context context, Chain chain) throws AnnouncementException {
        XlogHelper.logInfo("Announcement-AnnouncementActivityInterceptor", "AnnouncementActivityInterceptor intercept");
        // A null return ends the chain here, so later interceptors never see the announcement.
        if (!isActivityExisted(context)) {
            return null;
        }
        return chain.proceed(chain.getAnnouncement(), context);
    }

    /**
     * In SDK mode any top face activity counts. In Lpos mode the main process looks at the top
     * face activity and the back-screen process at the top non-face activity, while any other
     * process finds none. The activity's exact class must then equal one of the two classes
     * supplied by the module proxies, so a subclass fails. Builds in neither mode always yield
     * false.
     */
    public final boolean isActivityExisted(Context context) {
        boolean isActivityExisted = false;
        Activity activity = null;
        if (SdkFlavor.isSdkMode()) {
            activity = ActivityTracker.getInstance().getTopFaceActivity();
            isActivityExisted = activity != null;
        } else if (SdkFlavor.isLposMode()) {
            if (ProcessUtils3.isMainProcess(context)) {
                activity = ActivityTracker.getInstance().getTopFaceActivity();
            } else if (ProcessUtils3.isBackScreenProcess(context)) {
                activity = ActivityTracker.getInstance().getTopNonFaceActivity();
            }
            isActivityExisted = activity != null
                    && (activity.getClass() == LposModuleProxy.INSTANCE.getApi().getApi()
                    || activity.getClass() == BackScreenModuleProxy.getApi().getApi());
        }
        XlogHelper.logInfo("Announcement-AnnouncementActivityInterceptor", "isActivityExisted:" + isActivityExisted + ", top activity:" + activity);
        return isActivityExisted;
    }
}
