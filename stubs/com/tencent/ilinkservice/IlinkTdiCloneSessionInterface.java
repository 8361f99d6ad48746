package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's clone of a TDI session, shared with other processes: a handle that
 * knows the session it was cloned from.
 */
public class IlinkTdiCloneSessionInterface {

    final IlinkTdiSessionInterface parent;

    IlinkTdiCloneSessionInterface(IlinkTdiSessionInterface parent) {
        this.parent = parent;
    }
}
