/*
 * Buffers color, depth and infrared frames in three FIFO queues, matches them by exposureTime, and
 * hands each matched set to one CameraDataObserver and to every registered TripleFrameListener.
 * Color frames arrive through onAdd, depth frames through onRemove and infrared frames through
 * onUpdate; each appends to its queue and calls doSync. doSync caps the queue sizes and picks a
 * matching routine from mStreamReadMode. onProgress sets that mode, resets the last-emitted
 * timestamps and may reload the buffer cap, while onStart empties the queues. Matching drops the
 * older head frame until the heads fall within getSyncTolerance, and emitSyncFrames then rejects
 * any set that runs backwards in time or is out of tolerance.
 */
package app.framesync;

import android.os.SystemClock;

import app.camera2.CameraController;
import camera.model.FrameData;
import app.camera.model.CameraEventListener;
import app.camera.model.CameraQuirks;
import app.camera.model.TripleFrameListener;
import app.camera.observer.CameraDataObserver;
import app.proxy.AppModuleProxy;
import d.d.v.log.XlogHelper;
import app.device.util.SdkFlavor;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

public class FrameSynchronizer implements CameraEventListener {

    private static final String TAG = "FrameSynchronizer";
    //如果存在遗漏的帧，就把数字调大，也会相应增加延时
    public static int mMaxBufferSize = 5;
    /**
     * Guarded by its own monitor rather than the instance lock, because addFaceListener and
     * removeFaceListener are not synchronized methods.
     */
    public HashSet<TripleFrameListener> mFaceListeners = new HashSet<>();
    public Queue<FrameData> mColorFrameQueue = new LinkedList<>();                                   //彩色帧缓存队列
    public Queue<FrameData> mDepthFrameQueue = new LinkedList<>();                                   //深度帧缓存队列
    public Queue<FrameData> mIRFrameQueue = new LinkedList<>();                                      //红外帧缓存队列
    public CameraDataObserver mCallback;                                                                  //同步帧数据通知接口
    /**
     * 1 means color+depth, 2 means color+depth+infrared and 3 means color+infrared. Any other
     * value, including the initial 0, makes doSync only cap the queues and never emit.
     */
    public int mStreamReadMode;                                                                                //当前流读取模式
    /**
     * Long.MIN_VALUE means nothing has been emitted yet, so the first frame of each kind always
     * passes the backwards-time check.
     */
    public long mPreColorTimeStamp;                                                                            //上一NEW彩色帧帧时间戳
    public long mPreDepthTimeStamp;                                                                            //上一NEW深度帧时间戳
    public long mPreIrTimeStamp;                                                                               //上一NEW红外帧时间戳
    //上一次发出同步帧的时间，用于日志输出
    public long lastSyncTime;


    public FrameSynchronizer() {
        mStreamReadMode = 0;
        mPreColorTimeStamp = Long.MIN_VALUE;
        mPreDepthTimeStamp = Long.MIN_VALUE;
        mPreIrTimeStamp = Long.MIN_VALUE;
    }

    public void setCallback(final CameraDataObserver listener) {
        mCallback = listener;
    }


    /**
     * 同步允许的最大时间戳差值
     */
    public final int getSyncTolerance() {
        // Uses the same units as exposureTime. For example, with color at 1000 and depth at 1045
        // the gap is 45, so the pair matches in face-id mode (60) but not otherwise (30).
        return SdkFlavor.isFaceIdMode() ? 60 : 30;
    }
    /**
     * 同步处理
     */
    public final void doSync() {
        // With a cap of 5, a sixth buffered color frame empties the whole queue, discarding all
        // six frames, not just the oldest one.
        if (mColorFrameQueue.size() > mMaxBufferSize) {
            XlogHelper.logErrorMessage(TAG,"mColorFrameQueue.size() > " + mMaxBufferSize + ", " + mColorFrameQueue.size());
            mColorFrameQueue.clear();
        }
        if (mDepthFrameQueue.size() > mMaxBufferSize) {
            XlogHelper.logErrorMessage(TAG,"mDepthFrameQueue.size() > " + mMaxBufferSize + ", " + mDepthFrameQueue.size());
            mDepthFrameQueue.clear();
        }
        if (mIRFrameQueue.size() > mMaxBufferSize) {
            XlogHelper.logErrorMessage(TAG,"mIRFrameQueue.size() > " + mMaxBufferSize + ", " + mIRFrameQueue.size());
            mIRFrameQueue.clear();
        }

        // The mode is read on every call, so a change made by onProgress takes effect at the next
        // arriving frame.
        if (mStreamReadMode == 1) {
            //彩色+深度
            syncColorDepth();
        } else if (mStreamReadMode == 2) {
            //彩色+深度+红外
            syncColorDepthIr();
        } else if (mStreamReadMode == 3) {
            //彩色+红外
            syncColorIr();
        }

    }

