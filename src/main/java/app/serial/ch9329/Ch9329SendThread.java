/*
 * Queues outgoing frames and writes them from a single thread in fixed priority: keyboard frames
 * first, then commands, then heartbeats. Keyboard and heartbeat writes record timestamps in FIFO
 * queues; the response callbacks remove the oldest timestamp, and checkTimeouts, run on idle
 * passes, counts entries older than 500 ms. A failed or timed-out heartbeat alternates between
 * queuing an extra heartbeat and resetting through Ch9329Recover, tracked by mHeartbeatAlternate.
 * Producers wake the idle loop through mLock and mCondition; otherwise it polls every 100 ms.
 */
package app.serial.ch9329;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 发送线程
 */
public class Ch9329SendThread extends Thread {

    private static final String TAG = "Ch9329SendThread";

    public OutputStream mOutputStream;

    /**
     * This lock only guards the wake-up condition; the queues rely on ConcurrentLinkedQueue for
     * thread access.
     */
    public ReentrantLock mLock = new ReentrantLock();
    public Condition mCondition = mLock.newCondition();

    public ConcurrentLinkedQueue<byte[]> mKeyQueue;
    public ConcurrentLinkedQueue<byte[]> mCommandQueue;
    public ConcurrentLinkedQueue<byte[]> mHeartbeatQueue;

    /**
     * True means the next heartbeat failure queues another heartbeat; false means it resets. A
     * successful heartbeat response restores true.
     */
    public volatile boolean mHeartbeatAlternate = true;

    /**
     * Epoch millis of the last queued heartbeat; the initial 0 makes the first idle pass queue
     * one.
     */
    public long mLastHeartbeatTime = 0;

    /**
     * 键盘帧发送完成时间
     */
    public ConcurrentLinkedQueue<Long> mKeyFrameSendTimes;
    /**
     * 命令帧发送完成时间
     */
    public ConcurrentLinkedQueue<Long> mCmdFrameSendTimes;

    public volatile boolean mRunning = true;

    public Ch9329SendThread(OutputStream outputStream) {
        super("Ch9329SendThread");
        this.mOutputStream = outputStream;

        mKeyQueue = new ConcurrentLinkedQueue<>();
        mCommandQueue = new ConcurrentLinkedQueue<>();
        mHeartbeatQueue = new ConcurrentLinkedQueue<>();

        mKeyFrameSendTimes = new ConcurrentLinkedQueue<>();
        mCmdFrameSendTimes = new ConcurrentLinkedQueue<>();
    }

    /**
     * Each character that buildKeyFrame maps yields a key frame followed by a release frame; a
     * character mapped to null is skipped. A "\r\n" pair is sent as one '\r'; for example,
     * "a\r\nb" queues six frames if all three characters map. Returns false for null or empty
     * input, or when no character mapped.
     */
    public synchronized boolean addKeyboardData(byte[] sendBytes) {
        if (sendBytes == null || sendBytes.length == 0) {
            XlogHelper.logDebug(TAG, "addKeyboradSendData sendBytes is empty");
            return false;
        }
        XlogHelper.logDebug(TAG, "addKeyboradSendData sendBytes: " + sendBytes.length);
        boolean processed = false;
        // Bytes are decoded with the platform default charset, so the characters sent depend on
        // that charset.
        String text = new String(sendBytes);
        final int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                if (i + 1 < length) {
                    char nextChar = text.charAt(i + 1);
                    if (nextChar == '\n') {
                        XlogHelper.logDebug(TAG, "skip n");
                        i += 1;
                    }
                }
            }

