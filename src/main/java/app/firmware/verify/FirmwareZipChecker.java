/*
 * Unpacks a firmware zip into a private app directory with a random name, then verifies it. Every
 * requested name must appear at the top level of that directory, and every entry in the JSON
 * manifest "wx_fw_md5.txt" must match the MD5 of the extracted file. The extracted and extractDir
 * fields cache a successful extraction, so later verifyFiles calls reuse the directory until
 * deleteExtraFiles removes it and resets both. readSeFwMetaInfo parses a separate JSON metadata
 * file and does not depend on extraction.
 */
package app.firmware.verify;

import android.content.Context;
import android.text.TextUtils;

import app.log.LogManager;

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

public class FirmwareZipChecker {
    public String zipPath = "";
    /**
     * Holds "" before extraction or after a failed one, and null after deleteExtraFiles;
     * verifyFiles treats either empty value as failure.
     */
    public String extractDir = "";
    /**
     * Set true only after a successful unzip; together with a non-null extractDir it lets
     * extractFirmware skip unpacking again.
     */
    public boolean extracted = false;

    public FirmwareZipChecker(String path) {
        zipPath = path;
    }

    /**
     * Builds a string of len alphanumeric characters; nextInt(62) picks an index across the
     * 62-character alphabet of 26 lowercase letters, 26 uppercase letters and 10 digits. It is
     * used as a directory name so each extraction gets its own folder.
     */
    public static String randomString(int len) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            int number = random.nextInt(62);
            stringBuffer.append(str.charAt(number));
        }
        return stringBuffer.toString();
    }

    public String getExtractDir() {
        return extractDir;
    }

    /**
     * Parses only the first line of the file as a JSON object and copies each key with its string
     * value. An empty first line gives an empty map, and any exception, such as a missing file or
     * malformed JSON, also clears it. An empty result therefore means either no entries or an
     * error.
     */
    public final HashMap<String, String> readMd5Map(String file) {
        HashMap<String, String> res = new HashMap<String, String>();
        FileReader fReader = null;
        try {
            fReader = new FileReader(file);
            BufferedReader hBufferedReader = new BufferedReader(fReader);
            String lineTxt = hBufferedReader.readLine();
            if (!TextUtils.isEmpty(lineTxt)) {
                JSONObject object = new JSONObject(lineTxt);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    res.put(key, object.getString(key));
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", "getWxFwMd5Info: " + e.getLocalizedMessage());
            res.clear();
        } finally {
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Returns the cached directory when already extracted; otherwise unzips into a fresh directory
     * from context.getDir with a 20-character random name. Returns "" when zipPath is a directory
     * or unzip throws.
     */
    public String extractFirmware(Context context) {
        if (extracted && extractDir != null) {
            return extractDir;
        }

        File file = new File(zipPath);
        // Only the directory case is rejected here; a missing zip surfaces as a
        // FileNotFoundException from unzip and is handled by the catch below.
        if (file.isDirectory()) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", "mFwZipFilePath: " + zipPath + " is a directory...");
            return "";
        }

        //先创建固件文件夹
        File filex = context.getDir(randomString(20), Context.MODE_PRIVATE);
        ZipExtractor unZipUtil = new ZipExtractor();
        try {
            unZipUtil.unzip(zipPath, filex.getAbsolutePath());
            extractDir = filex.getAbsolutePath();
            extracted = true;
        } catch (IOException e) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", "extraZipFile: " + e.getLocalizedMessage());
            // extracted stays false, so a later verifyFiles call retries extraction into a new
            // random directory.
            extractDir = "";
        }

        return extractDir;
    }

    /**
     * Returns true only when files is non-empty, extraction succeeded, every name in files exists
     * directly in the extract directory, and the manifest is non-empty with each listed file's MD5
     * matching. Names are checked against top-level entries only, so a nested name such as
     * "sub/a.bin" fails the check.
     */
    public boolean verifyFiles(Context context, String[] files) {
        if (files == null || files.length == 0) {
            //no file to verify
            return false;
        }

        if (!extracted) {
            extractFirmware(context);
        }

        if (TextUtils.isEmpty(extractDir)) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", "mExtraFilePath is empty...");
            return false;
        }

        File extractFile = new File(extractDir);
        File[] fileLists = extractFile.listFiles();
        if (fileLists == null || fileLists.length == 0) {
            return false;
        }

        Set<String> fileNames = new HashSet<>();
        for (File x : fileLists) {
            fileNames.add(x.getName());
        }
        for (String s : files) {
            if (!fileNames.contains(s)) {
                return false;
            }
        }

        String wxFwMd5FileName = extractDir + File.separator + "wx_fw_md5.txt";
        LogManager.getInstance().info("SeSdkJava-FwZipFileChecker", "wxFwMd5FileName: " + wxFwMd5FileName);

        HashMap<String, String> fwMd5Info = readMd5Map(wxFwMd5FileName);
        // An empty manifest fails verification instead of passing with nothing checked.
        if (fwMd5Info.isEmpty()) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", "error fwMd5 Info is empty");
            return false;
        }
        // Manifest keys are paths relative to extractDir. A listed file that is missing or is a
        // directory gets "" from fileMd5, which never equals a non-empty expected value. The
        // comparison is case-sensitive against fileMd5's lowercase hex, so an uppercase manifest
        // entry fails.
        for (String key : fwMd5Info.keySet()) {
            String path = extractDir + File.separator + key;
            String value = fwMd5Info.get(key);
            String md5Value = Md5Utils.fileMd5(new File(path), null);
            LogManager.getInstance().info("SeSdkJava-FwZipFileChecker", "fileName: " + key + " value: " + value + " md5: " + md5Value);
            if (!value.equals(md5Value)) {
                return false;
            }
        }

        LogManager.getInstance().info("SeSdkJava-FwZipFileChecker", "md5 check success...");
        return true;
    }

    /**
     * Reads the whole file, logs it and parses it as JSON, then copies only the se_fw_sm2_sign,
     * se_fw_sm3_hash and version keys as strings; absent keys are left out. Any exception clears
     * the map, so callers see an empty map on error.
     */
    public HashMap<String, String> readSeFwMetaInfo(String fileName) {
        HashMap<String, String> res = new HashMap<>();
        try {
                FileReader reader = new FileReader(new File(fileName));
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder stringBuilder = new StringBuilder();
                String lineTxt = bufferedReader.readLine();
                while (lineTxt != null) {
                    stringBuilder.append(lineTxt).append("\n");
                    lineTxt = bufferedReader.readLine();
                }
                bufferedReader.close();
                String logInfo = stringBuilder.toString();
                LogManager.getInstance().info("SeSdkJava-FwZipFileChecker", "getSeFwMetaInfo:\n " + logInfo);
                JSONObject jsonObject = new JSONObject(logInfo);

                if (jsonObject.has("se_fw_sm2_sign")) {
                    res.put("se_fw_sm2_sign", jsonObject.get("se_fw_sm2_sign").toString());
                }

                if (jsonObject.has("se_fw_sm3_hash")) {
                    res.put("se_fw_sm3_hash", jsonObject.get("se_fw_sm3_hash").toString());
                }

                if (jsonObject.has("version")) {
                    res.put("version", jsonObject.get("version").toString());
                }
        } catch (Exception e) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", "getWxFwMd5Info: " + e.getLocalizedMessage());
            res.clear();
        }

        return res;
    }

    /**
     * Removes the extraction tree and resets the cache so the next verifyFiles call extracts
     * again; it does nothing if no directory was recorded.
     */
    public void deleteExtraFiles() {
        String extractFile = getExtractDir();
        LogManager.getInstance().info("SeSdkJava-FwZipFileChecker", "deleteExtraFile: " + extractFile);
        if (TextUtils.isEmpty(extractFile)) {
            return;
        }
        deleteRecursively(new File(extractFile));
        extractDir = null;
        extracted = false;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. The results of delete are not checked, so an entry that cannot be
     * removed also keeps its parent in place.
     */
    public final void deleteRecursively(File file) {
        try {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }

                for (int i=0; i<files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        } catch (Exception e) {
            LogManager.getInstance().error("SeSdkJava-FwZipFileChecker", e.getMessage());
        }
    }
}
