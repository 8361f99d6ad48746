/*
 * Runs a set of command words as one line in a new sh process on its own thread and waits for the
 * shell to finish.
 */
package app.device2;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.PrintStream;

public class ShellCommandThread extends Thread {
    private String[] commands;
    /**
     * Declared volatile so other threads see the process once run has started it; it is null
     * before that.
     */
    private volatile Process process;

    public ShellCommandThread(String[] commands) {
        this.commands = commands;
    }

    public Process getProcess() {
        return process;
    }

    @Override
    public void run() {
        try {
            process = Runtime.getRuntime().exec("sh");
            PrintStream ps = new PrintStream(new BufferedOutputStream(process.getOutputStream(), 128));
            // The words are joined with spaces into a single line, so {"ls", "-l"} runs "ls -l".
            ps.println(TextUtils.join(" ", commands));

            ps.flush();
            // Closing stdin gives the shell end of input, so it exits after that line and waitFor
            // can return.
            ps.close();

            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
