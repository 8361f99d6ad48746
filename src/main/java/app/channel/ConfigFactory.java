/*
 * Chooses a ChannelConfig implementation from the app flavor and the device type. Checks run in
 * order and the first true one wins, so a device in offline mode gets SdkConfig even if it is also
 * a face-pay device.
 */
package app.channel;

import app.device.util.SdkFlavor;
import app.face.pipeline.ChannelConfig;
import com.tencent.belvelio.manager.DeviceManager;

public class ConfigFactory {
    public static ChannelConfig create(){
        // 离线模式配置值取系统设置
        if (SdkFlavor.isOfflineMode()) {
            return new SdkConfig();
        } else if (SdkFlavor.isFaceIdMode()) {
            return new ReleaseConfig();
        } else if (DeviceManager.isFrogProDevice()) {
            return new DebugConfig();
        }else if(DeviceManager.isFacePayDevice()) {
            return new ProdConfig();
        } else {
            return new FallbackConfig();
        }
    }
}
