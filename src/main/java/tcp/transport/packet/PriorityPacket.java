/*
 * Wraps one TCPPackage with send bookkeeping: a send count, a timestamp and a pending flag that
 * markSent clears. compareTo orders by package id while equals is not overridden, so two packets
 * with the same id compare as 0 yet stay unequal and hash apart.
 */
package tcp.transport.packet;

import android.annotation.SuppressLint;

import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPPackage;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPPackageType;

import d.d.u.a.util.TimeUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class PriorityPacket implements Comparable<PriorityPacket> {

    /**
     * Stays 0 until updateTimeStamp sets it; the constructor does not assign it.
     */
    public long timeStamp;

    public TCPPackage tcpPackage;

    /**
     * Plain int raised by incrementSendCount, with no atomic update.
     */
    public int sendCount = 0;

    /**
     * True for each new packet; markSent sets it false, and no shown code sets it back.
     */
    public AtomicBoolean pending = new AtomicBoolean(true);

    public PriorityPacket(TCPPackage tcpPackage){
        this.tcpPackage = tcpPackage;
        System.currentTimeMillis();
    }

    public void incrementSendCount() {
        this.sendCount++;
    }

    public long getPackageId() {
        return this.tcpPackage.getPackageId();
    }

    public TCPPackageType getPackageType() {
        return tcpPackage.getPackageType();
    }

    public int getSendCount() {
        return sendCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public TCPPackage getTcpPackage() {
        return tcpPackage;
    }

    public boolean isPending() {
        return pending.get();
    }

    public void markSent() {
        pending.set(false);
    }

    public void updateTimeStamp() {
        this.timeStamp = System.currentTimeMillis();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // ACK, SYN and DATA print their type name; any other type prints its protobuf enum number
        // instead.
        switch (getPackageType()) {
            case ACK:
                return String.format("<PriorityTcpPackage PackageId=%d PackageType=ACK TimeStamp=%s, SendCount=%d>",
                        getPackageId(), TimeUtil.formatTime(getTimeStamp()), getSendCount());
            case SYN:
                return String.format("<PriorityTcpPackage PackageId=%d PackageType=SYN TimeStamp=%s, SendCount=%d>",
                        getPackageId(), TimeUtil.formatTime(getTimeStamp()), getSendCount());
            case DATA:
                return String.format("<PriorityTcpPackage PackageId=%d PackageType=DATA TimeStamp=%s, SendCount=%d>",
                        getPackageId(), TimeUtil.formatTime(getTimeStamp()), getSendCount());
            default:
                return String.format("<PriorityTcpPackage PackageId=%d PackageType=%d TimeStamp=%s, SendCount=%d>",
                        getPackageId(), getPackageType().getNumber(), TimeUtil.formatTime(getTimeStamp()), getSendCount());
        }
    }

    @Override
    public int compareTo(PriorityPacket another) {
        // Ascending by id, e.g. 10001 sorts before 10002; two SYN packets from createSynPackage,
        // both 1001, compare as 0.
        return getPackageId() < another.getPackageId() ? -1 :
                (getPackageId() == another.getPackageId() ? 0 : 1);
    }
}
