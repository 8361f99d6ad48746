/*
 * Decides whether a live-detection result may be accepted, and reads its liveness flags.
 * isLiveResultValid is the entry point: after its null checks it calls validateLiveResult. That
 * method runs frame freshness, session matching and then a mode-dependent score check, in that
 * order, and returns the first nonzero code, or 0 when all pass. The code is sent in a chain
 * report along with the session ids and the frame age, and the method returns true only for 0.
 * isLivePassed and isDepthLivePassed read the pass flags the pipeline set, without any thresholds.
 */
package app.facecheck;

import android.os.SystemClock;
import android.text.TextUtils;

import app.camera2.CameraController;
import app.device.util.SdkFlavor;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;
import face.engine.FaceEngine;

public class LiveResultValidChecker {

    /**
     * True only when the result and its live info exist, the result code is 0, and both the IR and
     * the color pass flags are set. The depth flag is not consulted.
     */
    public static boolean isLivePassed(PipelineCommon.FaceLiveResult ytFaceLiveResult) {

        if (null == ytFaceLiveResult || null == ytFaceLiveResult.getFaceLiveInfo()) {
            return false;
        }
        if (ytFaceLiveResult.getCode() != 0) {
            return false;
        }
        return ytFaceLiveResult.getFaceLiveInfo().getIrLivePass() && ytFaceLiveResult.getFaceLiveInfo().getColorLivePass();
    }

    public static boolean isDepthLivePassed(PipelineCommon.FaceLiveResult ytFaceLiveResult) {
        if (null == ytFaceLiveResult || null == ytFaceLiveResult.getFaceLiveInfo()) {
            return false;
        }
        if (ytFaceLiveResult.getCode() != 0) {
            return false;
        }
        // Outside offline mode, a depth pass also needs encrypted live info that carries RGB
        // encrypted data. In offline mode only the code and the depth flag count.
        if(!SdkFlavor.isOfflineMode()
                &&( !ytFaceLiveResult.hasEncryptLiveInfo()
                || !ytFaceLiveResult.getEncryptLiveInfo().hasRgbEncryptData())) {
            return false;
        }
        return ytFaceLiveResult.getFaceLiveInfo().getDepthLivePass();
    }

    public static boolean isLiveResultValid(final PipelineCommon.FaceLiveResult ytFaceLiveResult, final YtImages resultImages, final long mPreLiveResultFrameTimeStamp) {
        // All three parts must be present. These early returns send no chain report, unlike the
        // failures found by validateLiveResult.
        if (null == ytFaceLiveResult || null == ytFaceLiveResult.getFaceFilterInfo() || null == ytFaceLiveResult.getFaceLiveInfo()){
            XlogHelper.logErrorMessage("LiveResultValidChecker","checkLiveResultIsValid ytFaceLiveResult == null");
            return false;
        }
        if (null == resultImages){
            XlogHelper.logErrorMessage("LiveResultValidChecker","checkLiveResultIsValid resultImages == null");
            return false;
        }


        long checkCode = validateLiveResult(ytFaceLiveResult, resultImages, mPreLiveResultFrameTimeStamp);
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("facebase.facedetect.liveresult.validcheck");
        // The check code goes in the elapsed field and the frame's age since receipt goes in the
        // timestamp field. The report is filed for passing (0) and failing codes alike.
        chainReporter.setElapsed(checkCode);
        chainReporter.setTraceAndSession("CurrentFaceDetectSessionId", CameraController.getInstance().getSessionId());
        chainReporter.setInfoPair("ResultImagesBusinessFrameSessionId", resultImages.businessFrameSessionId);
        chainReporter.setAppSession("resultImageOptFrameId:" + resultImages.optFrameImageId);
        chainReporter.setTimestamp(SystemClock.elapsedRealtime() - resultImages.frameRecvTimestamp);
        chainReporter.reportAsync();

        return 0 == checkCode;

    }

