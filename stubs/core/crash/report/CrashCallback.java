// Stand-in for the callback interface of the crash-reporting SDK that the app links in the
// product (not served by any registry here).
package core.crash.report;

public interface CrashCallback {
    boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashThread, String crashTime,
                          int residentMem, long virtualMem, String logPath, String sdCardPath,
                          String packageName, String filePath);

    void onCrashHandleStart(boolean nativeCrashed);

    boolean onCrashHandleEnd(boolean nativeCrashed);

    String getCrashExtraMessage(boolean nativeCrashed, String crashType, String crashThread, String crashTime,
                                int residentMem, long virtualMem);

    byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashThread, String crashTime,
                             int residentMem, long virtualMem);
}
