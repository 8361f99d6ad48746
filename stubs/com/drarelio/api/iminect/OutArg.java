package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's out-parameter holder: a native call stores its result in mData
 * (null when it stored none).
 */
public class OutArg<T> {
    public T mData;
}
