/*
 * Helpers for update downloads: a key built from an update's id and URL, an HTTP check that a URL
 * does not return 404, and a shell lookup of an installed package's file path.
 */
package ota.task;

import android.text.TextUtils;

import app.log2.LogFacade;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

    public static String buildKey(OTAUpdateInfo updateInfo) {
        // Joins the id and the download URL with '_', e.g. id 7 and URL u give "7_u", so the same
        // id with a new URL yields a new key.
        return updateInfo.getId() + "_" + updateInfo.getDownloadUrl();
    }

    public static boolean isUrlExists(String userUrl) {
        try {
            URL url = new URL(userUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            try {
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                LogFacade.debug("DownloadTaskUtils", "call isExistNetworkRes, response code = "
                        + conn.getResponseCode());
                // Any code other than 404 counts as existing, 500 included; connect and read each
                // time out after 5 seconds, and any exception, a timeout included, gives false.
                return conn.getResponseCode() != 404;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPackagePath(String packageName) {
        Process process = null;
        String commandText = "pm path " + packageName;
        String value = "";
        try {
            process = Runtime.getRuntime().exec(commandText);
            BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            BufferedReader result = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Stderr is read first and each line is kept with a trailing newline, then stdout
            // lines are appended with no separator, so the result is stderr text followed by
            // stdout text. A line equal to "null" ends either loop.
            while ((line = err.readLine()) != null) {
                if (line.equals("null")) {
                    break;
                }
                value = value + line + "\n";
            }
            //命令的执行结果
            while (true) {
                line = result.readLine();
                if (line == null) {
                    break;
                }
                if (line.equals("null")) {
                    break;
                }
                value = value + line;
            }
        } catch (IOException eIo) {
            eIo.printStackTrace();
            // On an IO failure, the exception message is returned in place of a path, and that
            // message may be null.
            value = eIo.getMessage();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        if (!TextUtils.isEmpty(value))
            value = value.replace("package:", "");
        return value;
    }
}
