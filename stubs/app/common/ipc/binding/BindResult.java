/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: whether a reverse binding succeeded.
 */
package app.common.ipc.binding;

import android.os.Parcel;
import android.os.Parcelable;

public class BindResult implements Parcelable {

    public boolean success;

    public BindResult(boolean success) {
        this.success = success;
    }

    protected BindResult(Parcel in) {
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

    public static final Creator<BindResult> CREATOR = new Creator<BindResult>() {
        @Override
        public BindResult createFromParcel(Parcel in) {
            return new BindResult(in);
        }

        @Override
        public BindResult[] newArray(int size) {
            return new BindResult[size];
        }
    };
}
