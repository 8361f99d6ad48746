/*
 * Base for the scanners: it keeps a result callback, the scan options and a new DetectState per
 * instance, and passes results on to the callback, while subclasses add init, start and stop from
 * ScanLifecycle plus a tag.
 */
package scan;

import app.backscreen.listener.CodeListener;
import app.backscreen.listener.DetectState;
import app.codescan.ScannerConfig;

public abstract class AbstractScanner implements ScanLifecycle {

    public CodeListener scanner;
    public ScannerConfig.ScanOptions listener;
    public DetectState state;

    public AbstractScanner(CodeListener scanner, ScannerConfig.ScanOptions listener) {
        this.scanner = scanner;
        this.listener = listener;
        this.state = new DetectState();
    }

    /**
     * With a null callback the result is simply dropped.
     */
    public void notifyResult(int resultCode, String result, int resultType) {
        if (scanner != null) {
            scanner.onCodeReceived(resultCode, result, resultType);
        }
    }

    public abstract String getTag();

    public ScannerConfig.ScanOptions getListener() {
        return listener;
    }

    public void setListener(ScannerConfig.ScanOptions listener) {
        this.listener = listener;
    }
}
