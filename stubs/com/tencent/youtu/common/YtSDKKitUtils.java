package com.tencent.youtu.common;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the face SDK's file helpers: copies an asset file or folder (the models) to a
 * folder on disk.
 */
public class YtSDKKitUtils {

    /**
     * Copies the asset at path (a file, or a folder with all it holds) to destDir/path. Returns
     * false when the asset is missing or a copy fails.
     */
    public static boolean copyFileOrDir(AssetManager assets, String path, String destDir) {
        try {
            String[] children = assets.list(path);
            if (children == null || children.length == 0) {
                return copyFile(assets, path, new File(destDir, path));
            }
            File dir = new File(destDir, path);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            boolean ok = true;
            for (String child : children) {
                ok &= copyFileOrDir(assets, path + "/" + child, destDir);
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copyFile(AssetManager assets, String path, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
