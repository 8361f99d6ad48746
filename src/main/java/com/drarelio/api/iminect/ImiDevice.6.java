package com.drarelio.api.iminect;

import android.hardware.usb.UsbDevice;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;

/*
 * Opens a camera device, requests USB permissions for it and reads multi-frame data on
 * worker threads for each stream.
 */
public class ImiDevice
{
    public static ImiDeviceDispatchThread mDispatchThread;
    public static CountDownLatch m_openDeviceLatch;
    public static HashMap<ImiStreamType, String> streamNames;

    public ImiUsbPermissionHelper m_UsbHelper = null;
    public static ImiStatus m_Status;

    public OpenDeviceListener m_openlistener = null;

    public long m_cameraHandle = -1;
    public ImiDeviceAttribute   m_DeviceAttribute = null;
    public boolean bSupportUVC = false;

    public boolean b_DeviceOpenning = false;
    /** device Permission */
    public boolean b_DevicePermissionGranted = false;
    /** Camera Permission */
    public boolean b_CameraPermissionGranted = false;

    public ImiUsbPermissionHelper.ImiDeviceWrapper m_CurDeviceWrapper = null;

    public DeviceHandler mDeviceHandler;

    public interface DeviceStateListener
    {
        void onDeviceStateChanged(String deviceInfo, ImiDeviceState state);
    }

    public interface OpenDeviceListener
    {
        public void onOpenDeviceSuccess();
        public void onOpenDeviceFailed(String failDes);
    }

    public enum ImiStreamType {
        COLOR(1),
        DEPTH(2),
        IR(4),
        DEPTH_SKELETON(8),
        USER_INDEX_SKELETON(16),
        SKELETON(32),
        DEPTH_IR(64),
        FLOOD_IR(128);

        public final int mValue;

        private ImiStreamType(int value) {
            this.mValue = value;
        }

        /**
         * Each stream type is a distinct bit. Only a value equal to exactly one of them is
         * accepted, so a combined mask throws NoSuchElementException.
         */
        public static ImiStreamType fromNative(int value) {
            ImiStreamType[] allVals = ImiStreamType.values();

            for (ImiStreamType curVal : allVals) {
                if (curVal.mValue == value) {
                    return curVal;
                }
            }

            throw new NoSuchElementException();
        }

        public int toNative() {
            return mValue;
        }
    }

    public static HashMap<ImiStreamType, ImiStream> m_Streams;

    public long tmpDeviceTime;
    public long tmpCameraTime;

    public class ImiStream {
        public ImiStream(ImiStreamType streamType) {
            this.streamType = streamType;
            resetFrameMode();

            if (streamType == ImiStreamType.COLOR) {
                // Initial sizes only: 1280*720*1 = 921,600 bytes, the same as a 640x480 RGB24
                // frame (640*480*3), and 640*480*2 = 614,400 bytes for one 16-bit plane. The frame
                // threads reallocate whenever a frame's capacity differs.
                m_multiBuffer = ByteBuffer.allocateDirect(1280 * 720 * 1);
            } else {
                m_multiBuffer = ByteBuffer.allocateDirect(640 * 480 * 2);
            }
        }

        public long streamHandle = -1;
        public ImiStreamType streamType;
        public ImiFrameMode frameMode = null;
        public ArrayList<ImiFrameMode> supFrameModes = null;

        public boolean b_StreamOpened = false;

        public boolean b_StreamMirror = true;

        public boolean b_GetFirstFrame = false;

        public int tmp_ErrorCode = 0;

