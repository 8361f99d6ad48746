/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: the request that asks a remote process to bind back to the named one.
 */
package app.common.ipc.binding;

import android.os.Parcel;
import android.os.Parcelable;

public class BindRequest implements Parcelable {

    public String processName;

    public BindRequest(String processName) {
        this.processName = processName;
    }

    protected BindRequest(Parcel in) {
        processName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BindRequest> CREATOR = new Creator<BindRequest>() {
        @Override
        public BindRequest createFromParcel(Parcel in) {
            return new BindRequest(in);
        }

        @Override
        public BindRequest[] newArray(int size) {
            return new BindRequest[size];
        }
    };
}
