package iot.servicemanager.api;

/**
 * API接口管理模块
 */
public interface ModuleApi {
    /**
     * Publishes the module's binder with ServiceManager.
     */
    boolean start();
}
