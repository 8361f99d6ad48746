/*
 * Exposes device-link operations to other processes through an IPC stub. Each request names an
 * action, and the stub turns it into environment, domain, proxy, key and signing calls on the link
 * and device managers. registerApp must come first, because it stores the calling client.
 * Product-id changes and link messages are pushed back only to that client, while it is set.
 * Signing and init parameters use the first backend found: the secure element, then the TEE
 * library loaded at class init, then the app key or key store.
 */
package app.link.manager;

import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.tencent.belvelio.ilink.manager.AppKeyInterface;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.ilink.manager.TAInterface;
import com.tencent.belvelio.ilink.manager.BelvelioSignResult;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.service.environment.domain.ServerDomainType;
import com.tencent.belvelio.network.ilink.manager.GetProductIdManager;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.IoTApiManager;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;
import com.tencent.belvelio.se.SEApi;

import app.ilink.auth.KeyStoreUtil;
import ilink.message.Message2;
import app.util.ApkUtils;
import app.util.DeviceUtils;
import app.iot.api.sdkmgr.InitCallback;
import app.iot.api.sdkmgr.InitTask;
import device.auth.TidInterfaceManager;
import app.log2.LogFacade;
import iot.servicemanager.ipc.IoTIpcStub;
import iot.servicemanager.ServiceManager;
import iot.api.base.ProtoHelper;
import app.iot.connect.CommonRspCallback;
import iot.api.RequestCallback;
import app.se.payload.BasePayload;
import app.thread.ThreadManager;
import app.report2.ChainReporter;
import belvelio.net.ApiManager;
import iot.environment.DebugEnvUtil;
import iot.environment.server.ServerDomainUtil;
import app.iot.api.sdkmgr.SdkMgrApiManager;
import wxpay.ilink.prepare.ILinkPrepareManager;
import device.registration.DeviceRegistManager;
import ilink.init.IpListManager;

import java.util.HashMap;
import java.util.Properties;

/**
 * Process-wide singleton that also serves as an SDK init task. Calling register() both queues it
 * for SDK init and publishes its binder.
 */
public class LinkApiManager implements InitTask {
    /**
     * Set by registerApp and cleared by unregisterApp. Both callbacks check it for null, so
     * notifications are dropped while no client is registered.
     */
    public IoTClientAIDL client;
    /**
     * Published under the service name in register(). The two callbacks below are passed to the
     * link managers only when a client sends registerApp.
     */
    public IoTIpcStub ipcStub = new LinkIpcStub();
    public ILinkInterfaceManagerImpl.ILinkStateChangeCallback stateChangeCallback = new LinkStateChangeCallback();
    public IoTIlinkApiManager.IlinkObserverCallback observerCallback = new LinkObserverCallback();

    // Load the TEE native library; without it signing falls back to SE or app key.
    static {
        // Runs once, when the class loads. isSupportTEE is set only after loadLibrary and
        // nativeInit both return, and the catch of Throwable also covers a missing native library.
        // On failure the flag keeps its prior value.
        try {
            LogFacade.error("LinkApiManager", "cq: TAInterface TEE in");
            System.loadLibrary("facepay_jni");
            TAInterface.nativeInit(DeviceUtils.getDeviceSerial());
            TAInterface.isSupportTEE = true;
            LogFacade.info("LinkApiManager", "cq: TAInterface is TEE verion: " + TAInterface.getVersion());
            LogFacade.info("LinkApiManager", "cq: TAInterface is TEE id: " + TAInterface.getTEEID());
        } catch (Throwable e) {
            LogFacade.error("LinkApiManager", "cq: TAInterface Exception" + e);
        }
        // Sits outside the try, so it runs whether or not TEE init succeeded.
        TidInterfaceManager.getInstance();
    }

    /**
     * Dispatches action strings from IPC clients. Unknown actions get NOT_IMPLEMENTED, and any
     * request body that fails to parse (null) gets ILLEGAL_ARG.
     */
    class LinkIpcStub extends IoTIpcStub {
        LinkIpcStub() {
        }

        @Override
        public int getPermissionLevel() {
            return 1;
        }

