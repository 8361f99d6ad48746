package iot.kit.service.feature.fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Holds the UriProviderCallback given at start-up (IoTServiceApp.initialize) and answers file
 * Uris through it; without one it answers a file:// Uri.
 */
public class FileProviderHelper {
    private volatile UriProviderCallback callback;

    private static class InstanceHolder {
        private static final FileProviderHelper INSTANCE = new FileProviderHelper();
    }

    public static FileProviderHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setUriProviderCallback(UriProviderCallback callback) {
        this.callback = callback;
    }

    public Uri getUri(Context context, File file) {
        UriProviderCallback cb = callback;
        if (cb == null) {
            return Uri.fromFile(file);
        }
        return cb.toUri(context, file);
    }
}
