package com.tencent.belvelio.network.ilink.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.ilinkservice.IlinkServiceInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device2.ProcessNameUtil;
import app.ilink.auth.ILinkMessageParser;
import app.ilink.auth.KeyStoreUtil;
import app.log2.LogFacade;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.ProcessUtils2;
import ilink.message.Message2;
import ilink.request.ResponseCallback;
import ilink.request.impl.SessionRequest;
import iotservice.app.LogAdapter;

/**
 * Pushes and replies as the link SDK hands them to the device callback: pushes routed to the
 * listener of their type, pushes and session replies whose signature does not check refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ILinkPushRoutingTest {

    private ILinkInterfaceManagerImpl link;
    private ILinkRequestTaskManager tasks;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        link = ILinkInterfaceManagerImpl.getInstance();
        tasks = ILinkRequestManager.getInstance().iLinkRequestTaskManager;
        // The link manager hands the SDK's messages to the request manager's callback.
        link.setCallback(tasks.iLinkManangerCallback);
    }

    @After
    public void tearDown() {
        link.mInited = false;
        ILinkRequestManager.getInstance().registerObserver(null);
        IoTIlinkApiManager.getInstance().observerMap.clear();
        WxpayIlinkApiManager.getInstance().observerMap.clear();
        ProcessUtils2.cachedProcessName = null;
        ProcessUtils2.cachedIsMainProcess = null;
        ProcessNameUtil.cachedProcessName = null;
        ProcessNameUtil.cachedIsMainProcess = null;
    }

    /** The SDK's envelope of a push or reply: {type, content: JSON text}. */
    private static String envelope(JsonObject content) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "iot");
        json.addProperty("content", content.toString());
        return json.toString();
    }

    private static String push(String msgType, String msgContent, String signature) {
        JsonObject content = new JsonObject();
        content.addProperty("msg_type", msgType);
        content.addProperty("is_notify", true);
        content.addProperty("signature", signature);
        content.addProperty("timestamp", 1700000000L);
        content.addProperty("noncestr", "n0nce");
        content.addProperty("msg_content", msgContent);
        return envelope(content);
    }

    /** A push as it passed the link's check: parsed, then handed to the registered observer. */
    private void deliverChecked(String pushJson) {
        Message2 message = ILinkMessageParser.getInstance().parseNotification(pushJson);
        assertNotNull(message);
        tasks.mObserver.onNotify(message);
    }

    private void setProcess(String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        name, android.os.Process.myPid(), null)));
        ProcessUtils2.cachedProcessName = null;
        ProcessUtils2.cachedIsMainProcess = null;
        ProcessNameUtil.cachedProcessName = null;
        ProcessNameUtil.cachedIsMainProcess = null;
    }

    /**
     * IoT pushes go to the package that handles their type (upgrade/command/order to the IoT
     * service, PUSH_BLOCK to the app); an unknown type reaches nobody; a push whose signature
     * does not verify against the platform key is dropped before any listener.
     */
    @Test
    public void iotPushesReachTheListenerOfTheirTypeAndUnsignedOnesAreDropped() {
        List<String> iot = new ArrayList<>();
        List<String> app = new ArrayList<>();
        IoTIlinkApiManager manager = IoTIlinkApiManager.getInstance();
        manager.registObserver("com.tencent.belvelio.iotservice", m -> iot.add(m.msgContent + ":" + m.nonce));
        manager.registObserver("com.tencent.belvelio", m -> app.add(m.msgContent + ":" + m.nonce));
        manager.initObserver();

        deliverChecked(push("SEND_COMMAND", "{\"cmd\":\"reboot\"}", "sig"));
        deliverChecked(push("PUSH_BLOCK", "{\"block\":1}", "sig"));
        deliverChecked(push("PUSH_SOMETHING_ELSE", "{}", "sig"));

        assertEquals(Collections.singletonList("SEND_COMMAND:{\"cmd\":\"reboot\"}"), iot);
        assertEquals(Collections.singletonList("PUSH_BLOCK:{\"block\":1}"), app);

        // Through the SDK's device callback: the signature is checked first.
        link.mdevicecallback.onReceiveMessage("", "", "", push("PUSH_APP_ORDER", "{}", "AAAA"), 0);
        assertEquals(1, iot.size());
    }

    /** The pay side's listeners are keyed by push type and receive the push's content. */
    @Test
    public void wxpayPushReachesTheListenerRegisteredForItsType() {
        setProcess(RuntimeEnvironment.getApplication().getApplicationInfo().processName);
        List<String> pay = new ArrayList<>();
        List<String> other = new ArrayList<>();
        WxpayIlinkApiManager manager = WxpayIlinkApiManager.getInstance();
        manager.addListener("PUSH_PAY_CONFIG", pay::add);
        manager.addListener("PUSH_OTHER", other::add);
        manager.initObserver();

        deliverChecked(push("PUSH_PAY_CONFIG", "{\"v\":2}", "sig"));

        assertEquals(Collections.singletonList("{\"v\":2}"), pay);
        assertTrue(other.isEmpty());
    }

    private static String reply(long msgId, int retCode, String msgContent, String token) {
        long timestamp = 1700000001L;
        String nonce = "r3ply";
        String msgType = "QUERY_UNICONFIG";
        // The reply's signed source, keyed with the session token (the parser's fields as the
        // request's verify reads them).
        String signsrc = DeviceUtils.getDeviceSerial() + "\n" + timestamp + "\n" + nonce + "\n"
                + msgType + "\n" + msgId + "\n" + retCode + "\n" + msgContent + "\n";
        JsonObject content = new JsonObject();
        content.addProperty("msg_type", msgType);
        content.addProperty("is_notify", false);
        content.addProperty("msg_id", String.valueOf(msgId));
        content.addProperty("ret_code", retCode);
        content.addProperty("signature", KeyStoreUtil.hmacSha256Hex(token, signsrc.getBytes()));
        content.addProperty("timestamp", timestamp);
        content.addProperty("noncestr", nonce);
        content.addProperty("msg_content", msgContent);
        return envelope(content);
    }

    /**
     * A session request sent over the link: a reply signed with the session token answers it;
     * a reply signed with another key is refused with -1008; either way the request is done.
     */
    @Test
    public void sessionReplyIsCheckedAgainstTheSessionToken() {
        setProcess("com.tencent.belvelio.iotservice.core");
        link.mdevice = IlinkServiceInterface.getInstance().createDeviceInterface();
        link.mInited = true;
        ILinkMessageParser.getInstance().setToken("session-token");

        final Object[] good = new Object[2];
        final Object[] bad = new Object[2];
        SessionRequest first = new SessionRequest("QUERY_UNICONFIG", "{\"a\":1}", "session-token", callback(good));
        SessionRequest second = new SessionRequest("QUERY_UNICONFIG", "{\"a\":2}", "session-token", callback(bad));
        assertTrue(ILinkRequestManager.getInstance().sendRequest(first));
        assertTrue(ILinkRequestManager.getInstance().sendRequest(second));

        link.mdevicecallback.onReceiveMessage("", "", "",
                reply(first.getMsgId(), 0, "{\"config\":\"x\"}", "session-token"), 0);
        link.mdevicecallback.onReceiveMessage("", "", "",
                reply(second.getMsgId(), 0, "{\"config\":\"y\"}", "other-key"), 0);

        assertEquals("{\"config\":\"x\"}", good[0]);
        assertEquals(-1008, bad[0]);
        assertEquals("ERROR_REQUEST_VERIFY_FAILED", bad[1]);
        assertTrue(ILinkRequestManager.getInstance().mRequestMap.isEmpty());
        assertTrue(ILinkRequestManager.getInstance().mRequestDelayQueue.isEmpty());
    }

    private static ResponseCallback<String> callback(Object[] out) {
        return new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                out[0] = response;
            }

            @Override
            public void onFail(int reason, String msg) {
                out[0] = reason;
                out[1] = msg;
            }
        };
    }
}