        @Override
        public String getApiName() {
            return "com.tencent.belvelio.iot.api.link";
        }

        @Override
        public IoTProtocol.CommonRsp handleRequest(IoTClientAIDL client, String action, IoTProtocol.CommonReq request) {
            LogFacade.debug("LinkApiManager", "invoke: " + action);
            switch (action) {
                case "setEnv":
                    IoTProtocol.SetEnvReq envReq = (IoTProtocol.SetEnvReq) ProtoHelper.parseReqContent(request, IoTProtocol.SetEnvReq.class);
                    if (envReq != null) {
                        DebugEnvUtil.updateFromJson(envReq.getEnv());
                        // The stored product id is cleared once the environment has been replaced.
                        GetProductIdManager.clearDeviceProductId();
                        return ProtoHelper.SUCCESS_RSP;
                    }
                    return ProtoHelper.ILLEGAL_ARG_RSP;
                case "getEnv":
                    return ProtoHelper.buildRspWithContent(0, DebugEnvUtil.toJson(), null);
                case "registerApp":
                    // Binder.getCallingUid is read during the incoming call, so the observer is
                    // keyed by the package of the process that sent registerApp.
                    LinkApiManager.this.client = client;
                    IoTIlinkApiManager.getInstance().registObserver(ApkUtils.getPackageNameForUid(Binder.getCallingUid()), LinkApiManager.this.observerCallback);
                    ILinkInterfaceManagerImpl.getInstance().setCallBack(LinkApiManager.this.stateChangeCallback);
                    return ProtoHelper.SUCCESS_RSP;
                case "unregisterApp":
                    LinkApiManager.this.client = null;
                    // The client reference is dropped before replying, whatever the reply code.
                    return ProtoHelper.NOT_IMPLEMENTED_RSP;
                case "hasAttkAlready":
                    boolean hasKey = KeyStoreUtil.hasAppGlobalKey();
                    // The answer is in the reply code: 1 when the key exists, 0 otherwise, with
                    // empty content.
                    return ProtoHelper.buildRspWithContent(hasKey ? 1 : 0, "", null);
                case "removeAttk":
                    int result = KeyStoreUtil.removeKey();
                    return ProtoHelper.buildRspWithContent(result, "", null);
                case "finishSignWithAttk":
                    IoTProtocol.KeyStoreReq keyStoreReq = (IoTProtocol.KeyStoreReq) ProtoHelper.parseReqContent(request, IoTProtocol.KeyStoreReq.class);
                    if (keyStoreReq != null) {
                        String textToSign = keyStoreReq.getMessage();
                        // Type 1 ignores the message and returns the init parameter, so an empty
                        // message is rejected only for other types. Both paths reply with the
                        // success header, and a failed signature shows up as an empty result, not
                        // as an error code.
                        if (keyStoreReq.getType() == 1) {
                            IoTProtocol.KeyStoreSignResult keyStoreResult = LinkApiManager.this.buildIlinkInitParam();
                            return ProtoHelper.buildRspFromHeader(ProtoHelper.SUCCESS_HEADER, keyStoreResult);
                        } else if (TextUtils.isEmpty(textToSign)) {
                            return ProtoHelper.ILLEGAL_ARG_RSP;
                        } else {
                            IoTProtocol.KeyStoreSignResult signResult = LinkApiManager.this.signMessage(textToSign);
                            return ProtoHelper.buildRspFromHeader(ProtoHelper.SUCCESS_HEADER, signResult);
                        }
                    }
                    return ProtoHelper.ILLEGAL_ARG_RSP;
                case "get_ilink_init_param":
                    LogFacade.debug("LinkApiManager", "getparam: " + action);
                    return ProtoHelper.buildRspFromHeader(ProtoHelper.SUCCESS_HEADER, LinkApiManager.this.buildIlinkInitParam());
                case "disableIpList":
                    IpListManager.getInstance().clearIpList();
                    return ProtoHelper.SUCCESS_RSP;
                case "setProxy":
                    IoTProtocol.SetProxyReq req = (IoTProtocol.SetProxyReq) ProtoHelper.parseReqContent(request, IoTProtocol.SetProxyReq.class);
                    if (req != null) {
                        LinkApiManager.this.setProxy(req.getProxyInfo());
                        return ProtoHelper.SUCCESS_RSP;
                    }
                    return ProtoHelper.ILLEGAL_ARG_RSP;
                case "getPreInitState":
                    boolean ready = ILinkPrepareManager.getInstance().isReady();
                    // The reply code is 0 when ready and -1 when not. isSupportSE below uses the
                    // same 0/-1 form, unlike hasAttkAlready's 1/0.
                    return ProtoHelper.buildRspWithContent(ready ? 0 : -1, "", null);
                case "getRegistState":
                    String lastResponse = DeviceRegistManager.getInstance().getLastResponse();
                    // Always code 0; the content is whatever was last stored, and the caller must
                    // interpret it.
                    return ProtoHelper.buildRspWithContent(0, lastResponse, null);
                case "reinitIlink":
                    ILinkPrepareManager.getInstance().initILink();
                    return ProtoHelper.SUCCESS_RSP;
                case "clearIlinkKey":
                    ILinkPrepareManager.getInstance().clearIlinkKey();
                    return ProtoHelper.SUCCESS_RSP;
                case "clearTidFile":
                    ILinkPrepareManager.getInstance().clearTidFile();
                    return ProtoHelper.SUCCESS_RSP;
                case "isSupportSE":
                    boolean isSupportSE = SEInterface.isSupportSE;
                    return ProtoHelper.buildRspWithContent(isSupportSE ? 0 : -1, "", null);
                case "setDomain":
                    IoTProtocol.SetDomainReq domainReq = (IoTProtocol.SetDomainReq) ProtoHelper.parseReqContent(request, IoTProtocol.SetDomainReq.class);
                    // hasDomain is checked because setDomain maps any value other than "old" to
                    // NEW. An unset field would otherwise silently select NEW.
                    if (domainReq != null && domainReq.hasDomain()) {
                        LinkApiManager.this.setDomain(domainReq.getDomain());
                        return ProtoHelper.SUCCESS_RSP;
                    }
                    LogFacade.debug("LinkApiManager", "ILLEGAL_ARGUMENT: " + domainReq);
                    return ProtoHelper.ILLEGAL_ARG_RSP;
                case "getDomain":
                    String domainType;
                    // Maps the enum back to the strings setDomain accepts. Any other type is
                    // reported as "unknown".
                    if (ServerDomainUtil.getDomainType() == ServerDomainType.NEW) {
                        domainType = "new";
                    } else if (ServerDomainUtil.getDomainType() == ServerDomainType.OLD) {
                        domainType = "old";
                    } else {
                        domainType = "unknown";
                    }
                    return ProtoHelper.buildRspWithContent(0, domainType, null);
                default:
                    return ProtoHelper.NOT_IMPLEMENTED_RSP;
            }
        }

