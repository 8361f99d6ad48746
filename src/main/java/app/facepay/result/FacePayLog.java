/*
 * Packages one face-pay attempt for logging. It holds up to three encoded images (color, depth and
 * optional IR), an info JSON built from a default LogFacePayInfo, and a payload JSON produced by
 * FaceLogRecord. Each of the three constructors takes a different source: a FacePayResult whose
 * images the pipeline already encoded, raw FrameData buffers that are encoded here, or YtImages
 * together with a face filter result. Scores a source cannot supply are passed as -1. When
 * required input is null, a constructor returns at once and leaves every field null, so callers of
 * the getters must expect null.
 */
package app.facepay.result;

import com.google.gson.Gson;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;
import com.tencent.ytfacepaysdk.bean.LogFacePayInfo;

import app.device.util.MD5Utils;
import app.youtu.image.ImageEncoder;
import camera.model.FrameData;

public class FacePayLog {

    public byte[] colorData;
    public byte[] depthData;
    public byte[] irData;
    public String infoJson;    //图像相关的jsons
    public String payloadJson;    // other json payload for facepay log,for example face filter info


    public byte[] getDepthData() {
        return depthData;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public String getPayloadJson() {
        return payloadJson;
    }

    public byte[] getIrData() {
        return irData;
    }

    public byte[] getColorData() {
        return colorData;
    }

    /**
     * Copies the already encoded images straight from the result; any of them is null when the
     * result lacks it.
     */
    public FacePayLog(FacePayResult ytFacePayResult, long facePayErrorCode, float cmpScore, String msg) {
        if (ytFacePayResult == null) {
            return;
        }
        colorData = ytFacePayResult.getRgbEncodeData();
        depthData = ytFacePayResult.getDepthEncodeData();
        irData = ytFacePayResult.getIrEncodeData();

        infoJson = new Gson().toJson(new LogFacePayInfo());

        // Stays "" when the result has no live result or the live result has no filter info.
        String optImageId = "";
        if(ytFacePayResult.getLiveResult() != null) {
            if(ytFacePayResult.getLiveResult().getFaceFilterInfo() != null) {
                optImageId = ytFacePayResult.getLiveResult().getFaceFilterInfo().getOptFrameImageId();
            }
        }

        // getRgbJpegMd5 returns the encrypt-info or cached MD5, or computes one from the encoded
        // RGB bytes, or gives "" when there are none.
        FaceLogRecord faceLogRecord = new FaceLogRecord(ytFacePayResult.getRgbJpegMd5(),
                facePayErrorCode,
                ytFacePayResult.colorQualityScore,
                ytFacePayResult.depthQualityScore,
                -1,
                ytFacePayResult.colorLiveScore,
                ytFacePayResult.depthLiveScore,
                -1,
                cmpScore,
                optImageId,
                msg);
        payloadJson = faceLogRecord.toJson();
    }

    /**
     * Color and depth are required and IR is optional; color is encoded as JPEG and depth as a
     * 16-bit PNG.
     */
    public FacePayLog(FrameData color, FrameData depth, FrameData ir, long facePayErrorCode, String msg) {
        if (color == null || depth == null) {
            return;
        }

        colorData = ImageEncoder.encodeRgbJpeg(color.data, color.width, color.height);
        depthData = ImageEncoder.encode16BitDepthPng(depth.data, depth.width, depth.height);

        irData = null;
        if(ir != null
                && ir.hasData()) {
            // Only IR frames with format 1 are encoded, as 8-bit JPEG; any other format leaves
            // irData null.
            if(ir.format == 1) {
                irData = ImageEncoder.encodeIr8BitJpeg(ir.data, ir.width, ir.height);
            }
        }

        infoJson = new Gson().toJson(new LogFacePayInfo());

        // The MD5 is taken over the encoded JPEG bytes, not the raw color buffer, and every score
        // is -1 because raw frames carry none.
        FaceLogRecord faceLogRecord = new FaceLogRecord(MD5Utils.md5LowerHex(colorData),
                facePayErrorCode,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                "",
                msg);
        payloadJson = faceLogRecord.toJson();
    }

    public FacePayLog(YtImages images, PipelineCommon.FaceFilterResult filterResult, long facePayErrorCode, String msg) {
        if (images == null || filterResult == null || filterResult.getFaceFilterInfo() == null) {
            return;
        }
        colorData = ImageEncoder.encodeRgbJpeg(images.colorData, images.colorWidth, images.colorHeight);
        depthData = ImageEncoder.encode16BitDepthPng(images.depthData, images.depthWidth, images.depthHeight);

        irData = null;
        // IR is encoded only when the buffer holds exactly one byte per pixel: a 640x400 frame
        // needs 256000 bytes, so a 512000-byte buffer is skipped and irData stays null.
        if(images.irData != null
                && images.irData.length == images.irWidth * images.irHeight) {
            irData = ImageEncoder.encodeIr8BitJpeg(images.irData, images.irWidth, images.irHeight);
        }

        infoJson = new Gson().toJson(new LogFacePayInfo());

        PipelineCommon.FaceFilterInfo faceFilterInfo = filterResult.getFaceFilterInfo();
        PipelineCommon.FaceLiveInfo faceLiveInfo = filterResult.getFaceLiveInfo();
        if(faceFilterInfo == null) {
            return;
        }

        // The live info may be absent, and then the depth liveness score is logged as -1; the
        // color and IR scores and the compare score are always -1 here.
        FaceLogRecord faceLogRecord = new FaceLogRecord(MD5Utils.md5LowerHex(colorData),
                facePayErrorCode,
                faceFilterInfo.getBgrQualityScore(),
                faceFilterInfo.getDepthQualityScore(),
                -1,
                -1,
                faceLiveInfo != null ? faceLiveInfo.getDepthLiveScore() : -1,
                -1,
                -1,
                faceFilterInfo.getOptFrameImageId(),
                msg);
        payloadJson = faceLogRecord.toJson();

    }
}