    /**
     * 彩色和深度帧同步
     */
    public final void syncColorDepth() {
        if (mColorFrameQueue.size() == 0 || mDepthFrameQueue.size() == 0) {
            return;
        }
        // Each pass removes at least one frame, so the loop ends once either queue is empty.
        // Worked example with tolerance 30, color heads 100 then 133 and depth head 140: |100-140|
        // = 40, so color 100 is dropped; then |133-140| = 7, so the pair is emitted.
        while (mColorFrameQueue.size() > 0 && mDepthFrameQueue.size() > 0) {
            //判断彩色帧与深度帧时间差
            if (Math.abs(mColorFrameQueue.peek().exposureTime - mDepthFrameQueue.peek().exposureTime) <= getSyncTolerance()) {
                // Both frames leave their queues even if emitSyncFrames then rejects them.
                emitSyncFrames(mColorFrameQueue.poll(), mDepthFrameQueue.poll(), null);
            } else {
                //同步时间间隔大于阈值
                /* 彩色帧时间戳小于深度帧 删除彩色帧 */
                if (mColorFrameQueue.peek().exposureTime < mDepthFrameQueue.peek().exposureTime) {
                    mColorFrameQueue.poll();
                } else {
                    mDepthFrameQueue.poll();
                }
            }
        }
    }

    /**
     * 彩色、深度和红外帧同步
     */
    public final void syncColorDepthIr() {
        if (mColorFrameQueue.size() == 0 || mDepthFrameQueue.size() == 0 || mIRFrameQueue.size() == 0) {
            return;
        }
        // Each pass makes progress: if color and depth are out of tolerance the first alignQueues
        // call drops a frame, and otherwise depth and infrared must be out of tolerance and the
        // second call drops one.
        while (mColorFrameQueue.size() > 0 && mDepthFrameQueue.size() > 0 && mIRFrameQueue.size() > 0) {
            //判断彩色帧与深度帧、深度帧与红外帧时间差
            if (Math.abs((mColorFrameQueue.peek().exposureTime - mDepthFrameQueue.peek().exposureTime)) <= getSyncTolerance()
                    && Math.abs((mDepthFrameQueue.peek().exposureTime - mIRFrameQueue.peek().exposureTime)) <= getSyncTolerance()) {
                emitSyncFrames(mColorFrameQueue.poll(), mDepthFrameQueue.poll(), mIRFrameQueue.poll());
            } else {
                // The second call can drop a depth head, which can leave color and depth out of
                // line again; the next loop pass checks them again.
                alignQueues(mColorFrameQueue, mDepthFrameQueue);
                alignQueues(mDepthFrameQueue, mIRFrameQueue);
            }
        }
    }

    public final void syncColorIr() {
        if (mColorFrameQueue.size() == 0 || mIRFrameQueue.size() == 0) {
            return;
        }
        while (mColorFrameQueue.size() > 0 && mIRFrameQueue.size() > 0) {
            //判断彩色帧与红外帧时间差
            if (Math.abs(mColorFrameQueue.peek().exposureTime - mIRFrameQueue.peek().exposureTime) <= getSyncTolerance()) {
                // Depth is passed as null, so emitSyncFrames skips every depth check and leaves
                // mPreDepthTimeStamp unchanged.
                emitSyncFrames(mColorFrameQueue.poll(), null, mIRFrameQueue.poll());
            } else {
                //红外和彩色帧同步--同步时间间隔大于阈值时
                if (mColorFrameQueue.peek().exposureTime < mIRFrameQueue.peek().exposureTime) {
                    mColorFrameQueue.poll();
                } else {
                    mIRFrameQueue.poll();
                }
            }
        }
    }

