package app.gl.render;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

/**
 * Reports of the shader speed-ups (program binaries, compiling on a shared context) and the
 * marks that keep a speed-up off after it failed or did not finish: each step marks itself
 * not done when it begins and done when it succeeds, so a crash or failure in between leaves it
 * not done on the next start. A step never run counts as done. Marks persist in preferences.
 */
public class ShaderOptReporter {

    public static final String KEY_BINARY_FETCH_DONE = "gl_shader_binary_fetch_done";
    public static final String KEY_BINARY_PROGRAM_DONE = "gl_shader_binary_program_done";
    public static final String KEY_SHARE_CONTEXT_DONE = "gl_share_context_compile_done";

    public static boolean isBinaryFetchDone() {
        return getMark(KEY_BINARY_FETCH_DONE);
    }

    public static boolean isBinaryProgramOptDone() {
        return getMark(KEY_BINARY_PROGRAM_DONE);
    }

    public static boolean isShareContextOptDone() {
        return getMark(KEY_SHARE_CONTEXT_DONE);
    }

    public static void reportBinaryFetchBegin() {
        setMark(KEY_BINARY_FETCH_DONE, false);
    }

    public static void reportBinaryFetchSuccess(String binaryFormat, int length, String msg) {
        setMark(KEY_BINARY_FETCH_DONE, true);
        report("facebase.render.shader.binary.fetch.success", 0, msg, binaryFormat, String.valueOf(length));
    }

    public static void reportFetchFailed(String msg) {
        report("facebase.render.shader.binary.fetch.failed", 1, msg, "", "");
    }

    public static void reportBinaryReadError(String shaderType, String msg) {
        report("facebase.render.shader.binary.read.error", 1, msg, shaderType, "");
    }

    /** Writing a program binary to its file failed. */
    public static void reportBinaryStored(String binaryFilePath, String shaderType) {
        report("facebase.render.shader.binary.store.error", 1, "", shaderType, binaryFilePath);
    }

    public static void reportBinaryProgramBegin(String shaderType) {
        setMark(KEY_BINARY_PROGRAM_DONE, false);
    }

    public static void reportBinaryProgramResult(String shaderType, boolean success) {
        if (success) {
            setMark(KEY_BINARY_PROGRAM_DONE, true);
        }
        report("facebase.render.shader.binary.program", success ? 0 : 1, "", shaderType, "");
    }

    public static void reportShareContextCompileStart() {
        setMark(KEY_SHARE_CONTEXT_DONE, false);
    }

    public static void reportShareContextCompileComplete() {
        setMark(KEY_SHARE_CONTEXT_DONE, true);
    }

    /** The last shared-context compile never finished: the speed-up is switched off this time. */
    public static void reportForceCloseShareContext() {
        // Cleared so that the next start tries the shared context again.
        setMark(KEY_SHARE_CONTEXT_DONE, true);
        report("facebase.render.share.context.force.close", 1, "last share context compile not finished", "", "");
    }

    private static boolean getMark(String key) {
        if (AppGlobal.getContext() == null) {
            return true;
        }
        return SharePrefUtils.getBoolean(AppGlobal.getContext(), key, true);
    }

    private static void setMark(String key, boolean done) {
        if (AppGlobal.getContext() == null) {
            return;
        }
        SharePrefUtils.putBoolean(AppGlobal.getContext(), key, done);
    }

    private static void report(String action, int errorCode, String msg, String ext1, String ext2) {
        XlogHelper.logInfo("ShaderOptReporter", action + " " + msg + " " + ext1 + " " + ext2);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction(action);
        reporter.setErrorCode(errorCode);
        reporter.setAppSession(msg);
        reporter.setExtValue1(ext1);
        reporter.setExtValue2(ext2);
        reporter.reportAsync();
    }
}
