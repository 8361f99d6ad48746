/*
 * Runs an external command through Runtime.exec and returns its standard output as text, with a
 * newline appended after each line read, or null when starting the process or waiting for it
 * throws. The whole output is read before waitFor, so the exit status only picks the log level and
 * never changes the returned text. An empty output gives an empty string, not null.
 */
package com.tencent.belvelio.performance.base.utils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellCmdExecutorUtils {

    public static final String TAG = "Performance-Base-ShellCmdExecutorUtils";

    /**
     * Runtime.exec(String) splits cmd on whitespace and starts the program directly, so shell
     * syntax such as pipes, redirects or quotes is not interpreted.
     */
    public static String executeShellCmd(String cmd) {
        Process ps = null;
        BufferedReader bufferedReader = null;
        try {
            ps = Runtime.getRuntime().exec(cmd);

            if (ps == null) {
                Logger.e(TAG, "executeShellCmd process is null");
                return null;
            }

            bufferedReader = new BufferedReader(new InputStreamReader(ps.getInputStream()));

            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line).append("\n");
            }

            if (ps.waitFor() == 0) {
                Logger.d(TAG, "executeShellCmd successful");
            } else {
                Logger.e(TAG, "executeShellCmd failed");
            }
            return result.toString();
        } catch (IOException | InterruptedException e) {
            Logger.e(TAG, e);
        } finally {
            if (ps != null) {
                ps.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //donothing
                }
            }
        }
        return null;
    }
}
