/*
 * Reads storage capacity figures. Simple getters and formatters query StatFs for the external
 * storage, data and system root directories. getMmcBlockSize first reads the whole-device size
 * from /proc/partitions. If that gives nothing, it sums capacities over storage volumes found
 * through hidden StorageManager methods reached by reflection, choosing the volume listing by SDK
 * level. The collect methods write their totals into a StorageInfo2, and getStorageStatsTotal
 * supplies per-volume totals from StorageStatsManager on Android O and later.
 */
package app.device2;

import android.annotation.TargetApi;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;
import org.xutils.common.util.IOUtil;

public class EnvStorageUtils {

    /**
     * Each of these getters returns 0 when its directory does not exist instead of handing StatFs
     * a missing path; otherwise the byte count comes straight from StatFs.
     */
    public static long getExternalAvailableBytes() {
        File external = Environment.getExternalStorageDirectory();
        if (!external.exists()) return 0;
        StatFs stat = new StatFs(external.getPath());
        return stat.getAvailableBytes();
    }

    public static long getExternalTotalBytes() {
        File external = Environment.getExternalStorageDirectory();
        if (!external.exists()) return 0;
        StatFs stat = new StatFs(external.getPath());
        return stat.getTotalBytes();
    }

    public static long getDataAvailableBytes() {
        File data = Environment.getDataDirectory();
        if (!data.exists()) return 0;
        StatFs stat = new StatFs(data.getPath());
        return stat.getAvailableBytes();
    }

    public static long getDataTotalBytes() {
        File data = Environment.getDataDirectory();
        if (!data.exists()) return 0;
        StatFs stat = new StatFs(data.getPath());
        return stat.getTotalBytes();
    }

    public static long getRootTotalBytes() {
        File root = Environment.getRootDirectory();
        if (!root.exists()) return 0;
        StatFs stat = new StatFs(root.getPath());
        return stat.getTotalBytes();
    }

