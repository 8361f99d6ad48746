/*
 * Singleton entry point that starts environment reporting. start logs any exception from
 * EnvReporter.start instead of rethrowing it, so a reporting failure does not reach the caller.
 */
package app.env;

import d.d.v.log.XlogHelper;

public class EnvManager {

    private static class Holder {
        private static EnvManager INSTANCE = new EnvManager();

        public static EnvManager get() {
            return INSTANCE;
        }
    }

    private EnvManager() {
    }

    /**
     * The holder class creates the instance the first time this is called.
     */
    public static EnvManager getInstance() {
        return EnvManager.Holder.get();
    }

    public void start() {
        XlogHelper.logDebug("EnvManager", "start");
        try {
            EnvReporter.getInstance().start();
        } catch (Exception e) {
            XlogHelper.logErrorTrace("EnvManager", "start", e);
        }
    }
}
