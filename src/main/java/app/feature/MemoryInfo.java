package app.feature;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes in bytes of the data and external storage partitions and of directories; 0 when a path
 * cannot be read.
 */
public class MemoryInfo {

    public static long getInternalTotal() {
        return getTotal(Environment.getDataDirectory());
    }

    public static long getInternalAvailable() {
        return getAvailable(Environment.getDataDirectory());
    }

    public static long getExternalTotal() {
        return getTotal(Environment.getExternalStorageDirectory());
    }

    public static long getExternalAvailable() {
        return getAvailable(Environment.getExternalStorageDirectory());
    }

    public static long getDirSize(String path) {
        return path == null ? 0 : getDirSize(new File(path));
    }

    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    public static long getTotal(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailable(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