    public static long validateLiveResult(PipelineCommon.FaceLiveResult ytFaceLiveResult, YtImages resultImages, long preLiveResultFrameTimeStamp) {
        String currentSessionId = CameraController.getInstance().getSessionId();

        XlogHelper.logInfo("LiveResultValidChecker","iPreLiveResultFrameTimeStamp: "+ preLiveResultFrameTimeStamp + " current frame timestamp: "+resultImages.frameTimestamp + " distance last success dt: " + (resultImages.frameTimestamp - preLiveResultFrameTimeStamp));
        XlogHelper.logWarnMessage("LiveResultValidChecker","result image, frameTimestamp: "+ resultImages.frameTimestamp + " frameRecvTimeStamp: "+resultImages.frameRecvTimestamp + " frameIntoYtTimestamp: "+resultImages.frameIntoYtTimestamp + " current system time: "+SystemClock.elapsedRealtime() + " yt timeCost: " + (SystemClock.elapsedRealtime() - resultImages.frameIntoYtTimestamp));
        XlogHelper.logWarnMessage("LiveResultValidChecker","businessFrameSessionId: " + resultImages.businessFrameSessionId + " currentFaceDetectSessionId: " + currentSessionId);
        //原始数据ID
        XlogHelper.logWarnMessage("LiveResultValidChecker","resultImage.optFrameImageId: " + resultImages.optFrameImageId);

        // The order decides which code comes back. A stale or repeated frame is rejected before
        // its session is compared, and scores are compared only for frames from the current
        // session, so the returned code names the first stage that failed.
        long checkCode = checkFrameFreshness(resultImages, preLiveResultFrameTimeStamp);
        if (checkCode != 0){
            return checkCode;
        }
        checkCode = checkSessionId(ytFaceLiveResult, resultImages, currentSessionId);
        if (checkCode != 0){
            return checkCode;
        }

        // Face-id mode checks the color and IR scores against their thresholds. Every other mode
        // checks only the depth score.
        if(SdkFlavor.isFaceIdMode()){
            int iColorAndIrCheckCode = checkColorAndIrScore(ytFaceLiveResult);
            if (iColorAndIrCheckCode != 0){
                return iColorAndIrCheckCode;
            }
        }else{
            int iDepthCheckCode = checkDepthScore(ytFaceLiveResult);
            if (iDepthCheckCode != 0){
                return iDepthCheckCode;
            }
        }

        return 0;
    }

    public static int checkFrameFreshness(YtImages resultImages, long preLiveResultFrameTimeStamp) {
        // No frame counts as fresh until the engine reports that it is initialized.
        if (!FaceEngine.getInstance().isInitialized()){
            XlogHelper.logErrorMessage("LiveResultValidChecker","isFirstSyncFrameRecv is false");
            return 271378743;
        }
        // A frame with the same timestamp as the last accepted live result is a duplicate and is
        // rejected.
        if (preLiveResultFrameTimeStamp == resultImages.frameTimestamp)
        {
            XlogHelper.logErrorMessage("LiveResultValidChecker","current frameTimestamp equals mPreLiveResultFrameTimeStamp");
            return 271378744;
        }

        // Age is measured on the elapsedRealtime clock, so the receive timestamp must come from
        // that clock. An age of 0 or less is rejected. For example, a frame received 2500 ms ago
        // passes, exactly 3000 ms still passes, and 3001 ms fails.
        if (SystemClock.elapsedRealtime() - resultImages.frameRecvTimestamp <= 0)
        {
            XlogHelper.logErrorMessage("LiveResultValidChecker","数据接受时间戳异常");
            return 271378745;
        }

        if (SystemClock.elapsedRealtime() - resultImages.frameRecvTimestamp > 3000)
        {
            XlogHelper.logErrorMessage("LiveResultValidChecker",String.format("数据有效期大于%d s了", 3000));
            return 271378746;
        }

        return 0;
    }

