/*
 * Wraps a native secure-element library behind a single shared instance that reports results as
 * plain codes, strings or payload objects. The first getInstance call triggers loading of the two
 * shared libraries, the start of native logging and a call to native_se_init. Only a zero init
 * result sets mState to 0, and most public methods first check mState and return 271355394, a
 * fixed message or false when it is not 0. Buffer-returning calls pass a zero-filled Java array to
 * the native side and treat a negative or oversize length as an error translated by
 * getWechatErrorCode; otherwise they copy out the bytes. Most calls that fill buffers run under
 * mStateLock, and release moves mState back to -1 so later calls are refused.
 */
package com.tencent.belvelio.se.impl;

import app.log.LogManager;
import app.log.ReportManager2;
import app.se.payload.BasePayload;
import app.se.payload.CodePayload;
import app.se.payload.EmptyPayload;
import app.se.payload.ListPayload;
import app.se.payload.TextPayload;
import app.firmware.verify.HexUtils;

import java.util.Arrays;

public class SENativeApi {
    /**
     * Log tag passed to every LogManager call in this class.
     */
    public final String TAG = "SeSdkJava-SENativeApi";
    /**
     * Starts at -1 and becomes 0 only when native_se_init returns 0; release sets it back to -1.
     * Methods compare it against 0 only, so any other value means calls are refused.
     */
    public int mState = -1;
    /**
     * Monitor that serializes the native calls. Java monitors are reentrant, so a method already
     * holding it can still call getWechatErrorCode, getWechatErrorCodeDesc or getSeRunMode, which
     * take it again, without deadlocking.
     */
    public final Object mStateLock = new Object();

    /**
     * Native logging is set up before native_se_init runs. A nonzero init result is only logged,
     * and the object is still built with mState -1, so every later call gets the refusal code.
     */
    public SENativeApi() {
        setNativeLogCallback();

        int ret = native_se_init();
        if (ret != 0) {
            LogManager.getInstance()
                    .error(TAG, "error code " + ret + " when initializing native Se object.");
            // This works after a failed init because getWechatErrorCodeDesc does not check mState.
            LogManager.getInstance().error(TAG, "error desc :  " + getWechatErrorCodeDesc(ret));
        } else {
            mState = 0;
        }
    }

    /**
     * The first call builds the instance, which includes loading the libraries and running native
     * init; every later call returns the same object.
     */
    public static SENativeApi getInstance() {
        return SENativeApi.InstanceHolder.getInstance();
    }

    /**
     * The JVM runs the INSTANCE initializer once, under class-initialization locking, the first
     * time getInstance touches this holder.
     */
    public static class InstanceHolder {
        public static final SENativeApi INSTANCE = new SENativeApi();

        public static SENativeApi getInstance() {
            return INSTANCE;
        }
    }

    static {
        // Runs during SENativeApi class initialization, which finishes before the first
        // constructor body runs, so the native methods are bound before native_se_init is called.
        System.loadLibrary("se_base");
        System.loadLibrary("se-lib");
    }

    /**
     * 初始化native log
     */
    private void setNativeLogCallback() {
        // nlogStart is called only when nlogSetup returns 0. A setup failure is logged and
        // construction continues without native logging.
        int ret = NativeLog.getInstance().nlogSetup();
        if (ret == 0) {
            LogManager.getInstance().info(TAG, "nlogSetup success");
            NativeLog.getInstance().nlogStart();
        } else {
            LogManager.getInstance().error(TAG, "nlogSetup failed");
        }
    }

    /**
     * 获取SDK的内部版本号
     */
    public String getSdkVersion() {
        // A refused call returns a fixed message string in place of a version, so callers see a
        // string either way.
        if (mState != 0) {
            return "SE初始化失败";
        }
        return native_se_get_sdk_version();
    }

    /**
     * 获取COS版本
     */
    public String getSeCosVersion() {
        if (mState != 0) {
            return "SE初始化失败";
        }
        // Returned as the native side gives it, with no locking or translation.
        return native_se_get_cos_version();
    }

