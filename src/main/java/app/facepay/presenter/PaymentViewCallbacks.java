/*
 * Groups two nested callbacks: one receives a clicked View, the other receives integer progress
 * updates and a dismissal notice.
 */
package app.facepay.presenter;

import android.view.View;

public interface PaymentViewCallbacks {
    interface ViewClickListener {
        void onViewClick(View view);
    }
    interface ProgressListener {
        void onProgress(int progress);
        void onDismiss();
    }
}
