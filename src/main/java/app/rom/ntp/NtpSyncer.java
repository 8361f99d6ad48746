package app.rom.ntp;

import com.tencent.belvelio.se.SEApi;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import app.log2.LogFacade;

/**
 * Reads the time from an NTP server (SNTP, RFC 4330) and writes it into the SE real-time clock.
 */
public class NtpSyncer {

    public static final String TAG = "SeIoTJava-NtpSyncer";
    public static final String NTP_HOST = "pool.ntp.org";
    public static final int NTP_PORT = 123;
    public static final int TIMEOUT_MS = 5000;
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01. */
    public static final long OFFSET_1900_TO_1970 = 2208988800L;

    public static class InstanceHolder {
        public static final NtpSyncer instance = new NtpSyncer();
    }

    public static NtpSyncer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @return the result of SEApi.setSeRtc, or -1 when no NTP time could be read
     */
    public int sync() {
        long seconds = requestTime(NTP_HOST);
        if (seconds <= 0) {
            LogFacade.error(TAG, "sync: no ntp time");
            return -1;
        }
        int ret = SEApi.getInstance().setSeRtc(seconds);
        LogFacade.info(TAG, "sync: ntpTime=" + seconds + " ret=" + ret);
        return ret;
    }

    /**
     * @return Unix time in seconds from the server's transmit time stamp, or -1 on failure
     */
    public long requestTime(String host) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // LI 0, version 3, mode 3 (client)
            InetAddress address = InetAddress.getByName(host);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            return parseTransmitSeconds(buffer);
        } catch (Exception e) {
            LogFacade.error(TAG, "requestTime " + e);
            return -1;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Transmit time stamp seconds (bytes 40..43) turned into Unix seconds; -1 when unset.
     */
    public static long parseTransmitSeconds(byte[] packet) {
        long ntpSeconds = 0;
        for (int i = 40; i < 44; i++) {
            ntpSeconds = (ntpSeconds << 8) | (packet[i] & 0xFF);
        }
        return ntpSeconds == 0 ? -1 : ntpSeconds - OFFSET_1900_TO_1970;
    }
}
