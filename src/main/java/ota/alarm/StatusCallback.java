/*
 * Reports whether an operation succeeded, with an accompanying message.
 */
package ota.alarm;

public interface StatusCallback {
    void onStatus(boolean success, String message);
}
