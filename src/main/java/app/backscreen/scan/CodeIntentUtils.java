package app.backscreen.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Reads the code text out of a scanned-code payload (an Intent or a Bundle under "code").
 */
public class CodeIntentUtils {

    public static final String EXTRA_CODE = "code";

    public static String unwrapCode(Parcelable data) {
        if (data instanceof Intent) {
            return ((Intent) data).getStringExtra(EXTRA_CODE);
        }
        if (data instanceof Bundle) {
            return ((Bundle) data).getString(EXTRA_CODE);
        }
        return null;
    }
}
