package com.tencent.belvelio.iotcommon.proxy.rom;

import com.google.gson.JsonObject;

/**
 * <pre>
 * 描述	： ROM过程相关操作
 * </pre>
 */
public interface RomApi {

    /**
     * 写SE私有配置加密数据
     *
     * @param encryptedSeData 加密的SE配置数据
     * @return 写入结果，错误时为错误码
     */
    int writeSeChipConfig(String encryptedSeData);

    /**
     * 获取SE芯片信息的请求参数，作用：查询当前设备的SE信息
     * @return 正常返回请求参数，否则 null
     */
    JsonObject getSeChipInfoReqParam();
}
