package app.camera3;

/**
 * 旋转后的帧数据监听器
 */
public interface RotatedFrameListener {

    /**
     * 旋转后的帧数据
     * @param frameData 帧数据
     */
    void onRotatedFrame(byte[] frameData);
}
