/*
 * Runs a background loop that pulls color frames, plus depth or IR frames depending on the read
 * mode, from an ImiDevice, copies them into FrameData objects taken from a FramePool and hands
 * them to a UsbReportListener. startRead stores the device and mode and starts a FrameReader
 * thread only when none is running; stopRead clears that reader's running flag so its loop ends at
 * its next check. Each pass waits while there is no device or the camera state is not streaming,
 * throttles itself, reads each stream under its own try-lock from CameraStreamUtils, drops
 * repeated frame numbers, copies the data and calls the listener. clearData reallocates the pool
 * frames and reports onStart, and it runs when the thread starts, when it resumes from a wait and
 * when it exits.
 */
package app.camera.read;

import android.os.SystemClock;

import com.drarelio.api.iminect.ImiDevice;

import app.proxy.AppModuleProxy;
import app.camera.model.UsbReportListener;
import camera.model.CameraDeviceState;
import camera.model.CameraDevice2;
import camera.model.FrameData;
import camera.model.FramePool;
import d.d.v.log.XlogHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 取流数据 读取与写入线程
 *
 */
public class CameraDataReadTask {

    /**
     * Queried on every loop pass: the reader keeps looping only while isActive() is true and reads
     * frames only while isStreaming() is true.
     */
    public CameraDeviceState cameraState;
    /**
     * Set by startRead. A running reader picks up a replaced device on its next pass, and while it
     * is null the loop waits in 100 ms steps instead of ending.
     */
    public ImiDevice device;
    /**
     * Supplies the session id stamped into each copied FrameData; when it is null the source is
     * set to an empty string.
     */
    public CameraDevice2.CameraSessionProvider sessionSource;
    /**
     * Receives the progress, start and frame callbacks; every call on it is skipped while it is
     * null.
     */
    public UsbReportListener controller;

    // 保存上次读取到的彩色图像帧编号和深度图像帧编号
    public long lastColorFrameNum = -1;
    /**
     * Used for duplicate detection by both the depth branch and the IR branch, so in IR mode it
     * holds the last IR frame number. -1 means no frame has been seen yet.
     */
    public long lastDepthFrameNum = -1;

    // Frame stream data pool.
    public FramePool framePool = new FramePool(5);

    // 读取模式
    public int readMode = 0;

    // 上次读取帧的时间，用于控制取流速率
    public long lastReadTimeMs = -1;

    /**
     * Passed to copyFrameToBean as its isIR16 argument for the IR copy, where it decides the IR
     * byte count and format.
     */
    public boolean syncMode;

    /**
     * The current reader; null before the first startRead and after stopRead.
     */
    public FrameReader reader;

    /**
     * Only the camera state is set here; the device comes from startRead, and the listener and
     * session source come from the setters.
     */
    public CameraDataReadTask(CameraDeviceState state) {
        this.cameraState = state;
    }

    /**
     * Does not wait for the thread: the loop notices the cleared flag at its next check, leaves,
     * and then calls clearData once more on its own thread.
     */
    public void stopRead() {
        XlogHelper.logInfo("ImiCameraDataReadTask", "stopRead");
        if (reader != null) {
            reader.stop();
            reader = null;
        }
    }

    /**
     * Keeps at least 25 ms between successive reads: if the previous read started 10 ms ago it
     * sleeps 15 ms, and if 30 ms have passed it does not sleep. The first call, with
     * lastReadTimeMs still -1, never sleeps. The timestamp is taken after any sleep, so the next
     * interval is measured from when this read actually goes ahead.
     */
    public final void throttle() {
        if (lastReadTimeMs != -1L) {
            final long readTimeInterval = (System.currentTimeMillis() - lastReadTimeMs);
            final long throttleTimeCap = 25l;
            long sleepTimeMs = throttleTimeCap - readTimeInterval;
            if (sleepTimeMs > 0) {
                AppModuleProxy.getApi().isDebug();
                SystemClock.sleep(sleepTimeMs);
            }
        }
        lastReadTimeMs = System.currentTimeMillis();
    }

