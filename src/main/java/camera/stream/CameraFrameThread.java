package camera.stream;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiPixelFormat;
import com.tencent.belvelio.drarelio.preview.GLPanel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the frames of one stream of an IMI device on its own thread and hands them, as RGB24, to
 * a GLPanel. Depth and IR (16 bit) frames are shown grey; RGB24 frames as they come; other
 * formats are skipped.
 */
public class CameraFrameThread implements Runnable {

    private static final int READ_TIMEOUT_MS = 100;

    public final ImiDevice device;
    public final ImiDevice.ImiStreamType streamType;
    public volatile GLPanel panel;
    public volatile boolean running;
    public volatile boolean rendering = true;
    public Thread thread;

    public CameraFrameThread(ImiDevice device, ImiDevice.ImiStreamType streamType) {
        this.device = device;
        this.streamType = streamType;
    }

    public void setPanel(GLPanel panel) {
        this.panel = panel;
    }

    public synchronized void startCapture() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, "ImiFrame-" + streamType);
        thread.start();
    }

    public void stopCapture() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            thread = null;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void pauseRendering() {
        rendering = false;
    }

    public void resumeRendering() {
        rendering = true;
    }

    @Override
    public void run() {
        while (running) {
            ImiDevice.ImiFrame frame = device.readNextFrame(streamType, READ_TIMEOUT_MS);
            GLPanel p = panel;
            if (frame == null || !rendering || p == null) {
                continue;
            }
            ByteBuffer rgb = toRgb(frame);
            if (rgb != null) {
                p.setFrame(TextureRenderer.FULL_QUAD, rgb, frame.width, frame.height);
            }
        }
    }

    public static ByteBuffer toRgb(ImiDevice.ImiFrame frame) {
        ByteBuffer data = frame.mData;
        int pixels = frame.width * frame.height;
        if (data == null || pixels <= 0) {
            return null;
        }
        data.position(0);
        int format = frame.mPixelFormat;
        if (format == ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_RGB24.toNative()) {
            return data.remaining() >= pixels * 3 ? data : null;
        }
        if (format == ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT.toNative()
                || format == ImiPixelFormat.IMI_PIXEL_FORMAT_IR_16BIT.toNative()
                || format == ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_IR_16BIT.toNative()) {
            if (data.remaining() < pixels * 2) {
                return null;
            }
            ByteBuffer src = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer out = ByteBuffer.allocateDirect(pixels * 3);
            for (int i = 0; i < pixels; i++) {
                int v = (src.getShort() & 0xffff) >> 4;
                byte g = (byte) (v > 255 ? 255 : v);
                out.put(g).put(g).put(g);
            }
            out.position(0);
            return out;
        }
        return null;
    }
}
