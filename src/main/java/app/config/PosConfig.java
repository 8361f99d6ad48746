/*
 * Holds the POS link settings: connect mode, code output port, whether USB ACM is enabled and
 * whether HID code control is on, plus a medium id and mchIds. The no-argument constructor reads
 * them from the default MMKV store, and the Parcelable methods copy them through a Parcel.
 * setConfig maps outside values to stored ones, and saveConfig persists the four link values only
 * when one of them changes. The medium id and mchIds are written by their own setters on every
 * save. A change in mchIds triggers an async report from the main process.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import app.device.util.GlobalSettings;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

public class PosConfig implements Parcelable {
    private static final String CODE_CONTROL_STRATEGY_HID_ENABLED_PREF = "code_control_strategy_hid_enabled";
    private static final String CODE_OUTPUT_PORT_PREF = "code_output_port";
    private static final String HARDWARE_USB_ACM_ENABLED_PREF = "hardware_usb_acm_enabled";
    public static final Creator<PosConfig> CREATOR = new Creator<PosConfig>() {
        @Override
        public PosConfig createFromParcel(Parcel source) {
            return new PosConfig(source);
        }

        @Override
        public PosConfig[] newArray(int size) {
            return new PosConfig[size];
        }
    };
    private static final String MCHIDS_PREF = "pos_config_mchids";
    private static final String MEDIUM_ID_PREF = "pos_config_medium_id";
    private static final String POST_CONNECT_MODE_PREF = "post_connect_mode";
    private static final String TAG = "PosConfig";
    public String codeOutputPort;
    public boolean codeControlStrategyHidEnabled;
    public boolean hardwareUsbAcmEnabled;
    public long posConfigMediumId;
    public String mchIds;
    public String postConnectMode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back exactly, so
     * adding or moving a field means changing both together. Each boolean travels as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.hardwareUsbAcmEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.codeOutputPort);
        dest.writeString(this.postConnectMode);
        dest.writeByte(this.codeControlStrategyHidEnabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.posConfigMediumId);
        dest.writeString(this.mchIds);
    }

    public PosConfig(Parcel in) {
        this.hardwareUsbAcmEnabled = in.readByte() != 0;
        this.codeOutputPort = in.readString();
        this.postConnectMode = in.readString();
        this.codeControlStrategyHidEnabled = in.readByte() != 0;
        this.posConfigMediumId = in.readLong();
        this.mchIds = in.readString();
    }

    /**
     * Defaults when nothing is stored: simplex mode, usb_hid port, ACM off, HID control off,
     * medium id 0 and empty mchIds. These are the same values setToDefault saves.
     */
    public PosConfig() {
        MMKV mmkv = MMKV.defaultMMKV();
        this.hardwareUsbAcmEnabled = mmkv.getBoolean(HARDWARE_USB_ACM_ENABLED_PREF, false);
        this.codeOutputPort = mmkv.getString(CODE_OUTPUT_PORT_PREF, "usb_hid");
        this.postConnectMode = mmkv.getString(POST_CONNECT_MODE_PREF, "simplex");
        this.codeControlStrategyHidEnabled = mmkv.getBoolean(CODE_CONTROL_STRATEGY_HID_ENABLED_PREF, false);
        this.posConfigMediumId = mmkv.getLong(MEDIUM_ID_PREF, 0L);
        this.mchIds = mmkv.getString(MCHIDS_PREF, "");
    }

    /**
     * Only the main process reports; in other processes the notification is dropped. The medium id
     * is passed as text, and the reason carries the old and new mchIds.
     */
    public static void notifyPosConfigChanged(String strMediumId, String strChangeReason) {
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setFullInfo("face.app.mch.pos.config.changed", strMediumId, 268438397, 268438397, strChangeReason, 0L, "face_error");
            chainReporter.reportAsync();
        }
    }

    /**
     * Maps the caller's values to stored ones: frog_assistant or duplex_sdk give duplex, and
     * closed gives simplex; hid gives usb_hid, and p2p or serial give usb_acm; control value 1
     * means HID control on and 2 means off. Any other value, or a null mode or port, logs an error
     * and returns false without touching state. For example, ("closed", "serial", 1, 7) gives
     * simplex, usb_acm, ACM on and HID control on.
     */
    public boolean setConfig(String frogCommMode, String codeOutputPort, int hidCodeControlEnabledValue, long mediumId) {
        boolean codeControlStrategyHidEnabled;
        String postConnectMode;
        XlogHelper.logInfo(TAG, "set -> frogComnMode:" + frogCommMode + ", codeOutputPort:" + codeOutputPort + ", codeControlOption:" + hidCodeControlEnabledValue);
        if (frogCommMode != null && codeOutputPort != null) {
            if (!frogCommMode.equals("frog_assistant") && !frogCommMode.equals("duplex_sdk")) {
                if (frogCommMode.equals("closed")) {
                    postConnectMode = "simplex";
                } else {
                    XlogHelper.logErrorMessage(TAG, "frogComnMode is invalid!");
                    return false;
                }
            } else {
                postConnectMode = "duplex";
            }
            if (codeOutputPort.equals("hid")) {
                codeOutputPort = "usb_hid";
            } else if (codeOutputPort.equals("p2p") || codeOutputPort.equals("serial")) {
                codeOutputPort = "usb_acm";
            } else {
                XlogHelper.logErrorMessage(TAG, "codeOutputPort is invalid!");
                return false;
            }
            if (hidCodeControlEnabledValue == 1) {
                codeControlStrategyHidEnabled = true;
            } else {
                if (hidCodeControlEnabledValue != 2) {
                    XlogHelper.logErrorMessage(TAG, "hidCodeControlEnabledValue is invalid!");
                    return false;
                }
                codeControlStrategyHidEnabled = false;
            }
            // ACM is enabled whenever the mode is duplex or the port is usb_acm, so
            // ("frog_assistant", "hid", 2, m) still turns ACM on while keeping the usb_hid port.
            return saveConfig(postConnectMode, postConnectMode.equals("duplex") || codeOutputPort.equals("usb_acm"), codeOutputPort, codeControlStrategyHidEnabled, mediumId);
        }
        XlogHelper.logErrorMessage(TAG, "frogComnMode or codeOutputPort is null");
        return false;
    }

    public String getCodeOutputPort() {
        return this.codeOutputPort;
    }

    public long getMediumId() {
        return this.posConfigMediumId;
    }

    public boolean isHidOutputPort() {
        return TextUtils.equals(this.codeOutputPort, "usb_hid");
    }

    public boolean isDuplexMode() {
        return TextUtils.equals(this.postConnectMode, "duplex");
    }

    public boolean isHidCodeControlEnabled() {
        return this.codeControlStrategyHidEnabled;
    }

    public boolean isUsbAcmEnabled() {
        return this.hardwareUsbAcmEnabled;
    }

    /**
     * Returns true only if at least one of the four link values was not already at its default.
     */
    public boolean setToDefault() {
        XlogHelper.logInfo(TAG, "setToDefault");
        return saveConfig("simplex", false, "usb_hid", false, 0L);
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public String toString() {
        return String.format("%s: %b, %s: %s, %s: %s, %s: %b", HARDWARE_USB_ACM_ENABLED_PREF, Boolean.valueOf(this.hardwareUsbAcmEnabled), CODE_OUTPUT_PORT_PREF, this.codeOutputPort, POST_CONNECT_MODE_PREF, this.postConnectMode, CODE_CONTROL_STRATEGY_HID_ENABLED_PREF, Boolean.valueOf(this.codeControlStrategyHidEnabled));
    }

    /**
     * The medium id and mchIds are updated first and without condition, so they are persisted even
     * when the method then returns false, and a change in them alone never makes it return true.
     * originMchIds is captured before setMchIds so the report can compare the old and new values.
     */
    public final boolean saveConfig(String postConnectMode, boolean hardwareUsbAcmEnabled, String codeOutputPort, boolean codeControlStrategyHidEnabled, long mediumId) {
        setMediumId(mediumId);
        String newMchIds = GlobalSettings.getMchId() + "-" + GlobalSettings.getSubMchId();
        String originMchIds = this.mchIds;
        setMchIds(newMchIds);
        // An empty mode or port alone never counts as a change. When another value differs,
        // however, all four are assigned as given, empty ones included.
        if (!TextUtils.isEmpty(postConnectMode) && !TextUtils.equals(postConnectMode, this.postConnectMode)
                || hardwareUsbAcmEnabled != this.hardwareUsbAcmEnabled
                || !TextUtils.isEmpty(codeOutputPort) && !TextUtils.equals(codeOutputPort, this.codeOutputPort)
                || codeControlStrategyHidEnabled != this.codeControlStrategyHidEnabled) {
            this.postConnectMode = postConnectMode;
            this.hardwareUsbAcmEnabled = hardwareUsbAcmEnabled;
            this.codeOutputPort = codeOutputPort;
            this.codeControlStrategyHidEnabled = codeControlStrategyHidEnabled;
            saveToStore(originMchIds, newMchIds);
            return true;
        }
        XlogHelper.logInfo(TAG, "value not change");
        return false;
    }

    /**
     * Writes the four link values. The medium id and mchIds are not written here, because their
     * setters already stored them.
     */
    public final void saveToStore(String orginMchids, String newMchids) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(HARDWARE_USB_ACM_ENABLED_PREF, this.hardwareUsbAcmEnabled);
        mmkv.putString(CODE_OUTPUT_PORT_PREF, this.codeOutputPort);
        mmkv.putString(POST_CONNECT_MODE_PREF, this.postConnectMode);
        mmkv.putBoolean(CODE_CONTROL_STRATEGY_HID_ENABLED_PREF, this.codeControlStrategyHidEnabled);
        if (orginMchids != null && newMchids != null && !orginMchids.equals(newMchids)) {
            notifyPosConfigChanged("" + getMediumId(), "orginMchids: " + orginMchids + ", newMchids: " + newMchids);
        }
        XlogHelper.logInfo(TAG, "save done: " + toString());
    }

    public final void setMediumId(long mediumId) {
        if (this.posConfigMediumId != mediumId) {
            this.posConfigMediumId = mediumId;
            MMKV.defaultMMKV().putLong(MEDIUM_ID_PREF, mediumId);
        }
    }

    /**
     * Nothing changes while the current value is null, or while the new one is null or equal, so
     * the store is written only on a real change.
     */
    public final void setMchIds(String mchIds) {
        if (this.mchIds != null && mchIds != null && !this.mchIds.equals(mchIds)) {
            this.mchIds = mchIds;
            MMKV.defaultMMKV().putString(MCHIDS_PREF, this.mchIds);
        }
    }
}
