package app.face.feature.base;

/**
 * 人脸信息基类
 */
public abstract class FaceFeatureBase {
}
