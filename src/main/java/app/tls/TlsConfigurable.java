package app.tls;

import app.tls.model.KeyMaterial;
import tcp.transport.Transport;

/**
 * TLS 扩展配置接口
 */
public interface TlsConfigurable extends Transport {

    /**
     * 配置秘钥信息接口
     *
     * @return 设置是否成功
     */
    boolean setKeyMaterial(KeyMaterial keyMaterial);
}
