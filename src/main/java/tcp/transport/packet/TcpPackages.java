/*
 * Builds and inspects the link's protobuf packets. Each builder fills a header with type, id,
 * current time and version "1.2" and embeds it in a typed message. wrapPackage then serialises
 * that message into an outer TCPPackage that carries the same type and id, wrapped in a
 * PriorityPacket. parsePackage reverses the last step, choosing the inner message class from the
 * outer type. DATA packets take ids from PacketIdGenerator, while SYN and ACK use fixed ids.
 */
package tcp.transport.packet;

import android.annotation.SuppressLint;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPACKPackage;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPDataPackage;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPPackage;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPPackageHeader;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPPackageType;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol.TCPSYNPackage;

import d.d.u.a.log.Log2;

public class TcpPackages {

    /**
     * Throws IllegalArgumentException when length exceeds 10140 (10240 minus 100) or when offset
     * plus length runs past the array end, e.g. offset 4 and length 8 on a 10-byte array. The
     * slice is copied into a ByteString, so later writes to data do not change the packet.
     */
    public static PriorityPacket createDataPackage(byte[] data, int offset, int length) {
        if (length > (10240 - 100)) {
            throw new IllegalArgumentException("TCP Data Length Cannot big " + (10240 - 100));
        }

        if (offset + length > data.length) {
            throw new IllegalArgumentException("offset illegal");
        }
        TCPPackageHeader.TCPPackageHeaderBuilder headerBuilder = TCPPackageHeader.newBuilder();
        headerBuilder.setPackageType(TCPPackageType.DATA);
        // Each DATA packet gets a fresh id; the outer TCPPackage repeats it via
        // packageHeader.getPackageId().
        headerBuilder.setPackageId(PacketIdGenerator.getInstance().nextId());
        headerBuilder.setPackageTimestamp(System.currentTimeMillis());
        headerBuilder.setVersionCode("1.2");
        final TCPPackageHeader packageHeader = headerBuilder.build();

        final TCPDataPackage.TCPDataPackageBuilder builder = TCPDataPackage.newBuilder();
        builder.setDataBody(ByteString.copyFrom(data, offset, length));
        builder.setPackageHeader(packageHeader);
        final TCPDataPackage tcpdp = builder.build();
        return wrapPackage(TCPPackageType.DATA, tcpdp, packageHeader.getPackageId());
    }

    /**
     * Decodes the inner message from the outer package bytes according to the outer type. Returns
     * null for any other type, and null after logging when parsing throws; callers cast the result
     * to the class that matches the type.
     */
    public static GeneratedMessage parsePackage(PriorityPacket ptp) {
        final TCPPackage tcpp = ptp.getTcpPackage();
        byte[] data = tcpp.getPackage().toByteArray();
        if (tcpp.getPackageType() == TCPPackageType.ACK) {
            try {
                return TCPACKPackage.parseFrom(data);
            } catch (Throwable e){
                Log2.logError("[tcp]TCPPackageUtils", "parsePackage error", e);
                return null;
            }
        } else if (tcpp.getPackageType() == TCPPackageType.DATA) {
            try {
                return TCPDataPackage.parseFrom(data);
            } catch (Throwable e) {
                Log2.logError("[tcp]TCPPackageUtils", "parsePackage error", e);
                return null;
            }
        } else if (tcpp.getPackageType() == TCPPackageType.SYN) {
            try {
                return TCPSYNPackage.parseFrom(data);
            } catch (Throwable e) {
                Log2.logError("[tcp]TCPPackageUtils", "parsePackage error", e);
                return null;
            }
        }
        return null;
    }

    public static boolean isAckPackage(TCPPackage tcpp) {
        return tcpp.getPackageType() == TCPPackageType.ACK;
    }

    public static boolean isDataPackage(TCPPackage tcpp) {
        return tcpp.getPackageType() == TCPPackageType.DATA;
    }

