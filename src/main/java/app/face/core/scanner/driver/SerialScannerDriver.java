/*
 * Defines the contract each serial scanner driver meets. initialize takes a TorroVexDbTask and a
 * progress listener and returns whether setup worked. getSerialDevice exposes the port the driver
 * uses. The getters report version, status, vendor, model, product, serial number and firmware,
 * and setEnabled switches the device on or off.
 */
package app.face.core.scanner.driver;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.core.ProcessEventListener;

public interface SerialScannerDriver {

    /**
     * 扫描驱动初始化工作
     */
    boolean initialize(TorroVexDbTask torroVexDbTask, ProcessEventListener callback);

    /**
     * 获取扫码口
     */
    ISerialDevice getSerialDevice();

    /**
     * 获取版本
     */
    String getSdkVersion();

    /**
     * 获取基本状态
     */
    String getStatus(boolean debug);

    /**
     * 获取产商
     */
    String getVendor();

    /**
     * 获取扫描枪型号
     */
    String getModel();

    /**
     * 获取产品名称
     */
    String getProductName();

    /**
     * 获取扫描枪序列号
     */
    String getSerialNumber();

    /**
     * 获取固件版本
     */
    String getFirmwareVersion();

    /**
     * 开关设备
     */
    void setEnabled(boolean enable);

}
