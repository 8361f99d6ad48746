/*
 * Sends one captured face to the backend for 1:N recognition and hands the outcome to a
 * RecognizeResultCallback. recognize either answers at once with a FAIL result when the encrypted
 * live info is missing, or it derives a trace id, fires an async start report, builds the business
 * data, clears saved logins and starts the upload. The backend answer arrives later through
 * OneVsNRecognizeCallback, which wraps the caller's callback, not through a return value.
 */
package face.onevsn.session;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.control.OneVsNRecognizeCallback;
import app.device.util.StringUtils;
import app.device2.TdiService;
import app.device2.TdiServiceFactory;
import app.facepay.result.FacePayResult;
import app.media.AppRuntimeWrapper;
import d.d.v.log.XlogHelper;
import app.protocol.sign.WxpayLoginKeeper;
import app.report3.ChainReporter;
import app.tts.CodeParams;

public class BackendRecognizer {
    /**
     * Created per instance from the factory; RecognizeStateMachine.create builds a new
     * BackendRecognizer, and so a new transport, for every session.
     */
    public final TdiService transport = TdiServiceFactory.createService();

    public void recognize(
            String sessionId,
            CodeParams params,
            FacePayResult facePayResult,
            RecognizeResultCallback callback
    ) {
        WxPayTdiInterface.RecognizeUser1vsNReqBusinessData businessData;

        // With no live info nothing is sent; the callback gets a FAIL result (271378440), so the
        // waiting session still ends.
        if (facePayResult.getEncryptLiveInfo() == null) {
            XlogHelper.logInfo("Backend1vNRecognizeHand", "[do1vsNFaceRecognize] invalid params");
            callback.onRecognizeResult(new RecognizeResult(sessionId, "", null, null, null,
                    "", "FAIL", String.valueOf(271378440), "",
                    271378440, WxPayTdiInterface.PagePromptMsg.newBuilder().build()));
            return;
        }
        PipelineCommon.EncryptLiveInfo encryptLiveInfo = facePayResult.getEncryptLiveInfo();

        // The live info's RGB JPEG MD5 serves as trace id, and a generated nonce replaces it when
        // null or empty, so the start report, the business data and the upload callback share one
        // id.
        String traceId = encryptLiveInfo.getRgbJpegMd5();
        if (TextUtils.isEmpty(traceId)) {
            traceId = StringUtils.generateNonce(16);
        }
        XlogHelper.logFormat("Backend1vNRecognizeHand",
                "[do1vsNFaceRecognize] traceId=%s, params=%s", traceId, params);

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("face.app.process.obn.request.start",
                traceId, 0, 0, "", 0L, "face_run");
        // Sent asynchronously, so reporting does not hold up building and uploading the request.
        reporter.reportAsync();

        businessData = BelveLioRecognizeManager.buildRecognizeUserBusData(
                params,
                traceId,
                "",
                AppRuntimeWrapper.getInstance().buildRiskControl(),
                encryptLiveInfo
        );
        // Runs on every request that passes the live-info check, before the upload is started.
        WxpayLoginKeeper.getInstance().clearLogins();
        // The elapsed-realtime timestamp taken here travels into the callback together with the
        // session id, trace id, params and business data.
        transport.uploadFace(params.getFaceAuthType(),
                businessData.toByteArray(),
                BelveLioRecognizeManager.buildFaceData(facePayResult),
                new OneVsNRecognizeCallback(true, sessionId,
                        traceId, SystemClock.elapsedRealtime(), params, businessData, callback));
    }
}
