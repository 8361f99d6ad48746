/*
 * Shows a short toast; like any Toast, call it on a thread with a Looper.
 */
package d.d.u.a.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