    /**
     * Called again while a reader is alive, it only updates the device, mode and sync flag, which
     * the running loop reads on each pass. A new thread is created only when there is no reader or
     * the previous one has stopped.
     */
    public void startRead(ImiDevice device, int iReadMode, boolean sync) {
        XlogHelper.logInfo("ImiCameraDataReadTask", "startRead iReadMode: " + iReadMode);
        this.device = device;
        this.readMode = iReadMode;
        this.syncMode = sync;

        // The requested mode is reported before any thread is started.
        if (controller != null) {
            controller.onProgress(iReadMode);
        }
        // Start the reader thread if it is not running.
        if (reader == null || !reader.isRunning()) {
            reader = new FrameReader();
            Thread trd = new Thread(reader, "data-reader");
            // The reader thread is given the highest Java thread priority.
            trd.setPriority(Thread.MAX_PRIORITY);
            trd.start();
        }
    }

    /**
     * Reallocates the pool's frames through allocateFrames, then tells the listener onStart if one
     * is set.
     */
    public void clearData() {
        XlogHelper.logInfo("ImiCameraDataReadTask", "clearData mStreamPool");
        framePool.allocateFrames();

        if (controller != null) {
            controller.onStart();
        }
    }

    //region Getter/Setter
    public void setSessionSource(CameraDevice2.CameraSessionProvider sessionSource) {
        this.sessionSource = sessionSource;
    }

    public void setController(UsbReportListener reporter) {
        this.controller = reporter;
    }

    //endregion

    /**
     * 数据帧读取线程，负责从流设备读取数据，存储到流缓冲池并回调上层
     */
    public class FrameReader implements Runnable {
        /**
         * Volatile because stop() is called from a thread other than the one running the loop.
         */
        public volatile boolean isRunning = true;
        /**
         * These beans and frames are per-pass scratch state. clearFrames resets them before and
         * after each pass, so nothing read in an earlier pass is delivered twice.
         */
        public FrameData colorBean = null;
        public FrameData depthBean = null;
        public FrameData irBean = null;
        public ImiDevice.ImiFrame colorFrame = null;
        public ImiDevice.ImiFrame depthFrame = null;
        public ImiDevice.ImiFrame irFrame = null;
        /**
         * Set while the loop waits for a device or for streaming, so the first pass after the wait
         * calls clearData before reading.
         */
        public boolean isPaused = false;

        public void stop() {
            isRunning = false;
        }

        public final boolean isRunning() {
            return isRunning;
        }

        public final void clearFrames() {
            colorFrame = null;
            depthFrame = null;
            irFrame = null;

            colorBean = null;
            depthBean = null;
            irBean = null;
        }

