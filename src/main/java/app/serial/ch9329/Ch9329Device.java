/*
 * Owns one serial connection used for keyboard output. openDevice opens the character device at a
 * fixed path, keeps its input and output streams, and starts a receive thread and a send thread on
 * them. Keyboard frames leave through sendKeyboard, which queues them on the send thread. The
 * receive thread is given this object as its Ch9329Listener, so acknowledgements come back here
 * and are passed on to the send thread. Other received data is copied into a piped stream when one
 * is set. Calls are expected in the order getInstance, openDevice, then sendKeyboard.
 */
package app.serial.ch9329;

import com.tencent.wxpay.serialport.base.SerialPort;

import d.d.u.hid.HidSettings;
import d.d.v.log.XlogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;

public class Ch9329Device implements Ch9329Listener {

    public static Ch9329Device mInstance;
    /**
     * Volatile so that threads other than the opener see the change. It becomes true only as the
     * last step of a successful openDevice.
     */
    public volatile boolean isOpen = false;
    public int mBaudrate;

    public SerialPort mSerialPort;
    public OutputStream mOutputStream;
    public InputStream mInputStream;

    public Ch9329RecvThread mRecvThread;
    public Ch9329SendThread mSendThread;

    public PipedOutputStream mPipedOutputStream;

    public static Ch9329Device getInstance() {
        if (mInstance == null) {
            synchronized (Ch9329Device.class) {
                if (mInstance == null) {
                    mInstance = new Ch9329Device();
                }
            }
        }
        return mInstance;
    }

    public boolean openDefault() {
        return openDevice(57600);
    }

    /**
     * Reads the interval from HidSettings and keeps it between a fallback and a cap. For example 0
     * or a negative value gives 8, 20 stays 20, and 120 is cut to 50.
     */
    public static int getMaxInterval() {
        int keyCodeInterval = HidSettings.getInstance().getKbInterval();

        final int STEP_OVER = 50;
        if (keyCodeInterval <= 0) {
            keyCodeInterval  = 8; //兜底8ms
        } else {
            keyCodeInterval = Math.min(keyCodeInterval, STEP_OVER);
        }

        return keyCodeInterval;
    }

    /**
     * Called back by the receive thread. The status is handed to the send thread and is dropped
     * while no send thread exists yet.
     */
    @Override
    public void onSendKeyboardAck(int result) {
        XlogHelper.logDebug("Ch9329Device", "onSendKeyboardAck status: " + result);
        if (null != mSendThread) {
            mSendThread.onKeyboardStatus(result);
        }
    }

    public synchronized boolean openDevice(int baudRate) {
        XlogHelper.logDebug("Ch9329Device", "openDevice");

        // A second open with the same baud rate reports success without touching the port. Any
        // other rate is refused because the running port keeps its rate.
        if (isOpen) {
            if (mBaudrate != baudRate) {
                XlogHelper.logErrorMessage("Ch9329Device", "设备已经打开，但是波特率和之前设置不一致，请先关闭设备再重新打开");
                return false;
            }

            XlogHelper.logDebug("Ch9329Device", "device has open");
            return true;
        }

        File deviceFile = new File("/dev/ttyCH29");

        // Stops before any port is built when the path is missing or is a directory, so isOpen and
        // the streams keep their previous values.
        if (!deviceFile.exists() || deviceFile.isDirectory()) {
            if (!deviceFile.exists()) {
                XlogHelper.logErrorMessage("Ch9329Device", "mDevidePath = " + deviceFile + " not exist");
            }
            if (deviceFile.isDirectory()) {
                XlogHelper.logErrorMessage("Ch9329Device", "mDevidePath = " + deviceFile + "deviceFile.isDirectory()");
            }
            return false;
        }

        try {
            mSerialPort = new SerialPort(deviceFile, baudRate, 8, 1, 0);
        } catch (IOException e) {
            XlogHelper.logErrorTrace("Ch9329Device", "openDevice IOException:", e);
            return false;
        }

        // The rate is stored only after the port opened, so the early-return check always compares
        // against a rate that is really in use.
        mBaudrate = baudRate;
        mInputStream = mSerialPort.getInputStream();
        mOutputStream = mSerialPort.getOutputStream();

        // Any earlier thread is interrupted before it is replaced, so at most one receive thread
        // and one send thread hold a reference from this object.
        if(mRecvThread != null){
            mRecvThread.interrupt();
        }
        mRecvThread = new Ch9329RecvThread(mInputStream, this);
        mRecvThread.start();

        if(mSendThread != null){
            mSendThread.interrupt();
        }
        mSendThread = new Ch9329SendThread(mOutputStream);
        mSendThread.start();

        // Set only after both threads are running, so a failure at any earlier step leaves the
        // device reported as closed.
        isOpen = true;
        return true;
    }

    @Override
    public void onP2PDataReceived(byte[] data) {
        // new String uses the platform default charset, so binary data may log as unreadable text.
        XlogHelper.logDebug("Ch9329Device", "onP2PDataReceived: " + new String(data));

        if (mPipedOutputStream != null) {
            try {
                mPipedOutputStream.write(data);
            } catch (IOException e) {
                XlogHelper.logErrorTrace("Ch9329Device", "write P2PData IOException:", e);
            }
        }
    }

    /**
     * Synchronized with openDevice, so a frame is never queued while the threads are being
     * swapped. Returns the queue's own result when the send thread is alive and false otherwise.
     */
    public synchronized boolean sendKeyboard(byte[] data) {
        if (null != mSendThread && mSendThread.isAlive()) {
            return mSendThread.addKeyboardData(data);
        }

        XlogHelper.logErrorMessage("Ch9329Device", "sendKeyborad mSendThread is not alive");
        return false;
    }

    @Override
    public void onGetInfoAck(int status) {
        XlogHelper.logDebug("Ch9329Device", "onGetInfoAck status: " + status);
        // Like the keyboard acknowledgement, this only forwards the status, here through
        // onCommandStatus, and does nothing before the first open.
        if (null != mSendThread) {
            mSendThread.onCommandStatus(status);
        }
    }
}
