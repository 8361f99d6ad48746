/*
 * Runs on the UI thread, posted by QrCodeImageTask, and passes the finished bitmap with its
 * risk-control info to the activity for display.
 */
package app.facepay.presenter;

import android.graphics.Bitmap;

public class QrCodeImageUiUpdate implements Runnable {
    public final Bitmap bitmap;
    public final QrCodeImageTask task;

    public QrCodeImageUiUpdate(QrCodeImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.presenter.activity.showFaceImage(this.bitmap, this.task.riskControlInfo);
    }
}