    /**
     * 获取设备唯一标识
     */
    public String getSeSn() {
        if (mState != 0) {
            return "SE初始化失败";
        }
        return native_se_get_sn();
    }

    /**
     * 读取SE配置的SM3哈希
     * @return 错误码和哈希数据
     */
    public TextPayload getSeConfigSm3Hash() {
        // The payload is created first so that every exit, refused, failed or successful, returns
        // an object with code set.
        TextPayload textPayload = new TextPayload();
        if (mState != 0) {
            // 271355394 is the code every method here uses when mState is not 0, and data is null
            // in that case.
            textPayload.code = 271355394;
            textPayload.data = null;
            return textPayload;
        }
        synchronized (mStateLock) {
            // 32 bytes is the size of an SM3 digest.
            byte[] buf = new byte[32];
            Arrays.fill(buf, (byte) 0);
            int len = native_se_get_se_config_sm3_hash(buf, buf.length);
            // The native call returns a byte count on success or a negative code. A count above
            // the buffer size is treated as a failure too, and the raw value goes through
            // getWechatErrorCode. For example, len=32 copies the whole digest, while len=-5 is
            // translated and data stays null.
            if (len < 0 || len > buf.length) {
                textPayload.code = getWechatErrorCode(len);
                textPayload.data = null;
                LogManager.getInstance().error(TAG, "getSeConfigSm3Hash end, ret=" + len);
                LogManager.getInstance()
                        .error(TAG, "error desc : " + getWechatErrorCodeDesc(textPayload.code));
                return textPayload;
            }
            // Trimming to len means a shorter result carries no trailing zero bytes.
            byte[] output = Arrays.copyOf(buf, len);
            textPayload.code = 0;
            textPayload.data = output;
            return textPayload;
        }
    }

    /**
     * 获取固件公钥
     * @return 错误码和十六进制公钥
     */
    public CodePayload getSeFwPubKey() {
        CodePayload codePayload = new CodePayload();
        if (mState != 0) {
            codePayload.code = 271355394;
            return codePayload;
        }
        synchronized (mStateLock) {
            byte[] buf = new byte[64];
            Arrays.fill(buf, (byte) 0);
            // The same length rule as the SM3 hash applies: a negative or oversize result is
            // translated and logged, and message is left unset.
            int len = native_se_get_se_fw_pub_key(buf, buf.length);
            if (len < 0 || len > buf.length) {
                codePayload.code = getWechatErrorCode(len);
                LogManager.getInstance().error(TAG, "getSeDevAndFwPubKey end, ret=" + len);
                LogManager.getInstance()
                        .error(TAG, "error desc : " + getWechatErrorCodeDesc(codePayload.code));
                return codePayload;
            }
            // message is the hex form of all 64 buffer bytes, independent of len.
            codePayload.message = HexUtils.toHexString(buf);
            codePayload.code = 0;
        }
        return codePayload;
    }

