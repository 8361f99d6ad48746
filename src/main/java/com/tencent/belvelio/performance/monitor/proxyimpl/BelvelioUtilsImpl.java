/*
 * Supplies device and build facts to the performance library by forwarding each call to app
 * utilities. Environment ids come from IdGenerator's order-id generator, the serial number from
 * DeviceUtils, and the scene id and mode flags from SdkFlavor.
 */
package com.tencent.belvelio.performance.monitor.proxyimpl;

import com.tencent.belvelio.performance.proxy.BelvelioUtilsProxy;

import app.util.id.IdGenerator;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;

public class BelvelioUtilsImpl implements BelvelioUtilsProxy {
    @Override
    public String generalEnvId() {
        return IdGenerator.generateOrderId();
    }

    @Override
    public String getSN() {
        return DeviceUtils.getSerialNumber();
    }

    @Override
    public int getAPKScene() {
        return SdkFlavor.getSdkId();
    }

    @Override
    public boolean isLpos() {
        return SdkFlavor.isLposMode();
    }

    @Override
    public boolean isSDK() {
        return SdkFlavor.isSdkMode();
    }
}