    @Override
    public synchronized void onProgress(int mode) {
        //流读取方式
        mStreamReadMode = mode;
        XlogHelper.logInfo(TAG,"mStreamReadMode : " + mStreamReadMode);

        //重置上一帧时间戳
        mPreColorTimeStamp = Long.MIN_VALUE;
        mPreDepthTimeStamp = Long.MIN_VALUE;
        mPreIrTimeStamp = Long.MIN_VALUE;
        XlogHelper.logInfo(TAG,"reset mPreColorTimeStamp mPreDepthTimeStamp mPreIrTimeStamp.");
        // If no quirks are returned, mMaxBufferSize keeps its current value.
        CameraQuirks conf = CameraController.getInstance().getCameraQuirks(TAG);
        if (conf != null) {
            mMaxBufferSize = conf.mMaxBufferInQueue;
            XlogHelper.logInfo(TAG,"set camera mMaxBufferInQueue.");
        }
    }

    @Override
    public synchronized void onRemove(final FrameData data) {
        if (data != null) {
            mDepthFrameQueue.remove(data);
            mDepthFrameQueue.offer(data);
            doSync();
        }
    }

    public void removeFaceListener(final TripleFrameListener l) {
        XlogHelper.logInfo(TAG,"removeFaceRecognizeStreamListener");
        if (l == null) {
            return;
        }
        // Locks the set so removal cannot interleave with the listener loop in emitSyncFrames.
        synchronized (mFaceListeners) {
            mFaceListeners.remove(l);
        }
    }


    @Override
    public synchronized void onStart() {
        XlogHelper.logInfo(TAG,"clearData frameSynchronizer buffer queue");
        mColorFrameQueue.clear();
        mDepthFrameQueue.clear();
        mIRFrameQueue.clear();
    }

    @Override
    public synchronized void onUpdate(final FrameData data) {
        if (data != null) {
            mIRFrameQueue.remove(data);
            mIRFrameQueue.offer(data);
            doSync();
        }
    }

    /**
     * 丢弃较早的帧，直到两个队列队首帧时间戳差值不大于阈值
     * @param colorFrameQueueA
     * @param colorFrameQueueB
     */
    public final void alignQueues(Queue<FrameData> colorFrameQueueA, Queue<FrameData> colorFrameQueueB) {
        if (colorFrameQueueA.size() == 0 || colorFrameQueueB.size() == 0) {
            return;
        }
        while (colorFrameQueueA.size() > 0 && colorFrameQueueB.size() > 0) {
            if (Math.abs(colorFrameQueueA.peek().exposureTime - colorFrameQueueB.peek().exposureTime) <=  getSyncTolerance()) {
                return;
            }
            if (colorFrameQueueA.peek().exposureTime < colorFrameQueueB.peek().exposureTime) {
                colorFrameQueueA.poll();
            } else {
                colorFrameQueueB.poll();
            }
        }
    }

    @Override
    public synchronized void onAdd(final FrameData data) {
        if (data != null) {
            //彩色帧加入缓存池
            mColorFrameQueue.remove(data);
            mColorFrameQueue.offer(data);
            doSync();
        }
    }

    public void addFaceListener(final TripleFrameListener l) {
        XlogHelper.logInfo(TAG,"addFaceRecognizeStreamListener");
        if (l == null) {
            return;
        }
        synchronized (mFaceListeners) {
            // A HashSet, so adding a listener that is already registered has no effect.
            mFaceListeners.add(l);
        }
    }

