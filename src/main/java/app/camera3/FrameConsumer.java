package app.camera3;

/**
 * 帧数据消费者
 */
public interface FrameConsumer {

    /**
     * 接收帧数据
     */
    void accept(byte[] frameData);
}
