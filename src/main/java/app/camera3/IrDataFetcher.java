/*
 * Turns preview frames from camera 1 into a rotated single-plane image for a RotatedFrameListener.
 * Only every other frame delivered by the base class is used; it is queued on a single shared
 * worker thread, which copies the first width*height bytes of the frame, the luma plane of an NV21
 * frame, into irBuffer, rotates that plane into rotatedBuffer and passes rotatedBuffer on. Both
 * buffers are allocated once and reused for every frame.
 */
package app.camera3;

import com.libyuv.util.YuvUtil;

import camera.model.CameraDevice2;
import camera.model.CameraResolution;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reads only the brightness plane of each frame; the chroma bytes that follow it are never copied.
 */
public class IrDataFetcher extends CameraDataFetcher {

    /**
     * 线程池
     */
    public static final ExecutorService irWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        // Static, so all instances share one worker; frames are handled in order and the two
        // buffers are only used from this thread.
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "IrWorker");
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
     * 旋转后的帧数据监听器（消费者）
     */
    public final RotatedFrameListener consumer;
    /**
     * 红外数据
     */
    public byte[] irBuffer;

    /**
     * 旋转数据
     */
    public byte[] rotatedBuffer;

    /**
     * 构造
     *
     * @param stateListener 状态监听器
     * @param resolution    分辨率
     * @param consumer      帧数据消费者
     */
    public IrDataFetcher(CameraDevice2.ImageProcessor stateListener, CameraResolution resolution, RotatedFrameListener consumer) {
        // Camera id 1 is fixed for this class.
        super(1);
        this.stateListener = stateListener;
        setFrameListener(frameCallback);
        this.resolution = resolution;
        this.consumer = consumer;
    }

    /**
     * 帧数据监听器，只处理奇数帧
     */
    public final PreviewFrameListener frameCallback = new PreviewFrameListener() {
        // Counts frames that passed the base class checks and is never reset, so the odd/even
        // pattern carries over from one session to the next.
        public long frameCount = 0;
        @Override
        public void onFrame(final byte[] frame) {
            frameCount++;
            // The first frame makes the count 1 and is kept; frames 2, 4, 6 are skipped, halving
            // the work.
            if (frameCount % 2 == 0) {
                return;
            }
            irWorker.execute(new Runnable() {
                @Override
                public void run() {
                    if (stateListener == null) {
                        return;
                    }
                    if (frame == null || frame.length <= 0) {
                        return;
                    }

                    if (resolution == null) {
                        return;
                    }
                    if (irBuffer == null) {
                        // One byte per pixel, e.g. 480*640 = 307200, the size of the luma plane at
                        // the start of an NV21 frame.
                        irBuffer = new byte[resolution.width * resolution.height];
                    }
                    if (rotatedBuffer == null) {
                        rotatedBuffer = new byte[resolution.width * resolution.height];
                    }
                    // Needs the frame to hold at least width*height bytes; a shorter frame throws
                    // here on the worker thread.
                    System.arraycopy(frame, 0, irBuffer, 0, irBuffer.length);

                    // Height then width, matching the swapped preview size the base class asked
                    // for.
                    YuvUtil.NV12RotatePlane(irBuffer, resolution.height, resolution.width, rotatedBuffer);

                    if (consumer != null) {
                        // The listener gets the same array each time, overwritten by the next kept
                        // frame.
                        consumer.onRotatedFrame(rotatedBuffer);
                    }
                }
            });
        }
    };
}
