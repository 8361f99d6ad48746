/*
 * Wraps a native secure-element API (SENativeApi) in a singleton facade that adds logging and
 * paired start/end report events. Most public methods follow the same sequence: emit a start
 * event, check the static mIsInit flag and on failure return a fixed error value, call the native
 * singleton, log the result, then emit an end event. In that end event, negative native codes are
 * translated through getWeChatErrorCode while non-negative codes pass through unchanged. The
 * constructor sets mIsInit when the native instance exists and immediately reports chip details,
 * so every guard depends on construction having happened first. Firmware and bootloader upgrades
 * go through SeFirmwareUpdater rather than the native API.
 */
package com.tencent.belvelio.se;

import android.content.Context;

import app.log.LogManager;
import app.log.ReportManager2;
import app.log.SeFirmwareUpdater;
import app.se.payload.BasePayload;
import app.se.payload.CodePayload;
import app.se.payload.EmptyPayload;
import app.se.payload.ListPayload;
import app.se.payload.TextPayload;
import app.firmware.verify.HexUtils;

import com.tencent.belvelio.se.impl.SENativeApi;

import java.util.HashMap;

public class SEApi {

    public static final String TAG = "SeSdkJava-SEApi";
    /**
     * Only the constructor in this class assigns this flag, and only to true. Every public
     * method's guard reads it, and because it is static it is shared by every SEApi instance.
     */
    public static boolean mIsInit = false;

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's
     * class-initialisation rules create the shared instance once and lazily, without explicit
     * locking.
     */
    public static class SingletonHolder {
        public static final SEApi instance = new SEApi();

        public static SEApi getInstance() {
            return instance;
        }
    }

    public static SEApi getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The flag has to be set before reportSeChipInfo runs. Otherwise that method would stop at its
     * own mIsInit check and only log an error.
     */
    public SEApi() {
        if (SENativeApi.getInstance() != null) {
            mIsInit = true;
        }
        reportSeChipInfo();
    }

    /**
     * Only zero counts as success. The uninitialised code 271355394 and any negative native code
     * both return false.
     */
    public boolean isSuccess(int retCode) {
        return retCode == 0;
    }

    // Collects the eight device public keys and the firmware public key; missing values are reported as empty strings.
    private String getSePubKeyInfo() {
        // All eight device keys start out empty and keep that value unless the native list arrives
        // complete.
        String pubKey0 = "";
        String pubKey1 = pubKey0;
        String pubKey2 = pubKey1;
        String pubKey3 = pubKey2;
        String pubKey4 = pubKey3;
        String pubKey5 = pubKey4;
        String pubKey6 = pubKey5;
        String pubKey7 = pubKey6;
        String fwPubKey = "";
        HashMap<String, String> pubKeyInfoSet = new HashMap<>();
        // Device keys are taken only when the native call returns code 0 and exactly eight items.
        // For example, a list of seven items leaves all eight entries empty instead of filling
        // some of them.
        ListPayload payload = SENativeApi.getInstance().getSeDevPubKey();
        if (payload.code == 0) {
            String[] list = payload.items;
            if (list != null && list.length == 8) {
                pubKey0 = list[0];
                pubKey1 = list[1];
                pubKey2 = list[2];
                pubKey3 = list[3];
                pubKey4 = list[4];
                pubKey5 = list[5];
                pubKey6 = list[6];
                pubKey7 = list[7];
            }
        }
        // The firmware key comes from the payload's message field. A non-zero code or a null
        // message leaves it as an empty string.
        CodePayload payload2 = SENativeApi.getInstance().getSeFwPubKey();
        if (payload2.code == 0) {
            String tmpStr = payload2.message;
            if (tmpStr != null) {
                fwPubKey = tmpStr;
            }
        }
        pubKeyInfoSet.put("mSeDevPubKey0", pubKey0);
        pubKeyInfoSet.put("mSeDevPubKey1", pubKey1);
        pubKeyInfoSet.put("mSeDevPubKey2", pubKey2);
        pubKeyInfoSet.put("mSeDevPubKey3", pubKey3);
        pubKeyInfoSet.put("mSeDevPubKey4", pubKey4);
        pubKeyInfoSet.put("mSeDevPubKey5", pubKey5);
        pubKeyInfoSet.put("mSeDevPubKey6", pubKey6);
        pubKeyInfoSet.put("mSeDevPubKey7", pubKey7);
        pubKeyInfoSet.put("mSeFwPubKey", fwPubKey);
        // HashMap.toString gives "{key=value, ...}" in hash order, not insertion order, so the key
        // entries may appear in any sequence in the report.
        return pubKeyInfoSet.toString();
    }

