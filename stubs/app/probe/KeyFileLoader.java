/*
 * Stand-in for the probe data loader of Tencent's normsg SDK (device risk probe), which no
 * registry here serves: the SDK's native probe is not present in this build, so every load fails
 * with WeChatProbeException and the callers keep their previous hook data.
 */
package app.probe;

import com.tencent.mm.sdk.normsg.util.WeChatProbeException;

public class KeyFileLoader {

    public static byte[] load(boolean debug, boolean full) throws WeChatProbeException {
        throw new WeChatProbeException("probe not available (debug=" + debug + ", full=" + full + ")");
    }
}
