/*
 * Holds the log values for one face-pay attempt and turns them into one flat JSON string with
 * snake_case keys. The values are an image MD5, an error code and message, quality, liveness and
 * compare scores, and the optimal frame id. A timestamp and a session id are also captured when
 * the object is built. Callers fill the record through the constructor and read it back through
 * toJson.
 */
package app.facepay.result;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.face.session.SessionManager;

public class FaceLogRecord {

    /**
     * Set when the object is created, so the logged time is the construction time, not the time of
     * serialization.
     */
    public long timestamp = System.currentTimeMillis(); //时间戳
    public String colorFileMd5; //图像内容md5值
    public long errorCode;//错误码
    public float colorImageScore; //彩色质量评分
    public float depthImageScore; //深度质量评分
    public float colorLiveScore; //彩色活体评分
    public float depthLiveScore; //深度活体评分
    public float irImageScore; //红外质量评分
    public float irLiveScore; //红外活体评分
    public float cmpScore;
    public String optFrameImageId; //最优帧的id
    public String sessionId; //会话id
    public String errorMsg;

    /**
     * Parameter order differs from field order: irImageScore comes third, before the three
     * liveness scores, so positional calls must follow this list and not the field list.
     */
    public FaceLogRecord(String colorFileMd5,
                         long errorCode,
                         float colorImageScore,
                         float depthImageScore,
                         float irImageScore,
                         float colorLiveScore,
                         float depthLiveScore,
                         float irLiveScore,
                         float cmpScore,
                         String optFrameImageId,
                         String errorMsg) {

        this.colorFileMd5 = colorFileMd5;
        this.errorCode = errorCode;
        this.colorImageScore = colorImageScore;
        this.depthImageScore = depthImageScore;
        this.irImageScore = irImageScore;
        this.colorLiveScore = colorLiveScore;
        this.depthLiveScore = depthLiveScore;
        this.irLiveScore = irLiveScore;
        this.cmpScore = cmpScore;
        this.optFrameImageId = optFrameImageId;
        // Null and empty ids both become "", so opt_frame_image_id is never JSON null;
        // colorFileMd5 and errorMsg get no such normalization.
        if(TextUtils.isEmpty(this.optFrameImageId)){
            this.optFrameImageId = "";
        }
        this.errorMsg = errorMsg;
        // Read from SessionManager once, at construction, so a record built before a session
        // change keeps the earlier id.
        this.sessionId = SessionManager.getSessionId();
    }

    /**
     * Builds a new JsonObject on each call, so field changes made after construction show up in
     * the next call.
     */
    public String toJson() {

        JsonObject log = new JsonObject();
        log.addProperty("terminal_time_stamp", timestamp);
        log.addProperty("color_file_md5", colorFileMd5);
        log.addProperty("error_code", errorCode);
        log.addProperty("color_image_score", colorImageScore);
        log.addProperty("depth_image_score", depthImageScore);
        log.addProperty("ir_image_score", irImageScore);
        log.addProperty("color_live_score", colorLiveScore);
        log.addProperty("depth_live_score", depthLiveScore);
        log.addProperty("ir_live_score", irLiveScore);
        log.addProperty("cmp_score", cmpScore);
        log.addProperty("opt_frame_image_id", optFrameImageId);
        log.addProperty("session_id", sessionId);
        log.addProperty("error_msg", errorMsg);

        return log.toString();

    }

}