        @Override
        public void handleRequestAsync(IoTClientAIDL client, String action, IoTProtocol.CommonReq request, final CommonRspCallback callback) {
            LogFacade.debug("LinkApiManager", "invokeAsync: " + action);
            switch (action) {
                case "sendCommonRequest":
                    IoTProtocol.LinkSendMsgReq req = (IoTProtocol.LinkSendMsgReq) ProtoHelper.parseReqContent(request, IoTProtocol.LinkSendMsgReq.class);
                    if (req != null) {
                        LinkApiManager.this.sendCommonRequest(req.getMsgType(), req.getContent(), new RequestCallback() {
                            @Override
                            public void onReqSuccess(Object response) {
                                // Success replies with code 0 and the response's text. Failure
                                // replies with -1 and the failure message.
                                callback.onResponse(ProtoHelper.buildRspWithContent(0, response.toString(), null));
                            }

                            @Override
                            public void onReqFailed(String message) {
                                callback.onResponse(ProtoHelper.buildRspWithContent(-1, message, null));
                            }
                        });
                        return;
                    } else {
                        callback.onResponse(ProtoHelper.buildRspWithContent(-1, "", null));
                        return;
                    }
                case "loadIpList":
                    IoTProtocol.LoadIpListReq iplistReq = (IoTProtocol.LoadIpListReq) ProtoHelper.parseReqContent(request, IoTProtocol.LoadIpListReq.class);
                    if (iplistReq == null) {
                        callback.onResponse(ProtoHelper.buildRspWithContent(-1, "", null));
                        return;
                    }
                    IpListManager.getInstance().queryIpList(iplistReq.getReq(), new IpListManager.IpListCallback() {
                        @Override
                        public void onResult(int errcode, String msg, String iplist) {
                            // The errcode and msg from the IP-list query pass through unchanged as
                            // the reply code and text.
                            IoTProtocol.LoadIpListResult.Builder builder = IoTProtocol.LoadIpListResult.newBuilder().setResult(iplist);
                            callback.onResponse(ProtoHelper.buildRspWithContent(errcode, msg, builder.build()));
                        }
                    });
                    return;
                default:
                    callback.onResponse(ProtoHelper.NOT_IMPLEMENTED_RSP);
                    return;
            }
        }
    }

