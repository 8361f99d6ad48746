/*
 * Tracks whether a POS link is usable and passes each change on to listeners, telemetry and
 * PosConnectionNotifier. start() chooses the transport from DeviceManager's port type: USB state
 * broadcasts and CH9329 serial-device broadcasts both end in updatePosState, which maps the
 * connected and configured flags to a state code. start() also subscribes to the "frog_comn_conf"
 * IoT config; updates flow through updateFrogConfig into the shared PosConfig and out through
 * notifyPosConfigChanged. The single instance comes from getInstance, and listener registration
 * and iteration share one lock.
 */
package app.device.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.belvelio.manager.DeviceManager;

import app.config.PosConfig;
import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import app.device3.PosConnectionNotifier;
import app.faceid.config.ConfigDataWrapper;
import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import d.d.u.hid.HidSettings;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.resources.drawable2.JsonObjectWrapper2;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PosMonitor {
    public static String TAG = "PosMonitor";
     /**
      * Callbacks run on whichever thread calls updatePosState or notifyPosConfigChanged, while the
      * listener lock is held.
      */
     public interface PosStateListener {
        void onPosStateChanged(int newState);
        void onPosConfigChanged(PosConfig newConfig);
    }




    /**
     * Built once and reused if start() runs again.
     */
    public IntentFilter usbFilter;
    public UsbReceiver usbReceiver;
    public Ch9329Receiver ch9329Receiver;
    // 10000 initial, 10001 connected and configured, 10002 otherwise
    public volatile int posState = 10000;
    /**
     * Copy-on-write set, so iteration walks a snapshot. A listener that adds or removes listeners
     * from its callback does not break the loop, and the lock is reentrant for that same thread.
     */
    public Set<PosStateListener> posStateListeners = new CopyOnWriteArraySet<>();
    public final Object lock = new Object();
    /**
     * Shared and mutable; listeners receive this same object.
     */
    public PosConfig config = new PosConfig();
    /**
     * Set only when one of the two port branches in start() finishes. For any other port type it
     * stays false, so a later start() adds the config subscription again.
     */
    public boolean started;

    /**
     * Evaluated when the class loads, so AppGlobal's context must already be available the first
     * time PosMonitor is touched.
     */
    public static final String CH9329_EVENT_ACTION = AppGlobal.getContext().getPackageName() + ".action.SEARIAL_DEVICE_EVENT";
    /**
     * Permission a sender must hold for Ch9329Receiver to get its event.
     */
    public static final String CH9329_EVENT_PERMISSION = AppGlobal.getContext().getPackageName() + ".permissions.SERIAL_DEVICE_EVENT_SEND";

    public static String getTag() {
        return TAG;
    }

    public PosMonitor() {
    }

    public static PosMonitor getInstance() {
        return Holder.get();
    }

    public static class Holder {
        public static PosMonitor INSTANCE = new PosMonitor();

        public static PosMonitor get() {
            return INSTANCE;
        }
    }

    public PosConfig getConfig() {
        return this.config;
    }

    public int getPosState() {
        return this.posState;
    }

    /**
     * Ready means 10001, i.e. the last change saw both flags true; the initial 10000 counts as not
     * ready.
     */
    public boolean isPosReady() {
        return getPosState() == 10001;
    }

    public static void reportPosEvent(String statID, int errCode, int subErrCODE, String msg) {
        reportPosEvent(statID, errCode, subErrCODE, msg, "");
    }

    /**
     * Only the main process reports; other processes of the app send nothing.
     */
    public static void reportPosEvent(String statID, int errCode, int subErrCODE, String msg, String dimension) {
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo(statID, dimension, errCode, subErrCODE, msg, 0L, "face_error");
            reporter.reportAsync();
        }
    }

    public final void updatePosState(boolean isConnected, boolean isLogin) {
        XlogHelper.logDebug(TAG, "isConnected: " + isConnected + ", isConfigured: " + isLogin);
        // Either flag false gives 10002. For example, connected=true with configured=false gives
        // 10002.
        int newPosState = (!isConnected || !isLogin) ? 10002 : 10001;
        // An update that gives the current state does nothing: no listener call, no report and no
        // notification.
        if (posState != newPosState) {
            XlogHelper.logDebug(TAG, "PosState Change: " + newPosState);
            // Written before listeners run, so a callback that calls getPosState or isPosReady
            // sees the new value.
            posState = newPosState;
            synchronized (lock) {
                Iterator<PosStateListener> it = posStateListeners.iterator();
                while (it.hasNext()) {
                    it.next().onPosStateChanged(newPosState);
                }
            }
            switch (posState) {
                case 10001:
                    reportPosEvent("face.app.pos.port.state.changed", 271378615, 0, "connected");
                    break;
                case 10002:
                    // Sub code for the disconnected report: 1 when both flags are false, 2 when
                    // only the connection is missing, 3 when connected but not configured.
                    int subErrCode;
                    if (!isConnected && !isLogin) {
                        subErrCode = 1;
                    } else if (!isConnected) {
                        subErrCode = 2;
                    } else if (isLogin) {
                        subErrCode = 0;
                    } else {
                        subErrCode = 3;
                    }
                    reportPosEvent("face.app.pos.port.state.changed", 271378614, subErrCode, "disconnected, isConnected: " + isConnected + ", isConfigured: " + isLogin);
                    break;
                default:
                    reportPosEvent("face.app.pos.port.state.changed", 271378616, 0, "unknown");
                    break;
            }
            // Runs after the listeners and the report, once per real state change.
            PosConnectionNotifier.notifyPosConnection();
        }
    }

    public void addPosStateListener(PosStateListener listener) {
        XlogHelper.logDebug(TAG, "addPosStateListener");
        synchronized (lock) {
            if (!posStateListeners.contains(listener)) {
                posStateListeners.add(listener);
            }
        }
    }

    public void removePosStateListener(PosStateListener listener) {
        XlogHelper.logDebug(TAG, "removePosStateListener");
        synchronized (lock) {
            if (posStateListeners.contains(listener)) {
                posStateListeners.remove(listener);
            }
        }
    }

    /**
     * Called from updateFrogConfig only after the config accepted a change. Listeners get the
     * shared config first, then a report carries its text, with its medium id as the dimension.
     */
    public final void notifyPosConfigChanged() {
        XlogHelper.logDebug(TAG, "notifyPosConfigChanged");
        synchronized (lock) {
            Iterator<PosStateListener> it = posStateListeners.iterator();
            while (it.hasNext()) {
                it.next().onPosConfigChanged(this.config);
            }
        }
        if (this.config != null) {
            reportPosEvent("face.app.pos.config.changed", 271378611, 0, this.config.toString(), "" + this.config.getMediumId());
        }
        PosConnectionNotifier.notifyPosConnection();
    }

    /**
     * Being synchronized and checking started make repeated calls return at once after a USB or
     * CH9329 start.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        IoTConfigWrapper configWrapper = IoTConfigWrapper.getInstance();
        IoTConfigData data = new IoTConfigData("frog_comn_conf");
        // Every IoT update of this config runs updateFrogConfig.
        data.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                PosMonitor.this.updateFrogConfig();
            }
        });
        configWrapper.addConfigModel("frog_comn_conf", data);
        if (DeviceManager.getPosPortType() == DeviceManager.PosPortType.USB) {
            XlogHelper.logDebug(TAG, "start [USB]");
            posState = getPosState();
            if (usbFilter == null) {
                usbFilter = new IntentFilter();
                usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
                usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                usbFilter.addAction("android.hardware.usb.action.USB_STATE");
            }
            if (usbReceiver == null) {
                usbReceiver = new UsbReceiver();
            }
            // USB_STATE is a sticky broadcast, so registerReceiver returns the last one, and its
            // extras set the state at once rather than at the next change.
            Intent intent = AppGlobal.getContext().registerReceiver(usbReceiver, usbFilter);
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    updatePosState(bundle.getBoolean("connected"), bundle.getBoolean("configured"));
                }
            }
            started = true;
        } else if (DeviceManager.getPosPortType() == DeviceManager.PosPortType.CH9329) {
            XlogHelper.logDebug(TAG, "start [CH9329]");
            posState = getPosState();
            // CH9329 starts out ready: the initial state is promoted to 10001 before any event
            // arrives, while a state set earlier is kept.
            if (posState == 10000) {
                posState = 10001;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(CH9329_EVENT_ACTION);
            if (ch9329Receiver == null) {
                ch9329Receiver = new Ch9329Receiver();
            }
            // Registered with the permission, so only broadcasters holding it reach the receiver.
            // A returned sticky event is applied at once.
            Intent intent = AppGlobal.getContext().registerReceiver(ch9329Receiver, filter, CH9329_EVENT_PERMISSION, null);
            if (intent != null) {
                XlogHelper.logDebug(TAG, "start [CH9329] stick intent is not null");
                checkCh9329Intent(intent);
            }
            started = true;
        }


    }

    /**
     * Reads keycode_send_interval from the "pos_config" JSON, passing 0 as the default to getInt,
     * and hands the value to HidSettings. Any exception, such as getAsJsonObject on a value that
     * is not a JSON object, is logged and leaves the setting unchanged.
     */
    public void updateCh9329Config() {
        JsonObjectWrapper2 jsonObjectWrapper;
        try {
            ConfigDataWrapper m_IoTConfig = ConfigDataWrapper.getInstance();
            JsonElement element = m_IoTConfig.getConfigJson("pos_config");
            if (element == null) {
                XlogHelper.logInfo(TAG, "Ch9329 element is null");
                return;
            }
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject == null) {
                XlogHelper.logInfo(TAG, "Ch9329 jsonObject is null");
                return;
            }
            jsonObjectWrapper = new JsonObjectWrapper2(jsonObject);
            int keycode_send_interval = jsonObjectWrapper.getInt("keycode_send_interval", 0);
            HidSettings.getInstance().setRemoteKbInterval(keycode_send_interval);

        } catch (Exception e2) {
            XlogHelper.logErrorMessage(TAG, "updateCh9329Config exception", e2);
        }
    }

    public void updateFrogConfig() {
        // A null value is logged as an error, while an empty string resets the config to defaults.
        String configValues = IoTConfigWrapper.getInstance().getConfigString("frog_comn_conf");
        if (configValues == null) {
            XlogHelper.logErrorMessage(TAG, "config value is null");
            return;
        }
        XlogHelper.logDebug(TAG, "config value: " + configValues);
        if (configValues.length() == 0) {
            // Listeners are told only when setToDefault returns true.
            if (this.config.setToDefault()) {
                notifyPosConfigChanged();
                return;
            }
            return;
        }
        JsonObjectWrapper2 objectWrapper = new JsonObjectWrapper2(configValues);
        JsonObject jsonObject = objectWrapper.getJson();
        // Unparseable text leaves the current config untouched.
        if (jsonObject == null) {
            XlogHelper.logErrorMessage(TAG, "parse config value error, value: " + configValues);
            return;
        }
        String mode = objectWrapper.getString("frog_comn_mode", (String) null);
        String outputPort = objectWrapper.getString("code_output_port", (String) null);
        int controlOption = objectWrapper.getInt("code_control_option", -1);
        long mediumId = objectWrapper.getLong("medium_id", 0L);
        // mode and output port are required and the control option must be non-negative; medium_id
        // is optional and defaults to 0. For example, a value without code_control_option reads
        // -1, and the whole update is rejected.
        if (mode == null || outputPort == null || controlOption < 0) {
            XlogHelper.logErrorMessage(TAG, "config value is invalid: " + configValues);
        } else if (this.config.setConfig(mode, outputPort, controlOption, mediumId)) {
            notifyPosConfigChanged();
        }
    }

    /**
     * Only USB_STATE changes the state; attach and detach are logged and otherwise ignored.
     */
    public class UsbReceiver extends BroadcastReceiver {
        public UsbReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            } else {
                return;
            }
            XlogHelper.logInfo(PosMonitor.getTag(), "onReceive: action:" + action);
            // attach and detach alone do not change the state
            if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {

            } else if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {

            } else if (action.equals("android.hardware.usb.action.USB_STATE")) {
                Bundle bundle = intent.getExtras();
                // Bundle.getBoolean gives false for a missing key, so absent extras lead to 10002.
                updatePosState(bundle.getBoolean("connected"), bundle.getBoolean("configured"));
            }
        }
    }

    public class Ch9329Receiver extends BroadcastReceiver{
        public Ch9329Receiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            checkCh9329Intent(intent);
        }
    }

    /**
     * Used both for live broadcasts and for the sticky intent from start(). Any Throwable is
     * caught and logged, so a malformed intent cannot throw out of the receiver.
     */
    public final void checkCh9329Intent(Intent intent){
        try{
            String device = intent.getStringExtra("device");
            boolean isConnected = intent.getBooleanExtra("connected", false);
            // Only events for this device path count; all others are logged and ignored.
            if (device != null && device.equals("/dev/ttyCH29")) {
                XlogHelper.logInfo(TAG, "CH9329 setPosState: " + isConnected);
                // The connected flag stands for both flags here. true gives 10001, and false gives
                // 10002 with sub code 1.
                updatePosState(isConnected,isConnected);
            }else{
                XlogHelper.logWarnMessage(TAG, "CH9329 intent is invalid: devices:" + device);
            }
        }catch(Throwable exception){
            XlogHelper.logErrorTrace(TAG, "checkCh9329Intent Throwable ",exception);
        }
    }
}
