/*
 * Callback receiving an event's sender pid, source name, event code and Parcelable payload.
 */
package d.d.v.a1.api;

import android.os.Parcelable;

public interface EventListener {
    void onEvent(int pid, String eventSourceName, int what, Parcelable params);
}
