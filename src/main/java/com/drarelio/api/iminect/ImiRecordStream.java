/*
 * Wraps a native recorder identified by an int handle. The Java methods keep no state besides that
 * handle and check no call order. Each hands its native status to checkReturnStatus, so none
 * returns a code.
 */
package com.drarelio.api.iminect;

public class ImiRecordStream {
    public int recordStreamHandle;

    /**
     * The new object is passed to imiCreateRecorder. Nothing in Java sets recordStreamHandle, so
     * the handle it carries afterwards is set outside this class.
     */
    public static ImiRecordStream create(final String uri) {
        ImiRecordStream stream = new ImiRecordStream();
        NativeMethods.checkReturnStatus(NativeMethods.imiCreateRecorder(uri, stream));
        return stream;
    }

    public void attachstream(int streamIndex, final ImiDataType type, final boolean allowLossy) {
        NativeMethods.checkReturnStatus(NativeMethods.imiRecorderAttachStream(getRecordStreamHandle(), streamIndex, type.toNative(), allowLossy));
    }

    public void destroy() {
        NativeMethods.checkReturnStatus(NativeMethods.imiDestroyRecorder(getRecordStreamHandle()));
    }

    public int getRecordStreamHandle() {
        return recordStreamHandle;
    }

    public void start(){
        NativeMethods.checkReturnStatus(NativeMethods.imiRecorderStart(getRecordStreamHandle()));
    }

    public void stop(){
        NativeMethods.checkReturnStatus(NativeMethods.imiRecorderStop(getRecordStreamHandle()));
    }

}
