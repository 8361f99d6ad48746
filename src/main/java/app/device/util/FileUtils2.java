/*
 * Deletes file trees depth-first and reads whole files into a String. readExternalFile checks that
 * external storage is mounted, then drains the file through readStreamBytes into a byte array.
 * Every failure in readExternalFile is logged or skipped and ends as "".
 */
package app.device.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import d.d.v.log.XlogHelper;

public class FileUtils2
{
    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. Child results are ignored, so one undeletable child shows up as false from the
     * final delete. A path that does not exist, or a directory that cannot be listed, also gives
     * false.
     */
    public static boolean deleteRecursively(File file)
    {
        if (!file.exists())
            return false;
        if (file.isFile())
            return file.delete();
        File[] all = file.listFiles();
        if (all == null)
            return false;
        for (File cf : all)
        {
            deleteRecursively(cf);
        }
        return file.delete();
    }

    public static String readExternalFile(String filePathString)
    {
        try
        {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED))
            {
                File configFile = new File(filePathString);
                if (!configFile.exists())
                {
                    return "";
                }
                FileInputStream inputStream = new FileInputStream(configFile);
                try
                {
                    // new String(byte[]) decodes with the platform default charset.
                    String fileString = new String(readStreamBytes(inputStream));
                    return fileString;
                }
                finally
                {
                    inputStream.close();
                }
            }
        }
        catch (Exception e)
        {
            XlogHelper.logErrorMessage("FileUtils", e.getMessage());
        }
        return "";
    }

    /**
     * Reads until end of stream and closes inStream before returning. If a read throws, the stream
     * stays open for the caller, and readExternalFile closes it in its finally.
     */
    public static byte[] readStreamBytes(InputStream inStream)
            throws IOException
    {
        byte[] buffer = new byte['Ѐ'];
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        int len = -1;
        while ((len = inStream.read(buffer)) != -1)
        {
            outSteam.write(buffer, 0, len);
        }
        byte[] data = outSteam.toByteArray();
        outSteam.close();
        inStream.close();
        return data;
    }
}
