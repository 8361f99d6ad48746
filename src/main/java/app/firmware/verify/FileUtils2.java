/*
 * Reads a whole file into a byte array in one call, returning null for an empty path, a missing
 * file, a directory or any read failure, so callers must check for null rather than expect an
 * exception.
 */
package app.firmware.verify;

import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;

public class FileUtils2
{
    public static byte[] readFileBytes(String filepath) {
        byte[] data = null;
        RandomAccessFile file = null;
        if(TextUtils.isEmpty(filepath)) return null;
        // 文件不存在返回null
        File f = new File(filepath);
        if((!f.exists()) || (f.isDirectory())) return null;

        try {
            file= new RandomAccessFile(f,"r");
            // The array is sized from the file length, and readFully blocks until it is full or
            // throws at end of file; the catch turns any such failure into a null result.
            data = new byte[(int)file.length()];
            file.readFully(data);
        } catch (Exception e)
        {
            e.printStackTrace();
            data = null;
        }finally {
            if(file!=null){
                try {
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return data;
    }
}