    /**
     * 获取设备公钥列表
     * @return 错误码和十六进制公钥数组
     */
    public ListPayload getSeDevPubKey() {
        // items always gets 8 slots, even on refusal or failure, so callers receive a non-null
        // array whose unused slots are null.
        final int MAX_KEY_NUM = 8;
        ListPayload listPayload = new ListPayload();
        listPayload.items = new String[MAX_KEY_NUM];
        if (mState != 0) {
            listPayload.code = 271355394;
            return listPayload;
        }
        synchronized (mStateLock) {
            // 1280 bytes is the space the native call may fill with key data.
            byte[] buf = new byte[1280];
            Arrays.fill(buf, (byte) 0);
            int len = native_se_get_se_dev_pub_key(buf, buf.length);
            if (len < 0 || len > buf.length) {
                listPayload.code = getWechatErrorCode(len);
                LogManager.getInstance().error(TAG, "getSeDevAndFwPubKey end, ret=" + len);
                LogManager.getInstance()
                        .error(TAG, "error desc : " + getWechatErrorCodeDesc(listPayload.code));
                return listPayload;
            }
            try {
                // 最多为8个公钥，每个公钥的长度为64，按65字节间隔读取
                int keyNum = len / 64;
                // The key count is len divided by 64 with integer division, capped at 8, and
                // slices start every 65 bytes. For example, len=195 gives 3 keys, taken from bytes
                // 0-63, 65-128 and 130-193, and slots 3 to 7 stay null.
                if (keyNum > MAX_KEY_NUM) {
                    keyNum = MAX_KEY_NUM;
                }
                LogManager.getInstance().info(TAG, "keyNum : " + keyNum);
                for (int i = 0; i < keyNum; i++) {
                    // The largest end index is 7*65+64=519, inside the 1280-byte buffer.
                    byte[] output = Arrays.copyOfRange(buf, i * 65, i * 65 + 64);
                    listPayload.items[i] = HexUtils.toHexString(output);
                }
                // 解析正确，设置返回码为0
                listPayload.code = 0;
            } catch (Exception e) {
                // If the loop throws, only the message is logged. The code assignment after the
                // loop is skipped, so this method leaves code unset.
                LogManager.getInstance().error(TAG, e.getMessage());
            }
        }
        return listPayload;
    }

    /**
     * 获取COS类型
     */
    public int getSeCosType() {
        // The native COS type is returned untranslated, and the refusal code travels through the
        // same int.
        if (mState != 0) {
            return 271355394;
        }
        return native_se_get_se_cos_type();
    }

    /**
     * 获取运行模式
     */
    public int getSeRunMode() {
        // isSupported and both tamper-status getters depend on this value.
        if (mState != 0) {
            return 271355394;
        }
        return native_se_get_run_mode();
    }

    /**
     * 获取SE的时间
     */
    public long getSeTimeStamp() {
        // On refusal the same 271355394 code comes back, widened to long, through the channel that
        // otherwise carries the SE time.
        if (mState != 0) {
            return 271355394L;
        }
        return native_se_get_timestamp();
    }

    /**
     * 获取签名后的解锁指令
     */
    public BasePayload getUnlockCommand() {
        BasePayload resultPayload = new BasePayload();
        if (mState != 0) {
            resultPayload.code = 271355394;
            resultPayload.data = null;
            return resultPayload;
        }
        synchronized (mStateLock) {
            // A 10240-byte buffer holds the signed unlock command. A result longer than that fails
            // the length check below.
            byte[] buf = new byte[10240];
            Arrays.fill(buf, (byte) 0);
            int len = native_se_unlock_sm2_sign(buf, buf.length);
            if (len < 0 || len > buf.length) {
                resultPayload.code = getWechatErrorCode(len);
                resultPayload.data = null;
                LogManager.getInstance().error(TAG, "deviceAuthCodeSign end, ret=" + len);
                LogManager.getInstance().error(TAG,
                        "error desc : " + getWechatErrorCodeDesc(resultPayload.code));
                return resultPayload;
            }
            // Only the len bytes written by the native call are returned.
            byte[] codeSign = Arrays.copyOf(buf, len);
            resultPayload.code = 0;
            resultPayload.data = codeSign;
            return resultPayload;
        }
    }

    /**
     * 将SE错误码转换为微信错误码
     */
    public int getWechatErrorCode(int errorCode) {
        // Turns a raw native result into the code reported in payloads. Every failure path that
        // has a native result passes through here, and it works whatever mState is.
        synchronized (mStateLock) {
            return native_se_get_wechat_errorcde(errorCode);
        }
    }

    /**
     * 获取错误码的描述
     */
    public String getWechatErrorCodeDesc(int errorCode) {
        // Takes a code already translated by getWechatErrorCode, as every caller here does, and
        // returns text for logs.
        synchronized (mStateLock) {
            return native_se_get_wechat_errorcode_desc(errorCode);
        }
    }