    /**
     * Forwards product-id changes to the registered client as a serialized OnProductIdChange under
     * the event name onProductIdChange. A RemoteException is printed and not rethrown.
     */
    class LinkStateChangeCallback implements ILinkInterfaceManagerImpl.ILinkStateChangeCallback {
        LinkStateChangeCallback() {
        }

        @Override
        public void onProductId(int pid) {
            try {
                LogFacade.info("LinkApiManager", "cq: productid: " + pid);
                AbstractMessageLite change = IoTProtocol.OnProductIdChange.newBuilder().setProductid(pid).build();
                if (LinkApiManager.this.client != null) {
                    LinkApiManager.this.client.notify("com.tencent.belvelio.iot.api.link", "onProductIdChange", change.toByteArray());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    class LinkObserverCallback implements IoTIlinkApiManager.IlinkObserverCallback {
        LinkObserverCallback() {
        }

        @Override
        public void onNotify(Message2 message) {
            try {
                // The message's msgContent field is sent as the message type, and its nonce field
                // as the content.
                String msgType = message.msgContent;
                String content = message.nonce;
                AbstractMessageLite notify = IoTProtocol.LinkNotifyMsgRsp.newBuilder().setMsgType(msgType).setContent(content).build();
                if (LinkApiManager.this.client != null) {
                    // The event name is sent exactly as spelled here, so the client must listen
                    // for this string.
                    LinkApiManager.this.client.notify("com.tencent.belvelio.iot.api.link", "nofityapp", notify.toByteArray());
                }
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and thread-safely.
     */
    public static class InstanceHolder {
        public static LinkApiManager instance = new LinkApiManager();

        public static LinkApiManager getInstance() {
            return instance;
        }
    }

    public static LinkApiManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public LinkApiManager() {
        new HashMap<>();
    }

    /**
     * Always returns true; neither step reports failure here.
     */
    public boolean register() {
        SdkMgrApiManager.getInstance().addInitTask(this);
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.link", this.ipcStub.asBinder(), false);
        return true;
    }

    public final void setProxy(String strProxyInfo) {
        LogFacade.debug("LinkApiManager", "setProxy");
        try {
            String ip = null;
            String port = null;
            String user = null;
            String pwd = null;
            String tcpPort = null;
            int proxyType = 1;
            JsonObject jsonNode = new JsonParser().parse(strProxyInfo).getAsJsonObject();
            if (jsonNode.has("ip")) {
                ip = jsonNode.get("ip").getAsString();
            }
            if (jsonNode.has("port")) {
                port = jsonNode.get("port").getAsString();
                // An invalid port becomes "", so it is not written to the properties and does not
                // count as a tcpPort fallback.
                if (!isValidPort(port)) {
                    LogFacade.error("LinkApiManager", "port is invalid, port:" + port);
                    port = "";
                }
            }
            if (jsonNode.has("user")) {
                user = jsonNode.get("user").getAsString();
            }
            if (jsonNode.has("password")) {
                pwd = jsonNode.get("password").getAsString();
            }
            if (jsonNode.has("tcp_port")) {
                tcpPort = jsonNode.get("tcp_port").getAsString();
                if (!isValidPort(tcpPort)) {
                    LogFacade.error("LinkApiManager", "tcpPort is invalid, tcpPort:" + tcpPort);
                    tcpPort = "";
                }
            }
            if (jsonNode.has("proxy_type")) {
                proxyType = jsonNode.get("proxy_type").getAsInt();
            }
            if (TextUtils.isEmpty(tcpPort)) {
                tcpPort = port;
            }
            // Without an ip, only the JVM proxy properties are reset and returns; the link-layer
            // proxy is left unchanged.
            if (TextUtils.isEmpty(ip)) {
                LogFacade.debug("LinkApiManager", "map is null clearProxy ");
                clearProxy();
                return;
            }
            setLinkProxy(ip, user, pwd, tcpPort, proxyType);
            // Resets the proxy flags before the new values are written, so the properties end up
            // reflecting only this call.
            clearProxy();
            Properties props = System.getProperties();
            props.put("proxySet", "true");
            if (!TextUtils.isEmpty(ip)) {
                props.put("proxyHost", ip);
            }
            if (!TextUtils.isEmpty(port)) {
                props.put("proxyPort", port);
            }
            if (!TextUtils.isEmpty(user)) {
                props.put("proxyUserName", user);
            }
            if (!TextUtils.isEmpty(pwd)) {
                props.put("proxyPassword", pwd);
            }
            // Credentials reach the two HTTP managers only when both user and password are
            // non-empty.
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
                ApiManager.getInstance().setProxyAuth(user, pwd);
                IoTApiManager.getInstance().doSetAuthticate(user, pwd);
            }
            LogFacade.debug("LinkApiManager", "proxy| ip:" + ip + " port:" + port + " username:" + user + "longlinkPort" + tcpPort + "proxytype" + proxyType);
        } catch (Throwable ee) {
            LogFacade.logWithThrowable("LinkApiManager", "setProxy Throwable:", ee);
        }
    }

    // Signs the message with the SE if present, else the TEE, else the app key.
    public final IoTProtocol.KeyStoreSignResult signMessage(String textToSign) {
        IoTProtocol.KeyStoreSignResult result;
        String encodeResult;
        if (SEInterface.isSupportSE) {
            // getBytes uses the platform default charset, which is UTF-8 on Android. A payload
            // with a nonzero code or null data falls through and returns the empty result built
            // just above.
            byte[] textBytes = textToSign.getBytes();
            BasePayload payload = SEApi.getInstance().deviceAuthCodeSign(textBytes, textBytes.length);
            result = IoTProtocol.KeyStoreSignResult.newBuilder().build();
            if (payload.code == 0 && payload.data != null) {
                // Flag 2 is Base64.NO_WRAP, so the signature is one line with no newlines. The
                // recorded length is that of the encoded text, not of the raw signature. This
                // branch takes the device id from getSerialNumber; the other two use
                // getDeviceSerial.
                encodeResult = Base64.encodeToString(payload.data, 2);
                result = IoTProtocol.KeyStoreSignResult.newBuilder().setSignData(ByteString.copyFromUtf8(encodeResult)).setSignDataLength(encodeResult.length()).setAuthType(1).setDeviceId(ByteString.copyFromUtf8(DeviceUtils.getSerialNumber())).setProductId(GetProductIdManager.getDeviceProductId()).build();
                return result;
            }
        } else if (TAInterface.isSupportTEE) {
            // Mode 0 signs the given message; buildIlinkInitParam uses mode 1 with an empty
            // string. Success requires a zero result code and both signData and rawData to be
            // present.
            BelvelioSignResult wrlt = TAInterface.finishSignWithAttk(0, textToSign);
            result = IoTProtocol.KeyStoreSignResult.newBuilder().build();
            if (wrlt.resultCode == 0 && wrlt.signData != null && wrlt.rawData != null) {
                LogFacade.info("LinkApiManager", "BelvelioSignResult result: rawData length" + wrlt.rawData.length);
                LogFacade.info("LinkApiManager", "BelvelioSignResult result: rawData length" + wrlt.signData.length);
                // signData is decoded with the default charset, and rawData is copied as raw
                // bytes. The lengths come from the TEE result, not from these arrays.
                result = IoTProtocol.KeyStoreSignResult.newBuilder().setSignData(ByteString.copyFromUtf8(new String(wrlt.signData))).setSignDataLength(wrlt.signDataLength).setRawData(ByteString.copyFrom(wrlt.rawData)).setRawDataLength(wrlt.rawDataLength).setAuthType(1).setDeviceId(ByteString.copyFromUtf8(DeviceUtils.getDeviceSerial())).setProductId(GetProductIdManager.getDeviceProductId()).build();
            }
        } else {
            AppKeyInterface.AppKeySignResult re = AppKeyInterface.finishSign(textToSign);
            result = IoTProtocol.KeyStoreSignResult.newBuilder().build();
            // A null or empty signature leaves the empty result. Otherwise the raw data is the app
            // key's rawdata string, and its length is counted in chars.
            if (!(re.signatureByte == null || re.signatureByte.length <= 0)) {
                encodeResult = Base64.encodeToString(re.signatureByte, 2);
                result = IoTProtocol.KeyStoreSignResult.newBuilder().setSignData(ByteString.copyFromUtf8(encodeResult)).setSignDataLength(encodeResult.length()).setRawData(ByteString.copyFromUtf8(re.rawdata)).setRawDataLength(re.rawdata.length()).setAuthType(1).setDeviceId(ByteString.copyFromUtf8(DeviceUtils.getDeviceSerial())).setProductId(GetProductIdManager.getDeviceProductId()).build();
            }
        }
        return result;
    }

    public final void sendCommonRequest(String msgtype, String content, RequestCallback cb) {
        IoTIlinkApiManager.getInstance().sendCommonRequest(msgtype, content, cb);
    }

    /**
     * Only an exact, case-sensitive "old" selects OLD, so "Old", "" or null all select NEW.
     * Example: current OLD and input "Old" gives NEW, which counts as a change. Only a real change
     * is reported. Only then, and if the link is not ready, is initILink posted to the thread
     * manager rather than run on the caller's thread.
     */
    public final void setDomain(String domain) {
        LogFacade.debug("LinkApiManager", "setDomain: " + domain);
        ServerDomainType oldDomainType = ServerDomainUtil.getDomainType();
        if (TextUtils.equals(domain, "old")) {
            ServerDomainUtil.setDomainType(ServerDomainType.OLD);
        } else {
            ServerDomainUtil.setDomainType(ServerDomainType.NEW);
        }
        if (oldDomainType != ServerDomainUtil.getDomainType()) {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.domain.changed");
            reporter.withExtKeyValue3("domain_type", ServerDomainUtil.getDomainType().getValue());
            reporter.submit();
            if (!ILinkPrepareManager.getInstance().ilinkReady) {
                ThreadManager.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.debug("LinkApiManager", "try to init ilink");
                        ILinkPrepareManager.getInstance().initILink();
                    }
                });
            }
        }
    }

    @Override
    public void run(InitCallback cb) {
        LogFacade.debug("LinkApiManager", "handleSdkInit");
        cb.onInitSuccess();
    }

    /**
     * Accepts 1 through 65535 only. "0" and "65536" fail the range check. " 80" and null both
     * throw NumberFormatException, which is caught and gives false.
     */
    public final boolean isValidPort(String portStr) {
        try {
            int port = Integer.parseInt(portStr);
            if (port < 1 || port > 65535) {
                return false;
            }
            return true;
        } catch (NumberFormatException ne) {
            return false;
        }
    }

    /**
     * The port argument arrives fourth and is passed second to the link manager. A ready link
     * re-logs in synchronously on the caller's thread; otherwise initILink is posted to a
     * background task.
     */
    public final void setLinkProxy(String ip, String user, String pwd, String port, int proxyType) {
        ILinkInterfaceManagerImpl.getInstance().setProxy(ip, port, user, pwd, proxyType);
        if (ILinkPrepareManager.getInstance().isReady()) {
            ILinkPrepareManager.getInstance().reLogin();
            LogFacade.debug("LinkApiManager", "direct login");
            return;
        }
        ThreadManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                ILinkPrepareManager.getInstance().initILink();
            }
        });
        LogFacade.debug("LinkApiManager", "upload key and login");
    }

