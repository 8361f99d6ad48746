/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: the answer (or the one-flag request) an IpcInvoker call carries between the
 * front-screen and back-screen processes: a single boolean, parcelled.
 */
package app.common.ipc.task.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BackScreenEvent implements Parcelable {

    public boolean success;

    public BackScreenEvent(boolean success) {
        this.success = success;
    }

    protected BackScreenEvent(Parcel in) {
        success = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(success ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BackScreenEvent> CREATOR = new Creator<BackScreenEvent>() {
        @Override
        public BackScreenEvent createFromParcel(Parcel in) {
            return new BackScreenEvent(in);
        }

        @Override
        public BackScreenEvent[] newArray(int size) {
            return new BackScreenEvent[size];
        }
    };
}
