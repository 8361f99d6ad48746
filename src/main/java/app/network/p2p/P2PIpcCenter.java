/*
 * A singleton that turns return-home and order-home-page notices into events on the shared
 * EventBus under the P2PAction channel. noteReturnHome is the non-ignorable case of
 * noteReturnHomeIgnorable. The ignorable flag travels as 1 or 0 in the event payload, while
 * noteShowOrderHomePage posts with no payload.
 */
package app.network.p2p;

import app.event.EventBus;
import d.d.v.log.XlogHelper;

public class P2PIpcCenter {

    public static class P2PIpcCenterHolder {
        public static P2PIpcCenter instance = new P2PIpcCenter();

        public static P2PIpcCenter getInstance() {
            return instance;
        }
    }

    public static P2PIpcCenter getInstance() {
        return P2PIpcCenterHolder.getInstance();
    }

    public void noteReturnHome() {
        noteReturnHomeIgnorable(false);
    }

    public void noteReturnHomeIgnorable(boolean ignorable) {
        XlogHelper.logFormat("P2PIpcCenter", "noteReturnHome, needIgnoreWhenQuery:%s", Boolean.valueOf(ignorable));
        EventBus.getInstance().post("P2PAction", 24003, Integer.valueOf(ignorable ? 1 : 0));
    }

    public void noteShowOrderHomePage() {
        XlogHelper.logInfo("P2PIpcCenter", "noteShowOrderHomePage");
        EventBus.getInstance().post("P2PAction", 24007);
    }
}
