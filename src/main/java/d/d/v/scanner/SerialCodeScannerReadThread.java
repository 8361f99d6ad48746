/*
 * Background thread that, while detection is on and ScannerState reports scanning, polls
 * CodeScannerDevice for serial data. It reassembles the data in a 1024-byte buffer into frames
 * delimited by STX (0x02) and ETX (0x03). The text between the delimiters goes to the listener,
 * and bytes after the last ETX are kept for the next read, so a frame split across reads still
 * decodes. When idle it waits on a condition for up to one second at a time; startDetect signals
 * that condition to resume at once. destroy only sets a flag checked once per loop.
 */
package d.d.v.scanner;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import serial.util.SerialUtils;
import app.device.util.MD5Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 条码扫描仪读取数据线程
 */

public class SerialCodeScannerReadThread extends Thread {
    /**
     * 扫码设备封装
     */
    public CodeScannerDevice device;

    /**
     * Number of valid bytes at the front of recvBuffer; it persists between reads.
     */
    public int mCurrentRecvNumber = 0;

    /**
     * 每循环一次，暂停时间。
     */
    public int mSleepTime = 100;

    public WeakReference<SerialScannerManager.ScannerListener> listenerRef;

    public ReentrantLock lock = new ReentrantLock();

    /**
     * Signalled by startDetect to end the idle wait early.
     */
    public Condition wakeCondition = lock.newCondition();
    public volatile boolean detecting = false;

    public volatile boolean destroyed = false;


    /**
     * 构造函数
     */
    public SerialCodeScannerReadThread(CodeScannerDevice iCodeScannerDeviceWrap, SerialScannerManager.ScannerListener iListener) {
        super("code-scanner-read");
        mCurrentRecvNumber = 0;
        this.device = iCodeScannerDeviceWrap;
        if (iListener != null) {
            listenerRef = new WeakReference<>(iListener);
        }
        detecting = false;
    }

    /**
     * 用于缓存串口接收数据。
     */
    public byte[] recvBuffer = new byte[1024];

    /**
     * 把ISerialMessage转换回码型结果
     */
    public final String decodeCode(SerialMessage iSerialMessage) {
        String code = "";

        // An empty result means no complete frame yet or dropped data; the caller tests it with
        // isEmpty.
        if (iSerialMessage == null || iSerialMessage.messageLength <= 0) {
            return code;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("SerialCodeScannerReadTh", "decodeCode: " + SerialUtils.bytesToHex(iSerialMessage.byteBuffers, iSerialMessage.messageLength));
        }
        byte STX = 0x02;
        byte ETX = 0x03;
        int iETX_Index;
        int iSTX_Index;
        // A single read larger than the buffer is dropped, together with any pending partial
        // frame.
        if (iSerialMessage.messageLength > 1024) {
            // 太多数据，直接丢弃
            genPurposeResetDecodeBuffer();
            return code;
        }

        // When the pending and new bytes would not fit together, the pending bytes are dropped and
        // the new read starts alone.
        if (iSerialMessage.messageLength + mCurrentRecvNumber > 1024){
            // 和上次组成合法的包产生了缓存越域，造成解析失败
            genPurposeResetDecodeBuffer();
        }
        XlogHelper.logInfo("SerialCodeScannerReadTh", "in decodeCode, mCurrentRecvNumber" +
                " : " + mCurrentRecvNumber + " iSerialMessage.messageLength : " +
                "" + iSerialMessage.messageLength  +" decode md5 : " + MD5Utils.md5UpperHex(iSerialMessage.byteBuffers));
        //把数据逐个加载到缓存中
        int iIndex = 0;
        while (iIndex < iSerialMessage.messageLength && mCurrentRecvNumber < 1024) {
            recvBuffer[mCurrentRecvNumber] = iSerialMessage.byteBuffers[iIndex];
            iIndex++;
            mCurrentRecvNumber++;
        }

        // 没找到STX(0x02)标记，不是合法数据，直接抛弃
        if ((iSTX_Index = indexOfByte(recvBuffer, STX)) < 0) {
            genPurposeResetDecodeBuffer();
            return code;
        }

        // 缓存区大小已经是0，此时可以直接丢弃
        if (mCurrentRecvNumber == 0) {
            genPurposeResetDecodeBuffer();
            return code;
        }

        // Moves the frame start to index 0. For example, pending [x, y, 02, 'A', 'B', 03] with
        // count 6 has STX at 2, so the count becomes 4 and the buffer becomes [02,'A','B',03]
        // followed by zeros. ETX is then found at 3, the backward search stops at 0, and the code
        // is "AB" (offset 1, length 2).
        mCurrentRecvNumber -= iSTX_Index;
        int iIndexofETX;
        int iOffset = 0;
        int iBuffLen = mCurrentRecvNumber;

        // 去掉多余字符，并把STX左边的多余字符全部去除。剩余重新代表一个序列
        while (iOffset < iBuffLen) {
            recvBuffer[iOffset] = recvBuffer[iOffset + iSTX_Index];
            iOffset++;

        }
        while (iBuffLen < 1024) {
            recvBuffer[iBuffLen] = 0;
            iBuffLen++;
        }

        //没有找到ETX(0x03)，不是完整数据，直接返回。
        if ((iIndexofETX = indexOfByte(recvBuffer, ETX)) < 0) {
            // A frame with no ETX yet stays buffered, already shifted, for the next read.
            return code;
        }
        //正常能找到合适的序列
        iETX_Index = indexOfByte(recvBuffer, ETX);
        // 取ETX之前最近的STX，丢弃之前残留的不完整数据
        iSTX_Index = iETX_Index;
        // Pairs the first ETX with the nearest STX before it, so the text of the first complete
        // frame is what this call returns.
        while (iSTX_Index > 0 && recvBuffer[iSTX_Index] != STX) {
            iSTX_Index--;
        }

        // 找到开始和结束标记，即可得到结果码型
        if (iETX_Index > iSTX_Index) {
            code = new String(recvBuffer, iSTX_Index + 1, (iETX_Index - 1 - iSTX_Index));
        }
        // 刷新缓存区，保留最后一个ETX之后的数据（下一帧的开头）。
        int iRestStart = mCurrentRecvNumber;
        // Walks back from the end to just past the last ETX. In the trace above, the byte before
        // index 4 is ETX, so nothing is carried over and the count drops to 0.
        while (recvBuffer[iRestStart - 1] != ETX) {
            iRestStart--;
        }
        byte[] iRest = Arrays.copyOfRange(recvBuffer, iRestStart, mCurrentRecvNumber);
        genPurposeResetDecodeBuffer();
        System.arraycopy(iRest, 0, recvBuffer, 0, iRest.length);
        mCurrentRecvNumber = iRest.length;
        return code;
    }

