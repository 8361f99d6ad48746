/*
 * Small file and memory helpers that log failures and return a fallback value instead of throwing.
 * A failure gives no action, an empty string, false or -1, depending on the helper.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.xutils.common.util.IOUtil;

import d.d.v.log.XlogHelper;

public class FileUtils2 {
    /**
     * 删除file指定的文件或文件夹
     * @param file
     */
    public static void deleteRecursively (File file) {
        try {
            // Children are deleted before their directory because File.delete fails on a non-empty
            // directory. Delete results are not checked, so a child that stays leaves its parents
            // in place without any log.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error; the directory itself is still attempted.
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for(int i = 0;i < files.length; ++i){
                        //使用递归，若子目录中有目录或文件，删除之
                        FileUtils2.deleteRecursively(files[i]);
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            // A null file throws inside the try and is only logged.
            XlogHelper.logErrorTrace("FileUtils", "deleteFile error ", e);
        }
    }

    public static String readFileAsString(String filePath) {
        // 使用一个字符串缓冲区buffer保持读到的文件内容
        StringBuilder buffer = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(fileReader);
            // 临时变量编程String，保持读到的每一行信息
            String line;
            // 从文件依次读取每行内容并添加至buffer上
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are appended without separators.
                buffer.append(line);
            }
        } catch (Exception e) {
            // On failure, whatever was read before the error is still returned.
            XlogHelper.logErrorException("FileUtils", "readFileAsString", e);
        } finally {
            IOUtil.closeQuietly(fileReader);
            IOUtil.closeQuietly(bufferedReader);
        }
        // Never null: a missing or unreadable file gives an empty string.
        String ret = buffer.toString();
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public static boolean  fileExists(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        try {
            return new File(filePath).exists();
        } catch (Exception e) {
            XlogHelper.logError("FileUtils",e);
            return false;
        }
    }

    public static long getAvailableMemory(Context context) {
        if (context == null) {
            // -1 is returned when there is no context or no ActivityManager.
            return -1;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return -1;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Gives the bytes above the point where the system treats memory as low. This can be
        // negative: 150 MB available with a 200 MB threshold gives -50 MB.
        return mi.availMem - mi.threshold;
    }

}
