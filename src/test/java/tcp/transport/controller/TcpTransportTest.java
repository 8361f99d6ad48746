package tcp.transport.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol;
import com.tencent.wxpay.tls.protocol.Tlsprotocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.tls.TlsConfigurable;
import app.tls.TlsLayerProvider;
import d.d.u.serial.SerialLayer;
import d.d.u.serial.SerialManager;
import net.solvonix.data.DataReceiver;
import net.solvonix.data.DataSender;
import net.solvonix.syn.SynTask;
import tcp.transport.ByteSink;
import tcp.transport.SendCallback;
import tcp.transport.StateListener;
import tcp.transport.TransportManager;
import tcp.transport.listener.ResultListener;
import tcp.transport.packet.PriorityPacket;
import tcp.transport.packet.ReceivedPacket;
import tcp.transport.packet.TcpPackages;

/**
 * The kiosk's side of the serial transport (the TLS layer over TcpTransport over the serial
 * framing) against a POS side built from the same sender, receiver and SYN watchdog on its own
 * serial layer, joined by a cable in memory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpTransportTest {

    /** One end of a cable: what it writes, the other end reads. */
    static class CableEnd implements ISerialDevice {
        final LinkedBlockingQueue<Byte> in = new LinkedBlockingQueue<>();
        CableEnd peer;
        volatile boolean cut;

        @Override
        public boolean open() {
            return true;
        }

        @Override
        public void close() {
        }

        @Override
        public boolean sendBytes(byte[] bytes) {
            if (!cut) {
                for (byte b : bytes) {
                    peer.in.add(b);
                }
            }
            return true;
        }

        @Override
        public int readBytes(byte[] bytes, int timeout) {
            return 0;
        }

        @Override
        public SerialMessage readMessage() {
            List<Byte> got = new ArrayList<>();
            try {
                Byte first = in.poll(20, TimeUnit.MILLISECONDS);
                if (first != null) {
                    got.add(first);
                    in.drainTo(got, 511);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            SerialMessage message = new SerialMessage();
            message.byteBuffers = new byte[got.size()];
            for (int i = 0; i < got.size(); i++) {
                message.byteBuffers[i] = got.get(i);
            }
            message.messageLength = got.size();
            return message;
        }
    }

    /** The POS side: its own serial layer, SYN watchdog, sender and receiver. */
    static class PosSide implements ResultListener {
        final BlockingQueue<ReceivedPacket> received = new LinkedBlockingQueue<>();
        final SerialLayer serial = new SerialManager().getDecoder();
        final SynTask syn = new SynTask(null);
        final DataSender sender;
        final DataReceiver receiver;

        PosSide(CableEnd end) {
            serial.setDevice(end);
            serial.init();
            serial.start();
            sender = new DataSender(serial, syn, this);
            receiver = new DataReceiver(serial, sender, syn, this);
            sender.start();
            receiver.start();
        }

        void stop() {
            receiver.stop();
            sender.stop();
            serial.stop();
        }

        @Override
        public void onError(int errorCode, String errorMsg, Object extra) {
        }

        @Override
        public void onSuccess(Object extra) {
        }

        @Override
        public boolean onReceive(ReceivedPacket packet) {
            received.add(packet);
            return true;
        }

        @Override
        public void onDisconnected() {
        }
    }

    private PosSide pos;
    private TlsConfigurable kiosk;

    @After
    public void tearDown() {
        if (pos != null) {
            pos.stop();
        }
        if (kiosk != null) {
            kiosk.stop();
        }
    }

    private static ReceivedPacket nextData(BlockingQueue<ReceivedPacket> queue) throws InterruptedException {
        ReceivedPacket packet = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("a data packet arrived", packet);
        return packet;
    }

    @Test
    public void packetsAreAckedDeliveredRetriedAndTheLinkGoesDownWhenThePeerFallsSilent() throws Exception {
        CableEnd kioskEnd = new CableEnd();
        CableEnd posEnd = new CableEnd();
        kioskEnd.peer = posEnd;
        posEnd.peer = kioskEnd;
        pos = new PosSide(posEnd);

        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        final BlockingQueue<String> upward = new LinkedBlockingQueue<>();
        final AtomicInteger linkChanges = new AtomicInteger();
        kiosk = TlsLayerProvider.getInstance().getLayer();
        kiosk.setSendCallback(new SendCallback() {
            @Override
            public boolean onError(int errorCode, String errorMsg, Object extra) {
                results.add("error " + errorCode + " " + extra);
                return true;
            }

            @Override
            public boolean onSuccess(Object extra) {
                results.add("ok " + extra);
                return true;
            }
        });
        kiosk.setByteSink(new ByteSink() {
            @Override
            public boolean send(int port, byte[] data) {
                upward.add(port + ":" + new String(data));
                return true;
            }
        });
        kiosk.attachDevice(kioskEnd);
        kiosk.init();
        kiosk.start();
        kiosk.setStateListener(new StateListener() {
            @Override
            public void onDisconnected() {
                linkChanges.incrementAndGet();
            }
        });

        // At start the TLS layer tells the POS to start over (REINIT), as a data packet.
        ReceivedPacket reinit = nextData(pos.received);
        assertEquals(Tlsprotocol.TlsPackageType.REINIT,
                Tlsprotocol.TlsPackage.parseFrom(reinit.getDataPackage().getDataBody().toByteArray()).getType());

        // With nothing to send, the kiosk sends a SYN; the POS acks it and the link is up.
        long end = System.currentTimeMillis() + 10_000;
        while (!kiosk.isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("the SYN was acked", kiosk.isConnected());

        // Kiosk → POS: delivered once and acked, so the caller hears success with its token.
        assertTrue(kiosk.sendData("pay-code:1234".getBytes("UTF-8"), "token-1"));
        ReceivedPacket data = nextData(pos.received);
        assertEquals("pay-code:1234", data.getDataPackage().getDataBody().toStringUtf8());
        assertEquals("ok token-1", results.poll(10, TimeUnit.SECONDS));

        // POS → kiosk on the plain port: handed up as is.
        assertTrue(pos.sender.sendDataPacket(TcpPackages.createDataPackage("hello".getBytes("UTF-8"), 0, 5)));
        assertEquals("80:hello", upward.poll(10, TimeUnit.SECONDS));

        // POS → kiosk on the TLS port: the layer turns to TLS; with no DTLS session (no keys
        // configured) the kiosk sends nothing plain any more, and plain-port packets stop.
        Tcpprotocol.TCPPackage tlsPacket = TcpPackages.createDataPackage(new byte[]{1}, 0, 1)
                .getTcpPackage().toBuilder().setPort(443).build();
        assertTrue(pos.sender.sendDataPacket(TcpPackages.wrapPackage(tlsPacket)));
        end = System.currentTimeMillis() + 10_000;
        while (kiosk.sendData("plain".getBytes("UTF-8"), "token-x") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            results.clear();
        }
        assertFalse(kiosk.sendData("plain".getBytes("UTF-8"), "token-x"));
        assertTrue(pos.sender.sendDataPacket(TcpPackages.createDataPackage("again".getBytes("UTF-8"), 0, 5)));
        Thread.sleep(500);
        assertTrue(upward.isEmpty());

        // The POS falls silent: the packet is sent three times, then fails with -1003.
        posEnd.cut = true;
        pos.stop();
        results.clear();
        long failed = TransportController.getInstance().sendFailCount;
        assertTrue(TransportManager.getInstance().getTransport().sendData("late".getBytes("UTF-8"), "token-2"));
        assertEquals("error -1003 token-2", results.poll(15, TimeUnit.SECONDS));
        assertEquals(failed + 1, TransportController.getInstance().sendFailCount);

        // Ten seconds with nothing received: the link is down and the listener hears it.
        int changes = linkChanges.get();
        end = System.currentTimeMillis() + 20_000;
        // The watchdog's thread clears the flag before it tells the listener: wait for both.
        while ((kiosk.isConnected() || linkChanges.get() <= changes) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse("the link went down", kiosk.isConnected());
        assertTrue(linkChanges.get() > changes);
    }
}
