/*
 * Holds the settings for a launch, with null strings replaced by empty ones, and logs them as soon
 * as the object is built.
 */
package interact;

import d.d.v.log.XlogHelper;

public class LaunchParam {
    public static final String TAG = "a";

    public String path;
    public String appId;
    public int version;
    public String hostAppId;
    public Boolean needLogin;

    public LaunchParam(int version, String appId, String hostAppId, String path, Boolean
        needLogin) {
        this.version = version;
        // appId, hostAppId and path are never null after construction. needLogin is stored as
        // given and can be null.
        this.appId = appId == null ? "" : appId;
        this.hostAppId = hostAppId == null ? "" : hostAppId;
        this.path = path == null ? "" : path;
        this.needLogin = needLogin;
        XlogHelper.logDebug(TAG, "InteractMiniLaunchParam{" +
            "mVersion='" + this.version + '\'' +
            ", mAppId='" + this.appId + '\'' +
            ", mHostAppId=" + this.hostAppId +
            ", mPath='" + this.path + '\'' +
            ", mNeedLogin='" + this.needLogin + '\'' +
            '}');
    }
}