    /**
     * Returns the native state code as it is. It does not read or change mIsInit, so calling it
     * has no effect on the guards in the other methods.
     */
    public int init() {
        return SENativeApi.getInstance().getState();
    }

    public int release() {
        // The state is read before release so that both the start and end events carry the
        // pre-release state. The release return code appears in neither event.
        int state = SENativeApi.getInstance().getState();
        ReportManager2.getInstance().reportEvent("rom.se.deinit.start", "", state, state, "Sesdk DeInit", 0L, "face_run");
        // No mIsInit guard protects this call, unlike most other methods.
        int ret = SENativeApi.getInstance().release();
        ReportManager2.getInstance().reportEvent("rom.se.deinit.end", "", state, state, "Sesdk DeInit", 0L, "face_run");
        return ret;
    }

    public boolean isSupported() {
        ReportManager2.getInstance().reportFaceStart("rom.se.issupport.start");
        // The start event has already been sent by this point, so even the uninitialised path
        // produces a matched start/end pair.
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            // 271355394 is the error code returned while the SE is not initialised
            ReportManager2.getInstance().reportFaceResult("rom.se.issupport.end", -1, 271355394, "Se Init Failed");
            return false;
        }
        int state = SENativeApi.getInstance().getState();
        boolean supported = SENativeApi.getInstance().isSupported();
        LogManager.getInstance().info(TAG, "isSupported=" + supported + " mSeState=" + state);
        // The native state is sent as both result codes, and the boolean appears only in the
        // message text.
        ReportManager2.getInstance().reportFaceResult("rom.se.issupport.end", state, state, "isSupported= " + supported);
        return supported;
    }

    public String getSdkVersion() {
        // Unlike its neighbours, this method emits no report events, only logs.
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            // On failure it returns a fixed error string through the same String channel as a real
            // version. Callers can tell the two apart only by comparing against that string.
            return "SE\u521d\u59cb\u5316\u5931\u8d25";
        }
        String mSdkVersion = SENativeApi.getInstance().getSdkVersion();
        LogManager.getInstance().info(TAG, "mSdkVersion= " + mSdkVersion);
        return mSdkVersion;
    }

    public String getSerial() {
        ReportManager2.getInstance().reportFaceStart("rom.se.getsn.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getsn.end", -1, 271355394, "Se Init Failed");
            return "SE\u521d\u59cb\u5316\u5931\u8d25";
        }
        String mSeSn = SENativeApi.getInstance().getSeSn();
        LogManager.getInstance().info(TAG, "mSeSn= " + mSeSn);
        // The serial's length fills both integer report codes because the report takes ints. The
        // serial itself appears only in the message text.
        ReportManager2.getInstance().reportFaceResult("rom.se.getsn.end", mSeSn.length(), mSeSn.length(), "mSeSn= " + mSeSn);
        return mSeSn;
    }

    public String getVersion() {
        ReportManager2.getInstance().reportFaceStart("rom.se.getcosver.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getcosver.end", -1, 271355394, "Se Init Failed");
            return "SE\u521d\u59cb\u5316\u5931\u8d25";
        }
        String mCosVersion = SENativeApi.getInstance().getSeCosVersion();
        LogManager.getInstance().info(TAG, "mCosVersion= " + mCosVersion);
        // Like getSerial, this reports the version string's length as its numeric codes.
        ReportManager2.getInstance().reportFaceResult("rom.se.getcosver.end", mCosVersion.length(), mCosVersion.length(), "mCosVersion= " + mCosVersion);
        return mCosVersion;
    }

    public int getCosType() {
        ReportManager2.getInstance().reportFaceStart("rom.se.get.cos.type.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.get.cos.type.end", -1, 271355394, "Se Init Failed");
            // The uninitialised code comes back through the same int channel as a real COS type,
            // so callers need to compare against it explicitly.
            return 271355394;
        }
        int mCosType = SENativeApi.getInstance().getSeCosType();
        LogManager.getInstance().info(TAG, "mCosType= " + mCosType);
        ReportManager2.getInstance().reportFaceResult("rom.se.get.cos.type.end", mCosType, mCosType, "mCosType= " + mCosType);
        return mCosType;
    }

    public int getRunMode() {
        ReportManager2.getInstance().reportFaceStart("rom.se.getmode.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getmode.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        int mSeRunMode = SENativeApi.getInstance().getSeRunMode();
        LogManager.getInstance().info(TAG, "mSeRunMode= " + mSeRunMode);
        ReportManager2.getInstance().reportFaceResult("rom.se.getmode.end", mSeRunMode, mSeRunMode, "mSeRunMode= " + mSeRunMode);
        return mSeRunMode;
    }

    public boolean deviceLocked() {
        // Returns true for any non-zero lock status. That includes negative native error codes,
        // and also 271355394 if the flag were cleared between the two checks.
        boolean z = false;
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            // This early return avoids calling getPciLockStatus, so an uninitialised call produces
            // no report events. An initialised call produces the start and end events through
            // getPciLockStatus.
            return false;
        }
        if (getPciLockStatus() != 0) {
            z = true;
        }
        return z;
    }

    public int getPciLockStatus() {
        ReportManager2.getInstance().reportFaceStart("rom.se.getpcilock.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getpcilock.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        int mHistoryTamperStatus = SENativeApi.getInstance().getHistoryTamperStatus();
        // Non-negative statuses are logged in hex, for example 5 becomes "0x5". Negative ones are
        // logged in decimal, for example -3.
        if (mHistoryTamperStatus >= 0) {
            LogManager.getInstance().info(TAG, "mHistoryTamperStatus= " + String.format("0x%x", new Object[]{Integer.valueOf(mHistoryTamperStatus)}));
        } else {
            LogManager.getInstance().info(TAG, "mHistoryTamperStatus= " + mHistoryTamperStatus);
        }
        // The report always formats the value with %x, so a negative status appears as its
        // two's-complement form: -3 becomes "0xfffffffd".
        ReportManager2.getInstance().reportFaceResult("rom.se.getpcilock.end", mHistoryTamperStatus, mHistoryTamperStatus, "mHistoryTamperStatus= " + String.format("0x%x", new Object[]{Integer.valueOf(mHistoryTamperStatus)}));
        return mHistoryTamperStatus;
    }

    public int getPciStatus() {
        ReportManager2.getInstance().reportFaceStart("rom.se.getpci.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getpci.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        int mRealTimeTamperStatus = SENativeApi.getInstance().getRealTimeTamperStatus();
        // The real-time status is logged in decimal here, but the end report below shows it in
        // hex.
        LogManager.getInstance().info(TAG, "mRealTimeTamperStatus= " + mRealTimeTamperStatus);
        ReportManager2.getInstance().reportFaceResult("rom.se.getpci.end", mRealTimeTamperStatus, mRealTimeTamperStatus, "mRealTimeTamperStatus= " + String.format("0x%x", new Object[]{Integer.valueOf(mRealTimeTamperStatus)}));
        return mRealTimeTamperStatus;
    }

    public int setSeRtc(long timestamp) {
        ReportManager2.getInstance().reportFaceStart("rom.se.setrtc.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.setrtc.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        // The timestamp is passed to the native layer unchanged. Its unit and epoch are decided
        // there.
        int setTimeStampResult = SENativeApi.getInstance().setSeTimeStamp(timestamp);
        LogManager.getInstance().info(TAG, "setTimeStampResult= " + setTimeStampResult);
        ReportManager2.getInstance().reportFaceResult("rom.se.setrtc.end", setTimeStampResult, setTimeStampResult, "setTimeStampResult= " + setTimeStampResult);
        return setTimeStampResult;
    }

    public long getRTC() {
        ReportManager2.getInstance().reportFaceStart("rom.se.getrtc.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getrtc.end", -1, 271355394, "Se Init Failed");
            return 271355394L;
        }
        long mSeTimeStamp = SENativeApi.getInstance().getSeTimeStamp();
        LogManager.getInstance().info(TAG, "mSeTimeStamp= " + mSeTimeStamp);
        // Report codes are ints, so the cast keeps only the low 32 bits. For example, 4294967297L
        // is reported as 1, while the full long is still returned.
        ReportManager2.getInstance().reportFaceResult("rom.se.getrtc.end", (int) mSeTimeStamp, (int) mSeTimeStamp, "mSeTimeStamp= " + mSeTimeStamp);
        return mSeTimeStamp;
    }

    public int doUnLockDevice(byte[] unlockCommand, int unlockCommandLen) {
        BasePayload payload = new BasePayload();
        ReportManager2.getInstance().reportFaceStart("rom.se.dolock.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.dolock.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        // The command bytes and the length are forwarded as given, and this method does not check
        // the length against the array.
        int unlockResult = SENativeApi.getInstance().doUnlockDevice(unlockCommand, unlockCommandLen);
        LogManager.getInstance().info(TAG, "doUnLockDevice unlockResult:= " + unlockResult);
        // A negative result such as -5 is translated by getWeChatErrorCode for the second code,
        // while 0 or a positive result is reported as it is.
        ReportManager2.getInstance().reportFaceResult("rom.se.dolock.end", unlockResult, unlockResult < 0 ? getWeChatErrorCode(unlockResult) : unlockResult, "doUnlockDevice  end");
        return unlockResult;
    }

    public int doTorroVexNow(Context ctx, String fwFilePath) {
        ReportManager2.getInstance().reportFaceStart("rom.se.ota.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.ota.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        // The upgrade runs through SeFirmwareUpdater using the caller's Context and file path, and
        // its result is returned without change.
        int updateResult = SeFirmwareUpdater.getInstance().upgradeFirmware(ctx, fwFilePath);
        LogManager.getInstance().info(TAG, "updateResult= " + updateResult);
        // The negative-code translation calls the native singleton directly, skipping
        // getWeChatErrorCode's own mIsInit check. That check has already passed above anyway.
        ReportManager2.getInstance().reportFaceResult("rom.se.ota.end", updateResult, updateResult < 0 ? SENativeApi.getInstance().getWechatErrorCode(updateResult) : updateResult, "updateResult= " + updateResult);
        return updateResult;
    }

    /**
     * Unlike doTorroVexNow, this emits no start or end report events.
     */
    public int updateBootloader(Context ctx, String fwFilePath) {
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            return 271355394;
        }
        // The bootloader upgrade uses upgradeBoot on the same updater that doTorroVexNow uses.
        int updateResult = SeFirmwareUpdater.getInstance().upgradeBoot(ctx, fwFilePath);
        LogManager.getInstance().info(TAG, "updateBootloader result= " + updateResult);
        return updateResult;
    }

    public BasePayload getUnlockCommand() {
        BasePayload payload = new BasePayload();
        ReportManager2.getInstance().reportFaceStart("rom.se.getlockcmd.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.getlockcmd.end", -1, 271355394, "Se Init Failed");
            // On the uninitialised path the caller gets a new payload with the error code and null
            // data, not a native one.
            payload.code = 271355394;
            payload.data = null;
            return payload;
        }
        // The native payload is returned as it is. Its code and data are only logged and reported,
        // never changed.
        BasePayload payload2 = SENativeApi.getInstance().getUnlockCommand();
        LogManager.getInstance().info(TAG, "getUnlockCommand retcode:= " + payload2.code);
        ReportManager2.getInstance().reportFaceResult("rom.se.getlockcmd.end", payload2.code, payload2.code < 0 ? getWeChatErrorCode(payload2.code) : payload2.code, "getUnlockCommand end");
        return payload2;
    }

    public TextPayload getSeConfigSm3Hash() {
        TextPayload payload = new TextPayload();
        ReportManager2.getInstance().reportFaceStart("rom.se.config.sm3.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.config.sm3.end", -1, 271355394, "Se Init Failed");
            payload.code = 271355394;
            payload.data = null;
            return payload;
        }
        TextPayload payload2 = SENativeApi.getInstance().getSeConfigSm3Hash();
        LogManager.getInstance().info(TAG, "getSeConfigSm3Hash retcode:= " + payload2.code);
        // Only a successful read fills text. A failed read leaves text as the native layer set it
        // and logs an error.
        if (payload2.code == 0) {
            try {
                // The raw hash bytes are converted by HexUtils and upper-cased, so hex "ab"
                // becomes "AB". An exception is caught and logged, leaving text unset by this
                // line.
                payload2.text = HexUtils.toHexString(payload2.data).toUpperCase();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogManager.getInstance().printErrStackTrace(TAG, "new sm3 hash", exception);
            }
            LogManager.getInstance().info(TAG, "seConfigSm3Hash=" + payload2.text);
        } else {
            LogManager.getInstance().error(TAG, "get seConfigSm3Hash Error");
        }
        // The end message includes text, which may be null if the conversion failed or the code
        // was non-zero.
        ReportManager2.getInstance().reportFaceResult("rom.se.config.sm3.end", payload2.code, payload2.code < 0 ? getWeChatErrorCode(payload2.code) : payload2.code, "getSeConfigSm3Hash end = " + payload2.text);
        return payload2;
    }

    public int writeSeConfig(byte[] config, int configLen) {
        ReportManager2.getInstance().reportFaceStart("rom.se.write.config.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.write.config.end", -1, 271355394, "Se Init Failed");
            return 271355394;
        }
        // The config bytes and length pass straight to the native writer, and its code is returned
        // unchanged.
        int writeResult = SENativeApi.getInstance().writeSeConfig(config, configLen);
        LogManager.getInstance().info(TAG, "writeSeConfig writeResult:= " + writeResult);
        ReportManager2.getInstance().reportFaceResult("rom.se.write.config.end", writeResult, writeResult < 0 ? getWeChatErrorCode(writeResult) : writeResult, "writeSeConfig  end, writeResult=" + writeResult);
        return writeResult;
    }

    public BasePayload iLinkAuthCodeSign(byte[] rawData, int rawDataLen) {
        BasePayload payload = new BasePayload();
        ReportManager2.getInstance().reportFaceStart("rom.se.ilink.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.ilink.end", -1, 271355394, "Se Init Failed");
            payload.code = 271355394;
            payload.data = null;
            return payload;
        }
        BasePayload payload2 = SENativeApi.getInstance().iLinkAuthCodeSign(rawData, rawDataLen);
        // Only the input length and the return code are logged. The raw data and the signature are
        // never written to the log.
        LogManager.getInstance().info(TAG, "iLinkAuthCodeSign end, payloadLength=" + rawDataLen + " retcode:= " + payload2.code);
        ReportManager2.getInstance().reportFaceResult("rom.se.ilink.end", payload2.code, payload2.code < 0 ? getWeChatErrorCode(payload2.code) : payload2.code, "iLinkAuthCodeSign end");
        return payload2;
    }

    public BasePayload deviceAuthCodeSign(byte[] rawData, int rawDataLen) {
        BasePayload payload = new BasePayload();
        ReportManager2.getInstance().reportFaceStart("rom.se.deviceauth.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.deviceauth.end", -1, 271355394, "Se Init Failed");
            payload.code = 271355394;
            payload.data = null;
            return payload;
        }
        // The native layer performs the signing, and its payload, including the signature data,
        // goes back to the caller unchanged.
        BasePayload payload2 = SENativeApi.getInstance().deviceAuthCodeSign(rawData, rawDataLen);
        LogManager.getInstance().info(TAG, "deviceAuthCodeSign end, payloadLength=" + rawDataLen + " retCode:= " + payload2.code);
        ReportManager2.getInstance().reportFaceResult("rom.se.deviceauth.end", payload2.code, payload2.code < 0 ? getWeChatErrorCode(payload2.code) : payload2.code, "deviceAuthCodeSign end");
        // The cached timestamp and counter are read only after a successful signature, and only
        // after the end event has been emitted. A failed signature skips both reads.
        if (payload2.code == 0) {
            long mCacheRtc = SENativeApi.getInstance().getDeviceAuthSignCacheTimestamp();
            long mCacheCounter = SENativeApi.getInstance().getDeviceAuthSignCacheCounter();
            LogManager.getInstance().info(TAG, "mCacheRtc =: " + mCacheRtc + " mCacheCounter=: " + mCacheCounter);
            // Both cache values are sent through reportDuration, each under its own event and key
            // name.
            ReportManager2.getInstance().reportDuration("rom.se.getse.rtc", "device.auth.cache.rtc", mCacheRtc);
            ReportManager2.getInstance().reportDuration("rom.se.getauth.counter", "device.auth.cache.counter", mCacheCounter);
        }
        return payload2;
    }

    public EmptyPayload deviceAuthCodeVerify(int fwPacketVersion, byte[] certificate, int certificateLen, byte[] signature, int signatureLen) {
        EmptyPayload payload = new EmptyPayload();
        ReportManager2.getInstance().reportFaceStart("rom.se.deviceverify.start");
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            ReportManager2.getInstance().reportFaceResult("rom.se.deviceverify.end", -1, 271355394, "Se Init Failed");
            payload.code = 271355394;
            payload.data = null;
            return payload;
        }
        // The firmware packet version, certificate and signature go to seChipAuthCodeVerify
        // together with their lengths. The resulting payload carries only a code.
        EmptyPayload payload2 = SENativeApi.getInstance().seChipAuthCodeVerify(fwPacketVersion, certificate, certificateLen, signature, signatureLen);
        LogManager.getInstance().info(TAG, "seChipAuthCodeVerify end, retcode:= " + payload2.code);
        ReportManager2.getInstance().reportFaceResult("rom.se.deviceverify.end", payload2.code, payload2.code < 0 ? getWeChatErrorCode(payload2.code) : payload2.code, "iLinkAuthCodeSign end");
        return payload2;
    }

    /**
     * Translates a native error code through the native layer. When uninitialised it returns
     * 271355394 itself instead of a translation.
     */
    public int getWeChatErrorCode(int sesdk_errorcode) {
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            return 271355394;
        }
        return SENativeApi.getInstance().native_se_get_wechat_errorcde(sesdk_errorcode);
    }

    /**
     * Returns the native text description for a native error code, or the fixed uninitialised
     * string when mIsInit is false.
     */
    public String getWeChatErrorCodeDesc(int sesdk_errorcode) {
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            return "SE\u521d\u59cb\u5316\u5931\u8d25";
        }
        return SENativeApi.getInstance().native_se_get_wechat_errorcode_desc(sesdk_errorcode);
    }

    /**
     * Gathers chip details once through direct native calls, so it emits no start/end pairs, and
     * sends them as status, timing and detail reports. The constructor calls it, and it does
     * nothing beyond an error log when mIsInit is false.
     */
    public void reportSeChipInfo() {
        String chipInfo;
        StringBuilder sb;
        if (!mIsInit) {
            LogManager.getInstance().error(TAG, "SE Not Init, Please Init Se");
            return;
        }
        String mSdkVersion = SENativeApi.getInstance().getSdkVersion();
        String mCosVersion = SENativeApi.getInstance().getSeCosVersion();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("SdkVersion: ");
        sb2.append(mSdkVersion);
        sb2.append("\t");
        sb2.append(" CosVersion: ");
        sb2.append(mCosVersion);
        LogManager.getInstance().info(TAG, sb2.toString());
        int mCosType = SENativeApi.getInstance().getSeCosType();
        int mSeRunMode = SENativeApi.getInstance().getSeRunMode();
        int mHistoryTamperStatus = SENativeApi.getInstance().getHistoryTamperStatus();
        // Only the tamper-status formatting differs between the two branches. Non-negative values
        // are shown in hex, and negative values in decimal.
        if (mHistoryTamperStatus >= 0) {
            sb = new StringBuilder();
            sb.append("CosType: ");
            sb.append(mCosType);
            sb.append(" cosRunMode: ");
            sb.append(mSeRunMode);
            sb.append("\t");
            sb.append(" tamperStatus: ");
            sb.append(String.format("0x%x", new Object[]{Integer.valueOf(mHistoryTamperStatus)}));
        } else {
            sb = new StringBuilder();
            sb.append("CosType: ");
            sb.append(mCosType);
            sb.append(" cosRunMode: ");
            sb.append(mSeRunMode);
            sb.append("\t");
            sb.append(" tamperStatus: ");
            sb.append(mHistoryTamperStatus);
        }
        chipInfo = sb.toString();
        LogManager.getInstance().info(TAG, chipInfo);
        // The status report uses hex in every case, so a negative value appears in its
        // two's-complement form here, even though the log above shows it in decimal.
        ReportManager2.getInstance().reportStatus("rom.se.lock.status", "TamperHistoryStatus", String.format("0x%x", new Object[]{Integer.valueOf(mHistoryTamperStatus)}));
        // The COS run mode is passed as a separate typed argument alongside the two version
        // strings.
        ReportManager2.getInstance().reportTiming("rom.se.version.info", "CosVersion", mCosVersion, "SdkVersion", mSdkVersion, "CosRunMode", mSeRunMode);
        String mSeSn = SENativeApi.getInstance().getSeSn();
        // The combined text has the form "\nSeSn: <serial>\n{mSeDevPubKey0=..., mSeFwPubKey=...}".
        // It is sent whole in the detail report, with the serial repeated as its own field.
        String mSeChipSnAndKeyInfo = "\nSeSn: " + mSeSn + "\n" + getSePubKeyInfo();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("mSeChipSnAndKeyInfo: ");
        sb3.append(mSeChipSnAndKeyInfo);
        LogManager.getInstance().info(TAG, sb3.toString());
        ReportManager2.getInstance().reportDetail("rom.se.key.info", "SM2PublicKeyList", mSeChipSnAndKeyInfo, "SeSn", mSeSn);
    }
}
