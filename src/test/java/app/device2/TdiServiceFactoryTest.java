package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceProto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.location.ReqCallback;
import app.log2.LogFacade;
import app.protocol.sign.TdiSessionManager;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

/** TDI requests of the factory's services, through the TDI session, to a link server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TdiServiceFactoryTest {
    private ServerSocket server;
    private Thread serverThread;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ilink.server");
        IlinkServiceInterface.getInstance().stop();
        if (server != null) {
            server.close();
        }
        if (serverThread != null) {
            serverThread.join(5000);
        }
    }

    /** Answers each call with the next reply: error code, then body. Records "command|request". */
    private BlockingQueue<String> serve(final int[] errCodes, final byte[][] bodies) throws Exception {
        final BlockingQueue<String> seen = new ArrayBlockingQueue<>(8);
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        System.setProperty("ilink.server", "127.0.0.1:" + server.getLocalPort());
        serverThread = new Thread(() -> {
            for (int i = 0; i < errCodes.length; i++) {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(5000);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] name = new byte[in.readInt()];
                    in.readFully(name);
                    byte[] req = new byte[in.readInt()];
                    in.readFully(req);
                    TdiApiProto.TdiLoginRequest login = TdiApiProto.TdiLoginRequest.parseFrom(req);
                    seen.add(new String(name, StandardCharsets.UTF_8) + "|" + login.getBusinessReq().toStringUtf8());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(errCodes[i]);
                    out.writeInt(bodies[i].length);
                    out.write(bodies[i]);
                    out.flush();
                } catch (Exception e) {
                    return;
                }
            }
        }, "tdi-test-server");
        serverThread.start();
        return seen;
    }

    private static String await(BlockingQueue<String> answers) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String got = answers.poll(50, TimeUnit.MILLISECONDS);
            if (got != null) {
                return got;
            }
        }
        return "no answer";
    }

    private static ReqCallback<TdiApiProto.TdiLoginResponse> into(final BlockingQueue<String> answers) {
        return new ReqCallback<TdiApiProto.TdiLoginResponse>() {
            @Override
            public void onReqSuccess(TdiApiProto.TdiLoginResponse data) {
                answers.add("ok " + data.getVerifyBuffer().toStringUtf8());
            }

            @Override
            public void onReqFailed(String errorMsg) {
                answers.add("failed " + errorMsg);
            }
        };
    }

    @Test
    public void faceLoginOfBothServicesGoesThroughTheTdiSessionAndItsAnswerReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

        // Before the link has made a TDI session, a login fails at once with the request error.
        assertEquals(-1, TdiServiceFactory.createService().loginTdi(ByteString.copyFromUtf8("x"), into(answers)));
        assertEquals("failed 102", await(answers));

        byte[] response = TdiApiProto.TdiLoginResponse.newBuilder()
                .setVerifyBuffer(ByteString.copyFromUtf8("verify-1")).build().toByteArray();
        BlockingQueue<String> seen = serve(new int[]{0, 7}, new byte[][]{response, new byte[0]});
        IlinkServiceInterface.getInstance().start(app, IlinkServiceProto.InitParameter.getDefaultInstance());
        // The link's sign-in makes the TDI session, as LinkPrepareManager has it registered.
        TdiSessionManager.getInstance().registerSessionListener();
        ILinkInterfaceManagerImpl.getInstance().mTdiSessionCallBack.onLoginComplete();

        assertEquals(0, TdiServiceFactory.createService().loginTdi(ByteString.copyFromUtf8("login-a"), into(answers)));
        assertEquals("ok verify-1", await(answers));
        String first = seen.poll(5, TimeUnit.SECONDS);
        assertTrue(first, first.startsWith("tdi.faceLogin ilinkapp_") && first.endsWith("|login-a"));

        // The older service hands the same login on through its callback wrapper; a server error
        // comes back as its code.
        assertEquals(0, TdiServiceFactory.createLegacyService().loginTdi(ByteString.copyFromUtf8("login-b"), into(answers)));
        assertEquals("failed 7", await(answers));
        assertTrue(seen.poll(5, TimeUnit.SECONDS).endsWith("|login-b"));
    }
}