    /**
     * Returns the size in bytes of the first whole eMMC device listed in /proc/partitions. If that
     * read fails or finds no match, it falls back to the storage volume total, and the result is 0
     * when both give nothing.
     */
    public static long getMmcBlockSize() {
        long size = 0;
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/partitions");
            br = new BufferedReader(fr, 8 * 1024);
            String str = null;
            while ((str = br.readLine()) != null) {
                // The $ anchor keeps only names like mmcblk0 and skips partitions such as
                // mmcblk0p1. Group 1 is the block-count column, counted in 1 KiB blocks: the line
                // '179 0 30535680 mmcblk0' gives 30535680 * 1024 = 31268536320 bytes.
                Matcher matcher = Pattern.compile("(\\d+) mmcblk(\\d)$").matcher(str);
                if (matcher.find() && TextUtils.isDigitsOnly(matcher.group(1))) {
                    size = Long.valueOf(matcher.group(1)) * 1024;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fr);
            IOUtil.closeQuietly(br);
        }
        if (size == 0) {
            // 读取 parititons 出错，尝试其他获取存储容量方式
            XlogHelper.logDebug(EnvStorageUtils.class.getSimpleName(), "read partitions exception, try other way");
            StorageInfo2 storageInfo = new StorageInfo2();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                collectStorageInfoBelowM(storageInfo);
            } else {
                collectStorageInfoAboveM(storageInfo);
            }
            collectStorageInfoAboveM(storageInfo);
            // Only the total size is read back from the StorageInfo2.
            size = storageInfo.getSize();
        }
        // The fallback can yield 0, e.g. when no volume is readable. The result is never negative.
        return size > 0 ? size : 0;
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and every other state give false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? true : false;
    }

    /**
     * 获得所有的存储总容量和已用容量
     */
    public static void collectStorageInfoAboveM(StorageInfo2 storageInfo) {
        // Running sums over the counted volumes. They are written to storageInfo only after the
        // loop, so an exception on any volume leaves storageInfo unchanged.
        long total = 0;
        long used = 0;
        long unused = 0;

        //获取所有的存储信息
        StorageManager storageManager = (StorageManager)AppGlobal.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumes is a hidden StorageManager method, so it is looked up by reflection. The
            // returned volume objects are likewise read only through reflection on their own
            // class.
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            List storageVolumes = (List)getVolumes.invoke(storageManager);

            int sdkVersion = Build.VERSION.SDK_INT;
            for (Object volumeInfo : storageVolumes) {
                // Only types 1 and 0 are counted; volumes of any other type are skipped.
                int volumeType = volumeInfo.getClass().getField("type").getInt(volumeInfo);

                if (volumeType == 1) {
                    long fsTotal = 0;
                    // On O and later the total comes from StorageStatsManager for the volume's
                    // filesystem UUID. On N_MR1 it comes from getPrimaryStorageSize. Earlier
                    // versions, and a result of 0 or less, fall back to the path's total space.
                    if (sdkVersion >= Build.VERSION_CODES.O) {  //android O
                        String fsUuid = (String) volumeInfo.getClass().getDeclaredMethod("getFsUuid").invoke(volumeInfo);
                        fsTotal = getStorageStatsTotal(fsUuid);
                    } else if (sdkVersion >= Build.VERSION_CODES.N_MR1) {
                        Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                        fsTotal = (long) getPrimaryStorageSize.invoke(storageManager);
                    }
                    boolean mounted = (boolean) volumeInfo.getClass().getDeclaredMethod("isMountedReadable").invoke(volumeInfo);
                    if (mounted) {
                        File volumePath = (File) volumeInfo.getClass().getDeclaredMethod("getPath").invoke(volumeInfo);
                        if(fsTotal <= 0) {
                            fsTotal = volumePath.getTotalSpace();
                        }
                        long fsFree = volumePath.getFreeSpace();
                        // Used is measured against fsTotal, so any space outside the mounted
                        // filesystem counts as used too.
                        long fsUsed = fsTotal - fsFree;
                        // The gap between the reported total and what the mounted filesystem
                        // exposes. fsTotal 64000000000 with a path total of 58000000000 gives
                        // 6000000000. It is 0 when fsTotal came from the path itself.
                        long fsUnused = fsTotal - volumePath.getTotalSpace();

                        total += fsTotal;
                        used += fsUsed;
                        unused += fsUnused;
                    }
                } else if (volumeType == 0) {
                    boolean mounted = (boolean) volumeInfo.getClass().getDeclaredMethod("isMountedReadable").invoke(volumeInfo);
                    if (mounted) {
                        File volumePath = (File) volumeInfo.getClass().getDeclaredMethod("getPath").invoke(volumeInfo);
                        // For these volumes total and used come from the path alone, and nothing
                        // is added to unused.
                        long fsUsed = volumePath.getTotalSpace() - volumePath.getFreeSpace();

                        total += volumePath.getTotalSpace();
                        used += fsUsed;
                    }
                }
            }
            storageInfo.setSize(total);
            storageInfo.setUsedBytes(used);
            // Free is derived as total minus used rather than summed per volume.
            storageInfo.setFreeBytes(total - used);
            storageInfo.setUnusedBytes(unused);
        } catch (SecurityException e) {
            XlogHelper.logErrorMessage(EnvStorageUtils.class.getSimpleName(), "缺少权限：permission.PACKAGE_USAGE_STATS");
        } catch (Exception e) {
            XlogHelper.logErrorTrace(EnvStorageUtils.class.getSimpleName(), "getStorageInfoAboveAndroidM", e);
        }
    }

    /**
     * Sums over the volumes from the hidden getVolumeList method: the total space of each volume
     * path, and its usable space. The usable sum, held in the local named used, is stored as free
     * bytes, and used and unused bytes are not set.
     */
    public static void collectStorageInfoBelowM(StorageInfo2 storageInfo) {
        long total = 0;
        long used = 0;
        StorageManager storageManager = (StorageManager)AppGlobal.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = StorageManager.class.getDeclaredMethod("getVolumeList");
            // Parse through all of the volumes
            StorageVolume[] storageVolumes = (StorageVolume[])getVolumeList.invoke(storageManager);
            if (storageVolumes != null && storageVolumes.length > 0) {
                Method getPathFile = null;
                for(int i = 0, length = storageVolumes.length;i < length;i++) {
                    StorageVolume volume = storageVolumes[i];
                    // getPathFile is looked up once, on the first volume's class, and reused for
                    // the rest.
                    if(getPathFile == null) {
                        getPathFile = volume.getClass().getDeclaredMethod("getPathFile");
                    }
                    File filePath = (File)getPathFile.invoke(volume);
                    total += filePath.getTotalSpace();
                    used += filePath.getUsableSpace();
                }
            }
            storageInfo.setSize(total);
            storageInfo.setFreeBytes(used);
        }catch (Exception e){
            XlogHelper.logErrorTrace(EnvStorageUtils.class.getSimpleName(), "getStorageInfoBlewAndroidM", e);
        }
    }

    /**
     * The Long block methods on StatFs need API 18, which the annotation declares. The size is
     * block count times block size, formatted for display by Formatter.formatFileSize.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String formatExternalTotal(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalSize = statFs.getBlockCountLong() * blockSize;
        return Formatter.formatFileSize(context, totalSize);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String formatDataTotal(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalSize = statFs.getBlockCountLong() * blockSize;
        return Formatter.formatFileSize(context, totalSize);
    }

    /**
     * Uses the available block count, the blocks open to apps, instead of the total block count.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String formatExternalAvailable(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableSize = statFs.getAvailableBlocksLong() * blockSize;
        return Formatter.formatFileSize(context, availableSize);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String formatDataAvailable(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableSize = statFs.getAvailableBlocksLong() * blockSize;
        return Formatter.formatFileSize(context, availableSize);
    }

    /**
     * Returns the total bytes of the volume with the given filesystem UUID, using
     * StorageManager.UUID_DEFAULT when the UUID is null. A caught error gives -1, which the caller
     * treats like any result of 0 or less by falling back to the path's total space.
     */
    public static long getStorageStatsTotal(String fsUuid) {
        try {
            UUID uuid = fsUuid == null ? StorageManager.UUID_DEFAULT : UUID.fromString(fsUuid);
            Context context = AppGlobal.getContext();
            StorageStatsManager manager = context.getSystemService(StorageStatsManager.class);
            return manager.getTotalBytes(uuid);
        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
            XlogHelper.logErrorTrace(EnvStorageUtils.class.getSimpleName(), "getTotalSize", e);
            return -1;
        }
    }
}
