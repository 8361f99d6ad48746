/*
 * Empty interface that SdkMgrClient implements; it declares no methods.
 */
package iot.sdkmgr;

public interface SdkMgrApi {
}
