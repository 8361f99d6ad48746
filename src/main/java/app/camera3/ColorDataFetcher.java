/*
 * Turns preview frames from camera 0 into RGB and passes them to a FrameConsumer. Each frame the
 * base class delivers is queued on a single shared worker thread, which converts it with a
 * rotation into one RGB buffer of width*height*3 bytes and hands that same buffer to the consumer.
 * The base class gives the camera a new buffer per frame, so the array captured for the worker is
 * not overwritten while it waits.
 */
package app.camera3;

import com.libyuv.util.YuvUtil;

import camera.model.CameraDevice2;
import camera.model.CameraResolution;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 彩色摄像头数据收集者
 */
public class ColorDataFetcher extends CameraDataFetcher {

    /**
     * 线程池
     */
    public static final ExecutorService colorWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ColorWorker");
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    });

    /**
     * 状态监听器
     */
    public final CameraDevice2.ImageProcessor stateListener;

    /**
     * 相机参数
     */
    public final CameraResolution resolution;

    /**
     * 帧数据消费者
     */
    public final FrameConsumer consumer;

    /**
     * RGB数据
     */
    public byte[] rgbBuffer;

    /**
     * RGB帧计数器
     */
    public AtomicLong rgbFrameCounter = new AtomicLong(0);

    /**
     * 构造
     *
     * @param stateListener 状态监听器
     * @param resolution    分辨率
     * @param consumer      帧数据消费者
     */
    public ColorDataFetcher(CameraDevice2.ImageProcessor stateListener, CameraResolution resolution, FrameConsumer consumer) {
        // Camera id 0 is fixed for this class.
        super(0);
        this.stateListener = stateListener;
        // frameCallback is a field initializer, which runs before this constructor body, so the
        // listener passed here is never null.
        setFrameListener(frameCallback);
        this.resolution = resolution;
        this.consumer = consumer;
    }

    public final PreviewFrameListener frameCallback = new PreviewFrameListener() {
        @Override
        public void onFrame(final byte[] frame) {
            colorWorker.execute(new Runnable() {
                @Override
                public void run() {
                    // With no state listener every frame is dropped, although the listener is not
                    // used further here.
                    if (stateListener == null) {
                        return;
                    }
                    if (frame == null || frame.length <= 0) {
                        return;
                    }
                    if (resolution == null) {
                        return;
                    }
                    if (rgbBuffer == null) {
                        // Allocated once on the worker thread, e.g. 480x640 gives 480*640*3 =
                        // 921600 bytes; resolution is final, so the size never changes.
                        rgbBuffer = new byte[resolution.width * resolution.height * 3];
                    }
                    // Counts converted frames separately from the base counter and is not reset by
                    // stopFetching.
                    long frameNumber = rgbFrameCounter.getAndIncrement();
                    handleFrame(frameNumber, frame);

                    // Passes height then width, the same swapped order the base class used for the
                    // preview size.
                    YuvUtil.NV12ToRGB24WithRotate(frame, resolution.height, resolution.width, rgbBuffer);

                    if (consumer != null) {
                        // The consumer gets the same array every time and the next frame
                        // overwrites it, so a consumer that keeps data must copy it.
                        consumer.accept(rgbBuffer);
                    }
                }
            });
        }
    };

    /**
     * 处理帧数据
     *
     * @param frameNumber 指定的帧数据
     * @param frameData   帧数据容器
     */
    private void handleFrame(long frameNumber, byte[] frameData) {
    }
}
