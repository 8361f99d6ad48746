package silence.listener;

import com.tencent.wxpayface.pipeline.PipelineCommon;

/**
 * 监听人脸检测回调的接口
 */
public interface FaceCheckListener {
    /**
     * 人脸检测回调
     *
     * @param checkResult 结果: FACE_CHECK_NEW_PEOPLE(新人), FACE_CHECK_ALREADY_EXIST(人在)
     * @param faceRect    本帧图像中最优人脸的矩形区域
     */
    void onFaceCheck(String checkResult, PipelineCommon.YtRect faceRect);
}