            byte[] keyboard = Ch9329FrameUtils.buildKeyFrame(c);
            if (keyboard != null) {
                mKeyQueue.add(keyboard);
                mKeyQueue.add(Ch9329FrameUtils.getReleaseFrame());
                processed = true;
            }
        }

        if (processed) {
            XlogHelper.logDebug(TAG, "addKeyboradSendData success");
            // 唤醒发送线程
            mLock.lock();
            try {
                mCondition.signalAll();
            } finally {
                mLock.unlock();
            }
        }

        return processed;
    }

    /**
     * 写入具体数据
     */
    public final void writeBytes(byte[] data) {
        try {
            mOutputStream.write(data);
            mOutputStream.flush();
        } catch (IOException e) {
            XlogHelper.logErrorTrace(TAG, "write IOException: ", e);
        }
    }

    /**
     * 发送线程派发数据
     */
    @Override
    public void run() {
        super.run();
        XlogHelper.logInfo(TAG, "send thread start");
        byte[] data;
        while (!isInterrupted() && mRunning) {
            data = null;
            // Type is 1 for keyboard, 2 for command and 3 for heartbeat; because of the if-chain,
            // commands and heartbeats wait until every queued key frame has been written.
            int type = 0;
            if (!mKeyQueue.isEmpty()) {
                data = mKeyQueue.poll();
                type = 1;
            } else if (!mCommandQueue.isEmpty()) {
                data = mCommandQueue.poll();
                type = 2;
            } else if (!mHeartbeatQueue.isEmpty()) {
                data = mHeartbeatQueue.poll();
                type = 3;
            }

            if (data != null) {
                // 数据不为空，写入数据
                writeBytes(data);
                long time = System.currentTimeMillis();
                if (type == 1) {
                    mKeyFrameSendTimes.add(time);
                    // Each key frame is followed by a sleep of Ch9329Device.getMaxInterval() ms to
                    // pace keystrokes; zero or a negative value sends them back to back.
                    long sleepTime = Ch9329Device.getMaxInterval();
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            XlogHelper.logWarnMessage(TAG, "sleep InterruptedException: " + e);
                        }
                    }
                } else if (type == 3) {
                    mCmdFrameSendTimes.add(time);
                }
            } else {
                // 没有数据
                // 检测超时
                checkTimeouts();
                // 发心跳
                long now = System.currentTimeMillis();
                // Queues a heartbeat when more than 10 s have passed and no keys are pending; with
                // the last one at t=0, an idle pass at t=10001 queues another.
                if (now - mLastHeartbeatTime > 10000L && mKeyQueue.isEmpty()) {
                    queueHeartbeat();
                }
                mLock.lock();
                try {
                    // Waits up to 100 ms or until a producer signals, so idle timeout checks and
                    // heartbeats repeat about every 100 ms.
                    mCondition.await(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    XlogHelper.logWarnMessage(TAG, "await InterruptedException: " + e);
                } finally {
                    mLock.unlock();
                }
            }
        }
        XlogHelper.logInfo(TAG, "send thread stop");
    }

    /**
     * 键盘发送响应回应
     */
    public synchronized void onKeyboardStatus(int status) {
        mKeyFrameSendTimes.poll();
        if (status != 0) {
            XlogHelper.logErrorMessage(TAG, "send keyborad Error, status:" + status);
            reportError(2, "send keyborad status:" + status);
        }
    }

    /**
     * 键鼠发送命令的时间检测
     */
    public final synchronized void checkTimeouts() {
        long now = System.currentTimeMillis();
        int timeoutKeyCount = 0;
        while (!mKeyFrameSendTimes.isEmpty()) {
            Long sendTime = mKeyFrameSendTimes.peek();
            if (sendTime != null && (now - sendTime) > 500L) {
                timeoutKeyCount++;
                mKeyFrameSendTimes.remove(sendTime);
            } else {
                break;
            }
        }
        if (timeoutKeyCount > 0) {
            reportError(1, "send keyborad timeout, itmes:" + timeoutKeyCount);
        }

        int timeoutCmdCount = 0;
        while (!mCmdFrameSendTimes.isEmpty()) {
            Long sendTime = mCmdFrameSendTimes.peek();
            if (sendTime != null && (now - sendTime) > 500L) {
                timeoutCmdCount++;
                mCmdFrameSendTimes.remove(sendTime);
            } else {
                break;
            }
        }

        if (timeoutCmdCount > 0) {
            // 命令超时
            if (mHeartbeatAlternate) {
                // 立即再发一次心跳，快速检测
                // 赋值为false，下次再处理
                mHeartbeatAlternate = false;
                queueHeartbeat();
            } else {
                // 直接执行复位
                mHeartbeatAlternate = true;
                Ch9329Recover.getInstance().doReset();
            }
        }
    }

    /**
     * 发送心跳
     */
    public final synchronized void queueHeartbeat() {
        // The time is updated even when getInfoFrame returns null and nothing is queued, which
        // still defers the next idle heartbeat by 10 s.
        mLastHeartbeatTime = System.currentTimeMillis();
        byte[] data = Ch9329FrameUtils.getInfoFrame();
        if (data != null) {
            mHeartbeatQueue.add(data);
        }
    }

    /**
     * 命令发送响应回应
     */
    public synchronized void onCommandStatus(int status) {
        // Consumes the oldest heartbeat timestamp; status 0 means the chip answered normally.
        mCmdFrameSendTimes.poll();
        if (status != 0) {
            // 状态出错，恢复芯片
            if (mHeartbeatAlternate) {
                // 立即再发一次心跳，快速检测
                // 赋值为false，下次再处理
                mHeartbeatAlternate = false;
                queueHeartbeat();
            } else {
                // 直接执行复位
                mHeartbeatAlternate = true;
                Ch9329Recover.getInstance().doReset();
            }
        } else {
            // 芯片状态OK，清除恢复计数
            mHeartbeatAlternate = true;
            Ch9329Recover.getInstance().clearResetCount();
        }
    }

    /**
     * Reports asynchronously through ChainReporter under a fixed action name and category; this
     * class uses code 1 for keyboard timeouts and 2 for a failed keyboard status.
     */
    public static void reportError(int errCode, String errMsg) {
        XlogHelper.logDebug(TAG, "reportError errCode:" + errCode + " errMsg:" + errMsg);
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setFullInfo("faceapp.action.serial.ch9329.send.error", "", 0,
                errCode, errMsg, 0L, "face_error");
        chainReporter.reportAsync();
    }
}
