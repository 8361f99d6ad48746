package iot.kit.crash.handler;

/**
 * Hooks CrashReporter calls while it handles a crash: extra message and data saved with the tomb
 * file, and the start and end of the handling.
 */
public interface CrashCallback {
    void onCrashHandleStart(boolean isSignalCrash);

    String getCrashExtraMessage(boolean isSignalCrash, String type, String name, String stack, int pid, long time);

    byte[] getCrashExtraData(boolean isSignalCrash, String type, String name, String stack, int pid, long time);

    boolean onCrashSaving(boolean isSignalCrash, String type, String name, String stack, int pid, long time,
                          String processName, String deviceId, String appVersion, String tombPath);

    /**
     * Called once the tomb file is saved, before the crash goes on to the handler CrashReporter
     * replaced.
     */
    boolean onCrashHandleEnd(boolean isSignalCrash);
}
