package app.backscreen.listener;

import android.content.Intent;

/**
 * Receives a scanned pay code, with the result intent built for it and the code's pay type.
 */
public interface ScanResultListener {

    void onScanResult(boolean isPayResultPage, Intent intent, String payCode, int payType);
}
