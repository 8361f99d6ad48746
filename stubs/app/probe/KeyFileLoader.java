/*
 * Stand-in for app.probe.KeyFileLoader (the hook-probe loader of Tencent's normsg SDK), which no
 * registry here serves: it gathers the device's hook-detection data. No probe engine stands behind
 * it here, so a load fails with WeChatProbeException and callers keep the data they had.
 */
package app.probe;

import com.tencent.mm.sdk.normsg.util.WeChatProbeException;

public class KeyFileLoader {

    public static byte[] load(boolean first, boolean second) throws WeChatProbeException {
        throw new WeChatProbeException("no hook probe available (" + first
                + ", " + second + ")");
    }
}
