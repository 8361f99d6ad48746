/*
 * Runs a shell command on a ShellCommandThread and waits up to timeout milliseconds, then hands
 * the process's standard output to a StreamConsumer on the calling thread before destroying the
 * process.
 */
package app.device2;

import com.tencent.mars.xlog.Log;

import java.io.InputStream;
import java.util.Arrays;

public class ProcessUtil
{

    /**
     * 用新线程执行这个命令, 通过流消费者获取命令结果
     *
     * @param cmd      命令
     * @param timeout  超时时间（ms）
     * @param consumer 流消费者
     */
    public static void execCommand(String[] cmd, long timeout, final StreamConsumer consumer)
    {
        Log.d("ProcessUtil", "execCommand: " + Arrays.toString(cmd));

        if ((cmd == null) || (cmd.length == 0)) {
            return;
        }

        Process process = null;
        ShellCommandThread thread = new ShellCommandThread(cmd);
        thread.start();
        try {
            // The consumer runs inside this call, after the wait; the process is destroyed in
            // finally, so the consumer must finish reading before it returns.
            thread.join(timeout);
            process = thread.getProcess();
            if ((process != null) && (consumer != null)) {
                InputStream inputStream = process.getInputStream();
                consumer.consume(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            thread.interrupt();
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
