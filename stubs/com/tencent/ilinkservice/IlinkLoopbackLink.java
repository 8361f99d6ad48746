package com.tencent.ilinkservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the link SDK's connection to its servers. With no setting it reaches no server,
 * and every call fails with {@link #ERR_NETWORK}, as calls do when the server can't be reached.
 * The system property {@code ilink.server} ("host:port", a loopback address only) points it at a
 * server on this machine: each call then opens a connection, writes the command name and the
 * request bytes (each a 4-byte big-endian length, then the bytes) and reads the error code
 * (4 bytes) and the reply bytes (length, then bytes).
 */
public final class IlinkLoopbackLink {

    /** The error code of a call that reached no server. */
    public static final int ERR_NETWORK = -1;

    private static final int TIMEOUT_MS = 5000;

    /** An error code and the reply bytes (empty on error). */
    public static final class Reply {
        public final int errCode;
        public final byte[] body;

        Reply(int errCode, byte[] body) {
            this.errCode = errCode;
            this.body = body;
        }
    }

    private IlinkLoopbackLink() {
    }

    /** The server address from the setting, or null when none is set or it is not on this machine. */
    static InetSocketAddress serverAddress() {
        String setting = System.getProperty("ilink.server", "");
        int colon = setting.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            InetAddress host = InetAddress.getByName(setting.substring(0, colon));
            if (!host.isLoopbackAddress()) {
                return null;
            }
            return new InetSocketAddress(host, Integer.parseInt(setting.substring(colon + 1)));
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /** Sends one command and waits for its reply; any failure to reach the server gives ERR_NETWORK. */
    public static Reply call(String cmd, byte[] request) {
        InetSocketAddress address = serverAddress();
        if (address == null) {
            return new Reply(ERR_NETWORK, new byte[0]);
        }
        try (Socket socket = new Socket()) {
            socket.connect(address, TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            byte[] name = cmd.getBytes("UTF-8");
            out.writeInt(name.length);
            out.write(name);
            byte[] body = request == null ? new byte[0] : request;
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int errCode = in.readInt();
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return new Reply(errCode, reply);
        } catch (IOException | NegativeArraySizeException e) {
            return new Reply(ERR_NETWORK, new byte[0]);
        }
    }
}
