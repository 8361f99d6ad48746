/*
 * Creates timestamped text log files in a fixed directory on external storage and appends text to
 * them. createLogFile is called first to get the target file. writeLog then reopens that file in
 * append mode on every call, so a caller can log repeatedly without holding a stream open. Neither
 * method keeps state between calls.
 */
package d.d.v.j2.i.seriallog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import app.device.util.AppGlobal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SerialLogWriter {

    /**
     * The context argument is not read; the toast below uses the app-wide context instead.
     */
    public static File createLogFile(Context context,String prefix){
        File file;
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        dir = dir+"/serialtest/";
        file = new File(dir);
        // mkdir creates only the last path segment, so the external storage root must already
        // exist.
        if(!file.exists()){
            file.mkdir();
        }
        if(!file.exists()){
            Context commonContext = AppGlobal.getContext();
            if(commonContext != null){
                Toast.makeText(commonContext, "找不到保存目录", Toast.LENGTH_SHORT).show();
            }
        }
        // Names have one-second resolution. Two calls with the same prefix in the same second map
        // to the same path, and the exists check below then reuses that file.
        File newFile = new File(file.getAbsolutePath() + "/" + prefix + DateFormat.format("_yyyy-MM-dd_HH-mm-ss",System.currentTimeMillis()) + ".txt");

        if(!newFile.exists()){
            try {
                // A creation failure is only printed and the File is still returned; FileWriter in
                // writeLog will try to create it again.
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // ownerOnly false grants read permission to every user, not just the owner.
        newFile.setReadable(true,false);
        return newFile;
    }

    public static boolean writeLog(Context context, File file, String content){
        FileWriter writer = null;
        // Null or empty content returns false before any file access.
        if(context == null || file == null || TextUtils.isEmpty(content))return false;
        try {
            // Each call opens and closes its own writer, and append mode keeps earlier log text in
            // the file.
            writer = new FileWriter(file,true);
            writer.append(content);
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return false;
    }
}