        /**
         * Closing a stream that is not open is a no-op that returns IMI_OK without calling native
         * code.
         */
        public int close() {
            if (!b_StreamOpened) {
                return ImiErrorCode.IMI_OK.toNative();
            }

            // With UVC support the color stream goes through the camera handle rather than a
            // stream handle, so it is stopped with nativeStopCameraStream.
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                if (m_CurDeviceWrapper != null && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                    // On an A200, frame sync is turned off before color stops if any depth-family
                    // stream is still running. This assumes m_Streams holds an entry for every
                    // stream type; a missing entry throws here.
                    if (   m_Streams.get(ImiStreamType.DEPTH).isOpened()
                            || m_Streams.get(ImiStreamType.IR).isOpened()
                            || m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()
                            || m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()
                            || m_Streams.get(ImiStreamType.SKELETON).isOpened()
                            || m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()
                            || m_Streams.get(ImiStreamType.FLOOD_IR).isOpened()) {
                        if (m_Streams.get(ImiStreamType.DEPTH_IR).isOpened() && m_DeviceAttribute.isPortraitDevice()) {
                            /** 人像版仅肖像深度和肖像ir共存的情况下,不需要设置syncFrames */
                            ImiLog.d("portrait  deivce close depth_ir stream no need set sync");
                        } else {
                            syncFrames(false);
                        }

                    }
                }
                tmpCameraTime = System.currentTimeMillis();
                // The open flags are cleared only on success, so after a failed stop the stream
                // still counts as open and close can be called again.
                int ret = NativeMethods.nativeStopCameraStream(m_cameraHandle);
                if (ret == ImiErrorCode.IMI_OK.toNative()) {
                    ImiLog.d(streamNames.get(streamType) + " stream Stoped use " + (System.currentTimeMillis() - tmpCameraTime));
                    b_StreamOpened = false;
                    b_GetFirstFrame = false;
                } else {
                    ImiLog.e(streamNames.get(streamType) + " stream stop failed ret = " + ret);
                }

                return  ret;
            } else {
                // This is the mirror of the color case: a depth-family stream closing while color
                // is open turns sync off first.
                if (m_CurDeviceWrapper != null && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                    if (streamType == ImiStreamType.IR
                            || streamType == ImiStreamType.DEPTH
                            || streamType == ImiStreamType.DEPTH_SKELETON
                            || streamType == ImiStreamType.USER_INDEX_SKELETON
                            || streamType == ImiStreamType.SKELETON
                            || streamType == ImiStreamType.DEPTH_IR
                            || streamType == ImiStreamType.FLOOD_IR) {
                        if (m_Streams.get(ImiStreamType.COLOR).isOpened()) {
                            if (this.streamType == ImiStreamType.DEPTH_IR && m_DeviceAttribute.isPortraitDevice()) {
                            /** 人像版仅肖像深度和肖像ir共存的情况下,不需要设置syncFrames */
                                ImiLog.d("portrait  deivce close depth_ir stream no need set sync");
                            } else {
                                syncFrames(false);
                            }
                        }
                    }
                }

                tmpDeviceTime = System.currentTimeMillis();
                // streamHandle is reset to -1 only when the close succeeds; on failure the handle
                // and flags are kept for a retry.
                int lib_status = NativeMethods.checkReturnStatus(NativeMethods.imiCloseStream(streamHandle));
                if (lib_status == ImiErrorCode.IMI_OK.toNative()) {
                    ImiLog.d(streamNames.get(streamType) + " stream Stoped use " + (System.currentTimeMillis() - tmpDeviceTime));
                    streamHandle = -1;
                    b_StreamOpened = false;
                    b_GetFirstFrame = false;
                } else {
                    ImiLog.e(streamNames.get(streamType) + " stream stop failed ret = " + lib_status);
                }

                return  lib_status;
            }
        }
        private boolean isFrameModeValid(ImiFrameMode frameMode, ArrayList<ImiFrameMode> supModes) {
            // A null list means no modes are known and gives false. An empty list also gives
            // false.
            if (supModes == null) {
                ImiLog.e(streamNames.get(this.streamType) + " supModes == null");
                return false;
            }

            boolean retBoolen = false;
            for (int i = 0; i < supModes.size(); i++) {
                // Only format and resolution are compared; fps is ignored.
                if (frameMode.getFormat() == supModes.get(i).getFormat() &&
                        frameMode.getResolutionX() == supModes.get(i).getResolutionX() &&
                        frameMode.getResolutionY() == supModes.get(i).getResolutionY()) {
                    retBoolen = true;
                    break;
                }
            }

            return retBoolen;
        }

