/*
 * Singleton that owns one ilink device interface and drives its login. initILink creates the
 * device, starts the ilink service with freshly built signing data, registers the log and device
 * callbacks, applies any server IP lists and proxy settings, then asks the device to auto-login.
 * The result arrives later in MyDeviceCallback: success sets mInited and notifies the tdi and IM
 * session callbacks and the manager callback, and net status changes are passed to registered
 * listeners. When the service asks for all resources to be recreated, or reLoginIlink is called,
 * the device is rebuilt and logged in again, and the session callbacks are told their sessions are
 * gone. Proxy and IP-list state lives in fields so that each rebuild can apply it again.
 */
package com.tencent.belvelio.network.ilink.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.ilink.interfaces.Profile;
import com.tencent.ilinkservice.IlinkDeviceCallback;
import com.tencent.ilinkservice.IlinkDeviceInterface;
import com.tencent.ilinkservice.IlinkServiceCallback;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceLogCallback;
import com.tencent.ilinkservice.IlinkServiceProto;
import com.tencent.ilinkservice.IlinkTdiCloneSessionInterface;

import ilink.request.RequestMarker;
import app.ilink.auth.ILinkBuilder;
import d.d.v.w0.iplist.IpListManager;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.environment.DebugEnvUtil;
import d.d.v.w0.switches.IpListSwitch;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ILinkInterfaceManagerImpl implements RequestMarker {

    public static final String TAG = "ILinkInterfaceManagerImpl";
    /**
     * Filled lazily by getInstance using double-checked locking; volatile so other threads see a
     * fully built object.
     */
    public static volatile ILinkInterfaceManagerImpl instance = null;
    public IlinkServiceLogCallback mLogcallback = new MyLogCallback();
    /**
     * Changed only through setHasLinkPrepared and read through isHasIlinkPrepared; nothing else in
     * this class uses it.
     */
    public boolean hasIlinkPrepared = false;
    public IlinkServiceCallback mServicecallback = new MyServiceCallback();
    public ILinkRequestTaskManager.ILinkManangerCallback mILinkManangerCallback;
    public ILinkStateChangeCallback mLinkStateChangeCallback;
    public TdiSessionChangeCallback mTdiSessionCallBack;
    public ImSessionChangeCallback mImSessionChangeCallback;
    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    /**
     * Last status reported by onNetStatusChanged; starts as DISCONNECTED (0).
     */
    public int netstate = DISCONNECTED;
    public IlinkDeviceInterface mdevice = null;
    public IlinkDeviceCallback mdevicecallback = new MyDeviceCallback();
    /**
     * True only after a login callback with error code 0; cleared on a failed login and by
     * release.
     */
    public boolean mInited = false;
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;
    /**
     * Set on the first device-info mismatch so the service restarts only once, and cleared again
     * after a successful login.
     */
    public boolean onDeviceInfoNotMatch;
    /**
     * Set when initILink finishes and reset to 0 by reportDeviceLogin once login succeeds.
     */
    public long mStartTime = 0L;
    /**
     * The proxy fields are kept between logins so that every device rebuild can apply them again;
     * they are applied only while mUseProxy is true.
     */
    public String mProxyIP = "";
    public int mProxyPort = 0;
    public String mProxyUsername = "";
    public String mProxyPasswrod = "";
    public int mProxytype = ILinkInterfaceManager.PROXY_HTTPTUNEL;
    public boolean mUseProxy = false;
    /**
     * HashSet, so adding the same listener twice keeps one entry; all access synchronizes on the
     * set itself.
     */
    public final Set<NetStatusChangedListener> mNetStateChangeListenerSet = new HashSet<>();

    public interface ImSessionChangeCallback {

        void onLoginComplete();

        void onDestroy();

    }

    public interface TdiSessionChangeCallback {
        void onLoginComplete();
        void onDestory();
    }

    public interface ILinkStateChangeCallback {
        void onProductId(int productID);
    }

    public interface NetStatusChangedListener {

        void onNetStatusChanged(int status);

    }


    public ILinkInterfaceManagerImpl() {
        LogFacade.info(TAG, "cq: ILinkInterfaceManagerImpl");
    }

    /**
     * Destroys any previous interface before making a new one, so only one device is held at a
     * time. The new device has no callback or settings, so each caller sets the callback again
     * afterwards.
     */
    private void createDevice() {
        if (mdevice != null) {
            IlinkServiceInterface.getInstance().destroyDeviceInterface(mdevice);
        }
        mdevice = IlinkServiceInterface.getInstance().createDeviceInterface();
    }

    public static ILinkInterfaceManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ILinkInterfaceManagerImpl.class) {
                if (instance == null) {
                    instance = new ILinkInterfaceManagerImpl();
                }
            }
        }
        return instance;
    }

    public class MyServiceCallback implements IlinkServiceCallback {
        @Override
        public void onAllResourceNeedRecreate() {
            LogFacade.debug(TAG, "We need to recreate all tdi session mostly it is caused by service destroy!");
            createDevice();
            mdevice.setCallback(mdevicecallback);
            if (IpListManager.getInstance().isEnabled()) {
                updateIpList(IpListManager.getInstance().getLongIpList(), IpListManager.getInstance().getShortIpList());
            }

            if (mTdiSessionCallBack != null) {
                mTdiSessionCallBack.onDestory();
            }
            if (mImSessionChangeCallback != null) {
                mImSessionChangeCallback.onDestroy();
            }
            if (mUseProxy) {
                mdevice.setProxyInfo(mProxytype, mProxyIP, mProxyPort, mProxyUsername, mProxyPasswrod);
            }
            mdevice.autoLogin();
        }

        @Override
        public void onDeviceInfoNotMatch() {
            LogFacade.debug(TAG, "onDeviceInfoNotMatch");
            // The service restarts only on the first mismatch; later mismatches only log until a
            // successful login clears the flag.
            if (!onDeviceInfoNotMatch) {
                startIlinkService();
            }
            onDeviceInfoNotMatch = true;
        }

        @Override
        public void onCloneMultiProcessTdiSession(int pid, String name, IlinkTdiCloneSessionInterface ilinkTdiCloneSessionInterface) {
            LogFacade.debug(TAG, "We need to recreate all tdi session mostly it is caused by service destroy!");
        }
    }

    /**
     * Builds fresh signing info, packs it into the service init parameters, registers the service
     * callback and starts the service, then pushes the same signature to an existing device.
     */
    private void startIlinkService() {
        ILinkBuilder.SignInfo signinfo = new ILinkBuilder().build();
        // With an empty signature, code 105 is reported to the manager callback, and the start is
        // abandoned when that callback is set.
        if (TextUtils.isEmpty(signinfo.deviceSignature)) {
            LogFacade.error(TAG, "deviceSignature is null");
            if (mILinkManangerCallback != null) {
                mILinkManangerCallback.onLoginComplete(105);
                return;
            }
        }
        // The service writes its logs to a folder under external storage.
        String nfcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/log";
        LogFacade.error(TAG, "cq: current env is " + DebugEnvUtil.getEnv());
        IlinkServiceProto.InitParameter.Builder iniBuilder = IlinkServiceProto.InitParameter.newBuilder();
        iniBuilder.setProductId(signinfo.productId)
                .setDeviceId(signinfo.deviceId)
                .setDeviceSignature(signinfo.deviceSignature)
                .setSignatureVersion(signinfo.signatureVersion)
                .setAuthType(1)
                .setSignatureTimestamp(signinfo.signatureTime)
                .setDebugNet(DebugEnvUtil.isGammaEnv() ? 1 : 0)
                .setLogpath(nfcPath);
        if (DebugEnvUtil.isBetaEnv()) {
            LogFacade.info(TAG, "setDebugIp -> " + DebugEnvUtil.getFixedBetaIp());
            iniBuilder.setDebugIp(DebugEnvUtil.getFixedBetaIp());
        }
        IlinkServiceProto.InitParameter para = iniBuilder.build();
        // The callback is registered before start, so it is already in place while the service
        // starts.
        IlinkServiceInterface.getInstance().registCallback(mServicecallback);
        IlinkServiceInterface.getInstance().start(GlobalContext.getContext(), para);
        // On the initILink path the device already exists, so it receives the new product id,
        // signature and timestamp.
        if (mdevice != null) {
            mdevice.updateDeviceInfo(signinfo.productId, signinfo.deviceSignature, signinfo.signatureTime);
        }
    }

    public void setCallback(ILinkRequestTaskManager.ILinkManangerCallback callback) {
        mILinkManangerCallback = callback;
    }

    /**
     * Set the manager callback first, because login results are reported only through it. If
     * already logged in and a callback is set, code 0 is reported at once and nothing is rebuilt;
     * otherwise the full create, start and login sequence runs.
     */
    public void initILink() {
        LogFacade.debug(TAG, "init ILinkInterfaceManagerImpl");
        if (mInited) {
            LogFacade.info(TAG, "cq: inited tdi");
            if (mILinkManangerCallback != null) {
                LogFacade.info(TAG, "cq: inited onLoginComplete");
                mILinkManangerCallback.onLoginComplete(0);
                return;
            }
        }
        //创建ilink
        createDevice();
        startIlinkService();
        LogFacade.info(TAG, "cq: autoLogin");
        IlinkServiceInterface.getInstance().setLogCallback(mLogcallback);
        mdevice.setCallback(mdevicecallback);
        if (IpListManager.getInstance().isEnabled()) {
            updateIpList(IpListManager.getInstance().getLongIpList(), IpListManager.getInstance().getShortIpList());
        }

        if (mUseProxy) {
            LogFacade.debug(TAG, "login with proxy");
            mdevice.setProxyInfo(mProxytype, mProxyIP, mProxyPort, mProxyUsername, mProxyPasswrod);
        }
        // autoLogin does not return the result here; it comes in MyDeviceCallback.onLoginComplete.
        mdevice.autoLogin();
        mdevice.setConsoleLogOpen(false);
        // Device logging is raised to LOG_DEBUG (1) only while IpListSwitch is on.
        if (IpListSwitch.isEnabled()) {
            mdevice.setLogLevel(LOG_DEBUG);
        }
        mStartTime = System.currentTimeMillis();
    }

    public boolean isHasIlinkPrepared() {
        return hasIlinkPrepared;
    }

    public boolean isInit() {
        return mInited;
    }

    public int getNetstate() {
        return netstate;
    }

    /**
     * The product id comes from GetProductIdManager, not from the device.
     */
    public int getProductId() {
        return GetProductIdManager.getDeviceProductId();
    }

    /**
     * Returns an empty string while no device has been created.
     */
    public String getToken() {
        if (mdevice == null) {
            LogFacade.info(TAG, "mdevice is null");
            return "";
        } else {
            return mdevice.getToken();
        }
    }

    public String getIlinkId() {
        if (mdevice == null) {
            LogFacade.info(TAG, "mdevice is null");
            return "";
        } else {
            // The ilink id is read from a Profile built from the device's profile data.
            Profile ilinkProfile = new Profile(mdevice.getProfile());
            return ilinkProfile.ilinkid;
        }
    }

    /**
     * 确定是否设置了代理
     */
    public boolean hasSetProxy() {
        return mUseProxy;
    }

    /**
     * Rebuilds the device like the recreate callback does, but always sets mUseProxy to true and
     * applies the stored proxy fields, even after unsetProxy has set them to PROXY_NONE and
     * NO_PROXY_IP. Here the session callbacks are notified after autoLogin, not before it.
     */
    public void reLoginIlink() {
        LogFacade.debug(TAG, "cq: reLoginIlink");
        createDevice();
        mdevice.setCallback(mdevicecallback);
        if (IpListManager.getInstance().isEnabled()) {
            updateIpList(IpListManager.getInstance().getLongIpList(), IpListManager.getInstance().getShortIpList());
        }
        LogFacade.debug(TAG, "cq: autoLogin");
        mUseProxy = true;
        mdevice.setProxyInfo(mProxytype, mProxyIP, mProxyPort, mProxyUsername, mProxyPasswrod);
        mdevice.autoLogin();

        if (mTdiSessionCallBack != null) {
            mTdiSessionCallBack.onDestory();
        }
        if (mImSessionChangeCallback != null) {
            LogFacade.debug(TAG, "call reLoginIlink, mImSessionChangeCallback onDestroy");
            mImSessionChangeCallback.onDestroy();
        }

    }

    /**
     * Stops the service and clears mInited, but keeps mdevice, so getToken and getIlinkId still
     * query the old device.
     */
    public void release() {
        IlinkServiceInterface.getInstance().unregistCallback(mServicecallback);
        IlinkServiceInterface.getInstance().stop();
        mInited = false;
    }

    /**
     * Only the tag and format string are passed to LogFacade; the args are not forwarded.
     */
    public class MyLogCallback implements IlinkServiceLogCallback {

        @Override
        public void v(String tag, String format, Object... args) {
            LogFacade.verbose(tag, format);
        }

        @Override
        public void d(String tag, String format, Object... args) {
            LogFacade.debug(tag, format);
        }

        @Override
        public void w(String tag, String format, Object... args) {
            LogFacade.warn(tag, format);
        }

        @Override
        public void e(String tag, String format, Object... args) {
            LogFacade.error(tag, format);
        }

        @Override
        public void i(String tag, String format, Object... args) {
            LogFacade.info(tag, format);
        }
    }

    public class MyDeviceCallback implements IlinkDeviceCallback {

        @Override
        public void onLoginComplete(int i, int i1, byte[] bytes, String s) {
            LogFacade.info(TAG, "cq: device onLoginComplete errCode:" + i + " subcode:" + i1);

            if (i != 0) {
                LogFacade.error(TAG, "cq: init failed" + i);
                mInited = false;
                if (!needDoChangeProductLogic(i, i1)) {
                    if (i == -3 || i == -5) {
                        IlinkServiceInterface.getInstance().stop();
                    }
                    mILinkManangerCallback.onLoginComplete(i);
                }
                return;
            }

            // Success: login state is marked, both session callbacks and the manager callback are
            // told (code 0), and the mismatch flag is cleared so a later mismatch restarts the
            // service again.
            mInited = true;

            reportDeviceLogin(i);
            if (mTdiSessionCallBack != null) {
                mTdiSessionCallBack.onLoginComplete();
            }
            if (mImSessionChangeCallback != null) {
                LogFacade.debug(TAG, "call onLoginComplete, mImSessionChangeCallback onLoginComplete");
                mImSessionChangeCallback.onLoginComplete();
            }
            mILinkManangerCallback.onLoginComplete(i);
            onDeviceInfoNotMatch = false;
        }

        @Override
        public void onFinishGetStrategy() {

        }

        @Override
        public void onReceiveMessage(String s, String s1, String s2, String s3, int i) {
            // Only the fourth string argument is passed to the manager callback.
            mILinkManangerCallback.onReceiveMessage(s3);
        }

        @Override
        public void onUploadLogComplete(int i) {
        }

        @Override
        public void onSendMsgResult(int i, int i1) {
            LogFacade.debug(TAG, "cq :Receive onSendMsgResult callback" + i1);
            // The second code is passed on as a decimal string.
            mILinkManangerCallback.onSendMsgResult(i, ""+i1);
        }

        @Override
        public void onNetStatusChanged(int i) {
            // Listeners are notified only when the status changes. netstate is updated after the
            // notification, so getNetstate called from inside a listener still returns the
            // previous value.
            if (netstate != i) {
                notifyNetStatusChanged(i);
            }
            netstate = i;
            LogFacade.info(TAG, "cq: onNetStatusChanged" + i);
        }
    }

    /**
     * If initILink recorded a start time, it is reset to 0.
     */
    private void reportDeviceLogin(int errcode) {
        if (mStartTime > 0L) {
            long endTime = System.currentTimeMillis();
            mStartTime = 0L;
        }
    }

    public void setCallBack(ILinkStateChangeCallback iLinkStateChangeCallback) {
        mLinkStateChangeCallback = iLinkStateChangeCallback;
    }

    /**
     * Only the flag, type and IP are reset; the port, username and password stay as they were.
     */
    public void unsetProxy() {
        LogFacade.debug(TAG, "cq: clear proxy");
        mUseProxy = false;
        mProxytype = ILinkInterfaceManager.PROXY_NONE;
        mProxyIP = ILinkInterfaceManager.NO_PROXY_IP;
    }

    /**
     * Empty arguments keep the earlier value, but proxyType is always replaced. The port is parsed
     * with Integer.valueOf, so non-numeric text throws NumberFormatException. New settings take
     * effect at the next initILink, rebuild or relogin.
     */
    public void setProxy(String proxyIP, String proxyPort, String userName, String passWord, int proxyType) {
        LogFacade.debug(TAG, "cq: setProxy");
        mUseProxy = true;
        if (!TextUtils.isEmpty(proxyIP)) {
            mProxyIP = proxyIP;
        }
        if (!TextUtils.isEmpty(proxyPort)) {
            mProxyPort =Integer.valueOf(proxyPort);
        }
        if (!TextUtils.isEmpty(userName)) {
            mProxyUsername = userName;
        }
        if (!TextUtils.isEmpty(passWord)) {
            mProxyPasswrod = passWord;
        }
        mProxytype = proxyType;
    }

    /**
     * Returns true only for code -13 with subcode 4; every other pair returns false, and the
     * caller then reports the error. On true it asks for a new product id asynchronously and, when
     * the result is 0, signs again, drops the sessions, updates the device and logs in again.
     */
    private boolean needDoChangeProductLogic(int i, int i1) {
        boolean bResult = true;
        if (i != -13) {
            return  false;
        }
        switch (i1) {
            case 4 : {
                LogFacade.info(TAG, "cq: doChangeProductID");
                GetProductIdManager.getInstance().doGetProductId(new GetProductIdManager.ProductCallback() {
                    @Override
                    public void onProductId(int result, int productid) {
                        if (result == 0) {
                            //Cover deviceinfo
                            if (mdevice != null) {
                                ILinkBuilder ilinkbuilderi = new ILinkBuilder();
                                ILinkBuilder.SignInfo signinfo = ilinkbuilderi.build();
                                String deviceSign = signinfo.deviceSignature;
                                // A null signature is replaced with an empty string before
                                // updateDeviceInfo.
                                if (deviceSign == null) {
                                    deviceSign = "";
                                }
                                if (mTdiSessionCallBack != null) {
                                    mTdiSessionCallBack.onDestory();
                                }
                                if (mImSessionChangeCallback != null) {
                                    LogFacade.debug(TAG, "call onProductId, mImSessionChangeCallback onDestory");
                                    mImSessionChangeCallback.onDestroy();
                                }

                                mdevice.updateDeviceInfo(productid, deviceSign, signinfo.signatureTime);
                                mdevice.autoLogin();
                            }
                            // The product-id listener is told whenever the result is 0, even if no
                            // device exists.
                            if (mLinkStateChangeCallback != null) {
                                mLinkStateChangeCallback.onProductId(productid);
                            }
                        }
                    }
                });
            }
            break;
            default: {
                bResult = false;
            }
        }
        return bResult;
    }

    public void setTdiSessionCallBack(TdiSessionChangeCallback tdiSessionCallBack) {
        mTdiSessionCallBack = tdiSessionCallBack;
    }


    /**
     * Does nothing while there is no device. Each list is applied only if it is non-null and
     * non-empty, so an empty list leaves the earlier server list in place; clearIpList empties
     * both.
     */
    public void updateIpList(List<String> longIpList, List<String> shortIpList) {
        LogFacade.debug(TAG, "updateIpList");
        if (mdevice == null) {
            return;
        }
        if (longIpList != null && !longIpList.isEmpty()) {
            IlinkServiceProto.ServerIplist.Builder builder = IlinkServiceProto.ServerIplist.newBuilder();
            for (String ip : longIpList) {
                builder.addSvriplist(ip);
                LogFacade.debug(TAG, "add longIp:" + ip);
            }
            IlinkServiceProto.ServerIplist serverIplist = builder.build();
            mdevice.setLonglinkIplist(serverIplist);
        }

        if (shortIpList != null && !shortIpList.isEmpty()) {
            IlinkServiceProto.ServerIplist.Builder builder = IlinkServiceProto.ServerIplist.newBuilder();
            for (String ip : shortIpList) {
                builder.addSvriplist(ip);
                LogFacade.debug(TAG, "add shortIp:" + ip);
            }
            IlinkServiceProto.ServerIplist serverIplist = builder.build();
            mdevice.setShortlinkIplist(serverIplist);
        }
    }

    public void clearIpList() {
        LogFacade.debug(TAG, "clearIpList");
        if (mdevice == null) {
            return;
        }
        // Each list is set from a new build of the empty builder, so both long and short link
        // lists become empty.
        IlinkServiceProto.ServerIplist.Builder builder = IlinkServiceProto.ServerIplist.newBuilder();
        mdevice.setLonglinkIplist(builder.build());
        mdevice.setShortlinkIplist(builder.build());
    }

    public void setHasLinkPrepared(boolean hasLinkPrepared) {
        hasIlinkPrepared = hasLinkPrepared;
    }

    public void addNetStatusChangedListener(NetStatusChangedListener listener) {
        synchronized (mNetStateChangeListenerSet) {
            mNetStateChangeListenerSet.add(listener);
        }
    }

    /**
     * The lock is held while listeners run. A listener must not add a listener from inside
     * onNetStatusChanged, because the set is being iterated.
     */
    private void notifyNetStatusChanged(int netstatus) {
        LogFacade.info(TAG, "cq: notifyNetStatusChanged: " + netstatus);
        synchronized (mNetStateChangeListenerSet) {
            for (NetStatusChangedListener listener : mNetStateChangeListenerSet) {
                listener.onNetStatusChanged(netstatus);
            }
        }
    }

    public void setCallBack(ImSessionChangeCallback imSessionChangeCallback) {
        mImSessionChangeCallback = imSessionChangeCallback;
    }

    /**
     * Needs a device to exist. Every message uses the same fixed msgId, and the device's return
     * value is only logged.
     */
    public void sendIotMessage(String toUin,String iotMessage,String appid) {
        String msgId = "ilinkapp_APP_ID";
        LogFacade.debug(TAG, "cq: start sendIotMessage: msgid" + mdevice.sendIotMessage(toUin, iotMessage, appid, msgId));
    }
}
