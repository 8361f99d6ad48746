/*
 * Passes an announcement on only when its scene equals the SDK id reported by SdkFlavor; on a
 * mismatch both values are logged and null ends the chain.
 */
package app.announcement.intercept;

import android.content.Context;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.model.Announcement;
import app.device.util.SdkFlavor;
import d.d.v.log.XlogHelper;

public class AppSceneInterceptor implements AnnouncementInterceptor {

    @Override
    public Announcement intercept(Context context, Chain chain) throws AnnouncementException {
        XlogHelper.logInfo("Announcement-AppSceneIntercept", "AppSceneIntercept intercept");
        Announcement announcement = chain.getAnnouncement();
        int currentAppScene = SdkFlavor.getSdkId();
        // This is an exact integer match, so no scene value acts as a wildcard; a scene of 0
        // passes only when getSdkId() also returns 0.
        if (currentAppScene != announcement.getScene()) {
            XlogHelper.logWarnMessage("Announcement-AppSceneIntercept", "current app scene:" + currentAppScene + ", announcement scene:" + announcement.getScene());
            return null;
        }
        return chain.proceed(announcement, context);
    }
}
