/*
 * Maps a File to a content Uri through AndroidX FileProvider with one fixed authority. That
 * authority must match a provider declared in the manifest, or getUriForFile throws
 * IllegalArgumentException.
 */
package iotservice.app;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import iot.kit.service.feature.fileprovider.UriProviderCallback;

import java.io.File;

public class FileUriProvider implements UriProviderCallback {

    @Override
    public Uri toUri(final Context context, final File file) {
        return FileProvider.getUriForFile(context, "com.tencent.belvelio.fileProvider", file);
    }

}
