/*
 * Turns one pipeline face-live result and its images into plain fields for payment and logging.
 * These are the return code and message, the quality and liveness scores, the mask flag and score,
 * the optimal color face rectangle with its pose, distance and five landmarks, and an optional IR
 * face rectangle. The source result is kept in liveResult, and the synchronized getters read the
 * pipeline-encoded RGB, depth and IR images from it on demand. The RGB JPEG MD5 comes from the
 * encrypt info when present; otherwise getRgbJpegMd5 computes it from the encoded RGB bytes and
 * caches it under the same instance lock. FacePayLog reads these getters and score fields to build
 * its log.
 */
package app.facepay.result;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import app.face.pipeline.FaceRect;
import app.face.pipeline.ResultFaceInfo;
import d.d.v.log.XlogHelper;
import app.device.util.MD5Utils;
import camera.model.FrameData;

import java.util.List;

public class FacePayResult {
    public FrameData colorImage;
    public float depthQualityScore; //深度质量评分
    public float colorQualityScore; //彩色质量评分
    public float irQualityScore; //红外质量评分

    public ResultFaceInfo faceInfo;
    public FaceRect irFaceInfo; //添加红外数据的信息

    /**
     * Both start at -1 and keep that value when the constructor rejects its input.
     */
    public float depthLiveScore = -1; //深度活体评分
    public float colorLiveScore = -1; //彩色活体评分

    /**
     * Empty until it is set from the encrypt info or filled lazily by getRgbJpegMd5.
     */
    public String rgbJpegMd5;

    public boolean isFoundMask;    //是否戴口罩
    public float maskScore;    //口罩得分

    /**
     * Rejects a null result, missing filter or live info, or null images. It then logs an error
     * and returns, leaving code 0, liveResult null, the live scores at -1 and every other
     * reference null.
     */
    public FacePayResult(PipelineCommon.FaceLiveResult ytFaceLive, YtImages images) {
        if (ytFaceLive == null || ytFaceLive.getFaceFilterInfo() == null || ytFaceLive.getFaceLiveInfo() == null ||  images == null) {
            XlogHelper.logErrorMessage("YTFacePayResult","[YTFacePayResult] but ytFaceLive is invalid");
            return;
        }

        code = ytFaceLive.getCode();
        message = ytFaceLive.getMessage();
        byte[] imageData = images.colorData;
        // Color is wrapped only when it has bytes and a positive width and height; otherwise
        // colorImage is null.
        if (imageData != null && imageData.length > 0 &&
                images.colorWidth > 0 && images.colorHeight > 0) {
            colorImage = new FrameData(imageData, images.colorWidth, images.colorHeight, 3);
        } else {
            colorImage = null;
        }

        imageData = images.depthData;
        if (imageData != null && imageData.length > 0 &&
                images.depthWidth > 0 && images.depthHeight > 0) {
            FrameData image = new FrameData(imageData, images.depthWidth, images.depthHeight, 2);
        }

        imageData = images.irData;
        if(imageData != null && imageData.length > 0 && images.irWidth > 0 && images.irHeight > 0) {
            int byteLen = imageData.length / (images.irWidth * images.irHeight) ;
            FrameData frameData = new FrameData(imageData, images.irWidth, images.irHeight, byteLen);
        }

        colorQualityScore = ytFaceLive.getFaceFilterInfo().getBgrQualityScore();
        depthQualityScore = ytFaceLive.getFaceFilterInfo().getDepthQualityScore();
        float rgbDepthCVScore = ytFaceLive.getFaceFilterInfo().getRgbDepthCvScore();
        irQualityScore = ytFaceLive.getFaceFilterInfo().getIrQualityScore();

        faceInfo = new ResultFaceInfo();
        // Rectangle, distance and pose are taken from the filter info's optimal color (BGR) face.
        faceInfo.faceX = ytFaceLive.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect().getX();
        faceInfo.faceY = ytFaceLive.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect().getY();
        faceInfo.faceWidth = ytFaceLive.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect().getWidth();
        faceInfo.faceHeight = ytFaceLive.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect().getHeight();
        faceInfo.faceDistance = ytFaceLive.getFaceFilterInfo().getFaceDistance();
        faceInfo.pitch = ytFaceLive.getFaceFilterInfo().getPitch();
        faceInfo.yaw = ytFaceLive.getFaceFilterInfo().getYaw();
        faceInfo.roll = ytFaceLive.getFaceFilterInfo().getRoll();

        isFoundMask = ytFaceLive.getFaceFilterInfo().getIsFoundMask();
        maskScore = ytFaceLive.getFaceFilterInfo().getMaskScore();

        List<PipelineCommon.YtPointF> five = ytFaceLive.getFaceFilterInfo().getOptBgrFaceInfo().getFace5PointsList();
        // Landmarks are flattened as x0,y0,...,x4,y4, so point i=3 fills indices 6 and 7; any
        // count other than five leaves xys5p unset here.
        if(five != null && five.size() == 5) {
            faceInfo.xys5p = new float[10];
            for(int i = 0; i < 5; i++) {
                faceInfo.xys5p[2 * i + 0] = five.get(i).getX();
                faceInfo.xys5p[2 * i + 1] = five.get(i).getY();
            }
        }

        //添加红外的信息
        if(ytFaceLive.hasFaceFilterInfo()
                && ytFaceLive.getFaceFilterInfo().hasOptIrFaceInfo()) {
            // Built only when the filter info reports an optimal IR face, and irFaceInfo is null
            // otherwise. Its landmarks follow the same five-point rule as the color face.
            irFaceInfo = new FaceRect();

            PipelineCommon.YtFaceInfo irFace = ytFaceLive.getFaceFilterInfo().getOptIrFaceInfo();
            if(irFace != null) {
                irFaceInfo.faceX = irFace.getFaceRect().getX();
                irFaceInfo.faceY = irFace.getFaceRect().getY();
                irFaceInfo.faceWidth = irFace.getFaceRect().getWidth();
                irFaceInfo.faceHeight = irFace.getFaceRect().getHeight();

                List<PipelineCommon.YtPointF> irFivePoints = irFace.getFace5PointsList();
                if(irFivePoints != null && irFivePoints.size() == 5) {
                    irFaceInfo.xys5p = new float[10];
                    for(int i = 0; i < 5; i++) {
                        irFaceInfo.xys5p[2 * i + 0] = irFivePoints.get(i).getX();
                        irFaceInfo.xys5p[2 * i + 1] = irFivePoints.get(i).getY();
                    }
                }

            }
        } else {
            irFaceInfo = null;
        }


        // These overwrite the -1 defaults only on the accepted-input path.
        depthLiveScore = ytFaceLive.getFaceLiveInfo().getDepthLiveScore();
        float irLiveScore = ytFaceLive.getFaceLiveInfo().getIrLiveScore();
        colorLiveScore = ytFaceLive.getFaceLiveInfo().getColorLiveScore();

        // Kept so the encode-data getters can read the images later; on the rejected path it stays
        // null, and those getters then return null.
        liveResult = ytFaceLive;
        // The MD5 from the encrypt info is preferred. Without it, getRgbJpegMd5 computes one
        // later.
        if (liveResult.hasEncryptLiveInfo()) {
            rgbJpegMd5 = liveResult.getEncryptLiveInfo().getRgbJpegMd5();
        }
    }