        private void resetFrameMode() {
            if (streamType == ImiStreamType.COLOR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_RGB24, 640, 480, 30);
            } else if (streamType == ImiStreamType.DEPTH) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.IR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IR_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.DEPTH_SKELETON) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.USER_INDEX_SKELETON) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.SKELETON) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.DEPTH_IR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_IR_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.FLOOD_IR) {
                // FLOOD_IR defaults to 480x640, width and height swapped against the other
                // streams.
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IR_16BIT, 480, 640, 30);
            }
        }

        public ByteBuffer m_multiBuffer = null;

    }


    /**
     * 异步方式打开设备
     *
     * @param dw          要打开的设备
     * @param streamFlags 要打开的视频流
     * @param listener    异步打开会调用Listener中的事件
     */
    private void open(ImiUsbPermissionHelper.ImiDeviceWrapper dw, int streamFlags, OpenDeviceListener listener) {
        m_openlistener = listener;
        ImiDevice.this.m_CurDeviceWrapper = dw;

        // With UVC, two permissions are needed: device first, then camera. The camera request is
        // made only from inside the device-granted callback.
        if (bSupportUVC) {
            if (dw.getImiDev() != null) {
                // Two counts, one per permission. Both denial paths count down so awaitInTask is
                // released; the grant paths do not count down here.
                m_openDeviceLatch = new CountDownLatch(2);

                tmpDeviceTime = System.currentTimeMillis();
                m_UsbHelper.requestDevice(ImiDeviceFlags.IMI_DEVICE, dw.getImiDev(), new ImiPermissionCallbacks() {
                    @Override
                    public void onDevicePermissionDenied() {
                        m_Status.setStatus(14, ImiErrorCode.IMI_NOT_PERMITTED.toNative());
                        ImiLog.w("Device Permission denied");
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_PERMITTED.toNative() + "] Device Permission denied");

                        // A device denial means the camera request is never made, so its count is
                        // dropped here too, or the latch would stay at 1.
                        m_openDeviceLatch.countDown();
                        m_openDeviceLatch.countDown();
                    }

                    @Override
                    public void onDevicePermissionGranted(final int fd, final UsbDevice device) {
                        // A repeated grant callback is ignored, so message 2 is posted at most
                        // once per open.
                        if (b_DevicePermissionGranted) {
                            m_Status.setStatus(12, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
                            ImiLog.w("Device is already PermissionGranted");
                            return;
                        }

                        b_DevicePermissionGranted = true;
                        ImiLog.d("Device PermissionGranted use " + (System.currentTimeMillis() - tmpDeviceTime));
                        tmpDeviceTime = System.currentTimeMillis();
                        tmpCameraTime = tmpDeviceTime;

                        mDispatchThread.runJob(new Runnable() {

                            @Override
                            public void run() {
                                mDeviceHandler.obtainMessage(2, fd, streamFlags, device).sendToTarget();

                            }
                        });


                        m_UsbHelper.requestDevice(ImiDeviceFlags.IMI_CAMERA, dw.getUvcDev(), new ImiPermissionCallbacks() {
                            @Override
                            public void onDevicePermissionDenied() {
                                m_Status.setStatus(15, ImiErrorCode.IMI_NOT_PERMITTED.toNative());
                                ImiLog.w("Camera Permission denied");
                                listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_PERMITTED.toNative() + "] Camera Permission denied");
                                m_openDeviceLatch.countDown();
                            }

                            @Override
                            public void onDevicePermissionGranted(final int cameraFd, final UsbDevice cameraDevice) {

                                // Unlike the device grant, a repeated camera grant is only logged
                                // and then carries on, posting message 1 again.
                                if (b_CameraPermissionGranted) {
                                    m_Status.setStatus(13, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
                                    ImiLog.w("Camera is already PermissionGranted");
                                }

                                b_CameraPermissionGranted = true;
                                ImiLog.d("Camera PermissionGranted use " + (System.currentTimeMillis() - tmpCameraTime));
                                tmpCameraTime = System.currentTimeMillis();

                                mDispatchThread.runJob(new Runnable() {

                                    @Override
                                    public void run() {
                                        mDeviceHandler.obtainMessage(1, cameraFd, streamFlags, cameraDevice).sendToTarget();
                                    }
                                });
                            }
                        });
                    }
                });

                // Blocks the calling thread on both permission outcomes. If dw.getImiDev() is
                // null, nothing is requested and the listener is never called.
                awaitInTask(ImiDevice.this, m_openDeviceLatch, streamFlags);
            }
        } else {
            // Without UVC there is no latch and no wait; the outcome is reported only through the
            // listener and message 2.
            if (dw.getImiDev() != null) {
                tmpDeviceTime = System.currentTimeMillis();
                m_UsbHelper.requestDevice(ImiDeviceFlags.IMI_DEVICE, dw.getImiDev(), new ImiPermissionCallbacks() {
                    @Override
                    public void onDevicePermissionDenied() {
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_PERMITTED.toNative() + "] Device Permission denied");
                        // Only this path clears b_DeviceOpenning on denial.
                        b_DeviceOpenning = false;
                    }

                    @Override
                    public void onDevicePermissionGranted(final int fd, final UsbDevice device) {
                        if (b_DevicePermissionGranted) {
                            ImiLog.w("Device is already PermissionGranted");
                            return;
                        }

                        b_DevicePermissionGranted = true;
                        ImiLog.d("Device PermissionGranted use " + (System.currentTimeMillis() - tmpDeviceTime));
                        tmpDeviceTime = System.currentTimeMillis();

                        mDispatchThread.runJob(new Runnable() {
                            @Override
                            public void run() {
                                mDeviceHandler.obtainMessage(2, fd, streamFlags, device).sendToTarget();

                            }
                        });
                    }
                });
            }
        }
    }

    public class ColorFrameThread implements Runnable {

        private ColorFrameThread() {}

        @Override
        public void run() {
            // Color uses its own timeout; every other stream thread uses
            // m_readMutilFrameOtherTimeOut.
            ImiFrame colorFrame = readNextFrame(ImiStreamType.COLOR, m_readMutilFrameTimeOut);
            if (colorFrame != null) {
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.COLOR).m_multiBuffer;

                // The frame data is copied into a per-stream direct buffer, which is reused across
                // reads, so the next read overwrites the previous frame's data.
                if (multiBuffer == null
                        || multiBuffer.capacity() != colorFrame.getData().capacity()) {
                    m_Streams.get(ImiStreamType.COLOR).m_multiBuffer = ByteBuffer.allocateDirect(colorFrame.getData().capacity());
                    multiBuffer = m_Streams.get(ImiStreamType.COLOR).m_multiBuffer;
                }
                // Position is set to 0 before put and again after, so the reader starts at the
                // first byte.
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(colorFrame.getData());
                multiBuffer.position(0);

                m_multiFrames.colorFrame = colorFrame;
                // The frame handed out refers to the stream's own buffer, not the buffer returned
                // by readNextFrame.
                m_multiFrames.colorFrame.setData(multiBuffer);

                m_multiUpdateColor = true;
            }

            // Counted down whether or not a frame arrived, so a timed-out read never holds the
            // waiting thread past its own timeout.
            m_multiLatch.countDown();
        }
    }

    public class DepthFrameThread implements Runnable {

        private DepthFrameThread() {}

        @Override
        public void run() {
            ImiFrame depFrame = readNextFrame(ImiStreamType.DEPTH, m_readMutilFrameOtherTimeOut);
            if (depFrame != null) {
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;

                if (multiBuffer == null
                        || multiBuffer.capacity() != depFrame.getData().capacity()) {
                    m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer = ByteBuffer.allocateDirect(depFrame.getData().capacity());
                    multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(depFrame.getData());
                multiBuffer.position(0);

                m_multiFrames.depthFrame = depFrame;
                m_multiFrames.depthFrame.setData(multiBuffer);

                // Depth and flood IR share one update flag; either of them marks the depth/IR side
                // as fresh.
                m_multiUpdateDepthorIR = true;
            }

            m_multiLatch.countDown();
        }
    }

    public class FloodIRFrameThread implements Runnable {

        private FloodIRFrameThread() {}

        @Override
        public void run() {
            ImiFrame irFrame = readNextFrame(ImiStreamType.FLOOD_IR, m_readMutilFrameOtherTimeOut);
            if (irFrame != null) {
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.FLOOD_IR).m_multiBuffer;

                if (multiBuffer == null
                        || multiBuffer.capacity() != irFrame.getData().capacity()) {
                    m_Streams.get(ImiStreamType.FLOOD_IR).m_multiBuffer = ByteBuffer.allocateDirect(irFrame.getData().capacity());
                    multiBuffer = m_Streams.get(ImiStreamType.FLOOD_IR).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(irFrame.getData());
                multiBuffer.position(0);

                m_multiFrames.irFrame = irFrame;
                m_multiFrames.irFrame.setData(multiBuffer);

                m_multiUpdateDepthorIR = true;
            }

            m_multiLatch.countDown();
        }
    }

    public class DepthIRFrameThread implements Runnable {

        private DepthIRFrameThread() {}

        @Override
        public void run() {
            // One combined frame is split into separate depth and IR frames. These go into the
            // DEPTH and IR stream buffers, not into DEPTH_IR's own buffer.
            ImiFrame depirFrame = readNextFrame(ImiStreamType.DEPTH_IR, m_readMutilFrameOtherTimeOut);
            if (depirFrame != null) {
                ByteBuffer depirBuffer = depirFrame.getData();
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;

                // Each half gets half the combined capacity. For example, 1,228,800 bytes splits
                // into two 614,400-byte buffers, one 640x480 16-bit plane each.
                if (multiBuffer.capacity() != depirBuffer.capacity() / 2) {
                    m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer = ByteBuffer.allocateDirect(depirBuffer.capacity() / 2);
                    multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;
                }
                // The whole frame is copied to a heap array first so both halves can be taken by
                // offset; this allocates a new array on every frame.
                byte[] data = new byte[depirBuffer.capacity()];
                depirBuffer.get(data);

                // first half of the combined frame is depth, second half is IR
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(data ,0, depirBuffer.capacity() / 2);
                multiBuffer.position(0);

                // Width, height and the other metadata are copied from the combined frame; only
                // the size is halved.
                m_multiFrames.depthFrame = new ImiFrame(ImiStreamType.DEPTH.toNative(),
                        depirFrame.getmPixelFormat(),
                        depirFrame.getFrameNum(),
                        depirFrame.getFps(),
                        depirFrame.getWidth(),
                        depirFrame.getHeight(),
                        depirFrame.getSize() / 2,
                        depirFrame.getTimeStamp(),
                        multiBuffer,
                        null,
                        depirFrame.getRotationAngle().toNative(),
                        depirFrame.getBitPerPixelType().toNative(),
                        depirFrame.getPictureType().toNative());

                multiBuffer = m_Streams.get(ImiStreamType.IR).m_multiBuffer;
                if (multiBuffer == null
                        || multiBuffer.capacity() != depirBuffer.capacity() / 2) {
                    m_Streams.get(ImiStreamType.IR).m_multiBuffer = ByteBuffer.allocateDirect(depirBuffer.capacity() / 2);
                    multiBuffer = m_Streams.get(ImiStreamType.IR).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                // The IR half starts at offset capacity/2, right after the depth half.
                multiBuffer.put(data, depirBuffer.capacity() / 2, depirBuffer.capacity() / 2);
                multiBuffer.position(0);

                m_multiFrames.irFrame = new ImiFrame(ImiStreamType.IR.toNative(),
                        depirFrame.getmPixelFormat(),
                        depirFrame.getFrameNum(),
                        depirFrame.getFps(),
                        depirFrame.getWidth(),
                        depirFrame.getHeight(),
                        depirFrame.getSize() / 2,
                        depirFrame.getTimeStamp(),
                        multiBuffer,
                        null,
                        depirFrame.getRotationAngle().toNative(),
                        depirFrame.getBitPerPixelType().toNative(),
                        depirFrame.getPictureType().toNative());

                m_multiUpdateDepthorIR = true;
            }

            m_multiLatch.countDown();
        }
    }



    /**
     * The frame threads fill this shared result and set the update flags below; each thread counts
     * down m_multiLatch when done.
     */
    public ImiMultiFrames m_multiFrames = new ImiMultiFrames();
    public boolean m_multiUpdateColor = false;
    public boolean m_multiUpdateDepthorIR = false;

    public int m_readMutilFrameTimeOut;
    public int m_readMutilFrameOtherTimeOut;
    public CountDownLatch m_multiLatch;
}
