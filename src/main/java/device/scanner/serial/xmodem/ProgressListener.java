/*
 * Callback that receives byte counts and retry state after each block send attempt.
 */
package device.scanner.serial.xmodem;

public interface ProgressListener {
    void onProgress(long fileSize, long sendSize, int errorCount, int maxErrorAllowed);
}
