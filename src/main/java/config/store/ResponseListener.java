/*
 * Callback receiving the raw server response text for a config request.
 */
package config.store;

/**
 * <h1>描述</h1>
 * 用于监听配置的服务器返回
 */
public interface ResponseListener {
    void onResponse(String responseBody);
}