    /**
     * Resets only proxySet and proxyHost; proxyPort, proxyUserName and proxyPassword keep their
     * prior values.
     */
    public final void clearProxy() {
        Properties props = System.getProperties();
        props.put("proxySet", "false");
        props.put("proxyHost", "");
    }

    // Builds the signed ilink init parameter with the SE if present, else the TEE, else the key store.
    public final IoTProtocol.KeyStoreSignResult buildIlinkInitParam() {
        IoTProtocol.KeyStoreSignResult result;
        String encodeResult;
        if (SEInterface.isSupportSE) {
            // Example: product id 1234 and serial "SN01" give "1234_SN01". The length passed is
            // the char count, which equals the byte count only for ASCII keys.
            String snKey = GetProductIdManager.getDeviceProductId() + "_" + DeviceUtils.getSerialNumber();
            BasePayload payload = SEApi.getInstance().iLinkAuthCodeSign(snKey.getBytes(), snKey.length());
            result = IoTProtocol.KeyStoreSignResult.newBuilder().build();
            // Unlike signMessage's SE branch, the signature here is stored as raw bytes, not
            // Base64 text.
            if (payload.code != 0) {
                return result;
            }
            return IoTProtocol.KeyStoreSignResult.newBuilder().setSignData(ByteString.copyFrom(payload.data)).setSignDataLength(payload.data.length).setAuthType(1).setDeviceId(ByteString.copyFromUtf8(DeviceUtils.getSerialNumber())).setProductId(GetProductIdManager.getDeviceProductId()).build();
        } else if (TAInterface.isSupportTEE) {
            LogFacade.info("LinkApiManager", "cq: getparam result: in by TEE");
            BelvelioSignResult wrlt = TAInterface.finishSignWithAttk(1, "");
            result = IoTProtocol.KeyStoreSignResult.newBuilder().build();
            // Unlike signMessage, rawData is not checked before its length is logged.
            if (wrlt.resultCode != 0 || wrlt.signData == null) {
                return result;
            }
            LogFacade.info("LinkApiManager", "BelvelioSignResult result: rawData length" + wrlt.rawData.length);
            LogFacade.info("LinkApiManager", "BelvelioSignResult result: rawData length" + wrlt.signData.length);
            return IoTProtocol.KeyStoreSignResult.newBuilder().setSignData(ByteString.copyFromUtf8(new String(wrlt.signData))).setSignDataLength(wrlt.signDataLength).setRawData(ByteString.copyFrom(wrlt.rawData)).setRawDataLength(wrlt.rawDataLength).setAuthType(1).setDeviceId(ByteString.copyFromUtf8(DeviceUtils.getDeviceSerial())).setProductId(GetProductIdManager.getDeviceProductId()).build();
        } else {
            LogFacade.info("LinkApiManager", "cq: getparam result:  in by not TEE");
            JsonObject jsonObjec = new JsonObject();
            jsonObjec.addProperty("sn", DeviceUtils.getDeviceSerial());
            // The time is in whole seconds cast to int; for example, 1000000000000 ms becomes
            // 1000000000. The JSON text itself is the raw data, so the verifier receives exactly
            // the bytes that were signed.
            jsonObjec.addProperty("signature_time", Integer.valueOf((int) (System.currentTimeMillis() / 1000)));
            String rawdata = jsonObjec.toString();
            byte[] signature = KeyStoreUtil.signData(rawdata);
            // NO_WRAP Base64 as in signMessage. The sign length is the encoded text's length, and
            // the raw length is the JSON string's char count.
            encodeResult = Base64.encodeToString(signature, 2);
            return IoTProtocol.KeyStoreSignResult.newBuilder().setSignData(ByteString.copyFromUtf8(encodeResult)).setSignDataLength(encodeResult.length()).setRawData(ByteString.copyFromUtf8(rawdata)).setRawDataLength(rawdata.length()).setAuthType(1).setDeviceId(ByteString.copyFromUtf8(DeviceUtils.getDeviceSerial())).setProductId(GetProductIdManager.getDeviceProductId()).build();
        }
    }
}
