/*
 * Holds a device mode and two stream flags, with equality based on only two of the three fields.
 */
package camera.model;

public class CameraModeConfig {
    public String deviceMode;//启动时的前后台配置
    public boolean openDepthIrForFacePay;//人脸时常开IR、Depth
    public boolean irUse8bits;//IR使用8bits数据流

    public CameraModeConfig(String deviceMode,
                             boolean isOpenDepthIRForFacePay,
                             boolean isIrUse8bits) {
        this.deviceMode = deviceMode;
        this.openDepthIrForFacePay = isOpenDepthIRForFacePay;
        this.irUse8bits = isIrUse8bits;
    }

    @Override
    public boolean equals(Object target) {
        // Compares openDepthIrForFacePay and deviceMode only, so configs that differ just in
        // irUse8bits are equal; the target's deviceMode is dereferenced, so it must be non-null.
        boolean result = false;

        if(target instanceof CameraModeConfig) {
            CameraModeConfig targetConfig = (CameraModeConfig) target;
            if(targetConfig.openDepthIrForFacePay == openDepthIrForFacePay
                    && targetConfig.deviceMode.equals(deviceMode)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "CameraModeConfig{" +
                "deviceMode='" + deviceMode + '\'' +
                ", isOpenDepthIRForFacePay=" + openDepthIrForFacePay +
                ", isIrUse8bits=" + irUse8bits +
                '}';
    }
}
