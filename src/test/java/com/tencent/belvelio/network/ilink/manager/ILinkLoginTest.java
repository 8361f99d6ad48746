package com.tencent.belvelio.network.ilink.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.ilink.auth.ILinkMessageParser;
import app.ilink.auth.KeyStoreUtil;
import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.ProcessUtils2;
import env.domain.LoopbackServers;
import ilink.request.Canceller;
import ilink.request.ResponseCallback;
import ilink.request.impl.SessionRequest;
import iotservice.app.LogAdapter;
import platform.keystore.AndroidKeyStoreProvider;

/**
 * Device login through ILinkRequestManager.init, and the timeout of a request nobody answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ILinkLoginTest {

    private final BlockingQueue<Integer> loginResults = new ArrayBlockingQueue<>(8);
    private ServerSocket linkServer;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        GetProductIdManager.setDeviceProductId(5);
        GetProductIdManager.setHasDeviceProductId(true);
        // The timeout check starts with the first login result of a process.
        ILinkRequestManager.getInstance().iLinkRequestTaskManager.mCheckExpriedThread = null;
    }

    @After
    public void tearDown() throws Exception {
        if (linkServer != null) {
            linkServer.close();
            System.clearProperty("ilink.server");
            IlinkServiceInterface.getInstance().stop();
            KeyStoreUtil.removeKey();
            ProcessUtils2.cachedProcessName = null;
            ProcessUtils2.cachedIsMainProcess = null;
        }
        ILinkInterfaceManagerImpl.getInstance().hasIlinkPrepared = false;
        ILinkInterfaceManagerImpl.getInstance().mInited = false;
        Thread check = ILinkRequestManager.getInstance().iLinkRequestTaskManager.mCheckExpriedThread;
        if (check != null) {
            check.interrupt();
            check.join(5000);
        }
    }

    private void init() {
        ILinkRequestManager.getInstance().init(new Canceller() {
            @Override
            public void cancel() {
                loginResults.add(0);
            }

            @Override
            public void cancelAfter(int error) {
                loginResults.add(error);
            }
        });
    }

    /**
     * Without a device key nothing is signed: the login ends with 105 before the link is asked,
     * and the link's own login (its service not started) fails too; the device is not logged in.
     */
    @Test
    public void loginWithoutADeviceSignatureEndsIn105() throws Exception {
        init();

        assertEquals(Integer.valueOf(105), loginResults.poll(5, TimeUnit.SECONDS));
        Integer linkResult = loginResults.poll(10, TimeUnit.SECONDS);
        assertNotNull(linkResult);
        assertTrue(linkResult != 0);
        assertTrue(!ILinkInterfaceManagerImpl.getInstance().isInit());
    }

    /** A signed request sent over the link and never answered fails with -1004 once its time is up. */
    @Test
    public void unansweredRequestTimesOut() throws Exception {
        ILinkInterfaceManagerImpl.getInstance().hasIlinkPrepared = true;
        init();
        assertNotNull(loginResults.poll(5, TimeUnit.SECONDS));
        // the link's own login answers too (it fails, as above); the link counts as logged in only
        // after that, or its failure would clear the mark set here
        loginResults.poll(10, TimeUnit.SECONDS);
        ILinkInterfaceManagerImpl.getInstance().mInited = true;
        ILinkMessageParser.getInstance().setToken("session-token");

        final BlockingQueue<Object[]> failures = new ArrayBlockingQueue<>(2);
        SessionRequest request = new SessionRequest("QUERY_UNICONFIG", "{\"a\":1}", "session-token",
                new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        failures.add(new Object[]{"answered", response});
                    }

                    @Override
                    public void onFail(int reason, String msg) {
                        failures.add(new Object[]{reason, msg});
                    }
                }, 300);
        assertTrue(ILinkRequestManager.getInstance().sendRequest(request));

        Object[] failure = failures.poll(10, TimeUnit.SECONDS);
        assertNotNull(failure);
        assertEquals(-1004, failure[0]);
        assertEquals("ERROR_REQUEST_TIME_OUT", failure[1]);
    }

    /**
     * With the platform's key store (registered by the host) the key-store scheme's device key
     * signs the login: the link server gets the device's signature over its serial and the
     * signature time, and its answer logs the device in.
     */
    @Test
    public void loginSendsTheDeviceSignature() throws Exception {
        // the IoT service's process signs the login itself (the others ask it over IPC)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        "com.tencent.belvelio.iotservice.core", android.os.Process.myPid(), null)));
        ProcessUtils2.cachedProcessName = null;
        ProcessUtils2.cachedIsMainProcess = null;
        AndroidKeyStoreProvider.install();
        assertEquals(0, KeyStoreUtil.generateKey());
        BlockingQueue<IlinkServiceProto.InitParameter> logins = new ArrayBlockingQueue<>(4);
        linkServer = LoopbackServers.serveLink((command, request) -> {
            if (!command.equals("device.autoLogin")) {
                return new LoopbackServers.LinkReply(1, new byte[0]);
            }
            try {
                logins.add(IlinkServiceProto.InitParameter.parseFrom(request));
            } catch (Exception e) {
                return new LoopbackServers.LinkReply(1, new byte[0]);
            }
            return new LoopbackServers.LinkReply(0,
                    "{\"ilinkid\":\"id-1\",\"token\":\"t-1\"}".getBytes(StandardCharsets.UTF_8));
        });

        init();

        IlinkServiceProto.InitParameter login = logins.poll(10, TimeUnit.SECONDS);
        assertNotNull(login);
        Signature check = Signature.getInstance("SHA256withECDSA");
        check.initVerify(KeyStoreUtil.getAppGlobalPublicKey());
        check.update(("{\"sn\":\"" + login.getDeviceId() + "\",\"signature_time\":"
                + login.getSignatureTimestamp() + "}").getBytes(StandardCharsets.UTF_8));
        assertTrue(check.verify(Base64.decode(login.getDeviceSignature(), Base64.NO_WRAP)));
        assertEquals(Integer.valueOf(0), loginResults.poll(10, TimeUnit.SECONDS));
    }
}
