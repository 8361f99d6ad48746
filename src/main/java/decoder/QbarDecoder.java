package decoder;

import android.content.Context;
import android.graphics.Point;

import com.tencent.qbar.QbarNative;
import com.tencent.qbar.QbarNative.QBarResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes codes in 8-bit grey frames through QBar. Bar codes are kept only when init() allowed
 * them; QR codes always.
 */
public class QbarDecoder {

    private static final String TAG = "QbarDecoder";
    private static final QbarDecoder INSTANCE = new QbarDecoder();

    private LogSink logSink;
    private volatile boolean initialized;
    private volatile boolean barCodeEnabled;

    public static QbarDecoder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, LogSink logSink, boolean barCodeEnabled) {
        this.logSink = logSink;
        this.barCodeEnabled = barCodeEnabled;
        this.initialized = true;
        if (logSink != null) {
            logSink.i(TAG, "init, barCodeEnabled: " + barCodeEnabled);
        }
    }

    public QBarResult[] decode(byte[] gray, Point size) {
        if (!initialized || gray == null || size == null || gray.length < size.x * size.y) {
            if (logSink != null) {
                logSink.e(TAG, "decode skipped, initialized: " + initialized);
            }
            return new QBarResult[0];
        }
        QBarResult[] results = QbarNative.decode(gray, size.x, size.y);
        if (barCodeEnabled || results == null) {
            return results;
        }
        List<QBarResult> qrOnly = new ArrayList<>();
        for (QBarResult result : results) {
            if (result != null && result.typeID == QbarNative.FORMAT_QR_CODE) {
                qrOnly.add(result);
            }
        }
        return qrOnly.toArray(new QBarResult[0]);
    }
}