    /**
     * Checks run in order: first backwards time for color, depth and infrared, then the
     * color-depth tolerance, then depth-infrared, then color-infrared. The first failing check
     * returns without changing any state. For example, with mPreColorTimeStamp at 500, a color
     * frame at 480 is dropped. Only a set that passes every check advances the timestamps and
     * reaches the listeners.
     */
    public final void emitSyncFrames(FrameData color, FrameData depth, FrameData ir) {
        //判断当前帧时间戳是否小于上一帧
        if (color == null || color.exposureTime < mPreColorTimeStamp) {
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logErrorMessage(TAG,"发现当前帧时间小于上一帧 iColorBean.frameTimeStamp："
                        + color.exposureTime + ", mPreColorTimeStamp" + mPreColorTimeStamp);
            }
            return;
        }
        if (depth != null && depth.exposureTime < mPreDepthTimeStamp) {
            if (AppModuleProxy.getApi().isDebug() && depth != null) {
                XlogHelper.logErrorMessage(TAG,"发现当前深度帧时间小于上一帧 iDepthBean.frameTimeStamp："
                        + depth.exposureTime + ", mPreDepthTimeStamp" + mPreDepthTimeStamp);
            }
            return;
        }
        if (ir != null && ir.exposureTime < mPreIrTimeStamp) {
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logErrorMessage(TAG,"发现当前红外帧时间小于上一帧 iIRFrameBean.frameTimeStamp："
                        + ir.exposureTime + ", mPreIrTimeStamp" + mPreIrTimeStamp);
            }
            return;
        }
        // Repeats the tolerance test, so an out-of-tolerance pair is rejected even when it comes
        // from outside the matching routines.
        if (depth != null && Math.abs((color.exposureTime - depth.exposureTime)) > getSyncTolerance()) {
            /**
             * 彩色和深度帧校验
             * 两者时间差大于阈值则丢弃
             */
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logErrorMessage(TAG,"发现一帧彩色对齐错误帧");
            }
            return;
        }

        if (ir != null && depth != null && Math.abs((depth.exposureTime - ir.exposureTime)) > getSyncTolerance()) {
            /**
             * 深度红外帧校验
             * 两者时间差大于阈值则丢弃
             */
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logErrorMessage(TAG,"发现一帧红外帧对齐错误");
            }
            return;
        }

        // Applied only in mode 3. In mode 2 color and infrared are tied only through depth, so
        // with tolerance 30 the set color 100, depth 125, infrared 150 passes even though color
        // and infrared are 50 apart.
        if (mStreamReadMode == 3 && ir != null && Math.abs((color.exposureTime - ir.exposureTime)) > getSyncTolerance()) {
            /**
             * 彩色与红外帧校验
             * 两者时间差大于阈值则丢弃
             */
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logErrorMessage(TAG,"发现一帧彩色红外帧对齐错误");
            }
            return;
        }
        //同步帧合法--对上一帧时候帧时间戳重新赋值
        mPreColorTimeStamp = color.exposureTime;
        if (depth != null) {
            mPreDepthTimeStamp = depth.exposureTime;
        }
        if (ir != null) {
            mPreIrTimeStamp = ir.exposureTime;
        }

        if (mCallback != null) {
            mCallback.onSyncFrame(color, depth, ir);
        }

        // elapsedRealtime counts milliseconds since boot. A gap of more than one second since the
        // last emit is logged as a first sync frame, and because lastSyncTime starts at 0 the very
        // first emit is normally logged too.
        if (SystemClock.elapsedRealtime() - lastSyncTime > 1000) {
            XlogHelper.logErrorMessage(TAG,"get first sync frame");
        }
        lastSyncTime = SystemClock.elapsedRealtime();
        //三帧同步回调接口
        synchronized (mFaceListeners) {
            // Iterates over a copy, so a listener that calls addFaceListener or removeFaceListener
            // from inside its callback does not change the set while it is being iterated; the
            // lock is reentrant, so such a call does not block.
            for (TripleFrameListener listener : new HashSet<>(mFaceListeners)) {
                listener.onThreeFrames(color, depth, ir);
            }
        }
    }

}
