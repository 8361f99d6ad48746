package iot.kit.service.feature.fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns a local file into a content Uri other apps (the package installer) may read.
 */
public interface UriProviderCallback {
    Uri toUri(Context context, File file);
}
