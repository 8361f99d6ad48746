/*
 * Single shared manager for an iLink IM session that reads and writes a device shadow.
 * registerCallback hooks it to ILinkInterfaceManagerImpl, whose login event triggers initSession
 * and whose destroy event triggers releaseSession. The session reports its login result and shadow
 * events through sessionCallback, which passes each one to every registered DeviceShadowCallback
 * once the session is ready. Requests go through getDeviceShadow and updateDeviceShadow, keyed by
 * a tag that must first be registered with addCallback.
 */
package report.ilink;

import android.text.TextUtils;

import app.log2.LogFacade;
import com.tencent.ilinkservice.IlinkImSessionInterface;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.ImSessionCallback;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;

import java.util.HashMap;
import java.util.Set;

public class ILinkImApiManager implements ILinkInterfaceManagerImpl.ImSessionChangeCallback {
    /**
     * Set by the session's login result. releaseSession clears it.
     */
    public boolean sessionReady = false;
    /**
     * Listeners keyed by tag; adding an existing tag replaces its listener. The HashMap gives no
     * delivery order.
     */
    public HashMap<String, DeviceShadowCallback> callbacks = new HashMap<>();
    public IlinkImSessionInterface session;
    /**
     * Receives session events. Each shadow event is dropped with an error log unless the session
     * is ready and at least one listener is registered.
     */
    public ImSessionCallback sessionCallback = new ImSessionCallback() {

        /**
         * 初始化结果回调，code 为 0 表明成功
         * @param code code
         */
        @Override
        public void onLoginComplete(int code) {
            LogFacade.info("ILinkImApiManager", "call onLoginComplete, code = " + code);
            // Only code 0 marks the session ready. Any other code clears the flag, so later
            // requests return -1001.
            ILinkImApiManager.this.sessionReady = code == 0;
        }

        /**
         * 设备影子获取回调
         * @param taskid taskid
         * @param code code
         * @param data shadow
         */
        @Override
        public void onGetDeviceShadow(int taskid, int code, byte[] data) {
            LogFacade.info("ILinkImApiManager", "call onGetDeviceShadow, taskid = " + taskid + ", code = " + code);
            if (!ILinkImApiManager.this.sessionReady) {
                LogFacade.error("ILinkImApiManager", "call onGetDeviceShadow, session not init");
            } else if (ILinkImApiManager.this.callbacks.isEmpty()) {
                LogFacade.error("ILinkImApiManager", "call onGetDeviceShadow, but callback is empty");
            } else {
                // Every listener gets the same reply, whichever tag made the request; null
                // listeners are skipped.
                Set<String> keys = ILinkImApiManager.this.callbacks.keySet();
                for (String key : keys) {
                    LogFacade.debug("ILinkImApiManager", "call onGetDeviceShadow, key = " + key);
                    DeviceShadowCallback callback =  ILinkImApiManager.this.callbacks.get(key);
                    if (callback != null) {
                        callback.onGetDeviceShadow(taskid, code, data);
                    }
                }
            }
        }

        /**
         * 更新设备影子回调
         * @param taskid taskid
         * @param code code
         */
        @Override
        public void onUpdateDeviceShadow(int taskid, int code, byte[] newshadow) {
            LogFacade.info("ILinkImApiManager", "call onUpdateDeviceShadow, taskid = " + taskid + ", code = " + code);
            if (!ILinkImApiManager.this.sessionReady) {
                LogFacade.error("ILinkImApiManager", "call onUpdateDeviceShadow, session not init");
            } else if (ILinkImApiManager.this.callbacks.isEmpty()) {
                LogFacade.error("ILinkImApiManager", "call onUpdateDeviceShadow, but callback is empty");
            } else {
                Set<String> keys = ILinkImApiManager.this.callbacks.keySet();

                for (String key : keys) {
                    LogFacade.debug("ILinkImApiManager", "call onUpdateDeviceShadow, key = " + key);
                    DeviceShadowCallback callback =  ILinkImApiManager.this.callbacks.get(key);
                    if (callback != null) {
                        callback.onUpdateDeviceShadow(taskid, code, newshadow);
                    }
                }
            }
        }

        /**
         * 设备影子变更推送
         * @param data newdata
         */
        @Override
        public void onDeviceShadowUpdate(byte[] data) {
            LogFacade.info("ILinkImApiManager", "call onDeviceShadowUpdate");
            if (!ILinkImApiManager.this.sessionReady) {
                LogFacade.error("ILinkImApiManager", "call onDeviceShadowUpdate, session not init");
            } else if (ILinkImApiManager.this.callbacks.isEmpty()) {
                LogFacade.error("ILinkImApiManager", "call onDeviceShadowUpdate, but callback is empty");
            } else {
                Set<String> keys = ILinkImApiManager.this.callbacks.keySet();

                for (String key : keys) {
                    LogFacade.debug("ILinkImApiManager", "call onDeviceShadowUpdate, key = " + key);
                    DeviceShadowCallback callback =  ILinkImApiManager.this.callbacks.get(key);
                    if (callback != null) {
                        callback.onDeviceShadowUpdate(data);
                    }
                }
            }
        }
    };

