/*
 * Converts events to and from Bundles so they can pass between processes. toBundle packs a source
 * name, event code and Parcelable payload, and stamps the calling process's pid. fromBundle
 * rebuilds an EventMessage from the same four keys, so the key strings in both methods must stay
 * identical.
 */
package d.d.v.a1.event;

import android.os.Bundle;
import android.os.Parcelable;

public class EventMessage {
    public int pid;
    public String sourceName;
    public int what;
    public Parcelable params;

    public static Bundle toBundle(String eventSourceName, int what, Parcelable params) {
        Bundle bundle = new Bundle();
        // The pid is always that of the process building the bundle, so receivers see where the
        // event came from.
        bundle.putInt("mPid", android.os.Process.myPid());
        bundle.putString("mEventSourceName", eventSourceName);
        bundle.putInt("mWhat", what);
        bundle.putParcelable("mParams", params);
        return bundle;
    }

    public Parcelable getParams() {
        return params;
    }

    public int getPid() {
        return pid;
    }

    public int getWhat() {
        return what;
    }

    public String getSourceName() {
        return sourceName;
    }

    public static EventMessage fromBundle(Bundle bundle) {
        // A null bundle yields null. A bundle missing keys yields 0 for pid and what, and null for
        // the source name and params.
        if(bundle == null) {
            return null;
        }
        // Setting this class's loader lets getParcelable instantiate app-defined Parcelable
        // classes after the bundle has crossed a process boundary.
        bundle.setClassLoader(EventMessage.class.getClassLoader());
        EventMessage message = new EventMessage();
        message.pid = bundle.getInt("mPid");
        message.sourceName = bundle.getString("mEventSourceName");
        message.what = bundle.getInt("mWhat");
        message.params = bundle.getParcelable("mParams");
        return message;
    }
}
