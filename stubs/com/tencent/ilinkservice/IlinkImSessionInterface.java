package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's IM session: its login and the device shadow (get, update). Each
 * request goes to the server through the service; with no server reachable each result is the
 * link's error code and no data.
 */
public class IlinkImSessionInterface {

    private final IlinkServiceInterface service;
    private final String appId;
    private volatile ImSessionCallback callback;
    private volatile boolean destroyed;

    IlinkImSessionInterface(IlinkServiceInterface service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    void destroy() {
        destroyed = true;
        callback = null;
    }

    public void setCallback(ImSessionCallback callback) {
        this.callback = callback;
    }

    public void login() {
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("im.login " + appId, new byte[0]);
            ImSessionCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.onLoginComplete(reply.errCode);
            }
        });
    }

    /** Returns the task id that onGetDeviceShadow reports. */
    public int getDeviceShadow() {
        final int taskId = service.nextTaskId();
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("im.getDeviceShadow " + appId, new byte[0]);
            ImSessionCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.onGetDeviceShadow(taskId, reply.errCode, reply.errCode == 0 ? reply.body : null);
            }
        });
        return taskId;
    }

    /** Returns the task id that onUpdateDeviceShadow reports. */
    public int updateDeviceShadow(byte[] shadow) {
        final int taskId = service.nextTaskId();
        final byte[] bytes = shadow.clone();
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("im.updateDeviceShadow " + appId, bytes);
            ImSessionCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.onUpdateDeviceShadow(taskId, reply.errCode, reply.errCode == 0 ? reply.body : null);
            }
        });
        return taskId;
    }
}
