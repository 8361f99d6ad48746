/*
 * Builds the fixed list of initialisation steps. Ids 0, 1 and 2 map to the config, device-check
 * and link steps. getAllProcesses creates a fresh instance of each in id order, stamps its id and
 * logs the list.
 */
package app.init.process;

import d.d.v.log.XlogHelper;

import java.util.ArrayList;

public class ProcessFactory {

    public static final int[] processIds = {0, 1, 2};

    public static BaseInitProcess createProcess(int processId) {
        switch (processId) {
            case 0:
                return new ConfigInitProcess();
            case 1:
                return new DCheckProcess();
            case 2:
                return new ILinkProcess();
        }
        // An unknown id gives null, which getAllProcesses skips.
        return null;
    }

    public static int[] getProcessIds() {
        // Returns the shared array itself, so a caller writing into it changes the ids that
        // getAllProcesses later uses.
        return processIds;
    }

    public static ArrayList<BaseInitProcess> getAllProcesses() {
        ArrayList<BaseInitProcess> result = new ArrayList<>();
        if (processIds != null && processIds.length > 0) {
            for (int processId : processIds) {
                BaseInitProcess process = createProcess(processId);
                if (process != null) {
                    process.setProcessId(processId);
                    result.add(process);
                }
            }
        }

        for (BaseInitProcess process : result) {
            XlogHelper.logDebug("AppInitProcessFactory", "[getAllProcesses] process:" + process.processId + " className:" + process.getClass().getSimpleName());
        }
        return result;
    }
}
