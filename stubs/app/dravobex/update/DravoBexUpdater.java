// Stand-in for the firmware updater of the scanner vendor's SDK, which no registry here serves.
// The vendor's update protocol is not part of this build: with no open channel or no image it
// fails at once (-1, -2); with an open channel it reports the update as unsupported (-3) without
// writing to the scanner. 0 would mean success.
package app.dravobex.update;

import app.fw.upgrade.core.ProcessEventListener;

public class DravoBexUpdater {

    public int startUpdate(UdsChannel channel, byte[] image, ProcessEventListener listener) {
        if (channel == null || !channel.isOpen()) {
            return -1;
        }
        if (image == null || image.length == 0) {
            return -2;
        }
        return -3;
    }
}
