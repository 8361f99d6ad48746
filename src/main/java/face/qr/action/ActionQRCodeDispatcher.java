/*
 * Routes a decoded action code to the processor registered for its host. Processors are registered
 * once per host in a WeakHashMap and are copied into a plain map under the lock before each
 * lookup. Path matching and the processor call therefore run without holding the dispatcher lock.
 * processActionCode parses the text, looks for a processor whose paths accept the code's path, and
 * sends a report of that lookup. It runs the processor only if the source passes
 * ActionCodeStrategy, then plays the scan-complete sound.
 */
package face.qr.action;

import android.text.TextUtils;

import app.device3.SerialDeviceUtils;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.scan.util.CodeScanAudioPlayer;

import java.util.HashMap;
import java.util.WeakHashMap;

public class ActionQRCodeDispatcher {
    private static final String TAG = "ActionQRCodeDispatcher";
    private static ActionQRCodeDispatcher instance = new ActionQRCodeDispatcher();
    // all the support processors..
    private WeakHashMap<String, ActionProcessor> processors = new WeakHashMap<>();

    public static ActionQRCodeDispatcher getInstance() {
        return instance;
    }

    /**
     * Rejects a null processor, an empty host, and a path array that is null, empty or all empty
     * strings; a second processor for a host already present is ignored, so the first one stays
     * until it is unregistered.
     */
    public synchronized void registerProcessor(ActionProcessor actionProcessor) {
        if (actionProcessor == null) {
            XlogHelper.logErrorMessage(TAG, "registerActionProcessor null processor");
            return;
        }
        String host = actionProcessor.getActionHost();
        if (TextUtils.isEmpty(host)) {
            XlogHelper.logErrorMessage(TAG, "registerActionProcessor but host is empty");
            return;
        }
        String[] supportedPaths = actionProcessor.getSupportedPaths();
        if (isBlankArray(supportedPaths)) {
            XlogHelper.logErrorMessage(TAG, "registerActionProcessor but support path is empty");
            return;
        }
        if (processors.containsKey(host)) {
            XlogHelper.logErrorMessage(TAG, "WARNING: current processor map already contain key: " +
                    host);
            return;
        }
        processors.put(host, actionProcessor);
    }

    /**
     * Removes whatever is mapped to this processor's host, even when a different processor
     * registered that host.
     */
    public synchronized void unregisterProcessor(ActionProcessor actionProcessor) {
        if (actionProcessor == null) {
            XlogHelper.logErrorMessage(TAG, "unregisterActionProcessor null processor");
            return;
        }
        String host = actionProcessor.getActionHost();
        if (TextUtils.isEmpty(host)) {
            XlogHelper.logErrorMessage(TAG, "iActionCodeProcessor but host is empty");
            return;
        }
        processors.remove(host);
    }


    /**
     * Returns false only when the content does not parse as an action code; once it parses, the
     * result is true and the scan-complete sound plays even when no processor matched or the
     * source is not allowed.
     */
    public boolean processActionCode(String content, int codeFrom) {
        QRActionCodeInfo actionCodeInfo = ActionQRCodeUtils.parseActionCode(content);
        if (actionCodeInfo == null) {
            XlogHelper.logInfo(TAG, "processActionCode actionCodeInfo is null");
            return false;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "after decode: " + actionCodeInfo.toString());
        }
        // The lookup, and the report it sends, comes before the source check, so a report goes out
        // even for sources whose codes are never processed.
        ActionProcessor actionProcessor = findProcessor(actionCodeInfo, codeFrom);
        if (actionProcessor != null) {
            if (ActionCodeStrategy.isActionCodeSupported(codeFrom)) {
                actionProcessor.process(actionCodeInfo, codeFrom);
            }
        }
        CodeScanAudioPlayer.playScanCompleteAudio(codeFrom);
        return true;
    }

    /**
     * Returns null for a missing or empty host; otherwise it reports whether the host's processor
     * accepted the path (error code 1 when found, 0 when not) with the source as business code,
     * host and path as extra values, then returns the match or null.
     */
    private ActionProcessor findProcessor(QRActionCodeInfo actionCodeInfo, int codeFrom) {
        if (actionCodeInfo == null) {
            return null;
        }

        // Works on a copy so matching and later processing do not hold the lock taken by register
        // and unregister.
        HashMap<String, ActionProcessor> snapshot = snapshotProcessors();

        String host = actionCodeInfo.getHost();
        XlogHelper.logInfo(TAG, "host: " + host);

        if (TextUtils.isEmpty(host)) {
            return null;
        }
        ActionProcessor actionProcessor = snapshot.get(host);
        boolean isFound = actionProcessor != null && supportsPath(actionProcessor, actionCodeInfo.getPath());
        XlogHelper.logInfo(TAG, "is found processor: " + isFound);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.qr.action.code.scan.success");
        reporter.setErrorCode(isFound ? 1 : 0);
        reporter.setBsErrorCode(codeFrom);
        reporter.setAppSession(SerialDeviceUtils.codeSourceName(codeFrom));
        reporter.setExtValue1(actionCodeInfo.getHost());
        reporter.setExtValue2(actionCodeInfo.getPath());
        reporter.reportAsync();
        if (isFound) {
            return actionProcessor;
        }
        return null;
    }

    private boolean supportsPath(ActionProcessor actionProcessor, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean isSupport = false;
        String[] supportPaths = actionProcessor.getSupportedPaths();
        if (supportPaths == null || supportPaths.length == 0) {
            return false;
        }
        for (String tempPath : supportPaths) {
            if (path.equals(tempPath)) {
                isSupport = true;
                break;
            }
            if ("/*".equals(tempPath)) { // support all paths
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    /**
     * Copies only entries with a non-empty key and a non-null processor; being synchronized with
     * register and unregister, the copy reflects one consistent state of the map.
     */
    private synchronized HashMap<String, ActionProcessor> snapshotProcessors() {
        HashMap<String, ActionProcessor> snapshot = new HashMap<>();

        for (String key : processors.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            ActionProcessor processor = processors.get(key);
            if (processor != null) {
                snapshot.put(key, processor);
            }
        }
        return snapshot;
    }

    /**
     * Returns true when the array is null, empty or holds only empty strings.
     */
    private boolean isBlankArray(String[] array) {
        if (array == null || array.length == 0) {
            return true;
        }
        boolean allIsBlank = true;
        // Scans the whole array without stopping early; e.g. {"", "/a"} is not blank, because one
        // non-empty entry is enough.
        for (String str : array) {
            if (!TextUtils.isEmpty(str)) {
                allIsBlank = false;
            }
        }
        return allIsBlank;
    }
}
