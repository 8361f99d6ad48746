/*
 * Walks a directory tree depth-first and appends one FileInfoModel per regular file, holding its
 * name, its size in decimal megabytes with an "M" suffix, and its absolute path. The caller's list
 * is both the accumulator and the stop condition: once it holds more than 20000 entries, every
 * level of the recursion returns.
 */
package app.storage;

import com.tencent.belvelio.iotservice.recovery.clear.FileInfoModel;

import app.feature.DecimalFormatUtils;
import app.log2.LogFacade;

import java.io.File;
import java.util.List;

public class FileSearchUtils {

    public static void findFileInfoList(String path, List<FileInfoModel> fileInfoList) {
        File file = new File(path);
        // 路径不存在时直接返回
        if (!file.exists()) {
            return;
        }
        // 获取路径下的所有文件
        File[] fileArray = file.listFiles();
        if (fileArray != null) {
            for (File f : fileArray) {
                // 如果是文件
                if (f.isFile()) {
                    // Size is divided by 1E06, not 1024 squared.
                    fileInfoList.add(new FileInfoModel(f.getName(),
                            DecimalFormatUtils.formatDecimal(f.length() / 1E06, 3) + "M", f.getAbsolutePath()));
                    if (fileInfoList.size() > 20000) {
                        LogFacade.error("SearchFileUtils", "call findFileInfoList, but size over 20000");
                        return;
                    }
                } else if (f.isDirectory()) {
                    findFileInfoList(f.getAbsolutePath(), fileInfoList);
                    // Checked after the recursive call as well, so the limit also ends the
                    // parent's loop.
                    if (fileInfoList.size() > 20000) {
                        return;
                    }
                }
            }
        }
    }
}