    /**
     * 刷新SE时间
     * @param timestamp
     * @return 返回码
     */
    public int setSeTimeStamp(long timestamp) {
        if (mState != 0) {
            return 271355394;
        }
        // Zero and negative times are rejected with 271355395, the argument-error code used across
        // this class, before any native call.
        if (timestamp <= 0) {
            return 271355395;
        }
        return native_se_set_timestamp(timestamp);
    }

    /**
     * SE芯片认证码验签
     * @return 返回错误码和签名数据
     * 具体调用判断方式:if (emptyPayload.code == 0)
     */
    public EmptyPayload seChipAuthCodeVerify(int publicParamPayload, byte[] siginPayload,
            int signPayloadLength, byte[] tokenPayload, int tokenPayloadLength) {
        EmptyPayload resultPayload = new EmptyPayload();
        if (mState != 0) {
            resultPayload.code = 271355394;
            resultPayload.data = null;
            return resultPayload;
        }
        // publicParamPayload may be 0; only negative values are rejected. Both lengths must be at
        // least 1.
        if (publicParamPayload < 0
                || siginPayload == null
                || signPayloadLength <= 0
                || tokenPayload == null
                || tokenPayloadLength <= 0) {
            resultPayload.code = 271355395;
            resultPayload.data = null;
            return resultPayload;
        }
        // 获取签名
        byte[] codeSign = new byte[10240];
        // Receives the signature bytes, whose length comes back in outputLen[1].
        Arrays.fill(codeSign, (byte) 0);

        // 获取comp-r
        byte[] comp_r = new byte[10240];
        // Receives the comp-r bytes, whose length comes back in outputLen[0].
        Arrays.fill(comp_r, (byte) 0);

        // The native call fills this pair: index 0 is the comp-r length and index 1 the signature
        // length.
        int[] outputLen = {0, 0};

        System.currentTimeMillis();
        // A start event is reported before the native call, whatever the outcome.
        ReportManager2.getInstance().reportEvent("rom.se.deviceverify.start", "", 0, 0,
                "iLinkAuthCodeSign start", 0L, "face_run");

        int ret = native_se_chip_factory_sm2_verify(publicParamPayload, siginPayload,
                signPayloadLength, tokenPayload, tokenPayloadLength, codeSign, comp_r, outputLen);
        // On success, data is the signature trimmed to outputLen[1]; on failure it is null and
        // code is the translated native result.
        if (ret == 0) {
            resultPayload.code = 0;
            comp_r = Arrays.copyOf(comp_r, outputLen[0]);
            resultPayload.data = Arrays.copyOf(codeSign, outputLen[1]);
        } else {
            resultPayload.code = getWechatErrorCode(ret);
            resultPayload.data = null;
        }
        return resultPayload;
    }

    /**
     * 检查SE是否支持
     */
    public boolean isSupported() {
        if (mState != 0) {
            return false;
        }
        synchronized (mStateLock) {
            // This nested call locks mStateLock again, which reentrancy allows.
            int seRunMode = getSeRunMode();
            LogManager.getInstance().info(TAG, "seRunMode=" + seRunMode);
            // Run modes 1 and 2 count as supported, and any other value yields false.
            return (seRunMode == 1 || seRunMode == 2) ? true : false;
        }
    }

    /**
     * 获取SE状态
     */
    public int getState() {
        // Read without the lock: 0 means ready, and any other value means calls are refused.
        return mState;
    }

    /**
     * SE的反初始化
     */
    public int release() {
        if (mState != 0) {
            return 271355394;
        }
        int ret;
        // Native logging stops before native_se_deinit. mState becomes -1 whatever deinit returns,
        // and only the constructor calls native_se_init, so this instance stays refused
        // afterwards.
        synchronized (mStateLock) {
            LogManager.getInstance().info(TAG, "se sdk java deInit");
            NativeLog.getInstance().nlogStop();
            ret = native_se_deinit();
            mState = -1;
        }
        return ret;
    }