    /**
     * 字节数组查字节
     */
    public final int indexOfByte(byte[] iBytes, byte iFindByte) {
        if (iBytes == null || iBytes.length <= 0) return -1;
        for (int iIndex = 0; iIndex < iBytes.length; iIndex++) {
            if (iBytes[iIndex] == iFindByte) {
                return iIndex;
            }
        }
        return -1;
    }

    /**
     * 将解码缓冲区复位。
     */
    public final void genPurposeResetDecodeBuffer() {
        mCurrentRecvNumber = 0;
        Arrays.fill(recvBuffer, (byte) 0);
    }

    public void destroy() {
        XlogHelper.logInfo("SerialCodeScannerReadTh", "destory");
        // The loop sees the flag on its next check, so an idle thread exits within about one
        // second.
        destroyed = true;//terminate thread
    }

    public void startDetect() {
        XlogHelper.logInfo("SerialCodeScannerReadTh", "startDetect");
        detecting = true;
        try {
            // 主动唤醒
            lock.lock();
            wakeCondition.signalAll();
        } catch (Exception e) {
            //ignore
        } finally {
            lock.unlock();
        }
    }

    public void stopDetect() {
        XlogHelper.logInfo("SerialCodeScannerReadTh", "stopDetect");
        //only pause read data.
        detecting = false;
    }

    @Override
    public void run() {
        super.run();
        XlogHelper.logInfo("SerialCodeScannerReadTh", "SerialCodeScannerReadThread run");
        while (!destroyed) {
            //非检测状态下直接等待
            if (!detecting || !ScannerState.isScanning()) {
                try {
                    lock.lock();
                    // The wait is bounded, so even without a signal the loop rechecks destroyed
                    // and the scan state once a second.
                    wakeCondition.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException iE) {
                    iE.printStackTrace();
                } finally {
                    lock.unlock();
                }
                //wake up, clear cache
                XlogHelper.logDebug("SerialCodeScannerReadTh", "wake up clear serial cache");
                if (ScannerState.isScanning() && this.device != null) {
                    // After waking in scanning state, a 50 ms waitFor on the port runs before the
                    // next read; the log calls this clearing the serial cache.
                    this.device.waitAfterCommand(50);
                } else {
                    XlogHelper.logWarnMessage("SerialCodeScannerReadTh", "do not discard data, ScannerState.isScanning(): " + ScannerState.isScanning());
                }
                continue;
            }

            try {
                // 保留对IOException的处理
                if (false) {
                    throw (IOException) null;
                }
                SerialMessage iISerialMessage = null;
                if (this.device != null) {
                    iISerialMessage = this.device.readMessage();
                }

                // Only non-empty data is decoded. Otherwise the loop sleeps mSleepTime (100 ms) so
                // it does not spin.
                if (iISerialMessage != null && iISerialMessage.messageLength > 0
                        && iISerialMessage.byteBuffers != null && iISerialMessage.byteBuffers.length > 0) {
                    //收到数据，先解码
                    String code = decodeCode(iISerialMessage);
                    if (AppModuleProxy.getApi().isDebug()) {
                        XlogHelper.logDebug("SerialCodeScannerReadTh", "code: " + code + " hext: " + SerialUtils.bytesToHex(iISerialMessage.byteBuffers, iISerialMessage.messageLength));
                    }
                    XlogHelper.logInfo("SerialCodeScannerReadTh", "code md5: " + MD5Utils.md5UpperHex(code.getBytes()));
                    // detecting is checked again, so a code decoded after stopDetect is not
                    // delivered.
                    if (detecting && !TextUtils.isEmpty(code) && listenerRef != null) {
                        SerialScannerManager.ScannerListener iListener = listenerRef.get();
                        if (iListener != null) {
                            // In startReading the device passes itself here, and it forwards the
                            // code to its own listener.
                            iListener.onResult(code);
                        }
                    }
                } else {
                    //睡眠
                    SystemClock.sleep(mSleepTime);
                }
            } catch (IOException iE) {
                iE.printStackTrace();
            }
        }
        XlogHelper.logInfo("SerialCodeScannerReadTh", "mDetectState isDestoryed, exit...");
    }
}
