package belvevia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import belvevia.core.api.RequestCallback;
import belvevia.core.json.JsonRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    /** A serial line with nobody on the other end: what is written is kept, nothing comes back. */
    static class SilentLine implements ISerialDevice {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        boolean opened;

        @Override
        public boolean open() {
            opened = true;
            return true;
        }

        @Override
        public void close() {
            opened = false;
        }

        @Override
        public synchronized boolean sendBytes(byte[] bytes) {
            written.write(bytes, 0, bytes.length);
            return true;
        }

        @Override
        public int readBytes(byte[] bytes, int timeout) throws java.io.IOException {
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

    /** A callback that adds "response", or the error code of a failure, to outcomes. */
    static RequestCallback<byte[]> recordingInto(final List<String> outcomes) {
        return new RequestCallback<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                outcomes.add("response");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                outcomes.add(String.valueOf(errCode));
            }
        };
    }

    @Test
    public void requestsGoOutOnTheLineAfterInitBadOnesAndLateOnesGetTheLibrarysError() throws Exception {
        SilentLine line = new SilentLine();
        final List<String> fails = new ArrayList<>();
        RequestCallback<byte[]> callback = recordingInto(fails);
        RequestManager manager = new RequestManager();
        manager.init(line, null, null, false);
        assertTrue(manager.isInitialized());

        JsonRequest empty = JsonRequest.newBuilder().setBody(new byte[0]).setCallback(callback).build();
        assertFalse(manager.sendRequest(empty));
        assertEquals("-1006", fails.get(0));

        byte[] body = "{\"cmd\":\"ping\"}".getBytes("UTF-8");
        JsonRequest ping = JsonRequest.newBuilder().setBody(body).setCallback(callback).build();
        boolean sent = manager.sendRequest(ping);
        assertTrue(sent);
        for (int i = 0; i < 60 && line.written.size() == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue("frames went out on the line", line.written.size() > 0);

        manager.destroy();
        assertFalse(manager.sendRequest(JsonRequest.newBuilder().setBody(body).setCallback(callback).build()));
        assertEquals("-1001", fails.get(fails.size() - 1));
    }

    @Test
    public void aRequestWaitingForItsResponseFailsWithTheLibrarysTimeoutAfterItsTimeout() throws Exception {
        SilentLine line = new SilentLine();
        final List<String> fails = new ArrayList<>();
        RequestCallback<byte[]> callback = recordingInto(fails);
        RequestManager manager = new RequestManager();
        manager.init(line, null, null, false);

        byte[] body = "{\"cmd\":\"ping\"}".getBytes("UTF-8");
        JsonRequest ping = JsonRequest.newBuilder().setBody(body).setCacheable(true)
                .setTimeoutMs(300).setCallback(callback).build();
        assertTrue(manager.sendRequest(ping));
        for (int i = 0; i < 60 && fails.isEmpty(); i++) {
            Thread.sleep(50);
        }
        manager.destroy();
        assertEquals("[-1004]", fails.toString());
    }
}
