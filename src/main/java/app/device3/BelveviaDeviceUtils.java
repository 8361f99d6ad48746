/*
 * Static facade over one shared serial port controller and one shared SerialDeviceWrapper. Callers
 * get the wrapper as their ISerialDevice and ask it for its device type, and they ask the
 * controller whether the port is open. closeSerialDevice closes the port and detaches the
 * wrapper's delegate, so later calls through the wrapper return its no-device results.
 */
package app.device3;

import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.belvelio.hardware.SerialDeviceType;

import d.d.u.hid.SerialManager;
import app.device.control.PosMonitor;
import d.d.v.log.XlogHelper;

import java.util.HashSet;

/**
 * 设备工具包
 *
 */
public class BelveviaDeviceUtils {

    /**
     * Created once at class load and shared by every caller; closeSerialDevice reads its path
     * before closing.
     */
    public static final SerialManager serialPortController  = SerialManager.create();
    
    public static final SerialDeviceWrapper serialWrapper   = new SerialDeviceWrapper();

    static {
        new HashSet<>();
    }



    /**
     * 关闭串口
     */
    public static synchronized void closeSerialDevice()
    {
        XlogHelper.logDebug("Wxp2pDeviceUtils", "closeSerialDevice");
        
        String serialPath = serialPortController.getDevicePath();
        // Passes false only when the POS monitor reports not ready and the path is exactly
        // "/dev/ttyGS0"; every other path, a null one included, passes true.
        if (!PosMonitor.getInstance().isPosReady() && TextUtils.equals(serialPath, "/dev/ttyGS0"))
        {
            serialPortController.closeSerialDevice(false);
        }
        else if (!DoublePl2303CableMonitor.getInstance().isCableConnected() && 
                serialPath != null && serialPath.contains("ttyUSB"))
        {
            serialPortController.closeSerialDevice(true);
        }
        else
        {
            serialPortController.closeSerialDevice(true);
        }
        
        // Runs after the port is closed, whichever branch was taken; deviceType is left unchanged.
        serialWrapper.setDevice(null);
    }
    
     
    /**
     * 获取串口设备
     */
    public static ISerialDevice getSerialDevice()
    {
        return serialWrapper;
    }
    
    
    public static SerialDeviceType getDeviceType()
    {
        return serialWrapper.getDeviceType();
    }
    
    
    public static boolean isSerialOpen() {
        return serialPortController.isOpened() ;
    }


}
