/*
 * Chooses a toast kind per device: on a dual display it builds a SimpleToast, which adds its view
 * to the window itself, and elsewhere a platform Toast; show then dispatches on the held type.
 */
package pay.toast;

import android.content.Context;
import android.widget.Toast;

import com.tencent.belvelio.manager.DeviceManager;

public class ToastWrapper {
    public final Object toast;

    public ToastWrapper(Object toast) {
        this.toast = toast;
    }

    public static ToastWrapper makeToast(Context context, int resId, int duration) {
        // toString drops any styling in the resource text, so only plain characters reach the
        // toast.
        return makeToast(context, context.getText(resId).toString(), duration);
    }

    public static ToastWrapper makeToast(Context context, CharSequence message, int duration) {
        if (DeviceManager.isDualDisplay()) {
            return new ToastWrapper(SimpleToast.create(context, message, duration));
        }
        return new ToastWrapper(Toast.makeText(context, message, duration));
    }

    public void show() {
        // A held object of neither type is ignored.
        if (this.toast != null) {
            if (this.toast instanceof SimpleToast) {
                ((SimpleToast) this.toast).show();
            } else if (this.toast instanceof Toast) {
                ((Toast) this.toast).show();
            }
        }
    }

    /** Same as makeToast(context, resId, duration). */
    public static ToastWrapper makeToastFromRes(Context context, int resId, int duration) {
        return makeToast(context, resId, duration);
    }
}