    /**
     * Tests the outer type only, so the inner bytes are not parsed.
     */
    public static boolean isAckPackage(PriorityPacket ptp) {
        final TCPPackage tcpp = ptp.getTcpPackage();
        if (isAckPackage(tcpp)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDataPackage(PriorityPacket ptp) {
        final TCPPackage tcpp = ptp.getTcpPackage();
        return isDataPackage(tcpp);
    }

    /**
     * Each SYN built here carries only its header, and its fixed id makes it compare equal by id
     * to every other SYN built here.
     */
    public static PriorityPacket createSynPackage() {
        final TCPPackageHeader.TCPPackageHeaderBuilder builder = TCPPackageHeader.newBuilder();
        builder.setPackageType(TCPPackageType.SYN);
        builder.setPackageId(1001); // Fixed 1001
        builder.setPackageTimestamp(System.currentTimeMillis());
        builder.setVersionCode("1.2");
        final TCPPackageHeader header = builder.build();
        final TCPSYNPackage.TCPSYNPackageBuilder syn = TCPSYNPackage.newBuilder();
        syn.setPackageHeader(header);
        final TCPSYNPackage tcpsynp = syn.build();
        return wrapPackage(TCPPackageType.SYN, tcpsynp, header.getPackageId());
    }

    /**
     * The ACK's own id never varies; synId goes into the ACK message body, and getSynId reads it
     * back.
     */
    public static PriorityPacket createAckPackage(long synId) {

        final TCPPackageHeader.TCPPackageHeaderBuilder builder = TCPPackageHeader.newBuilder();
        builder.setPackageType(TCPPackageType.ACK);
        builder.setPackageId(1000); // Fixed 1000
        builder.setPackageTimestamp(System.currentTimeMillis());
        builder.setVersionCode("1.2");
        final TCPPackageHeader header = builder.build();

        final TCPACKPackage.TCPACKPackageBuilder ack = TCPACKPackage.newBuilder();
        ack.setPackageHeader(header);
        ack.setSynId(synId);

        final TCPACKPackage tcpackp = ack.build();
        return wrapPackage(TCPPackageType.ACK, tcpackp, header.getPackageId());
    }

    /**
     * The inner message is stored as serialised bytes. Type and id are copied onto the outer
     * package, so isAckPackage, isDataPackage and getPackageId can read them without parsing.
     */
    public static PriorityPacket wrapPackage(final TCPPackageType type,
                                     final GeneratedMessage m, final long packageId) {
        final TCPPackage.TCPPackageBuilder builder = TCPPackage.newBuilder();
        builder.setPackageType(type);
        builder.setPackage(m.toByteString());
        builder.setPackageId(packageId);
        final TCPPackage tcpp = builder.build();
        return new PriorityPacket(tcpp);
    }

    /**
     * Wraps an already built TCPPackage unchanged, setting no header or id.
     */
    public static PriorityPacket wrapPackage(TCPPackage tcpPackage) {
        return new PriorityPacket(tcpPackage);
    }

    @SuppressLint("DefaultLocale")
    public static String describeDataPackage(TCPDataPackage tcpdp) {
        return String.format("<TCPDataPackage, PackageId=%d, VersionCode=%s>",
                tcpdp.getPackageHeader().getPackageId(), tcpdp.getPackageHeader().getVersionCode());
    }

    @SuppressLint("DefaultLocale")
    public static String describeSynPackage(TCPSYNPackage tcpsynp) {
        return String.format("<TCPSYNPackage, PackageId=%d, VersionCode=%s>",
                tcpsynp.getPackageHeader().getPackageId(), tcpsynp.getPackageHeader().getVersionCode());
    }
    /**
     * for syn response
     */
    public static long getSynId(PriorityPacket packet) {
        // Returns -1 for a non-ACK packet and for an ACK whose body fails to parse, which also
        // logs an error. The cast holds because parsePackage yields a TCPACKPackage or null for
        // the ACK type.
        if (isAckPackage(packet)) {
            TCPACKPackage tcpackp = (TCPACKPackage) parsePackage(packet);
            if (tcpackp != null) {
                return tcpackp.getSynId();
            } else {
                Log2.e("[tcp]TCPPackageUtils", "parsePackage error");
            }
        }
        return -1;
    }
}