    /**
     * 防伪认证签名
     * @param payload
     * @param payloadLength
     */
    public BasePayload deviceAuthCodeSign(byte[] payload, int payloadLength) {
        BasePayload resultPayload = new BasePayload();
        if (mState != 0) {
            resultPayload.code = 271355394;
            resultPayload.data = null;
            return resultPayload;
        }
        // The payload must hold 1 to 10240 bytes, which matches the output buffer size below. For
        // example, a length of 0 or 10241 returns 271355395 without a native call.
        if (payload == null || payloadLength <= 0
                || payloadLength > 10240) {
            LogManager.getInstance()
                    .error(TAG, "invalid para, payloadLength=" + payloadLength);
            resultPayload.code = 271355395;
            resultPayload.data = null;
            return resultPayload;
        }
        // payloadLength may not exceed the array, so the length passed down never runs past
        // payload.
        if (payloadLength > payload.length) {
            LogManager.getInstance()
                    .error(TAG, "payloadLength: " + payloadLength + "> payLoad.length: " + payload.length);
            resultPayload.code = 271355395;
            resultPayload.data = null;
            return resultPayload;
        }
        synchronized (mStateLock) {
            byte[] buf = new byte[10240];
            Arrays.fill(buf, (byte) 0);
            // The native side signs the first payloadLength bytes into buf and returns the
            // signature length or a negative code, checked as in the other buffer calls.
            int len = native_se_device_auth_sm2_sign(payload, payloadLength, buf, buf.length);
            if (len < 0 || len > buf.length) {
                resultPayload.code = getWechatErrorCode(len);
                resultPayload.data = null;
                LogManager.getInstance().error(TAG, "deviceAuthCodeSign end, ret=" + len);
                LogManager.getInstance().error(TAG,
                        "error desc : " + getWechatErrorCodeDesc(resultPayload.code));
                return resultPayload;
            }
            byte[] codeSign = Arrays.copyOf(buf, len);
            resultPayload.code = 0;
            resultPayload.data = codeSign;
        }
        return resultPayload;
    }

    /**
     * iLink认证签名
     * @param payload
     * @param payloadLength
     */
    public BasePayload iLinkAuthCodeSign(byte[] payload, int payloadLength) {
        BasePayload resultPayload = new BasePayload();
        // Logged on entry, before the state check, so refused calls also leave a trace.
        LogManager.getInstance().info(TAG, "sesdk iLinkAuthCodeSign start, payloadLength=" + payloadLength);
        if (mState != 0) {
            resultPayload.code = 271355394;
            resultPayload.data = null;
            return resultPayload;
        }
        if (payload == null || payloadLength <= 0
                || payloadLength > 10240) {
            LogManager.getInstance()
                    .error(TAG, "invalid para, payloadLength=" + payloadLength);
            resultPayload.code = 271355395;
            resultPayload.data = null;
            return resultPayload;
        }
        if (payloadLength > payload.length) {
            LogManager.getInstance()
                    .error(TAG, "payloadLength: " + payloadLength + "> payLoad.length: " + payload.length);
            resultPayload.code = 271355395;
            resultPayload.data = null;
            return resultPayload;
        }
        synchronized (mStateLock) {
            byte[] buf = new byte[10240];
            Arrays.fill(buf, (byte) 0);
            // The same checks and trimming as deviceAuthCodeSign apply; only the native signing
            // call differs.
            int len = native_se_ilink_auth_sm2_sign(payload, payloadLength, buf, buf.length);
            if (len < 0 || len > buf.length) {
                resultPayload.code = getWechatErrorCode(len);
                resultPayload.data = null;
                LogManager.getInstance().error(TAG, "iLinkAuthCodeSign end, ret=" + len);
                LogManager.getInstance().error(TAG,
                        "error desc :  " + getWechatErrorCodeDesc(resultPayload.code));
                return resultPayload;
            }
            byte[] codeSign = Arrays.copyOf(buf, len);
            resultPayload.code = 0;
            resultPayload.data = codeSign;
        }
        return resultPayload;
    }

