/*
 * Reads a whole text file into one string with its lines joined and no separators. It returns null
 * for an empty path, a missing file, a directory or any read error.
 */
package app.device2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import d.d.v.log.XlogHelper;

public class FileContentUtils {
    public static String readFileToString(String filePath) {
        String content = null;
        BufferedReader bReader = null;
        FileReader fReader = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                return null;
            }

            // FileReader decodes with the platform default charset.
            fReader = new FileReader(file);
            bReader = new BufferedReader(fReader);
            StringBuilder sb = new StringBuilder();
            String tempString = null;
            while ((tempString = bReader.readLine()) != null) {
                // readLine strips line terminators, so a file holding "a" and "b" on two lines
                // comes back as "ab".
                sb.append(tempString);
            }

            content = sb.toString();
        } catch (Exception e) {
            // content is still null at this point, so a partial read is discarded and null is
            // returned.
            XlogHelper.logErrorTrace("FileUtils", "[readFileToString] error happens :", e);
        } finally {
            // Both readers are closed in finally, so they are released on both the normal and the
            // error path.
            try {
                if (fReader != null) {
                    fReader.close();
                }

                if (bReader != null) {
                    bReader.close();
                }
            } catch (IOException e) {
                XlogHelper.logErrorTrace("FileUtils", "[readFileToString] error happens :", e);
            }
        }

        return content;
    }
}
