/*
 * Sets up a process-wide singleton that registers two broadcast receivers on the application
 * context held by GlobalContext and then starts a log upload. start registers the system-monitor
 * receiver for two custom monitor actions, then the network receiver for connectivity changes,
 * then calls LogUploader. The filters are created empty and get their actions only inside the
 * register methods.
 */
package app.rom;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.log2.LogFacade;
import app.rom.monitor.LogUploader;
import app.rom.receiver.NetChangedReceiver;
import app.rom.receiver.SystemMonitorReceiver;
import app.rom.receiver.TimeChangedReceiver2;
import app.util.GlobalContext;

public class RomManager {

    /**
     * Holder class whose static field is built the first time the holder is loaded, which gives a
     * lazily created shared instance.
     */
    public static class InstanceHolder {

        public static final RomManager instance = new RomManager();

        public static RomManager getInstance() {
            return instance;
        }
    }

    public static RomManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final IntentFilter netFilter;
    public final NetChangedReceiver netReceiver;
    public final IntentFilter monitorFilter;
    public final SystemMonitorReceiver monitorReceiver;

    /**
     * Filters start with no actions, so the receivers match nothing until a register method adds
     * actions and registers them.
     */
    public RomManager(){
        monitorFilter = new IntentFilter();
        monitorReceiver = new SystemMonitorReceiver();
        // time change filter and receiver are created but never registered
        new IntentFilter();
        new TimeChangedReceiver2();
        netFilter = new IntentFilter();
        netReceiver = new NetChangedReceiver();
    }

    /**
     * Adds the connectivity-change action, then registers netReceiver on the application context.
     */
    public final void registerNetReceiver(){
        if (netFilter != null && netReceiver != null) {
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            GlobalContext.getContext().registerReceiver(netReceiver,netFilter);
        }
    }

    /**
     * Listens for the two custom monitor actions that SystemMonitorReceiver tells apart by action
     * and extra.
     */
    public final void registerMonitorReceiver(){
        if (monitorFilter != null && monitorReceiver != null) {
            monitorFilter.addAction("com.tencent.belvelio.action.rom.SYSTEM_MONITOR");
            monitorFilter.addAction("com.tencent.belvelio.action.HW.SYSTEM_MONITOR");
            GlobalContext.getContext().registerReceiver(monitorReceiver,monitorFilter);
        }
    }

    /**
     * Receivers are registered before the upload starts. Each call of start calls registerReceiver
     * again.
     */
    public synchronized void start() {
        LogFacade.info("RomManager", "start");

        registerMonitorReceiver();

        registerNetReceiver();

        LogUploader.getInstance().upload();
    }
}
