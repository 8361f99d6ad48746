package app.qrcode.link;

import android.text.TextUtils;

import app.backscreen.listener.CodeListener;
import app.codescan.CodeScannerController2;
import d.d.v.log.XlogHelper;

/**
 * Listens to the main process's scanned codes (registered once at start) and keeps the last one
 * that is a web link, for the screen that opens it.
 */
public class QRCodeLinkManager implements CodeListener {
    public static final String TAG = "QRCodeLinkManager";

    public static final QRCodeLinkManager INSTANCE = new QRCodeLinkManager();

    public volatile String lastLink;

    public static QRCodeLinkManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        CodeScannerController2.getInstance().registerListener(TAG, this);
    }

    public void unregister() {
        CodeScannerController2.getInstance().unregisterListener(TAG);
    }

    public String getLastLink() {
        return lastLink;
    }

    @Override
    public void onCodeReceived(int resultCode, String resultMsg, int dataSource) {
        if (TextUtils.isEmpty(resultMsg)) {
            return;
        }
        String code = resultMsg.trim();
        if (code.startsWith("http://") || code.startsWith("https://")) {
            XlogHelper.logInfo(TAG, "link scanned, source: " + dataSource);
            lastLink = code;
        }
    }
}