    public static ILinkImApiManager getInstance() {
        return ILinkImApiManager.SingletonHolder.getInstance();
    }

    /**
     * Without this call, service login and destroy events never reach initSession or
     * releaseSession.
     */
    public void registerCallback() {
        ILinkInterfaceManagerImpl.getInstance().setCallBack(this);
    }

    /**
     * The destroy event from ILinkInterfaceManagerImpl tears the session down.
     */
    @Override
    public void onDestroy() {
        this.releaseSession();
    }

    /**
     * Service-level login completion starts the IM session; the session's own login result arrives
     * later in sessionCallback.
     */
    @Override
    public void onLoginComplete() {
        this.initSession();
    }

    public final void releaseSession() {
        LogFacade.info("ILinkImApiManager", "call releaseSession");
        // The flag is cleared before the session is destroyed, so events arriving in between are
        // rejected.
        this.sessionReady = false;
        if (this.session != null) {
            LogFacade.info("ILinkImApiManager", "call releaseSession, destroyImSession");
            IlinkServiceInterface.getInstance().destroyImSession(this.session);
            this.session = null;
        }
    }

    public final void initSession() {
        LogFacade.info("ILinkImApiManager", "call initSession");
        // Creates at most one session; repeated calls do nothing until releaseSession sets session
        // back to null.
        if (this.session == null) {
            LogFacade.info("ILinkImApiManager", "call initSession, createImSession");
            this.session = IlinkServiceInterface.getInstance().createImSession("YOUR_ILINK_APP_ID");
            // The callback is attached before login() so the login result can set sessionReady.
            this.session.setCallback(this.sessionCallback);
            this.session.login();
        }
    }

    /**
     * Registering a tag is what lets it make requests. Its listener also receives replies to
     * requests made under other tags.
     */
    public void addCallback(String tag, DeviceShadowCallback callback) {
        this.callbacks.put(tag, callback);
    }

    public int getDeviceShadow(String tag) {
        LogFacade.debug("ILinkImApiManager", "call getDeviceShadow");
        // Returns -1011 for an unregistered or empty tag and -1001 before login succeeds.
        // Otherwise it returns the session's result, and the reply later reaches all listeners.
        if (TextUtils.isEmpty(tag) || !this.callbacks.containsKey(tag)) {
            LogFacade.error("ILinkImApiManager", "call getDeviceShadow, but tag is null or have not register callback");
            return -1011;
        } else if (this.sessionReady && this.session != null) {
            LogFacade.debug("ILinkImApiManager", "call getDeviceShadow, tag = " + tag);
            return this.session.getDeviceShadow();
        } else {
            LogFacade.error("ILinkImApiManager", "call getDeviceShadow, but have not init");
            return -1001;
        }
    }

    public int updateDeviceShadow(String tag, byte[] data) {
        LogFacade.debug("ILinkImApiManager", "call updateDeviceShadow");
        if (TextUtils.isEmpty(tag) || !this.callbacks.containsKey(tag)) {
            LogFacade.error("ILinkImApiManager", "call updateDeviceShadow, but tag is null or have not register callback");
            return -1011;
        } else if (null != data && 0 != data.length) {
            if (this.sessionReady && this.session != null) {
                LogFacade.debug("ILinkImApiManager", "call updateDeviceShadow, tag = " + tag);
                return this.session.updateDeviceShadow(data);
            } else {
                LogFacade.error("ILinkImApiManager", "call updateDeviceShadow, but have not init");
                return -1001;
            }
        } else {
            LogFacade.error("ILinkImApiManager", "call updateDeviceShadow, but data is invalid");
            return -1011;
        }
    }

    /**
     * Static holder whose INSTANCE is created on first use of the holder class and returned by
     * getInstance.
     */
    public static class SingletonHolder {
        public static ILinkImApiManager INSTANCE = new ILinkImApiManager();

        public static ILinkImApiManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
