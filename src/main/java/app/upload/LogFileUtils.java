/*
 * Gathers log files and device diagnostics into zip archives for upload. The list helpers build
 * and trim file lists: listLogFiles, filterFilesByRegex, filterOversizeFiles and splitFilesBySize.
 * zipLogFile and zipLogFiles then build extra entries through getExtraInfos. These are runtime
 * info and a logcat dump, plus a screenshot when params ask for it, each passed through
 * KeyWrapper.dummys1. Both zip methods stream the files and extras through writeLogZip into
 * archives under a logReport directory beneath the given path. The static zipIndex counter is
 * shared by both zip methods, and a sequence number taken from it goes into every archive name.
 */
package app.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.KeyWrapper;

import app.device4.DeviceInfo;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.util.GlobalContext;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogFileUtils {
    private static final String TAG = "LogFileUtils";

    /**
     * Size in bytes of the copy buffer that writeLogZip allocates on each call; it is public and
     * mutable, so a change affects every later zip.
     */
    public static int bufferSize = 4096;

    /**
     * Process-wide counter that is incremented before each archive is named, so two archives
     * created in the same second still get different names; nothing here resets it.
     */
    public static int zipIndex;

    /**
     * Packs the given files into one or more archives, grouped by splitFilesBySize at about 10 MiB
     * of log data each, and returns them in creation order. It returns null on empty input or on
     * any failure. The extra diagnostic entries go into the first archive that accepts them.
     */
    public static List<File> zipLogFiles(String filePath, List<File> iFiles, String terminalType)
    {
        if (iFiles == null || iFiles.size() == 0)
        {
            Log.d(TAG, "iFiles is null and extraInfos is null");
            return null;
        }

        List<List<File>> listOfLists = splitFilesBySize(iFiles);

        // Logcat capture is on and no upload params are passed, so no screenshot entry is ever
        // added here.
        HashMap<String, byte[]> extraInfos = getExtraInfos(true, null);
        long extraInfoSize = getExtraInfoSize(extraInfos);
        LogFacade.debug(TAG,"call zipLogFile, extra data size : "+ extraInfoSize);

        FileOutputStream fos = null;

        try
        {
            // Archives land in <filePath>/logReport; the slash check makes "/data/logs" and
            // "/data/logs/" map to the same directory.
            String dirPath =filePath;
            if(!dirPath.endsWith("/")){
                dirPath = dirPath +"/";
            }
            dirPath= dirPath+ "logReport";
            File dirFile = new File(dirPath);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }

            //额外信息是否已压入（没有额外信息时视为已压入）
            boolean isZipExtraInfo = false;

            // A map whose entries total zero bytes counts as already packed, so no archive gets
            // the extra entries.
            if(extraInfoSize > 0) {
                isZipExtraInfo = false;
            }else{
                isZipExtraInfo =true;
            }

            List<File> results = new ArrayList<File>();

            for (List<File> list : listOfLists) {
                zipIndex++;
                // Example: terminalType "android", local time 14:05:09 and zipIndex 3 give
                // "android_14-05-09_3.zip".
                String dateTimeString = new SimpleDateFormat("_HH-mm-ss").format(new Date());
                File logFile = new File(dirPath,terminalType+dateTimeString+"_"+zipIndex+".zip");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                fos = new FileOutputStream(logFile);

                // Once writeLogZip has returned true, the extras are in an earlier archive, so
                // later chunks pass null and carry log files only.
                if(isZipExtraInfo) {
                    writeLogZip(list, null, fos);
                }else{
                    isZipExtraInfo = writeLogZip(list, extraInfos, fos);
                }
                fos.flush();
                // Each chunk's stream is closed here before fos is reassigned; the finally block
                // only matters for a stream left open by an exception.
                fos.close();

                results.add(logFile);

            }

            //补传没有压缩的日志信息
            if(!isZipExtraInfo){
                // Makes an archive holding only the extra entries, for the case where no chunk
                // took them.
                zipIndex++;
                String dateTimeString = new SimpleDateFormat("_HH-mm-ss").format(new Date());
                File logFile = new File(dirPath, terminalType+dateTimeString+"_"+zipIndex+".zip");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                fos = new FileOutputStream(logFile);
                writeLogZip(null, extraInfos, fos);

                fos.flush();
                fos.close();

                results.add(logFile);
            }

            return results;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogFacade.errorWithException(TAG,e);
            // Archives already written are dropped from the result on failure, but their files
            // stay on disk.
            return null;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (Exception e)
            {
                LogFacade.errorWithException(TAG,e);
            }

        }
    }

    /**
     * Single-archive variant that puts all given files plus the extra entries into one zip,
     * whatever their total size. It returns that File, or null on empty input or failure. Instead
     * of writing a fallback archive, it reports a chain event when the extras were not packed.
     */
    public static File zipLogFile(String filePath, List<File> iFiles, String terminalType)
    {
        if (iFiles == null || iFiles.size() == 0)
        {
            Log.d(TAG, "iFiles is null and extraInfos is null");
            return null;
        }

        HashMap<String, byte[]> extraInfos = getExtraInfos(true, null);
        long extraInfoSize = getExtraInfoSize(extraInfos);
        LogFacade.debug(TAG,"call zipLogFile, extra data size : "+ extraInfoSize);

        File logFile = null;

        FileOutputStream fos = null;

        try
        {
            String dirPath =filePath;
            if(!dirPath.endsWith("/")){
                dirPath = dirPath +"/";
            }
            dirPath= dirPath+ "logReport";
            File dirFile = new File(dirPath);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }

            //额外信息是否已压入（没有额外信息时视为已压入）
            boolean isZipExtraInfo = false;

            if(extraInfoSize > 0) {
                isZipExtraInfo = false;
            }else{
                isZipExtraInfo =true;
            }

            // Uses the same naming scheme and shared counter as zipLogFiles.
            zipIndex++;
            String dateTimeString = new SimpleDateFormat("_HH-mm-ss").format(new Date());

            logFile = new File(dirPath, terminalType+dateTimeString+"_"+zipIndex+".zip");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            fos = new FileOutputStream(logFile);

            if(isZipExtraInfo) {
                writeLogZip(iFiles, null, fos);
            }else{
                isZipExtraInfo = writeLogZip(iFiles, extraInfos, fos);
            }
            fos.flush();
            fos.close();

            //上报没有压缩的日志信息
            if(!isZipExtraInfo){
                // The archive is still returned; the missing extras are only signalled by this
                // event.
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("face.app.uploadlog.error.extra.info");
                reporter.submit();
            }

            return logFile;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogFacade.errorWithException(TAG,e);
            return null;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (Exception e)
            {
                LogFacade.errorWithException(TAG,e);
            }

        }
    }

    /**
     * getExtraInfos stores this machine context string as runtimeInfo.log.
     */
    public static String getRuntimeInfo()
    {
        return DeviceInfo.getInstance().getMachineContext();
    }

    /**
     * Returns a new list without files longer than 10 * 1024 * 1024 = 10,485,760 bytes; a file of
     * exactly that length is kept. Each oversized file is logged, reported with its path and
     * length, and deleted from disk, so this call is destructive. Null or empty input gives an
     * empty list.
     */
    public static List<File> filterOversizeFiles(List<File> iFiles )
    {
        List<File>  fileList = new ArrayList<>();

        if (iFiles == null || iFiles.isEmpty())
        {
            LogFacade.debug(TAG,"call filterFileSizeOversize, but fileList is empty");
            return fileList;
        }

        for (File item : iFiles)
        {
            if (item.length() > 10 * 1024 * 1024)
            {
                String msg = "call filterFileSizeOversize, file oversize, path = " + item.getAbsolutePath() + ", length = " + item.length();
                LogFacade.error(TAG,msg);
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("face.app.uploadlog.error");
                reporter.withErrorMsg(msg);
                reporter.submit();
                item.delete();
            }
            else
            {
                fileList.add(item);
            }
        }
        return fileList;
    }

    /**
     * Runs logcat with -d, which dumps the current buffer and exits, and -v time, which prefixes
     * timestamps. It joins every line with newlines. On an IOException it returns error text
     * instead of throwing, so the caller still has a string to pack. The finally block closes the
     * reader and destroys the process in both cases.
     */
    public static String getLogcatInfo()
    {
        Process logcat = null;
        BufferedReader bufferedReader = null;
        try
        {
            logcat = Runtime.getRuntime().exec("logcat -v time -d");
            String logcatInfo = null;
            final int BUFFER_SIZE = 10240;
            bufferedReader = new BufferedReader(new InputStreamReader(logcat.getInputStream()),
                    BUFFER_SIZE);
            StringBuilder logBuilder = new StringBuilder();

            String line = "";
            while ((line = bufferedReader.readLine()) != null)
            {
                logBuilder.append(line);
                logBuilder.append("\n");
            }
            logcatInfo = logBuilder.toString();
            bufferedReader.close();
            return logcatInfo;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "getLogcatInfo Error: " + e.getMessage();
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                    LogFacade.errorWithException(TAG,e);
                }
            }
            if (logcat != null)
            {
                logcat.destroy();
            }
        }
    }

    /**
     * Reads the file into a buffer sized by available() and returns it as Base64 using
     * Base64.DEFAULT, which wraps lines. A missing or unreadable file gives an error string
     * carrying the stack trace instead of an exception, so getExtraInfos still has text to store
     * as screen.jpg.
     */
    public static String encodeScreenPicture(File pictureFile)
    {
        InputStream in = null;
        String encodeResult = null;
        try
        {
            in = new FileInputStream(pictureFile);
            byte[] buf = new byte[in.available()];

            int byteCount = in.read(buf);
            in.close();

            // A result of -1 means nothing was read, and an error string takes the place of the
            // Base64 text.
            if (byteCount != -1)
            {
                encodeResult = Base64.encodeToString(buf, Base64.DEFAULT);
            }
            else
            {
                encodeResult = "getScreenPicture Error: bytecount is zero";
            }

            return encodeResult;

        }
        catch (IOException e)
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e1)
            {
                LogFacade.errorWithStack(TAG, "getScreenPictureInfo:closeBufferReader",e1);
            }
            LogFacade.errorWithStack(TAG,"getScreenPictureInfo",e);

            return "getScreenPicture Error: " + android.util.Log.getStackTraceString(e);
        }
    }

    /**
     * Builds the diagnostic entries keyed by zip entry name. LinkedHashMap keeps insertion order,
     * so writeLogZip writes runtimeInfo.log, then logcatInfo.log, then screen.jpg. Each value is
     * the byte array that KeyWrapper.dummys1 returns for the text and the application context. Any
     * exception is logged and the entries added so far are returned, so the map may be partial or
     * empty but is never null.
     */
    public static HashMap<String, byte[]> getExtraInfos(boolean isLogcat, LogUploadParams uploadParams)
    {
        HashMap<String, byte[]> extraInfos = new LinkedHashMap<>();

        try {

            KeyWrapper kw = KeyWrapper.getInstance();

            byte[] enData = kw.dummys1(getRuntimeInfo(), GlobalContext.getContext());

            extraInfos.put("runtimeInfo.log",enData);

            if (isLogcat) {
                String logcatInfo = getLogcatInfo();
                byte[] ldata = kw.dummys1(logcatInfo, GlobalContext.getContext());
                extraInfos.put("logcatInfo.log",ldata);
            }

            if(uploadParams != null) {
                // The screenshot is the params' logFile, turned into Base64 text before dummys1.
                if(uploadParams.hasScreenshot()) {
                    String screenPicture = encodeScreenPicture(uploadParams.getLogFile());
                    byte[] sdata = kw.dummys1(screenPicture, GlobalContext.getContext());
                    extraInfos.put("screen.jpg",sdata);
                }
            }
        }catch (Exception e) {
            Log.d(TAG, "getExtraInfos failed", e);
        }
        return extraInfos;
    };

    /**
     * 切割文件列表：
     *      1、按累计大小切分，每组不超过10M（单个超过10M的文件独占一组）
     *      2、文件切割后的总大小为iFiles列表中的文件总大小
     */
    public static List<List<File>> splitFilesBySize(List< File > iFiles) {

        List<List<File>> listOfLists = new ArrayList<>();
        if (iFiles == null || iFiles.size() == 0)
        {
            return listOfLists;
        }

        List<File> currentList = new ArrayList<>();
        int currentSize = 0;

        for (File file : iFiles) {
            // A group closes only when it is non-empty, so a file over 10 MiB starts a group of
            // its own. Example with 6, 5, 12 and 1 MiB: 6+5 exceeds 10 so [6] closes, 5+12 closes
            // [5], 12+1 closes [12], and [1] is added after the loop. That gives four groups in
            // input order.
            if (currentSize + file.length() > 10 * 1024 * 1024 && !currentList.isEmpty()) {
                listOfLists.add(currentList);
                currentList = new ArrayList<>();
                currentSize = 0;
            }

            currentList.add(file);
            currentSize += file.length();
        }

        // Add remaining files in currentList
        if (!currentList.isEmpty()) {
            listOfLists.add(currentList);
        }

        return listOfLists;
    }

    /**
     * Sums the byte lengths of all values, giving 0 for a null or empty map; the zip methods treat
     * a zero total as nothing to pack.
     */
    public static long getExtraInfoSize(HashMap<String, byte[]> extraInfos)
    {
        int size = 0;
        if(extraInfos != null) {
            for (HashMap.Entry<String,byte[]> item : extraInfos.entrySet()) {
                size = size + item.getValue().length;
            }
        }
        return size;
    }

    /**
     * 只保留文件名匹配正则的文件；列表为null或正则为空时原样返回
     */
    public static List<File> filterFilesByRegex(List<File> iFiles, String regex) {

        if (iFiles == null || TextUtils.isEmpty(regex)) {
            return iFiles;
        }

        // find() matches anywhere in the name, so "\\.xlog" keeps both "app_1.xlog" and
        // "app_1.xlog.bak"; anchor the pattern to match whole names. An invalid pattern throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);

        List<File> filteredFiles = new ArrayList<>();

        for (File file : iFiles) {
            String fileName = file.getName();

            if (pattern.matcher(fileName).find())
            {
                filteredFiles.add(file);
            }
        }

        return filteredFiles;
    }

    /**
     * Writes each file as an entry named by its bare file name, then each extra entry, into a
     * ZipOutputStream over the caller's stream. It returns true only when extraInfos was non-empty
     * and its loop ran. Two input files with the same name in different folders give a duplicate
     * entry name, which ZipOutputStream rejects with a ZipException that propagates to the caller.
     */
    public static boolean writeLogZip(
            List<File> iFiles,
            HashMap<String, byte[]> extraInfos,
            OutputStream outputStream) throws IOException {

        ZipOutputStream zos = null;
        BufferedInputStream bis = null;

        boolean isPack = false;

        zos = new ZipOutputStream(outputStream);
        long extraInfoSize = getExtraInfoSize(extraInfos);

        if (iFiles != null && iFiles.size() != 0)
        {
            LogFacade.debug(TAG,"handle iFiles log zip");
            byte[] sdata = new byte[bufferSize];
            int len;

            for (File file : iFiles)
            {
                Log.d(TAG, "write log file to zip: file name = " + file.getAbsolutePath());
                long fileLength = file.length();
                ZipEntry zipEntry = new ZipEntry(file.getName());
                // Each entry keeps the file's modification time and its length as read at this
                // moment.
                zipEntry.setTime(file.lastModified());
                zipEntry.setSize(fileLength);

                zos.putNextEntry(zipEntry);

                // A file that cannot be opened or read is only printed; closeEntry in finally
                // still ends its entry, which may be empty or partial, and the loop goes on.
                try {
                    bis = new BufferedInputStream(new FileInputStream(file));

                    while ((len = bis.read(sdata)) != -1) {
                        zos.write(sdata, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bis != null) {
                        bis.close();
                    }
                    zos.closeEntry();
                }
            }
        }

        if (extraInfos != null && !extraInfos.isEmpty())
        {
            for (HashMap.Entry<String,byte[]> item : extraInfos.entrySet()) {
                String key = item.getKey();
                ZipEntry zipEntry = new ZipEntry(key);

                byte[] data = item.getValue();
                zipEntry.setSize(data.length);

                zos.putNextEntry(zipEntry);

                try {
                    zos.write(data);
                }catch(Exception e){
                    LogFacade.errorWithException(TAG,e);
                }
                zos.closeEntry();
            }

            // Set after the loop even if a write failed and was only logged.
            isPack = true;
        }

        // 只结束压缩流，不关闭调用方传入的输出流
        zos.flush();
        // finish writes the zip central directory; without it the archive would not be readable.
        zos.finish();
        return isPack;
    }

    /**
     * 获取目标路径下的所有文件，不包含子路径
     */
    public static List<File> listLogFiles(String filePath)
    {
        // Returns an empty list for an empty or missing path, and a one-item list when the path is
        // a file.
        List<File> logFiles = new ArrayList<>();
        if (TextUtils.isEmpty(filePath))
        {
            return logFiles;
        }

        File file = new File(filePath);
        if (!file.exists())
        {
            return logFiles;
        }

        if (file.isFile())
        {
            logFiles.add(file);
            return logFiles;
        }

        // Keeps only direct children that are files, in the order listFiles returns them.
        for (File fob : file.listFiles())
        {
            if (fob.isFile())
            {
                logFiles.add(fob);
            }
        }
        return logFiles;
    }

    /**
     * Returns the current local time as yyyy-MM-dd_HH-mm-ss, which has no colons or spaces and so
     * can be part of a file name.
     */
    public static String getTimestampString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    /**
     * Deletes the file, or empty directory, at path. A missing path is ignored and failures are
     * only logged, so the caller learns nothing of the outcome.
     */
    public static void clearReportFile(String path){
        if(TextUtils.isEmpty(path)){
            LogFacade.error(TAG,"clearReportFile, but filePath is null");
            return;
        }

        try{
            File file = new File(path);
            if(!file.exists()){
                return;
            }

            file.delete();

        }catch (Exception e){
            LogFacade.info(TAG,"clearReportFile crash: "+e.getLocalizedMessage());
        }
    }
}
