/*
 * Builds the risk-control QR bitmap on the worker thread that createQrCodeImage posts it to. It
 * encodes the info's URL at size by size, reports the outcome with the encoding time, and, if the
 * activity is not finishing, hands the bitmap to the UI thread through QrCodeImageUiUpdate. A null
 * bitmap or any thrown failure is only logged and reported, so no image appears.
 */
package app.facepay.presenter;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.qbar.QbarNative;
import com.tencent.belvelio.model.RiskFaceCheckParam;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

/**
 * Holds the presenter, info and pixel size given at construction; the UI runnable reads the
 * presenter and the info back from it.
 */
public class QrCodeImageTask implements Runnable {
    public final BelveLioPresenterImpl presenter;
    public final RiskFaceCheckParam.RiskControlInfo riskControlInfo;
    public final int size;

    public QrCodeImageTask(BelveLioPresenterImpl presenter, RiskFaceCheckParam.RiskControlInfo riskControlInfo, int size) {
        this.presenter = presenter;
        this.riskControlInfo = riskControlInfo;
        this.size = size;
    }

    @Override
    public void run() {
        try {
            long startTimeForReport = System.currentTimeMillis();
            Bitmap bmp = QbarNative.encode(this.riskControlInfo.getQrCodeUrl(), this.size, this.size, 12, 0, "UTF-8", -1);
            long timeCost = System.currentTimeMillis() - startTimeForReport;
            if (bmp == null) {
                XlogHelper.logErrorMessage(BelveLioPresenterImpl.TAG, "[createQrCodeImage] cannot generate qrcode");
                ChainReporter.newInstance()
                        .setFullInfo("faceapp.riskcontrol.genqrcode", "", 2, 2, "", timeCost, "face_error")
                        .reportAsync();
                return;
            }
            ChainReporter.newInstance()
                    .setFullInfo("faceapp.riskcontrol.genqrcode", "", 0, 0, "", timeCost, "face_error")
                    .reportAsync();
            // Checked after encoding because the activity may have finished while the worker was
            // running.
            if (this.presenter.activity == null || this.presenter.activity.isFinishing()) {
                return;
            }
            this.presenter.activity.runOnUiThread(new QrCodeImageUiUpdate(this, bmp));
        } catch (Exception e) {
            XlogHelper.logErrorMessage(BelveLioPresenterImpl.TAG, "[createQrCodeImage] error happens : " + Log.getStackTraceString(e));
            ChainReporter.newInstance()
                    .setFullInfo("faceapp.riskcontrol.genqrcode", "", 271378594, 271378594, e.getMessage(), 0, "face_error")
                    .reportAsync();
        } catch (Error e2) {
            // Errors such as OutOfMemoryError from allocating the bitmap are reported here instead
            // of escaping the worker.
            XlogHelper.logErrorMessage(BelveLioPresenterImpl.TAG, "[createQrCodeImage] catch system errors : " + e2.getMessage());
            ChainReporter.newInstance()
                    .setFullInfo("faceapp.riskcontrol.genqrcode", "", 271378594, 271378594, e2.getMessage(), 0, "face_error")
                    .reportAsync();
        }
    }
}