    public static int checkDepthScore(PipelineCommon.FaceLiveResult ytFaceLiveResult) {

        final PipelineBaseConfig facePayConfig = FaceEngine.getInstance().getPayConfigs();
        // A missing config and a low depth score return the same code, so the code alone cannot
        // tell them apart.
        if (null == facePayConfig){
            XlogHelper.logErrorMessage("LiveResultValidChecker","face pay config is null");
            return 271378751;
        }
        float fDepthScore = ytFaceLiveResult.getFaceLiveInfo().getDepthLiveScore();
        // The comparison is strict: a score equal to the latest configured 3D threshold passes.
        if (fDepthScore < facePayConfig.getLastConfig().getFaceLive3DThreshold())
        {
            XlogHelper.logErrorMessage("LiveResultValidChecker","深度图活体校验失败");
            return 271378751;
        }

        return 0;
    }

    public static int checkColorAndIrScore(PipelineCommon.FaceLiveResult ytFaceLiveResult) {
        final PipelineBaseConfig facePayConfig = FaceEngine.getInstance().getPayConfigs();
        // A missing config shares the code used for a color failure. The color score is checked
        // before IR, so a result that fails both reports the color code.
        if (null == facePayConfig){
            XlogHelper.logErrorMessage("LiveResultValidChecker","face id config is null");
            return 268437356;
        }
        float fColorScore = ytFaceLiveResult.getFaceLiveInfo().getColorLiveScore();
        if (fColorScore < facePayConfig.getLastConfig().getFaceLiveColorThreshold()) {
            XlogHelper.logErrorMessage("LiveResultValidChecker","彩色图活体校验失败");
            return 268437356;
        }
        float fIrScore = ytFaceLiveResult.getFaceLiveInfo().getIrLiveScore();
        if (fIrScore < facePayConfig.getLastConfig().getFaceLiveIrThreshold()) {
            XlogHelper.logErrorMessage("LiveResultValidChecker","红外活体校验失败");
            return 268437355;
        }
        return 0;
    }

    public static long checkSessionId(PipelineCommon.FaceLiveResult ytFaceLiveResult, YtImages resultImages, String currentSessionId){
        // The current session id must be non-empty and split on "-" into exactly two non-empty
        // parts. "abc-123" passes, while "abc", "a-b-c" and "-123" fail. "abc-" also fails,
        // because split drops the trailing empty part and leaves one element.
        if (TextUtils.isEmpty(currentSessionId)) {
            XlogHelper.logErrorMessage("LiveResultValidChecker","用户session id缺失");
            return 271378748L;
        } else {
            // 使用“-”分割字符串
            String[] ss = currentSessionId.split("-");
            if (ss == null || ss.length != 2 || TextUtils.isEmpty(ss[0]) || TextUtils.isEmpty(ss[1])) {
                XlogHelper.logErrorMessage("LiveResultValidChecker","用户session id异常");
                return 271378749L;
            }
        }

        // The frame's business session id must be present and must equal the current session id
        // exactly.
        if (TextUtils.isEmpty(resultImages.businessFrameSessionId)) {
            XlogHelper.logInfo("LiveResultValidChecker","resultImages.businessFrameSessionId 缺失");
            return 271378747L;
        } else {
            if (!TextUtils.equals(resultImages.businessFrameSessionId, currentSessionId)) {
                XlogHelper.logErrorMessage("LiveResultValidChecker","当前数据和用户session id不匹配");
                return 271378750L;
            }
        }

        // The encoded image info must carry the same session id as the current session.
        if (!TextUtils.equals(currentSessionId, ytFaceLiveResult.getResultEncodeImageInfo().getBusinessFrameSessionId())) {
            XlogHelper.logErrorMessage("LiveResultValidChecker","压缩数据和用户session不匹配");
            return 268448937L;
        }
        final PipelineCommon.EncryptLiveInfo toSessionEncryptLiveInfo = ytFaceLiveResult.getEncryptLiveInfo();
        // Encrypted live info is optional. Its session id is compared only when the result carries
        // that info, so a result without it passes this stage.
        if (ytFaceLiveResult.hasEncryptLiveInfo() && null != toSessionEncryptLiveInfo
                && !TextUtils.equals(currentSessionId,toSessionEncryptLiveInfo.getBusinessFrameSessionId())) {
            XlogHelper.logErrorMessage("LiveResultValidChecker","加密结果数据session不匹配");
            return 268448938L;
        }
        return 0;
    }


}
