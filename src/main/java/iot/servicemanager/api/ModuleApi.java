package iot.servicemanager.api;

/**
 * API接口管理模块
 */
public interface ModuleApi {
}
