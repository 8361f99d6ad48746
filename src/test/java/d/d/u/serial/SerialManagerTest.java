package d.d.u.serial;

import static org.junit.Assert.assertArrayEquals;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import d.d.u.b.link.LinkLayerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialManagerTest {

    /** A cable whose far end echoes every write back, in reads of at most 7 bytes. */
    static class LoopbackDevice implements ISerialDevice {
        final LinkedBlockingQueue<Byte> line = new LinkedBlockingQueue<>();

        @Override
        public boolean open() {
            return true;
        }

        @Override
        public void close() {
        }

        @Override
        public boolean sendBytes(byte[] bytes) {
            for (byte b : bytes) {
                line.add(b);
            }
            return true;
        }

        @Override
        public int readBytes(byte[] bytes, int timeout) {
            return 0;
        }

        @Override
        public SerialMessage readMessage() {
            SerialMessage message = new SerialMessage();
            List<Byte> got = new ArrayList<>();
            line.drainTo(got, 7);
            message.byteBuffers = new byte[got.size()];
            for (int i = 0; i < got.size(); i++) {
                message.byteBuffers[i] = got.get(i);
            }
            message.messageLength = got.size();
            return message;
        }
    }

    @Test
    public void framedPayloadsComeBackWholeThroughTheDecoderEvenWhenReadInPieces() throws Exception {
        final List<byte[]> packets = new ArrayList<>();
        final CountDownLatch two = new CountDownLatch(2);
        SerialLayer decoder = new SerialManager().getDecoder();
        decoder.setChecker(new PacketChecker() {
            @Override
            public boolean check(byte[] rawData) {
                synchronized (packets) {
                    packets.add(rawData);
                }
                two.countDown();
                return true;
            }
        });

        // No device yet: nothing can be sent.
        assertFalse(decoder.send(1, new byte[]{1}));

        LoopbackDevice device = new LoopbackDevice();
        decoder.setDevice(device);
        decoder.init();
        decoder.start();
        byte[] first = "pay-code:134567890123456789".getBytes("UTF-8");
        byte[] second = new byte[300];
        for (int i = 0; i < second.length; i++) {
            second[i] = (byte) i;
        }
        // An id outside the link's ranges goes out but the far end drops it.
        assertTrue(decoder.send(1, new byte[]{9, 9, 9}));
        assertTrue(decoder.send(10001, first));
        assertTrue(decoder.send(10002, second));

        assertTrue(two.await(10, TimeUnit.SECONDS));
        decoder.stop();
        assertEquals(2, packets.size());
        assertArrayEquals(first, packets.get(0));
        assertArrayEquals(second, packets.get(1));
        assertTrue(((LinkLayerImpl) decoder).sentBytes > 3 + first.length + second.length);
    }
}
