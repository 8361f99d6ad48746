package iot.kit.crypto.key.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.log2.LogFacade;
import app.util.GlobalContext;

/**
 * Loads a key file shipped in the app's assets and keeps its bytes for the crypto code.
 */
public class KeyFileLoader {
    public static final String TAG = "KeyFileLoader";
    private static final Map<String, byte[]> keys = new HashMap<>();

    private KeyFileLoader() {
    }

    /**
     * Returns the size of the loaded key, or -1 when the asset is missing or unreadable.
     */
    public static synchronized int loadKeyFile(String name) {
        Context context = GlobalContext.getContext();
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            keys.put(name, data);
            LogFacade.info(TAG, "loadKeyFile " + name + ", size = " + data.length);
            return data.length;
        } catch (Exception e) {
            LogFacade.error(TAG, "loadKeyFile " + name + " failed: " + e.getMessage());
            return -1;
        }
    }

    public static synchronized byte[] getKey(String name) {
        return keys.get(name);
    }
}
