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

import d.d.u.b.codec.LinkDataProcessor;
import d.d.u.b.link.LinkDataRecvThread;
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

    @Test
    public void theLinkCountsFailedWritesAndReportsSuccessOnlyOnceItHasSentAndReceived() throws Exception {
        final boolean[] failWrites = {true};
        LoopbackDevice device = new LoopbackDevice() {
            @Override
            public boolean sendBytes(byte[] bytes) {
                return !failWrites[0] && super.sendBytes(bytes);
            }
        };
        final CountDownLatch got = new CountDownLatch(1);
        LinkLayerImpl link = new LinkLayerImpl();
        link.setChecker(new PacketChecker() {
            @Override
            public boolean check(byte[] rawData) {
                got.countDown();
                return true;
            }
        });
        link.setDevice(device);
        link.init();
        link.start();
        final List<String> status = new ArrayList<>();
        d.d.u.a.layer.LayerListener listener = new d.d.u.a.layer.LayerListener() {
            @Override
            public void onLayerStatus(com.tencent.wxpay.common.layer.LayerType type, boolean ok, String message) {
                status.add(type + " " + ok + " " + message);
            }
        };
        try {
            assertFalse(link.send(10001, new byte[]{1, 2, 3}));
            link.setLayerListener(listener);
            assertEquals(1, link.sendErrorCount);
            assertTrue(status.get(0), status.get(0).startsWith("Link false 已成功发送字节数:0 发送失败次数:1\n"));

            failWrites[0] = false;
            assertTrue(link.send(10001, new byte[]{1, 2, 3}));
            assertTrue(got.await(10, TimeUnit.SECONDS));
            link.setLayerListener(listener);
            assertTrue(status.get(1), status.get(1).startsWith("Link true 已成功发送字节数:" + link.sentBytes + " 最后一次时间:0秒前 发送失败次数:1\n"));
            assertTrue(status.get(1), status.get(1).contains("已接收数据包数:1 "));
        } finally {
            link.stop();
        }
    }

    @Test
    public void aValidFrameReadRightAfterACorruptOneIsDeliveredAtOnce() {
        byte[] bad = LinkDataProcessor.encodePackage(10001, new byte[]{1, 2, 3});
        bad[bad.length - 7] ^= 1;
        byte[] good = LinkDataProcessor.encodePackage(10002, new byte[]{4, 5, 6});
        final List<byte[]> packets = new ArrayList<>();
        LinkDataRecvThread recv = new LinkDataRecvThread(new LinkDataRecvThread.DataCallback() {
            @Override
            public void onDataReceived(byte[] data) {
                packets.add(data);
            }
        }, new LoopbackDevice());
        SerialMessage read = new SerialMessage();
        read.byteBuffers = new byte[bad.length + good.length];
        System.arraycopy(bad, 0, read.byteBuffers, 0, bad.length);
        System.arraycopy(good, 0, read.byteBuffers, bad.length, good.length);
        read.messageLength = read.byteBuffers.length;

        recv.feed(read);
        recv.parseAll();
        assertEquals(1, packets.size());
        assertArrayEquals(new byte[]{4, 5, 6}, packets.get(0));
    }
}
