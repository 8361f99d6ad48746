/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: the request of an IpcInvoker call that carries no data (the handler class
 * alone says what the other process is to do).
 */
package app.common.ipc.task.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BackScreenRequest implements Parcelable {

    public BackScreenRequest() {
    }

    protected BackScreenRequest(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BackScreenRequest> CREATOR = new Creator<BackScreenRequest>() {
        @Override
        public BackScreenRequest createFromParcel(Parcel in) {
            return new BackScreenRequest(in);
        }

        @Override
        public BackScreenRequest[] newArray(int size) {
            return new BackScreenRequest[size];
        }
    };
}
