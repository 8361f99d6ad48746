/*
 * Fills a StorageInfo with device storage sizes and the APK size. getStorageInfo first sets the
 * data and external partition sizes from StatFs, then picks a volume scan by SDK level. Below M it
 * sums the volumes from the hidden getVolumeList. From M on it walks the hidden getVolumes list,
 * reaching volume fields and methods through reflection, and on API 26+ asks StorageStatsManager
 * for the capacity through getTotalSize. The context always comes from
 * PerformanceManager.getContext().
 */
package com.tencent.belvelio.performance.base.utils;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.module.storage.StorageInfo;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class StorageUtils {

    public static final String TAG = "Performance-Base-StorageUtils";

    /**
     * File.length gives 0 when the publicSourceDir path cannot be read, so a missing APK reports
     * size 0.
     */
    public static void getApkSize(StorageInfo storageInfo) {
        String apkPath = PerformanceManager.getContext().getApplicationInfo().publicSourceDir;
        Logger.d(TAG, "apk source file:" + apkPath);

        storageInfo.setApkSize(new File(apkPath).length());
    }

    /**
     * 外部存储剩余空间
     */
    public static long getExternalMemoryAvailableSize() {
        // A missing mount point yields 0 instead of reaching StatFs, so these four getters report
        // an absent volume as zero bytes.
        File path = Environment.getExternalStorageDirectory();
        if (!path.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }

    /**
     * 外部存储总空间
     */
    public static long getExternalMemoryTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        if (!path.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(path.getPath());
        return stat.getTotalBytes();
    }

    /**
     * 内部存储剩余空间
     */
    public static long getInternalMemoryAvailableSize() {
        File path = Environment.getDataDirectory();
        if (!path.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }

    /**
     * 内部存储总空间
     */
    public static long getInternalMemoryTotalSize() {
        File path = Environment.getDataDirectory();
        if (!path.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(path.getPath());
        return stat.getTotalBytes();
    }

    public static void getStorageInfo(StorageInfo storageInfo) {
        if (storageInfo == null) {
            Logger.w(TAG, "storageInfo is null");
            return;
        }

        // These four values are stored before the reflective scan runs, so they stay filled even
        // when the scan fails and sets nothing.
        long totalInternalMemorySize = getInternalMemoryTotalSize();
        long availableInternalMemorySize = getInternalMemoryAvailableSize();
        long totalExternalMemorySize = getExternalMemoryTotalSize();
        long availableExternalMemorySize = getExternalMemoryAvailableSize();

        storageInfo.setDataStorageSize(totalInternalMemorySize);
        storageInfo.setDataStorageAvailableSize(availableInternalMemorySize);
        storageInfo.setExternalStorageSize(totalExternalMemorySize);
        storageInfo.setExternalStorageAvailableSize(availableExternalMemorySize);

        // Only the M-and-above branch sets used storage and system size; the older branch leaves
        // them untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getStorageInfoBlewAndoridM(storageInfo);
        } else {
            getStorageInfoAboveAndoridM(storageInfo);
        }

        getApkSize(storageInfo);
    }

    /**
     * Sums bytes, despite the InGB names. totalInGB gets each volume's capacity, availableInGB
     * gets used bytes (capacity minus free), and system gets the capacity the mount doesn't show.
     * Example: a type 1 volume of 128 GB whose 110 GB mount has 30 GB free, plus a mounted type 0
     * volume of 64 GB with 24 GB free, gives total 192, used 98 + 40 = 138, available 54 and
     * system 18.
     */
    public static void getStorageInfoAboveAndoridM(StorageInfo storageInfo) {
        StorageManager sManager = (StorageManager) PerformanceManager.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            //获取StorageVolume列表
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            List<Object> result = (List<Object>) getVolumes.invoke(sManager);
            long totalInGB = 0;
            long availableInGB = 0;
            long system = 0;
            int sdkVersion = Build.VERSION.SDK_INT;
            for (Object storageVolume : result) {

                //获取每个StorageVolume的相关属性
                int type = storageVolume.getClass().getField("type").getInt(storageVolume);
                if (type == 1) {
                    long total;
                    // On API 26+ the total comes from StorageStatsManager for the volume's fs
                    // UUID, on 25 from getPrimaryStorageSize, and otherwise it is 0. A 0, or the -1
                    // of a failed lookup, is later replaced by the mount's own size.
                    if (sdkVersion >= 26) {
                        Method getFsUuidMethod = storageVolume.getClass().getDeclaredMethod("getFsUuid");
                        String fsUuid = (String) getFsUuidMethod.invoke(storageVolume);
                        total = getTotalSize(fsUuid);
                    } else if (sdkVersion >= 25) {
                        Method getPrimaryStorageSizeMethod = StorageManager.class.getMethod("getPrimaryStorageSize");
                        total = (long) getPrimaryStorageSizeMethod.invoke(sManager);
                    } else {
                        total = 0;
                    }
                    // An unmounted or unreadable volume adds nothing, even when its capacity was
                    // already looked up.
                    Method isMountedReadable = storageVolume.getClass().getDeclaredMethod("isMountedReadable");
                    boolean mounted = (boolean) isMountedReadable.invoke(storageVolume);
                    if (mounted) {
                        Method getPathMethod = storageVolume.getClass().getDeclaredMethod("getPath");
                        //获取每个可用的StorageVolume的总空间、可用空间，并累加
                        File f = (File) getPathMethod.invoke(storageVolume);
                        total = total <= 0 ? f.getTotalSpace() : total;

                        // System size is the reported total minus the filesystem size, summed
                        // over the mounted type 1 volumes.
                        // Example: 64 GB total and a 52 GB mount give 12 GB.
                        system += total - f.getTotalSpace();
                        availableInGB += total - f.getFreeSpace();
                        totalInGB += total;
                    }
                } else if (type == 0) {
                    // The type 0 branch uses only the mount's own sizes, with no capacity lookup
                    // and no system share.
                    Method isMountedReadable = storageVolume.getClass().getDeclaredMethod("isMountedReadable");
                    boolean mounted = (boolean) isMountedReadable.invoke(storageVolume);
                    if (mounted) {
                        Method getPathMethod = storageVolume.getClass().getDeclaredMethod("getPath");
                        //获取externalSD的相关信息
                        File f = (File) getPathMethod.invoke(storageVolume);
                        availableInGB += f.getTotalSpace() - f.getFreeSpace();
                        totalInGB += f.getTotalSpace();
                    }
                }
            }
            // These setters run only after the loop finishes. Any exception inside the loop skips
            // all four, leaving earlier values in storageInfo.
            storageInfo.setTotalStorageSize(totalInGB);
            storageInfo.setUsedStorageSize(availableInGB);
            storageInfo.setAvailableStorageSize(totalInGB - availableInGB);
            storageInfo.setSystemSize(system);
        } catch (SecurityException e) {
            Logger.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Sums total and usable space of every volume from the hidden getVolumeList and sets only
     * total and available storage size. A null array leaves both at 0. Exceptions other than the
     * three reflection ones propagate to the caller.
     */
    public static void getStorageInfoBlewAndoridM(StorageInfo storageInfo) {
        StorageManager sm = (StorageManager) PerformanceManager.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolList = StorageManager.class.getDeclaredMethod("getVolumeList");
            StorageVolume[] volumes = (StorageVolume[]) getVolList.invoke(sm);
            long totalInGB = 0;
            long availableInGB = 0;
            if (volumes != null) {
                Method getPath = null;

                for (StorageVolume volume : volumes) {
                    // The getPathFile Method is looked up once on the first volume's class and
                    // reused for the rest.
                    if (getPath == null) getPath = volume.getClass().getDeclaredMethod("getPathFile");

                    File f = (File) getPath.invoke(volume);
                    // 总共
                    totalInGB += f.getTotalSpace();
                    // 可使用
                    availableInGB += f.getUsableSpace();
                }
            }
            storageInfo.setTotalStorageSize(totalInGB);
            storageInfo.setAvailableStorageSize(availableInGB);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.e(TAG, "getStorageInfoBlewAndoridM", e);
        }
    }

    /**
     * Returns the capacity StorageStatsManager reports for a volume UUID, mapping a null fsUuid to
     * StorageManager.UUID_DEFAULT, or -1 when one of the caught errors occurs. The linkage errors
     * arise when the field or class is absent on the running platform. An unparseable fsUuid
     * throws IllegalArgumentException from UUID.fromString, which is not caught here and reaches
     * the caller.
     */
    public static long getTotalSize(String fsUuid) {
        long total = 0;
        try {
            UUID id;
            if (fsUuid == null) {
                id = StorageManager.UUID_DEFAULT;
            } else {
                id = UUID.fromString(fsUuid);
            }
            StorageStatsManager sm = PerformanceManager.getContext().getSystemService(StorageStatsManager.class);
            total = sm.getTotalBytes(id);
        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
            Logger.e(TAG, "getTotalSize", e);
            total = -1;
        }
        return total;
    }

}
