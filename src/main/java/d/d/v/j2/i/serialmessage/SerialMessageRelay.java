/*
 * Process-wide relay that forwards text to whichever display fragment was last registered. It
 * holds that fragment only weakly, so the relay does not keep it alive. Messages sent before
 * registration, or after the fragment is collected, are dropped silently.
 */
package d.d.v.j2.i.serialmessage;

import com.tencent.belvelio.support.serial.fragments.DisplayMessageFragment;

import java.lang.ref.WeakReference;

public class SerialMessageRelay {
    public static final SerialMessageRelay instance = new SerialMessageRelay();
    public WeakReference<DisplayMessageFragment> fragment;

    public static SerialMessageRelay getInstance() {
        return instance;
    }

    public void showMessage(String message) {
        if (fragment != null && fragment.get() != null) {
            fragment.get().appendSentMessage(message);
        }
    }

    /**
     * Hints go to the fragment's received-message area, not the sent one.
     */
    public void showHint(String message) {
        if (fragment != null && fragment.get() != null) {
            fragment.get().appendReceivedMessage(message);
        }
    }

    /**
     * Each call replaces the earlier registration; passing null makes later messages be dropped.
     */
    public void setFragment(DisplayMessageFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }
}
