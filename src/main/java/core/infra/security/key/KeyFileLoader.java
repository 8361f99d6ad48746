package core.infra.security.key;

import android.content.Context;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads a key file shipped in the app's assets (wbaes_key.dat) and keeps its bytes for the code
 * that encrypts with it. load returns 0 when the key is loaded, -1 when the asset is missing or
 * unreadable, -2 when it is empty.
 */
public class KeyFileLoader {
    public static final String TAG = "KeyFileLoader";

    public static volatile byte[] keyData;

    public static int load(String assetName) {
        Context context = AppGlobal.getContext();
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            if (data.length == 0) {
                return -2;
            }
            keyData = data;
            return 0;
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "load " + assetName + " failed: " + e.getMessage());
            return -1;
        }
    }

    public static byte[] getKeyData() {
        return keyData;
    }
}
