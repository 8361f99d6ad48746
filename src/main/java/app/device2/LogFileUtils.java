/*
 * Collects diagnostic data and packs it into a zip report. getLogFilesBetween picks the daily
 * .xlog files in logDir for a time range, and getExtraInfos gathers runtime, logcat, kernel and
 * screenshot payloads. zipLogFiles sizes everything against a 9 MiB budget, then writeZip streams
 * it into a file in a fixed report directory on external storage. The budget passes from
 * calcUploadScale to writeZip through the static uploadScale field, so zipLogFiles must set it
 * before writeZip runs, and every caller shares that one field. clearReportFile removes the report
 * directory afterwards.
 */
package app.device2;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mars.xlog.Log;

import app.media.AppRuntimeWrapper;
import d.d.v.log.XlogHelper;
import app.tts.LogUploadParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogFileUtils {

    /**
     * Directory scanned for xlog files. It must be set before listing, because the scan path is
     * logDir followed by "/".
     */
    public static String logDir = "";
    /**
     * Fraction of each xlog file kept in the zip, counted from the file's end. zipLogFiles writes
     * it and writeZip reads it. A value of 1 keeps whole files.
     */
    public static float uploadScale = 1;
    /**
     * Size in bytes of the read buffer writeZip uses when copying file contents.
     */
    public static int bufferSize = 4 * 1024;

    /**
     * 从日志目录中取出指定日期的xlog文件
     *
     * @return 日志文件列表，目录不存在时为空列表
     */
    public static LinkedList<File> listXlogFiles(String infixDate) {

        LinkedList<File> files = new LinkedList<File>();
        String strXlogDirPath = logDir + "/";
        File fileDir = new File(strXlogDirPath);

        if (!fileDir.isDirectory()) {
            return files;
        }

        // Matches names ending in the given yyyyMMdd day followed by ".xlog".
        FileFilter filter = new XlogFileFilter(infixDate + ".xlog");
        File[] aFiles = fileDir.listFiles(filter);
        // listFiles yields null on an I/O error, and that null is handed to the caller, which
        // getLogFilesBetween checks for.
        if (aFiles == null) {
            return null;
        }

        for (File f : aFiles) {
            files.add(f);
        }

        return files;
    }

    /**
     * Accepts files whose absolute path ends with suffix. An empty suffix accepts every file.
     */
    public static class XlogFileFilter implements FileFilter {
        public String suffix = "";

        public XlogFileFilter(String infixDate) {
            this.suffix = infixDate;
        }

        @Override
        public boolean accept(File pathname) {
            if (TextUtils.isEmpty(suffix)) {
                return true;
            } else {
                if (pathname.getAbsolutePath().endsWith(suffix)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }


    public static String getKernelInfo() {
        final StringBuilder sb = new StringBuilder();

        // Runs dmesg through ProcessUtil. The consumer copies its output line by line into sb and
        // drops lines about a missing SELinux domain for cpfile as well as type=1400 audit
        // records.
        ProcessUtil.execCommand(new String[]{"dmesg"}, 5000L, new StreamConsumer() {
            @Override
            public void consume(InputStream is) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(is), 10240);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.contains("Service cpfile needs a SELinux domain defined") && !line.contains("type=1400 audit")) {
                            sb.append(line).append("\n");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        return sb.toString();
    }

    /**
     * 获取logcat信息
     */
    public static String getLogcatInfo() {
        Process process = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The -d option dumps the current log buffer and exits, so the read loop below ends.
            // The -v time option prefixes each line with a timestamp.
            process = runtime.exec("logcat -v time -d");

            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 10240);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Errors are returned as text rather than thrown, so the message itself ends up in the
            // report.
            return "getLogcatInfo Error: " + e.getMessage();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            // Closing the error stream and destroying the process releases them even when reading
            // failed.
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
    }

    public static String getRuntimeInfo() {
        return AppRuntimeWrapper.getInstance().getMachineContext();
    }

    /**
     * 获取闭区间[beginTime, endTime]内的所有xlog文件，最多取最近10天。
     */
    public static List<File> getLogFilesBetween(long beginTime, long endTime) {
        // 结束时间早于开始时间时返回空列表
        if (endTime < beginTime) {
            return new ArrayList<File>();
        }

        // Times are in seconds, as the later multiplication by 1000 shows. A span over 864000 s
        // (10 days) is cut back to the last 10 days before endTime. With endTime at noon, the span
        // still touches 11 calendar dates, from noon on day 0 to noon on day 10.
        if (endTime - beginTime > 24 * 60 * 60 * 10) {
            beginTime = endTime - 24 * 60 * 60 * 10;
        }

        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(beginTime * 1000);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime * 1000);

        // 按天获取闭区间[begin, end]的日志文件，文件名以yyyyMMdd.xlog结尾
        List<File> fileNames = new ArrayList<File>();
        String beginTimeFileName = formatFileDate(beginCalendar.getTime());
        String endTimeFileName = formatFileDate(endCalendar.getTime());
        Log.d(LOG_TAG, "beginTimeFileName = " + beginTimeFileName
                + " endTimeFileName = " + endTimeFileName);
        // Steps one day at a time from the begin day and collects each day's files. It stops when
        // the formatted day equals the end day or when the stepped time passes endTime. For
        // example, begin Monday 08:00 and end Wednesday 20:00 collect the Monday, Tuesday and
        // Wednesday files, in that order.
        do {
            String fileNamePostFix = formatFileDate(beginCalendar.getTime());
            Log.d(LOG_TAG, "beginTimeFileName = " + fileNamePostFix);
            LinkedList<File> xLogFiles = listXlogFiles(fileNamePostFix);
            if (xLogFiles != null && xLogFiles.size() > 0) {
                fileNames.addAll(xLogFiles);
            }

            if (fileNamePostFix.equals(endTimeFileName)) {
                break;
            }

            beginCalendar.add(Calendar.DAY_OF_YEAR, 1);
        } while (!endCalendar.before(beginCalendar));

        return fileNames;
    }

    /**
     * 根据日期来获取文件名后缀，格式为yyyyMMdd
     */
    public static String formatFileDate(Date date) {
        // A null date gives "", which as a suffix would make listXlogFiles match every .xlog file.
        if (date == null) {
            return "";
        }

        // A new SimpleDateFormat is made on each call, and the default time zone decides which day
        // a timestamp falls on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String fileNamePostFix = simpleDateFormat.format(date);

        return fileNamePostFix;
    }

    private static final String LOG_TAG = "LogFileUtils";

    public static File zipLogFiles(List<File> iFiles, HashMap<String, byte[]> extraInfos, String reportNo) {
        // When there is nothing to pack, the method returns null without touching the report
        // directory.
        if ((iFiles == null || iFiles.size() == 0) && (extraInfos == null || extraInfos.size() == 0)) {
            Log.d(LOG_TAG, "iFiles is null and extraInfos is null");
            return null;
        }

        uploadScale = calcUploadScale(iFiles, extraInfos);//重置各日志比例
        XlogHelper.logInfo(LOG_TAG, "mUploadXlogFileSizeScale : " + uploadScale);
        // calcUploadScale returns 0 when no xlog files are given or when the extras alone use up
        // the budget. In both cases no zip is made and null is returned.
        if (uploadScale <= 0) {
            return null;
        }

        FileOutputStream fosZipFile = null;

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/logReport";
            File zipDir = new File(path);
            if (!zipDir.exists()) {
                zipDir.mkdirs();
            }

            // Every existing file in the report directory is deleted first, so only the newest
            // report remains there.
            File[] files = zipDir.listFiles();
            for (File file : files) {
                file.delete();
            }

            SimpleDateFormat timeFormatter = new SimpleDateFormat("_HH-mm-ss");
            // The name is reportNo plus the local time, so reportNo R1 at 14:05:09 gives
            // R1_14-05-09.zip.
            File zFile = new File(path, reportNo + timeFormatter.format(new Date()) + ".zip");//文件名后拼上_HH-mm-ss
            if (!zFile.exists()) {
                zFile.createNewFile();
            }
            fosZipFile = new FileOutputStream(zFile);
            // 写入所有数据到压缩文件中
            writeZip(iFiles, fosZipFile, extraInfos);
            fosZipFile.flush();

            return zFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The file stream is closed here, because writeZip only finishes the zip format on it
            // and leaves it open.
            if (fosZipFile != null) {
                try {
                    fosZipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The budget is 9 MiB (9437184 bytes) minus the total size of the extras. If the xlog files
     * fit under it the scale is 1; otherwise it is the remaining budget divided by their total
     * size. No extras and 18 MiB of logs give 0.5, and 1 MiB of extras with 16 MiB of logs give
     * 8/16 = 0.5. Only entries that are regular files are counted.
     */
    public static float calcUploadScale(List<File> iFiles, HashMap<String, byte[]> extraInfos) {

        if (iFiles == null || iFiles.size() == 0) {
            return 0;
        }

        //小于9M正常上传
        int upLoadSize = 9 * 1024 * 1024;
        int extraSize = 0;
        if (extraInfos != null) {
            for (HashMap.Entry<String, byte[]> entry : extraInfos.entrySet()) {
                byte[] extra = entry.getValue();
                extraSize += extra.length;
            }
        }
        upLoadSize -= extraSize;

        if (upLoadSize <= 0) {
            return 0;
        }

        int uploadXlogFileSize = 0;

        for (File iFile : iFiles) {
            if (iFile.isFile()) {
                uploadXlogFileSize += iFile.length();
            }
        }

        if (uploadXlogFileSize < upLoadSize) {
            return 1f;
        }

        return ((float) upLoadSize) / ((float) uploadXlogFileSize);
    }

    /**
     * Deletes the files in the report directory and then the directory itself. Failures are only
     * logged.
     */
    public static void clearReportFile() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/logReport";
        try {
            File zipDir = new File(path);
            if (!zipDir.exists()) {
                return;
            }

            File[] files = zipDir.listFiles();
            for (File file : files) {
                file.delete();
            }

            zipDir.delete();

        } catch (Exception e) {
            XlogHelper.logInfo(LOG_TAG, "clearReportFile crash: " + e.getLocalizedMessage());
        }
    }

    /**
     * Writes each xlog file as an entry named after the file, keeping only its last uploadScale
     * fraction, then one entry per extra named by its map key. At scale 0.5, a 4 MiB file skips
     * its first 2 MiB and stores the tail. finish completes the archive but leaves oFile open for
     * the caller to close.
     */
    public static void writeZip(List<File> iFiles, OutputStream oFile, HashMap<String, byte[]> extraInfos) throws IOException {
        if ((iFiles == null || iFiles.size() == 0) && (extraInfos == null || extraInfos.size() == 0)) {
            Log.d(LOG_TAG, "iFiles is null and extraInfos is null");
            return;
        }

        byte[] byteBuffer = new byte[bufferSize];
        ZipOutputStream zout = new ZipOutputStream(oFile);

        // 把文件打入zip包里面
        if (iFiles != null && iFiles.size() > 0) {
            for (File oFileName : iFiles) {
                Log.d(LOG_TAG, "write log file to zip: file name = " + oFileName.getAbsolutePath());
                long size = oFileName.length();
                ZipEntry entry = new ZipEntry(oFileName.getName());
                entry.setTime(oFileName.lastModified());
                // The declared size is the byte count kept after the skip below.
                entry.setSize((long) (size * uploadScale));
                zout.putNextEntry(entry);

                BufferedInputStream br = null;
                InputStream in = null;
                try {
                    in = new FileInputStream(oFileName);
                    br = new BufferedInputStream(in);

                    int bytesRead = 0;

                    try {
                        br.skip((long)(size * (1f - uploadScale))); //只保留文件后面的数据
                        while ((bytesRead = br.read(byteBuffer)) != -1) {
                            zout.write(byteBuffer, 0, bytesRead);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened still gets an entry, left empty, because
                    // closeEntry runs in finally.
                    e.printStackTrace();
                    XlogHelper.logError(LOG_TAG, e);
                } finally {
                    if (br != null) {
                        br.close();
                    }
                    // The entry must be closed before the next putNextEntry.
                    zout.closeEntry();
                }
            }
        }

        //压缩extraInfos
        if (extraInfos != null && extraInfos.size() > 0) {
            // Extras are stored whole, in the map's iteration order, after all the log files.
            for (Map.Entry<String, byte[]> entry : extraInfos.entrySet()) {
                String key = entry.getKey();
                ZipEntry zipEntry = new ZipEntry(key);
                byte[] val = entry.getValue();
                zipEntry.setSize(val.length);
                zout.putNextEntry(zipEntry);
                try{
                    zout.write(val);
                }catch (Exception e){
                    XlogHelper.logError(LOG_TAG, e);
                }
                zout.closeEntry();
            }
        }

        zout.flush();
        zout.finish();
    }

    /**
     * 对应截图文件反馈
     *
     */
    public static String encodeFileBase64(File pictureFile) {
        // Reads the whole file in one read sized by available() and returns it as Base64 with line
        // breaks (Base64.DEFAULT). On failure it returns an error text containing the stack trace,
        // which getExtraInfos then packs like real data.
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(pictureFile);
            data = new byte[in.available()];
            int byteCount = in.read(data);
            in.close();
            if (byteCount == -1) {
                return "getScreenPicture Error: bytecount is zero";
            }
        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    XlogHelper.logErrorWithThrowable(LOG_TAG, "getScreenPictureInfo:closeBufferReader", e2);
                }
            }
            XlogHelper.logErrorWithThrowable(LOG_TAG, "getScreenPictureInfo", e);
            return "getScreenPicture Error: " + android.util.Log.getStackTraceString(e);
        }
        // 对字节数组Base64编码
        return Base64.encodeToString(data, Base64.DEFAULT);

    }

    public static HashMap<String, byte[]> getExtraInfos(boolean containKernelInfo, boolean containLogcatInfo, LogUploadParams uploadParams){
        // LinkedHashMap keeps insertion order, so entries reach the zip as runtime, logcat,
        // kernel, then screen.jpg. Each payload passes through Base64Crypto.encryptToBytes before
        // it is stored.
        HashMap<String, byte[]> extraInfos = new LinkedHashMap<String, byte[]>();
        try {
            extraInfos.put("runtimeInfo.log", Base64Crypto.encryptToBytes(LogFileUtils.getRuntimeInfo()));
            if(containLogcatInfo){
                extraInfos.put("logcatInfo.log", Base64Crypto.encryptToBytes(LogFileUtils.getLogcatInfo()));
            }
            if(containKernelInfo){
                extraInfos.put("kernelInfo.log", Base64Crypto.encryptToBytes(LogFileUtils.getKernelInfo()));
            }
            if (uploadParams != null && uploadParams.isImageReady()) {
                extraInfos.put("screen.jpg", Base64Crypto.encryptToBytes(encodeFileBase64(uploadParams.getImageFile())));
            }
        } catch (Exception e) {
            // A failure stops further entries, but whatever was added so far is still returned.
            Log.d(LOG_TAG, "getExtraInfos failed", e);
        }
        return extraInfos;
    }


}