    /**
     * 执行解锁指令的验签操作
     * @param svrUnlockCommand
     * @param svrUnlockCommandLen
     * @return 返回码，0为成功
     */
    public int doUnlockDevice(byte[] svrUnlockCommand, int svrUnlockCommandLen) {
        if (mState != 0) {
            return 271355394;
        }
        if (svrUnlockCommand == null || svrUnlockCommandLen <= 0) {
            LogManager.getInstance()
                    .error(TAG, "svrUnlockCommandLen=" + svrUnlockCommandLen);
            return 271355395;
        }
        // As with the signing calls, the declared length may not exceed the array.
        if (svrUnlockCommandLen > svrUnlockCommand.length) {
            LogManager.getInstance()
                    .error(TAG,
                            "svrUnlockCommandLen:" + svrUnlockCommandLen + " > svrUnlockCommand.length: " + svrUnlockCommand.length);
            return 271355395;
        }
        synchronized (mStateLock) {
            // Returns the native result as is, without going through getWechatErrorCode.
            return native_se_unlock_sm2_verify(svrUnlockCommand, svrUnlockCommandLen);
        }
    }

    /**
     * 获取历史防拆状态
     */
    public int getHistoryTamperStatus() {
        if (mState != 0) {
            return 271355394;
        }
        // In run mode 1 the PCI status is not read and 0 is reported.
        if (getSeRunMode() == 1) {
            return 0;
        }

        byte[] pciStatusBuf = new byte[8];
        Arrays.fill(pciStatusBuf, (byte) 0);
        int len = native_se_get_pci_status(pciStatusBuf, pciStatusBuf.length);
        // Exactly 8 status bytes are expected. Any other result, negative or short, is returned as
        // it is and not translated.
        if (len != 8) {
            LogManager.getInstance().error(TAG, "getHistoryTamperStatus, len=" + len);
            return len;
        }
        int historyTamperStatus;
        // Bytes 4 to 7 are combined little-endian, so bytes 0x02, 0x01, 0x00, 0x00 give 0x0102 =
        // 258. The 0xFF masks stop negative bytes from sign-extending; without them, (byte)0x80
        // would spread 1-bits over the higher bytes.
        historyTamperStatus = ((pciStatusBuf[7] & 0x00FF) << 24)
                | ((pciStatusBuf[6] & 0x00FF) << 16) | ((pciStatusBuf[5] & 0x00FF) << 8)
                | (pciStatusBuf[4] & 0x00FF);
        return historyTamperStatus;
    }

    /**
     * 获取实时防拆状态
     */
    public int getRealTimeTamperStatus() {
        if (mState != 0) {
            return 271355394;
        }
        if (getSeRunMode() == 1) {
            return 0;
        }
        byte[] pciStatusBuf = new byte[8];
        Arrays.fill(pciStatusBuf, (byte) 0);
        // Each call reads the 8-byte status again, separately from getHistoryTamperStatus.
        int len = native_se_get_pci_status(pciStatusBuf, pciStatusBuf.length);
        if (len != 8) {
            LogManager.getInstance().error(TAG, "getRealTimeTamperStatus, len=" + len);
            return len;
        }
        int realTimeTamperStatus;
        // Bytes 0 to 3, combined little-endian like the history value, form the real-time status.
        realTimeTamperStatus = ((pciStatusBuf[3] & 0x00FF) << 24)
                | ((pciStatusBuf[2] & 0x00FF) << 16) | ((pciStatusBuf[1] & 0x00FF) << 8)
                | (pciStatusBuf[0] & 0x00FF);
        return realTimeTamperStatus;
    }

    /**
     * 获取防伪签名的缓存计数
     */
    public long getDeviceAuthSignCacheCounter() {
        if (mState != 0) {
            return 271355394L;
        }
        // The native counter is returned as a long; only the refusal path uses the 271355394 code.
        return native_se_get_dev_auth_cache_counter();
    }

