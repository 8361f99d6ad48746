package config.store;

/**
 * <h1>描述</h1>
 * 配置请求器。 格式为json。
 */
public interface ConfigRequester {

    /**
     * 请求json批量的配置信息
     *
     * @param requestBodyJson 批量json数据，将需要的配置打包
     * @param responseListener 服务器响应的监听器
     */
    void request(String requestBodyJson, ResponseListener responseListener);
}
