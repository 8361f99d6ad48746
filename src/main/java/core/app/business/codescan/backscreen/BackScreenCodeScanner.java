package core.app.business.codescan.backscreen;

import app.codescan.CodeScanStrategy;
import app.codescan.CodeScannerController;
import app.codescan.CodeScannerController2;
import d.d.v.log.XlogHelper;

/**
 * The code scanner of the back-screen process: the scanner devices are set up with the default
 * scan strategy and their results go to CodeScannerController2, which hands them on.
 */
public class BackScreenCodeScanner {
    public static final String TAG = "BackScreenCodeScanner";

    public static final BackScreenCodeScanner INSTANCE = new BackScreenCodeScanner();

    public boolean initialized;

    public static BackScreenCodeScanner getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        XlogHelper.logInfo(TAG, "[initialize]");
        CodeScannerController.getInstance().setResultCallback(CodeScannerController2.getInstance());
        CodeScannerController.getInstance().initController(CodeScanStrategy.getInstance().getDefaultScanStrategy());
    }
}
