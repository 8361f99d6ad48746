/*
 * Defines path constants under one directory on external storage, plus small file helpers: reading
 * and writing text files, recursive delete, reading a stream to its end, and an existence check.
 * The text read and write act only while external storage is mounted. They log their errors
 * instead of throwing, so callers get an empty string or a silent no-op.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import app.log2.LogFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2
{
    /**
     * Computed once when the class loads. The directory constants built from it end in a slash,
     * while OTA_CONFIG_PATH names a file.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wxpayfaceiot";
    public static final String OTA_CONFIG_PATH = BASE_DIR + "/otaconfig/config.txt";
    public static final String APK_DIR = BASE_DIR + "/apk/";
    public static final String ROM_DIR = BASE_DIR + "/rom/";
    public static final String FIRMWARE_DIR = BASE_DIR + "/firmware/";
    public static final String NET_TEST_DIR = BASE_DIR + "/nettest/";
    public static final String LOG_REPORT_DIR = BASE_DIR + "/logReport/";

    public static String getBaseDir()
    {
        return BASE_DIR;
    }

    /**
     * Returns an empty string when storage is not mounted, the file is missing or reading fails.
     * Bytes are decoded with the platform default charset, which is UTF-8 on Android, matching
     * what writeTextFile writes.
     */
    public static String readTextFile(final String filePath)
    {
        try
        {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED))
            {
                File file = new File(filePath);
                if (!file.exists())
                {
                    return "";
                }
                InputStream stream = new FileInputStream(file);
                try
                {
                    byte[] buffer = readAllBytes(stream);
                    String data = new String(buffer);
                    return data;
                } finally
                {
                    stream.close();
                }
            }
        } catch (Exception ex)
        {
            LogFacade.error("FileUtils", ex.getMessage());
        }
        return "";
    }

    /**
     * Children are deleted before their directory because File.delete removes only empty
     * directories. Delete results are ignored, and a path that is neither a file nor a directory
     * is left alone.
     */
    public static void deleteRecursively(File file)
    {
        if (file.isFile())
        {
            file.delete();
            return;
        }

        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files == null || files.length == 0)
            {
                file.delete();
            } else
            {
                for (int i = 0; i < files.length; i++)
                {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Reads to end of stream in 1024-byte chunks. It also closes the stream it was given, so
     * callers must not use that stream afterwards.
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException
    {
        int READ_BUFFER_DEFAULT_LENGTH = 1024;

        byte[] res;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[READ_BUFFER_DEFAULT_LENGTH];
        while (true)
        {
            int len = stream.read(buf);
            if (len == -1)
            {
                break;
            }
            os.write(buf, 0, len);
        }
        res = os.toByteArray();

        os.close();
        stream.close();
        return res;
    }

    public static boolean fileExists(final String path)
    {
        // A null or empty path gives false without touching the file system.
        if (TextUtils.isEmpty(path))
        {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Creates missing parent directories and the file, then replaces any old content with the
     * UTF-8 bytes of content. Nothing happens when storage is not mounted, and failures, including
     * a null content, are only logged.
     */
    public static void writeTextFile(final String filePath, final String content)
    {
        try
        {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED))
            {
                File file = new File(filePath);
                if (!file.exists())
                {
                    File parentFile = file.getParentFile();
                    if (parentFile != null)
                    {
                        if (!parentFile.exists())
                        {
                            parentFile.mkdirs();
                        }
                    }
                    file.createNewFile();
                }

                byte[] bytes = content.getBytes("UTF-8");
                FileOutputStream fout = new FileOutputStream(file, false);
                try
                {
                    fout.write(bytes);
                } finally
                {
                    fout.close();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogFacade.error("FileUtils", e.getMessage());
        }
    }
}