        /**
         * Order of each pass: wait checks, reset on resume, throttle, read color, read depth or
         * IR, copy into pool frames, callbacks, then reset the scratch state.
         */
        @Override
        public void run() {
            // Resets the pool once before the first read.
            clearData();

            while (cameraState.isActive() && isRunning) {
                // Both wait branches sleep 100 ms and re-check rather than ending the thread; an
                // interrupt is only printed and the loop goes on.
                if (device == null) {
                    if (AppModuleProxy.getApi().isDebug()) {
                        XlogHelper.logErrorMessage("ImiCameraDataReadTask", "Loop paused: device is not initial");
                    }

                    isPaused = true;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                if (!cameraState.isStreaming()) {
                    if (AppModuleProxy.getApi().isDebug()) {
                        XlogHelper.logDebug("ImiCameraDataReadTask", "Loop paused: stream not running");
                    }

                    isPaused = true;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // A stop that arrived during the checks above ends the loop here, after the pool
                // is reset.
                if (!isRunning) {
                    clearData();
                    break;
                }

                if (isPaused) {
                    clearData();
                    isPaused = false;
                }

                // Clears the scratch references so that the null checks below start every pass
                // from an empty state.
                clearFrames();
                throttle();

                // 读取彩色帧
                if (colorFrame == null && device != null && cameraState.isStreaming() && isRunning) {
                    // tryLock never blocks: when another holder has the color lock, this pass
                    // skips the color stream and reads only the others. The lock is released right
                    // after the read.
                    if (CameraStreamUtils.streamLock.tryLock()) {
                        colorFrame = device.readNextFrame(ImiDevice.ImiStreamType.COLOR, 30);
                        // 如果彩色帧编号未变化则丢弃本帧数据
                        if (colorFrame != null && colorFrame.getFrameNum() != lastColorFrameNum) {
                            // 更新彩色帧编号
                            lastColorFrameNum = colorFrame.getFrameNum();
                        } else {
                            colorFrame = null;
                        }
                        CameraStreamUtils.streamLock.unlock();
                    }
                }

                // 读取深度帧
                if (readMode == 1 && isRunning) {
                    // Depth is read only in mode 1 and IR only in mode 2; in any other mode only
                    // color is delivered.
                    if (depthFrame == null && device != null && cameraState.isStreaming()) {
                        if (CameraStreamUtils.depthLock.tryLock()) {
                            depthFrame = device.readNextFrame(ImiDevice.ImiStreamType.DEPTH, 30);

                            // 如果深度帧编号未变化则丢弃本帧数据
                            if (depthFrame != null && depthFrame.getFrameNum() != lastDepthFrameNum) {
                                // 更新深度帧编号
                                lastDepthFrameNum = depthFrame.getFrameNum();
                            } else {
                                depthFrame = null;
                            }
                            CameraStreamUtils.depthLock.unlock();
                        }
                    }
                }

                // 读取红外帧
                if (readMode == 2 && isRunning) {
                    // The IR read uses the depth-IR lock and stores its frame number in
                    // lastDepthFrameNum.
                    if (irFrame == null && device != null && cameraState.isStreaming()) {
                        if (CameraStreamUtils.depthIrLock.tryLock()) {
                            irFrame = device.readNextFrame(ImiDevice.ImiStreamType.DEPTH_IR, 30);
                            // 如果深度帧编号未变化则丢弃本帧数据
                            if (irFrame != null && irFrame.getFrameNum() != lastDepthFrameNum) {
                                // 更新深度帧编号
                                lastDepthFrameNum = irFrame.getFrameNum();
                            } else {
                                irFrame = null;
                            }
                            CameraStreamUtils.depthIrLock.unlock();
                        }
                    }
                }

                // Color is copied with format 3 into the pool's next preview frame.
                if (colorFrame != null && isRunning) {
                    // 获取一个安全的可用的帧对象
                    colorBean = copyFrameToBeanMode(colorFrame, framePool.nextPreviewFrame(), 3);
                }

                // 复制深度帧和红外帧数据
                if (readMode == 1 && isRunning) {
                    if (depthFrame != null) {
                        // In mode 1 the depth frame is copied whole, with format 2.
                        depthBean = copyFrameToBeanMode(depthFrame, framePool.nextDepthFrame(), 2);
                    }
                } else if (readMode == 2 && isRunning) {
                    if (irFrame != null) {
                        // In mode 2 the same IR frame is split in two. The first copy takes the
                        // depth part and the second takes the IR part, each into its own pool
                        // frame.
                        depthBean = copyFrameToBean(irFrame, framePool.nextDepthFrame(), true, syncMode);
                        irBean = copyFrameToBean(irFrame, framePool.nextIrFrame(), false, syncMode);
                    }
                }

                // 数据回调上层应用
                if (controller != null && isRunning) {
                    if (colorBean != null) {
                        controller.onAdd(colorBean);
                    }

                    if (depthBean != null) {
                        controller.onRemove(depthBean);
                    }

                    if (irBean != null) {
                        controller.onUpdate(irBean);
                    }
                }

                // Drops the references so that the next pass starts from null.
                clearFrames();
            }

            // Reached when the camera state stops being active or the reader is stopped; the pool
            // is reset once more on the way out.
            XlogHelper.logInfo("ImiCameraDataReadTask", "Read Runnable exit, camera state: " + cameraState.getState() + " mIsContinue : " + isRunning);
            clearData();
        }
    }

    /**
     * Copies a whole frame buffer into the given pool bean. When the bean's lock cannot be taken,
     * a fresh FrameData is locked and filled instead, so the pool bean held elsewhere is not
     * overwritten; the returned object may therefore differ from the one passed in. Returns null
     * only when the bean is null.
     */
    public final FrameData copyFrameToBeanMode(ImiDevice.ImiFrame frame, FrameData bean, int frameType) {
        if (bean == null) {
            XlogHelper.logInfo("ImiCameraDataReadTask", "copyImiFrameToFrameBean frame bean is null");
            return null;
        }

        if (!bean.tryLockFrame()) {
            // The bean found is locked by others.
            bean = new FrameData();
            bean.lockFrame();
        }

        ByteBuffer buffer = frame.getData();
        ((Buffer) buffer).position(0);
        // After the position is reset to 0, remaining() equals limit(). The existing array is
        // reused only when its length equals the frame size: a 921600-byte frame reuses a
        // 921600-byte array, and any other size gets a new one.
        if (bean.data == null || bean.data.length != buffer.limit()) {
            bean.data = new byte[buffer.remaining()];
            buffer.get(bean.data);
        } else {
            buffer.get(bean.data);
        }

        bean.width = frame.getWidth();
        bean.height = frame.getHeight();
        bean.frameId = frame.getFrameNum();
        // The timestamp is integer-divided by 1000, so 33366000 becomes 33366.
        bean.exposureTime = frame.getTimeStamp() / 1000;
        bean.format = frameType;
        bean.captureTimeMs = SystemClock.elapsedRealtime();
        bean.source = sessionSource != null ? sessionSource.getSessionId() : "";
        // Unlocked before returning, so the caller always receives the bean unlocked.
        bean.unlockFrame();
        return bean;
    }

    /**
     * 读取深度帧和红外帧
     */
    public final FrameData copyFrameToBean(ImiDevice.ImiFrame frame, FrameData bean, boolean isDepth, boolean isIR16) {
        // Same locking and fallback rules as copyFrameToBeanMode, except that a null frame also
        // returns null.
        if (bean == null || frame == null) {
            XlogHelper.logInfo("ImiCameraDataReadTask", "copyImiFrameToFrameBean frame bean is null");
            return null;
        }

        if (!bean.tryLockFrame()) {
            // The bean found is locked by others.
            bean = new FrameData();
            bean.lockFrame();
        }

        int width = frame.getWidth();
        int height = frame.getHeight();
        // 深度数据取帧的前半部分，红外数据取后半部分
        ByteBuffer buffer = frame.getData();
        if (isDepth) {
            // The depth part is width*height*2 bytes starting at offset 0; a 640x480 frame gives
            // 614400 bytes.
            int length = width * height * 2;
            if (bean.data == null || bean.data.length != length) {
                bean.data = new byte[length];
            }
            ((Buffer) buffer).position(0);
            buffer.get(bean.data, 0, length);
        } else {
            // The IR part starts right after the depth part. It is width*height bytes when isIR16
            // is true and width*height*2 otherwise, so for 640x480 it reads 307200 or 614400 bytes
            // from offset 614400. If the buffer holds fewer bytes than offset plus length, get
            // throws BufferUnderflowException.
            int length = width * height * (isIR16 ? 1 : 2);
            if (bean.data == null || bean.data.length != length) {
                bean.data = new byte[length];
            }
            ((Buffer) buffer).position(width * height * 2);
            buffer.get(bean.data, 0, length);
        }
        bean.width = frame.getWidth();
        bean.height = frame.getHeight();
        bean.frameId = frame.getFrameNum();
        bean.exposureTime = frame.getTimeStamp() / 1000;
        bean.captureTimeMs = SystemClock.elapsedRealtime();
        bean.source = sessionSource != null ? sessionSource.getSessionId() : "";
        // Depth and the two-byte IR copy get format 2; the one-byte IR copy gets format 1.
        if (isDepth) {
            bean.format = 2;
        } else if (isIR16) {
            bean.format = 1;
        } else {
            bean.format = 2;
        }
        bean.unlockFrame();

        return bean;
    }
}
