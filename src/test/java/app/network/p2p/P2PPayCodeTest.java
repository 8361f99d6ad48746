package app.network.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device3.BelveviaDeviceUtils;
import app.log2.LogFacade;
import app.util.GlobalContext;
import belvevia.core.RequestManager;
import belvevia.core.api.RequestInfo;
import iotservice.app.LogAdapter;
import net.p2p.request.RequestManagerInternal;

/**
 * A scanned pay code goes to the POS over the P2P link: with the link's serial line closed the
 * request is refused with the code's own reason; with it open the request goes out on the line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PPayCodeTest {

    /** The POS line: what is written is kept, nothing comes back. */
    static class PosLine implements ISerialDevice {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Override
        public boolean open() {
            return true;
        }

        @Override
        public void close() {
        }

        @Override
        public synchronized boolean sendBytes(byte[] bytes) {
            written.write(bytes, 0, bytes.length);
            return true;
        }

        synchronized int size() {
            return written.size();
        }

        @Override
        public int readBytes(byte[] bytes, int timeout) {
            try {
                Thread.sleep(Math.max(1, Math.min(timeout, 20)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }

        @Override
        public SerialMessage readMessage() {
            return null;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
    }

    @After
    public void tearDown() {
        RequestManager.getInstance().destroy();
        BelveviaDeviceUtils.closeSerialDevice();
    }

    @Test
    public void payCodeIsRefusedWithTheLineClosedAndGoesOutOnTheLineWhenOpen() throws Exception {
        final List<String> failures = new ArrayList<>();
        P2PMessageService.P2PResultCallback callback = new P2PMessageService.P2PResultCallback() {
            @Override
            public void onFailure(String str) {
                failures.add(str);
            }

            @Override
            public void onSuccess(String str) {
            }
        };
        // Closed line: refused at once, the link not started.
        assertFalse(P2PMessageService.getInstance().sendP2PRequest(1001, null, "{\"code\":\"1\"}", callback));
        assertEquals("串口未打开", failures.get(0));
        assertFalse(P2PMessageService.getInstance().initialized);

        // The line open, as the link's serial side holds it once a POS port is opened.
        PosLine line = new PosLine();
        BelveviaDeviceUtils.serialPortController.device = line;
        BelveviaDeviceUtils.serialPortController.opened = true;
        BelveviaDeviceUtils.serialWrapper.setDevice(line);

        P2PMessageProcess.getInstance().sendPayCode("134567890123456789");
        assertTrue("the link started", P2PMessageService.getInstance().initialized);
        assertTrue(RequestManager.getInstance().isInitialized());
        for (int i = 0; i < 60 && line.size() == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue("the pay code's request went out on the line", line.size() > 0);
    }

    /** The request goes to the POS function of its message id, not with the id as its timeout. */
    @Test
    public void requestGoesToTheFunctionOfItsMessageId() {
        final List<RequestInfo> sent = new ArrayList<>();
        RequestManager manager = RequestManager.getInstance();
        RequestManagerInternal internal = manager.internal;
        manager.internal = new RequestManagerInternal() {
            @Override
            public boolean sendRequest(RequestInfo info) {
                sent.add(info);
                return true;
            }
        };
        P2PMessageService service = P2PMessageService.getInstance();
        boolean initialized = service.initialized;
        service.initialized = true;
        PosLine line = new PosLine();
        BelveviaDeviceUtils.serialPortController.device = line;
        BelveviaDeviceUtils.serialPortController.opened = true;
        BelveviaDeviceUtils.serialWrapper.setDevice(line);
        try {
            assertTrue(service.sendP2PRequest(1001, null, "{\"code\":\"1\"}", null));
        } finally {
            manager.internal = internal;
            service.initialized = initialized;
        }

        assertEquals(1001, sent.get(0).getFunctionId());
        assertNotEquals(1001L, sent.get(0).getExpiredTime());
    }
}
