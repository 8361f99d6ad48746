package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's service callback: events of the link service itself.
 */
public interface IlinkServiceCallback {

    void onAllResourceNeedRecreate();

    void onDeviceInfoNotMatch();

    void onCloneMultiProcessTdiSession(int pid, String name, IlinkTdiCloneSessionInterface session);
}
