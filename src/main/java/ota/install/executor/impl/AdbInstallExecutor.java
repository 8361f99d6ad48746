/*
 * Installs the target APK by writing a pm install command into a su shell, then judges the result
 * from the shell's combined output. The command is written first, then exit, and only after the
 * shell ends is its output read. Success is reported at most once from inside the try. Every other
 * path, exceptions included, falls through to a single failure callback after the streams are
 * closed. canStartNextTask is false in both calls.
 */
package ota.install.executor.impl;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import app.log2.LogFacade;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class AdbInstallExecutor extends InstallExecutor {

    @Override
    public void install(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback) {
        String filePath = task.getTargetFilePath();

        boolean result = false;
        DataOutputStream os = null;
        BufferedReader br = null;
        try {
            // 申请su权限
            Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
            log.appendStep(
                new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, "get su permission"));
            os = new DataOutputStream(process.getOutputStream());
            // 执行命令, 路径加引号以免被 shell 解析
            String quotedPath = "'" + String.valueOf(filePath).replace("'", "'\\''") + "'";
            // -r replaces an existing install, -t allows test packages and -d allows a version
            // downgrade.
            String command = "pm install -r -t -d " + quotedPath + "\n";
            os.write(command.getBytes(Charset.forName("utf-8")));
            os.flush();
            // 提交命令
            os.writeBytes("exit\n");
            os.flush();
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, "start process"));
            // 等待root命令执行完
            process.waitFor();
            // pm output is taken from the merged output and error streams and read only after the
            // shell has exited.
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            log.appendStep(
                new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, "read install info"));
            // Lines are joined with no separator, so the check below only looks for substrings
            // anywhere in the output.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String str = sb.toString();
            LogFacade.debug("InstallExecutorAdb", "install info is " + str);
            log.appendStep(
                new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, "install info is " + str));
            // Output containing Failure is rejected even if Success also appears, and output with
            // neither word counts as failure too.
            if (!str.contains("Failure") && str.contains("Success")) {
                result = true;
                callback.onResult(result, false, log);
            }
        } catch (Exception e) {
            LogFacade.logWithThrowable("InstallExecutorAdb", e.getMessage(), e);
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "install process error, message = " + e.getMessage()));
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                LogFacade.logWithThrowable("InstallExecutorAdb", e.getMessage(), e);
            }
        }
        // Reached on non-matching output or on any exception. When result is true the callback has
        // already fired, so it is not called a second time.
        if (!result) {
            callback.onResult(false, false, log);
        }
    }

    @Override
    public boolean checkPermission(OTAInstallInfo task, OTAExecuteLog log) {
        return true;
    }
}