    /**
     * 获取防伪签名的缓存时间戳
     */
    public long getDeviceAuthSignCacheTimestamp() {
        if (mState != 0) {
            return 271355394L;
        }
        // The same pattern as the counter getter: an untranslated native long, or 271355394 on
        // refusal.
        return native_se_get_dev_auth_cache_timestamp();
    }

    /**
     * 写SE配置数据
     * @param cmdData
     * @param cmdLen
     * @return 返回码
     */
    public int writeSeConfig(byte[] cmdData, int cmdLen) {
        if (mState != 0) {
            return 271355394;
        }
        if (cmdData == null || cmdLen <= 0) {
            LogManager.getInstance()
                    .error(TAG, "seConfigCommandLen=" + cmdLen);
            return 271355395;
        }
        // cmdLen must lie within cmdData, so the native write gets no length beyond the array.
        if (cmdLen > cmdData.length) {
            LogManager.getInstance()
                    .error(TAG,
                            "seConfigCommandLen:" + cmdLen + " > seConfigCommand.length: " + cmdData.length);
            return 271355395;
        }
        synchronized (mStateLock) {
            // The native result comes back untranslated under the lock.
            return native_se_write_se_config(cmdData, cmdLen);
        }
    }

    /**
     * SE芯片认证码验签，输出签名、comp-r及其长度
     */
    private native int native_se_chip_factory_sm2_verify(int publicParamPayload, byte[] siginPayload,
            int signPayloadLength, byte[] tokenPayload, int tokenPayloadLength, byte[] outLowCerBuf,
            byte[] outLowCusKeyBuf, int[] outLengthArr);

    /**
     * 执行写配置指令
     */
    private native int native_se_write_se_config(byte[] svrSeSettingCommand,
            int svrSeSettingCommandLen);

    /**
     * 获取防伪签名的缓存计数
     */
    private native long native_se_get_dev_auth_cache_counter();

    /**
     * 获取防伪签名的缓存时间戳
     */
    private native long native_se_get_dev_auth_cache_timestamp();

    /**
     * 获取固件公钥
     */
    private native int native_se_get_se_fw_pub_key(byte[] output, int outputLen);

    /**
     * 读取SE配置的SM3哈希
     */
    private native int native_se_get_se_config_sm3_hash(byte[] output, int outputLen);

    /**
     * 读取PCI防拆状态
     */
    private native int native_se_get_pci_status(byte[] output, int outputLen);

    /**
     * 获取签名后的解锁指令
     */
    private native int native_se_unlock_sm2_sign(byte[] output, int outputLen);

    /**
     * 执行解锁指令的验签操作
     */
    private native int native_se_unlock_sm2_verify(byte[] svrUnlockCommand, int svrUnlockCommandLen);

    /**
     * 获取COS类型
     */
    private native int native_se_get_se_cos_type();

    /**
     * 获取设备公钥
     */
    private native int native_se_get_se_dev_pub_key(byte[] output, int outputLen);

    /**
     * 获取设备唯一标识
     */
    private native String native_se_get_sn();

    /**
     * 获取SE的时间
     */
    private native long native_se_get_timestamp();

    /**
     * 设置SE的时间
     */
    private native int native_se_set_timestamp(long timestamp);

    /**
     * 获取运行模式
     */
    private native int native_se_get_run_mode();

    /**
     * 获取COS版本
     */
    private native String native_se_get_cos_version();

    /**
     * 获取SDK的内部版本号
     */
    private native String native_se_get_sdk_version();

    /**
     * SE的初始化
     */
    private native int native_se_init();

    /**
     * iLink认证签名
     */
    private native int native_se_ilink_auth_sm2_sign(byte[] codeBufSign, int codeBuffSignLen,
            byte[] codeBuf, int unsignCodeBufLen);

    /**
     * 防伪认证签名
     */
    private native int native_se_device_auth_sm2_sign(byte[] random, int randomLen, byte[] codeBuf,
            int unsignCodeBufLen);

    /**
     * SE反初始化
     */
    private native int native_se_deinit();

    /**
     * A public native that performs the code translation. Inside this class it is called only
     * through getWechatErrorCode, which adds locking.
     */
    public native int native_se_get_wechat_errorcde(int errorCode);