    /**
     * Returns the IR image the pipeline already encoded, or null when there is no result or the
     * result holds no IR data.
     */
    public synchronized byte[] getIrEncodeData() {
        if(liveResult == null) {
            return null;
        }

        if(liveResult.hasResultEncodeImageInfo()
                && liveResult.getResultEncodeImageInfo().hasIrEncodeData()) {
            return liveResult.getResultEncodeImageInfo().getIrEncodeData().toByteArray();
        }

        return null;
    }

    public synchronized byte[] getRgbEncodeData() {
        if (liveResult == null) {
            return null;
        }
        if (liveResult.hasResultEncodeImageInfo()
                && liveResult.getResultEncodeImageInfo().hasRgbEncodeData()) {
            return liveResult.getResultEncodeImageInfo().getRgbEncodeData().toByteArray();
        }
        return null;
    }

    /**
     * A value from the encrypt info or an earlier call is returned as is. Otherwise the MD5 is
     * computed from the encoded RGB bytes and stored. With no RGB data it returns "" and stores
     * nothing, so the next call tries again. The method is synchronized on the instance, so
     * concurrent callers compute the value only once.
     */
    public synchronized String getRgbJpegMd5() {
        if (TextUtils.isEmpty(rgbJpegMd5)) {
            byte[] data = getRgbEncodeData();
            if (data == null || data.length == 0) {
                return "";
            }

            rgbJpegMd5 = MD5Utils.md5LowerHex(data);
        }
        return rgbJpegMd5;
    }

    public synchronized byte[] getDepthEncodeData() {
        if(liveResult == null) {
            return null;
        }

        if(liveResult.hasResultEncodeImageInfo()
                && liveResult.getResultEncodeImageInfo().hasDepthEncodeData()) {
            return liveResult.getResultEncodeImageInfo().getDepthEncodeData().toByteArray();
        }

        return null;

    }

    public FrameData getColorImage() {
        return colorImage;
    }

    /**
     * Reads liveResult directly, so call it only on a result whose constructor accepted its input.
     */
    public PipelineCommon.EncryptLiveInfo getEncryptLiveInfo() {
        return liveResult.getEncryptLiveInfo();
    }

    /**
     * Copied from the live result; they stay 0 and null when the input was rejected.
     */
    public int code;
    public String message;
    public PipelineCommon.FaceLiveResult liveResult;

    public PipelineCommon.FaceLiveResult getLiveResult() {
        return liveResult;
    }

    /**
     * Only the summary scores appear; the images, the face geometry and liveResult are left out.
     */
    @Override
    public String toString() {
        return "YTFacePayResult{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", depthQualityScore=" + depthQualityScore +
                ", colorQualityScore=" + colorQualityScore +
                ", isFoundMask=" + isFoundMask +
                ", maskScore=" + maskScore +
                ", colorLiveScore=" + colorLiveScore +
                ", depthLiveScore=" + depthLiveScore +
                '}';
    }

    /**
     * Serializes an image size and at most one face rectangle. For example, 640x480 with a rect
     * gives
     * {"imgWidth":640,"imgHeight":480,"faces":[{"left":..,"top":..,"right":..,"bottom":..}]}, and
     * with a null rect the faces key is omitted.
     */
    public static class FaceRectJsonBuilder {

        public int imgWidth;
        public int imgHeight;
        public Rect faceRect;

        public FaceRectJsonBuilder(int imgWidth, int imgHeight, Rect faceRect) {
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
            this.faceRect = faceRect;
        }

        public String toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("imgWidth", imgWidth);
            json.addProperty("imgHeight", imgHeight);
            if (faceRect != null) {
                JsonArray faceArray = new JsonArray();
                JsonObject faceRectJson = new JsonObject();
                faceRectJson.addProperty("left", faceRect.left);
                faceRectJson.addProperty("top", faceRect.top);
                faceRectJson.addProperty("right", faceRect.right);
                faceRectJson.addProperty("bottom", faceRect.bottom);
                faceArray.add(faceRectJson);
                json.add("faces", faceArray);
            }
            return json.toString();
        }
    }

}
