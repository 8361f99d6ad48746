/*
 * Extracts a firmware zip into a private app directory and verifies its contents. extractZip
 * unpacks once and caches the directory in extractPath together with the extracted flag.
 * checkFiles calls it when needed, checks that the required names exist at the top level, then
 * compares each file's MD5 with the JSON table read from wx_fw_md5.txt by readWxMd5Info.
 * clearExtracted deletes the directory and clears both fields, so a later call extracts again.
 */
package app.fw.upgrade.util;

import android.content.Context;
import android.text.TextUtils;

import app.device.util.MD5Utils;

import d.d.v.log.XlogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class FwZipFileChecker {
    public String zipFilePath;
    public String extractPath = null;
    public boolean extracted = false;

    public FwZipFileChecker(String fwZipFilePath) {
        this.zipFilePath = fwZipFilePath;
    }


    /**
     * Picks each character by a uniform index from 0 to 61 in the 62-character letters-and-digits
     * alphabet; extractZip asks for 20 of them to name its directory.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer
                    .append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        return stringBuffer.toString();
    }

    public String getExtractPath() {
        return this.extractPath;
    }

    /**
     * 进行解压缩
     *
     * @param context 关键的上下文
     * @return 解压后文件所在目录
     */
    public String extractZip(Context context) {
        // Both conditions are needed: after a failed extraction extractPath is "" while extracted
        // stays false, so the next call tries again.
        if (extractPath != null && extracted) {
            return extractPath;
        }

        File fwZipFile = new File(zipFilePath);
        if (fwZipFile.isDirectory()) {
            XlogHelper.logErrorMessage("FwZipFileChecker", "mFwZipFilePath: " + zipFilePath + " is a directory...");
            return "";
        }
        // 解压到随机命名的私有目录
        File extraTempDir = context.getDir(randomString(20), Context.MODE_PRIVATE);
        // getDir creates the randomly named directory if it does not exist, giving each extraction
        // its own location.
        ZipExtractor zipExtractor = new ZipExtractor();

        try {
            zipExtractor.extract(zipFilePath, extraTempDir.getAbsolutePath());
            this.extractPath = extraTempDir.getAbsolutePath();
            this.extracted = true;
        } catch (IOException e) {
            XlogHelper.logErrorMessage("FwZipFileChecker", "extraZipFile: " + e.getLocalizedMessage());
            // extracted stays false and the empty path is returned, which checkFiles treats as a
            // failed check.
            this.extractPath = "";
        }
        return this.extractPath;
    }

    /**
     * 最简单的检测
     *
     * @param context      关键的上下文
     * @param checkedArray 要进行对比的内容
     * @return 检测是否通过
     */
    public boolean checkFiles(Context context, String[] checkedArray) {
        //如果需要检测的文件数小于0，则不进行检测
        if (checkedArray == null || checkedArray.length == 0) {
            // An empty or null list passes without extracting or reading the MD5 table at all.
            return true;
        }

        //未解压，进行解压
        if (!this.extracted) {
            extractZip(context);
        }

        //解压后的文件路径为空，则检测失败
        if (TextUtils.isEmpty(extractPath)) {
            XlogHelper.logErrorMessage("FwZipFileChecker", "mExtraFilePath is empty...");
            return false;
        }
        // Only top-level entries are listed, so a name in checkedArray matches only a file or
        // folder directly in the extraction directory, not one nested deeper.
        File[] listFile = new File(this.extractPath).listFiles();
        if (listFile == null || listFile.length == 0) {
            return false;
        }

        //第一次检测，检测数组中所有文件是否全部存在
        Set<String> nameSet = new HashSet<>();
        for (File file : listFile) {
            nameSet.add(file.getName());
        }

        for (String s : checkedArray) {
            if (!nameSet.contains(s)) {
                //找到的文件与要检测的目标文件不符合，则返回 检测失败
                return false;
            }
        }

        // 对比具体的MD5
        String wxFwMd5FileName = extractPath + File.separator + "wx_fw_md5.txt";
        XlogHelper.logInfo("FwZipFileChecker", "wxFwMd5FileName: " + wxFwMd5FileName);

        // Names in checkedArray that are absent from this table are checked only for existence,
        // while every table entry must match even if checkedArray does not name it.
        HashMap<String, String> stringStringHashMap = readWxMd5Info(wxFwMd5FileName);

        // A missing, blank or unparsable MD5 file yields an empty map, so the check fails rather
        // than passing with nothing compared.
        if (stringStringHashMap.isEmpty()) {
            XlogHelper.logErrorMessage("FwZipFileChecker", "error fwMd5 Info is empty");
            return false;
        }
        for (String fileName : stringStringHashMap.keySet()) {
            String fullFileName = this.extractPath + File.separator + fileName;
            String value = stringStringHashMap.get(fileName);
            // 计算实际的MD5
            String md5 = MD5Utils.getFileMd5(new File(fullFileName), null);
            XlogHelper.logInfo("FwZipFileChecker", "fileName: " + fileName + " value: " + value + " md5: " + md5);
            // If getFileMd5 returns null, equals is false and the check fails; the comparison is
            // exact, so letter case in the table must match the computed value.
            if (value.equals(md5)) {
                //检测成功，继续下一个文件检测
            } else {
                //检测失败，返回failed
                return false;
            }
        }
        XlogHelper.logInfo("FwZipFileChecker", "md5 check success...");
        return true;
    }

    /**
     * 读取 wx_fw_md5.txt
     *
     * @param wxFwMd5FileFullName MD5 文件的完整路径
     * @return 文件和MD5的对应数据
     */
    public final HashMap<String, String> readWxMd5Info(String wxFwMd5FileFullName) {

        BufferedReader br = null;
        FileReader fr = null;

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        try {
            fr = new FileReader(wxFwMd5FileFullName);
            br = new BufferedReader(fr);
            // Only the first line is read, so the whole JSON object must sit on one line; for
            // example {"fw.bin":"<md5>"} maps fw.bin to its hash.
            String jsonString = br.readLine();
            if (TextUtils.isEmpty(jsonString)) {
                return stringStringHashMap;
            }
            JSONObject jsonObject = new JSONObject(jsonString);

            Iterator<String> keys = jsonObject.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    stringStringHashMap.put(key, value);
                }
            } catch (Exception e) {
                // Clearing on any per-key failure means a partly read table is never returned; the
                // caller gets an empty map instead.
                XlogHelper.logErrorMessage("FwZipFileChecker", "getWxFwMd5Info: " + e.getLocalizedMessage());
                stringStringHashMap.clear();
            }
        } catch (Exception e) {
            // Errors opening the file or parsing the JSON arrive here before any put, so the
            // returned map is empty.
            XlogHelper.logErrorMessage("FwZipFileChecker", "getWxFwMd5Info: " + e.getLocalizedMessage());
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
        return stringStringHashMap;
    }

    /**
     * Does nothing when no path was recorded or a failed extraction left "", leaving both fields
     * as they are.
     */
    public void clearExtracted() {
        String path = getExtractPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
        this.extractPath = null;
        this.extracted = false;
    }

    /**
     * Deletes children before their directory because File.delete cannot remove a non-empty
     * directory; a path that does not exist matches neither branch and is left alone. Errors are
     * logged and not rethrown, and delete results are ignored.
     */
    public final void deleteRecursively(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
                return;
            }

            if (fileOrDirectory.isDirectory()) {
                File[] childFile = fileOrDirectory.listFiles();
                if (childFile == null || childFile.length == 0) {
                    fileOrDirectory.delete();
                    return;
                }

                for (int i = 0; i < childFile.length; i++) {
                    deleteRecursively(childFile[i]);
                }
                fileOrDirectory.delete();
            }
        } catch (Exception e) {
            XlogHelper.logError("FwZipFileChecker", e);
        }
    }
}