    /**
     * A public native that returns description text; the class reaches it through
     * getWechatErrorCodeDesc.
     */
    public native String native_se_get_wechat_errorcode_desc(int errorCode);

    /**
     * 更新SE内核
     * @param kernelData
     * @param kernelDataLen
     * @param kernelHash
     * @param kernelHashLen
     * @param kernelHashSign
     * @param kernelHashSignLen
     * @return 返回码
     */
    public int updateSeKernel(byte[] kernelData, int kernelDataLen, byte[] kernelHash,
            int kernelHashLen, byte[] kernelHashSign, int kernelHashSignLen) {
        if (mState != 0) {
            return 271355394;
        }
        // Data, hash and sign buffers are checked in that order, and each needs a non-null array
        // and a positive length. The first failing check decides the logged message and returns
        // 271355395.
        if (kernelData == null || kernelDataLen <= 0) {
            LogManager.getInstance()
                    .error(TAG, "Invalid kernelData  or kernelDataLen" + kernelDataLen);
            return 271355395;
        }
        if (kernelHash == null || kernelHashLen <= 0) {
            LogManager.getInstance()
                    .error(TAG, "Invalid kernelHash  or kernelHashLen" + kernelHashLen);
            return 271355395;
        }
        if (kernelHashSign == null || kernelHashSignLen <= 0) {
            LogManager.getInstance()
                    .error(TAG, "Invalid kernelHashSign  or kernelHashSignLen" + kernelHashSignLen);
            return 271355395;
        }
        // The native result is returned as is, without translation.
        return native_se_update_kernel(kernelData, kernelDataLen, kernelHash, kernelHashLen,
                kernelHashSign, kernelHashSignLen);
    }

    /**
     * Takes the data, hash and sign buffers, each followed by its length, in the order
     * updateSeKernel passes them.
     */
    private native int native_se_update_kernel(byte[] kernelData, int kernelDataLen,
            byte[] kernelHash, int kernelHashLen, byte[] kernelHashSign, int kernelHashSignLen);

    /**
     * 更新SE二级引导程序
     * @param secondBootData
     * @param secondBootDataLen
     * @param secondBootHash
     * @param secondBootHashLen
     * @param secondBootHashSign
     * @param secondBootHashSignLen
     * @return 返回码
     */
    public int updateSeBoot(byte[] secondBootData, int secondBootDataLen, byte[] secondBootHash,
            int secondBootHashLen, byte[] secondBootHashSign, int secondBootHashSignLen) {
        if (mState != 0) {
            return 271355394;
        }
        // The same three checks as updateSeKernel, applied to the second-boot buffers in the same
        // order.
        if (secondBootData == null || secondBootDataLen <= 0) {
            LogManager.getInstance().error(TAG,
                    "Invalid secondBootData  or secondBootDataLen" + secondBootDataLen);
            return 271355395;
        }
        if (secondBootHash == null || secondBootHashLen <= 0) {
            LogManager.getInstance().error(TAG,
                    "Invalid secondBootHash  or secondBootHashLen" + secondBootHashLen);
            return 271355395;
        }
        if (secondBootHashSign == null || secondBootHashSignLen <= 0) {
            LogManager.getInstance().error(TAG,
                    "Invalid secondBootHashSign  or secondBootHashSignLen" + secondBootHashSignLen);
            return 271355395;
        }
        // The native result is returned as is, like the kernel update.
        return native_se_update_secondBoot(secondBootData, secondBootDataLen, secondBootHash,
                secondBootHashLen, secondBootHashSign, secondBootHashSignLen);
    }

    /**
     * The parameters carry kernel names, but updateSeBoot passes its second-boot data, hash and
     * sign buffers through these same slots.
     */
    private native int native_se_update_secondBoot(byte[] kernelData, int kernelDataLen,
            byte[] kernelHash, int kernelHashLen, byte[] kernelHashSign, int kernelHashSignLen);
}
