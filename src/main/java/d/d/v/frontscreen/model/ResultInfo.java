/*
 * Parcelable result payload holding a state, a total and a discount as ints, posted with code
 * 2003. noteSimpleState sends it with both amounts 0.
 */
package d.d.v.frontscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.proxy.AppModuleProxy;

public class ResultInfo implements Parcelable {
    public int state;

    public int total;

    public int discount;

    public ResultInfo(int state, int total, int discount) {
        this.state = state;
        this.total = total;
        this.discount = discount;
    }

    @Override
    public String toString() {
        // Values are printed only in debug builds, as reported by AppModuleProxy; otherwise the
        // default Object.toString is used.
        if (AppModuleProxy.getApi().isDebug()) {
            return "state: " + state + ", total: " + total + ", discount: " + discount;
        }
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(total);
        dest.writeInt(discount);
    }

    /**
     * Reads the three ints in the same order writeToParcel writes them.
     */
    public ResultInfo(Parcel in) {
        state = in.readInt();
        total = in.readInt();
        discount = in.readInt();
    }

    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel in) {
            return new ResultInfo(in);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };
}
