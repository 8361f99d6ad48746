/*
 * Static facade over the app's shared preferences: each setting has a private key constant, and
 * public getters and setters read or write it through the private get/put helpers with the global
 * app context. Three debug getters return true only when the public DEBUG_MODE flag is also set.
 * The alias methods near the end delegate to the original accessors, so both names share one
 * stored value. The ad media list is stored as a JSON string. checkAdModeChanged compares an
 * incoming list with the stored one and overwrites the stored list only when they differ.
 */
package app.device.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import d.d.v.log.XlogHelper;

import java.util.HashMap;

public class GlobalSettings {

    /**
     * Returns a constant false and reads no preference, so callers never see this as disabled
     * whatever is stored.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Makes the same SharePrefUtils call that getBool would, so it reads the value
     * setRecordElevenInputOpt writes.
     */
    public static boolean isRecordElevenInputOpt() {
        return SharePrefUtils.getBoolean(AppGlobal.getContext(), CONF_KEY_RECORD_ELEVEN_INPUT_OPT, false);
    }

    /**
     * Read through BelveLioConfig rather than the preference helpers below, so nothing in this
     * class writes it. Defaults to true when unset.
     */
    public static boolean isFirstBootUp() {
        return BelveLioConfig.getInstance().getBoolean(CONF_KEY_FIRST_BOOT_UP, true);
    }

    /**
     * Each constant is the name a value is stored under. Renaming a string leaves any value
     * already saved under the old name unread, and the getter then falls back to its default.
     */
    private static final String CONF_KEY_FIRST_BOOT_UP = "android.first.boot.up.flag";
    private static final String CONF_KEY_SHOW_LOCALRECOGN_TIME = "show_localrecogn_time";
    private static final String CONF_KEY_PLAY_FOUR_INPUT_OPT = "play_four_input_opt";
    private static final String CONF_KEY_RECORD_FOUR_INPUT_OPT = "record_four_input_opt";
    private static final String CONF_KEY_TWO_CODE_CARD_MODE = "two_code_card_mode";
    private static final String CONF_KEY_COMPOUND_CARD_MODE = "compound_card_mode";
    private static final String CONF_KEY_MINI_PROG_MEMBER_MODE = "mini_prog_member_mode";
    private static final String CONF_KEY_SLOWRECONG = "slow_recong";
    private static final String CONF_KEY_NICKNAME_MATCH = "nickname_match";
    private static final String CONF_KEY_OPENID_MATCH = "openid_match";
    private static final String CONF_KEY_RECORD_FEATURE = "record_feature";
    private static final String CONF_KEY_LPOS_USE_EXTRA_HID_DEVICE = "com.tencent.belvelio.lpos.setting.lpos_use_extra_hid_device";
    private static final String CONF_KEY_LPOS_SCAN_PAY_RESULT_SWITCH = "com.tencent.belvelio.lpos.setting.lpos_scan_pay_result_switch";
    private static final String CONF_KEY_LPOS_POS_CONNECT_NOTIFY_RESULT_SWITCH = "com.tencent.belvelio.lpos.setting.lpos_pos_connect_notify_result_switch";
    private static final String CONF_KEY_LPOS_SCAN_LIGHT_RESULT_SWITCH = "com.tencent.belvelio.lpos.setting.lpos_scan_light_result_switch";
    private static final String CONF_KEY_LPOS_CODE_BAR_SUPPORT_SWITCH = "com.tencent.belvelio.lpos.setting.lpos_code_bar_support_switch";
    private static final String CONF_KEY_SAVE_ADB = "save_adb";
    private static final String CONF_KEY_RECORD_ELEVEN_INPUT_OPT = "record_eleven_input_opt";

    private static final String CONF_KEY_DEVICE_REGIST = "is_device_regist";

    private static final String CONF_KEY_LPOS_HID_CODE_SEND_INTERVAL = "lpos_hid_code_send_interval";
    private static final String CONF_KEY_FACEPAY_DEVICESN_NONE = "facepay_devicesn_none";
    private static final String CONF_KEY_LPOS_TWO_D_OR_BAR_CODE_PREFIX = "lpos_custom_two_d_or_bar_code_prefix";
    private static final String CONF_KEY_LPOS_TWO_D_OR_BAR_CODE = "lpos_custom_two_d_or_bar_code";
    private static final String CONF_KEY_LPOS_TWO_D_OR_BAR_CODE_SUFFIX = "lpos_custom_two_d_or_bar_code_suffix";
    private static final String CONF_KEY_LPOS_FACE_CODE_PREFIX = "lpos_custom_face_code_prefix";
    private static final String CONF_KEY_LPOS_FACE_CODE = "lpos_custom_face_code";
    private static final String CONF_KEY_LPOS_FACE_CODE_SUFFIX = "lpos_custom_face_code_suffix";
    private static final String CONF_KEY_FACEPAY_FACERECOGN_TIMEOUT = "facepay_facerecogn_timeout";
    private static final String CONF_KEY_FACEPAY_OPTIMIZE3 = "facepay_optimize_3";
    private static final String CONF_KEY_IS_TEST_PAY = "test_pay";
    private static final String CONF_KEY_TEST_PAY_AMOUNT = "test_pay_amount";
    private static final String CONF_KEY_STORE_ID = "store_id";
    private static final String CONF_KEY_MCH_ID = "mch_id";
    private static final String CONF_KEY_MERCHANT_NAME = "mch_name";
    private static final String CONF_KEY_SUB_MCH_ID = "sub_mch_id";
    private static final String CONF_KEY_POS_MODE = "com.tencent.belvelio.lpos.pos.mode";
    private static final String CONF_KEY_AD_MEDIA_INFO = "ad_media_info";
    private static final String CONF_KEY_HEART_BEAT_LAST_UPLOAD_LOG_ORDER_ID = "device_heart_beat_last_upload_log_order_id";
    private static final String CONF_KEY_OPERATION_VOLUME_ADJUSTMENT = "operation_volume_adjustment"; // 音量调整方式
    private static final String CONF_KEY_SP_SHOW_FIRST_FEATURE_UPDATE_LOADING = "sp_show_first_feature_update_loading";

    private static final String CONF_KEY_MEMBER_MP_TEST = "is_member_mp_test";
    private static final String CONF_KEY_DEVICE_BLOCK = "is_device_block";
    private static final String CONF_KEY_MEMBER_INFO_EXPIRE_TIME = "member_info_expire_time";

    private static final String CONF_KEY_PLAY_1VN_OPT = "play_1vn_opt";
    private static final String CONF_KEY_RECORD_1VN_OPT = "record_1vn_opt";
    private static final String CONF_KEY_PLAY_ELEVEN_INPUT_OPT = "play_eleven_input_opt";

    /**
     * Nothing in this class assigns it, so it stays false until outside code sets it. While false,
     * isFacepayDeviceSnNone, isRecordFeatureEnabled, isShowLocalRecognTime and isLocalTestMode all
     * return false.
     */
    public static boolean DEBUG_MODE;

    /**
     * All the private helpers pass the global context and the caller's default to SharePrefUtils.
     * The default is what each public getter reports for a key that has never been written.
     */
    private static String getStr(final String name, final String defaultValue) {
        return SharePrefUtils.getString(AppGlobal.getContext(), name, defaultValue);
    }

    private static boolean getBool(final String name, final boolean defaultValue) {
        return SharePrefUtils.getBoolean(AppGlobal.getContext(), name, defaultValue);
    }

    private static void putStr(final String name, final String value) {
        SharePrefUtils.putString(AppGlobal.getContext(), name, value);
    }

    private static void putBool(final String name, final boolean value) {
        SharePrefUtils.putBoolean(AppGlobal.getContext(), name, value);
    }

    private static int getInt(final String name, final int defaultValue) {
        return SharePrefUtils.getInt(AppGlobal.getContext(), name, defaultValue);
    }

    private static void putInt(final String name, final int value) {
        SharePrefUtils.putInt(AppGlobal.getContext(), name, value);
    }

    public static boolean isPlayFourInputOpt() {
        return getBool(CONF_KEY_PLAY_FOUR_INPUT_OPT, false);
    }

    public static boolean isRecordFourInputOpt() {
        return getBool(CONF_KEY_RECORD_FOUR_INPUT_OPT, false);
    }

    /**
     * Reads two separate keys, and either one set to true makes the card mode count as on.
     */
    public static boolean isCardModeOn() {

        return isTwoCodeCardMode() || isCompoundCardMode();
    }

    /**
     * Extends isCardModeOn with the mini-program member key, so it is true whenever isCardModeOn
     * is true.
     */
    public static boolean isAnyAdvancedMode() {

        return isTwoCodeCardMode() || isCompoundCardMode() || isMiniProgMemberMode();
    }

    public static boolean isMemberMpTest() {
        return getBool(CONF_KEY_MEMBER_MP_TEST, false);
    }

    public static boolean isMiniProgMemberMode() {

        return getBool(CONF_KEY_MINI_PROG_MEMBER_MODE, false);
    }

    public static boolean isSlowRecong() {

        return getBool(CONF_KEY_SLOWRECONG, false);
    }

    public static boolean isNicknameMatch() {

        return getBool(CONF_KEY_NICKNAME_MATCH, false);
    }

    /**
     * Checks DEBUG_MODE before reading the preference, so a stored true has no effect and the key
     * is not even read outside debug mode.
     */
    public static boolean isFacepayDeviceSnNone() {
        if (!DEBUG_MODE) {
            return false;
        }
        return getBool(CONF_KEY_FACEPAY_DEVICESN_NONE, false);
    }

    public static boolean isOpenidMatch() {

        return getBool(CONF_KEY_OPENID_MATCH, false);
    }

    public static boolean isLposCodeBarSupport() {
        return getBool(CONF_KEY_LPOS_CODE_BAR_SUPPORT_SWITCH, false);
    }

    public static boolean isRecordFeatureEnabled() {

        // The preference is read first and then ANDed with DEBUG_MODE. The result is true only
        // when the stored flag and debug mode are both true.
        return getBool(CONF_KEY_RECORD_FEATURE, false) && DEBUG_MODE;
    }

    public static boolean isTestPay() {

        return getBool(CONF_KEY_IS_TEST_PAY, false);
    }

    public static boolean isTwoCodeCardMode() {

        return getBool(CONF_KEY_TWO_CODE_CARD_MODE, false);
    }

    public static boolean isLposUseExtraHidDevice() {
        return getBool(CONF_KEY_LPOS_USE_EXTRA_HID_DEVICE, false);
    }

    public static boolean isShowLocalRecognTime() {

        // Gated like isRecordFeatureEnabled: a stored true only shows when DEBUG_MODE is also
        // true.
        return getBool(CONF_KEY_SHOW_LOCALRECOGN_TIME, false) && DEBUG_MODE;
    }

    /**
     * Stored as a raw int. getMemberInfoExpireTime returns 180 until this is called.
     */
    public static void setMemberInfoExpireTime(int secs) {
        putInt(CONF_KEY_MEMBER_INFO_EXPIRE_TIME, secs);
    }

    /**
     * With isAllowEmpty false, a null or empty stored value comes back as "", so that branch never
     * returns null. The true branch returns whatever getStr yields.
     */
    public static String getTwoDOrBarCodeSuffix(boolean isAllowEmpty) {
        if (isAllowEmpty) {
            return getStr(CONF_KEY_LPOS_TWO_D_OR_BAR_CODE_SUFFIX, "");
        }
        String suffix = getStr(CONF_KEY_LPOS_TWO_D_OR_BAR_CODE_SUFFIX, "");
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        return suffix;
    }

    public static boolean isFacepayFacerecognTimeout() {
        return getBool(CONF_KEY_FACEPAY_FACERECOGN_TIMEOUT, false);
    }

    public static boolean isFacepayOptimize3() {
        return getBool(CONF_KEY_FACEPAY_OPTIMIZE3, false);
    }

    public static boolean isLposScanPayResultSwitch() {
        return getBool(CONF_KEY_LPOS_SCAN_PAY_RESULT_SWITCH, false);
    }

    public static boolean isLposPosConnectNotifyResultSwitch() {
        // Defaults to true, unlike most switches here, so the notification counts as on until it
        // is explicitly turned off.
        return getBool(CONF_KEY_LPOS_POS_CONNECT_NOTIFY_RESULT_SWITCH, true);
    }

    public static boolean isLposScanLightResultSwitch() {
        return getBool(CONF_KEY_LPOS_SCAN_LIGHT_RESULT_SWITCH, false);
    }

    public static int getLposHidCodeSendInterval() {
        // Returns -1 while the key has never been written. No method in this class writes this
        // key.
        return getInt(CONF_KEY_LPOS_HID_CODE_SEND_INTERVAL, -1);
    }

    public static boolean isPosMode() {
        // Defaults to true, so a fresh install reports POS mode until setPosMode(false) is called.
        return getBool(CONF_KEY_POS_MODE, true);
    }

    /**
     * Synchronized on the class together with the setter, so this read and the matching write of
     * the long exclude each other. Other accessors are not covered. Returns -1 when nothing has
     * been stored.
     */
    public synchronized static long getDeviceHeartBeatLastUploadLogOrderId() {
        return SharePrefUtils.getLong(AppGlobal.getContext(), CONF_KEY_HEART_BEAT_LAST_UPLOAD_LOG_ORDER_ID, -1L);
    }

    public static String getFaceCodePrefix() {
        return getStr(CONF_KEY_LPOS_FACE_CODE_PREFIX, "");
    }

    /**
     * Stored as an int and read with default 0, unlike the string prefix and suffix next to it.
     */
    public static int getFaceCode() {
        return getInt(CONF_KEY_LPOS_FACE_CODE, 0);
    }

    public static String getTwoDOrBarCodePrefix() {
        return getStr(CONF_KEY_LPOS_TWO_D_OR_BAR_CODE_PREFIX, "");
    }

    public static int getTwoDOrBarCode() {
        return getInt(CONF_KEY_LPOS_TWO_D_OR_BAR_CODE, 0);
    }

    public static String getMchId() {
        return getStr(CONF_KEY_MCH_ID, "");
    }

    public static String getMchName() {
        return getStr(CONF_KEY_MERCHANT_NAME, "");
    }

    public static void setFacepayFacerecognTimeout(boolean timeout) {
        putBool(CONF_KEY_FACEPAY_FACERECOGN_TIMEOUT, timeout);
    }

    public static void setFacepayOptimize3(boolean optimized) {
        putBool(CONF_KEY_FACEPAY_OPTIMIZE3, optimized);
    }

    public static boolean isOperationVolumeAdjustment() {
        return getBool(CONF_KEY_OPERATION_VOLUME_ADJUSTMENT, false);
    }

    public static String getStoreId() {
        return getStr(CONF_KEY_STORE_ID, "");
    }

    public static void setOperationVolumeAdjustment(boolean isOnClick) {
        putBool(CONF_KEY_OPERATION_VOLUME_ADJUSTMENT, isOnClick);
    }

    public static String getTestPayAmount() {
        // The amount is kept as a string and defaults to "1" when unset.
        return getStr(CONF_KEY_TEST_PAY_AMOUNT, "1");
    }

    public static boolean isPlay1vnOpt() {
        return getBool(CONF_KEY_PLAY_1VN_OPT, false);
    }

    public static void setTestPay(boolean isTestPay) {
        putBool(CONF_KEY_IS_TEST_PAY, isTestPay);
    }

    public static boolean isCompoundCardMode() {

        return getBool(CONF_KEY_COMPOUND_CARD_MODE, false);
    }

    public static boolean isPlayElevenInputOpt() {
        return getBool(CONF_KEY_PLAY_ELEVEN_INPUT_OPT, false);
    }

    /**
     * Mirrors getTwoDOrBarCodeSuffix. The false branch turns null or empty into "", and the true
     * branch passes through what getStr returns.
     */
    public static String getFaceCodeSuffix(boolean isAllowEmpty) {
        if (isAllowEmpty) {
            return getStr(CONF_KEY_LPOS_FACE_CODE_SUFFIX, "");
        }
        String suffix = getStr(CONF_KEY_LPOS_FACE_CODE_SUFFIX, "");
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        return suffix;
    }

    public static void setDeviceRegist(String deviceRegist) {
        putStr(CONF_KEY_DEVICE_REGIST, deviceRegist);
    }

    public static void setFacepayDeviceSnNone(boolean isNone) {
        putBool(CONF_KEY_FACEPAY_DEVICESN_NONE, isNone);
    }

    public static void setMchId(String mchId) {
        putStr(CONF_KEY_MCH_ID, mchId);
    }

    public static void setPlayFourInputOpt(boolean isPlayFourInputOptNone) {
        putBool(CONF_KEY_PLAY_FOUR_INPUT_OPT, isPlayFourInputOptNone);
    }

    public static void setStoreId(String storeId) {
        putStr(CONF_KEY_STORE_ID, storeId);
    }

    public static void setSubMchId(String mchId) {
        putStr(CONF_KEY_SUB_MCH_ID, mchId);
    }

    public static void setSaveAdb(boolean isRecordPeople) {
        putBool(CONF_KEY_SAVE_ADB, isRecordPeople);
    }

    public static void setRecordFourInputOpt(boolean isRecordFourInputOptNone) {
        putBool(CONF_KEY_RECORD_FOUR_INPUT_OPT, isRecordFourInputOptNone);
    }

    public static void setPosMode(boolean isPosMode) {
        putBool(CONF_KEY_POS_MODE, isPosMode);
    }

    public static void setLposPosConnectNotifyResultSwitch(boolean isPosConnectNotify) {
        putBool(CONF_KEY_LPOS_POS_CONNECT_NOTIFY_RESULT_SWITCH, isPosConnectNotify);
    }

    public static void setCompoundCardMode(final boolean state) {
        putBool(CONF_KEY_COMPOUND_CARD_MODE, state);
    }

    /**
     * Returns null when nothing is stored, and also when the stored text fails to parse or is not
     * a JSON array. For example, a stored "{}" makes getAsJsonArray throw, and the catch turns
     * that into null.
     */
    public static JsonArray getAdMediaInfo() {
        String adMediaInfoStr = getStr(CONF_KEY_AD_MEDIA_INFO, "");
        if (TextUtils.isEmpty(adMediaInfoStr)) {
            return null;
        }
        try {
            return new JsonParser().parse(adMediaInfoStr).getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getMemberInfoExpireTime() {
        // 180 is returned until setMemberInfoExpireTime stores a value.
        return getInt(CONF_KEY_MEMBER_INFO_EXPIRE_TIME, 180);
    }

    public static void setMemberMpTest(boolean memberMpTest) {
        putBool(CONF_KEY_MEMBER_MP_TEST, memberMpTest);
    }

    public static void setShowLocalRecognTime(boolean isShow) {
        putBool(CONF_KEY_SHOW_LOCALRECOGN_TIME, isShow);
    }

    public static void setNicknameMatch(boolean nicknameMatch) {
        putBool(CONF_KEY_NICKNAME_MATCH, nicknameMatch);
    }

    public static void setOpenidMatch(boolean openidMatch) {
        putBool(CONF_KEY_OPENID_MATCH, openidMatch);
    }

    public static String getSubMchId() {
        return getStr(CONF_KEY_SUB_MCH_ID, "");
    }

    public static void setRecordFeature(boolean recordFeature) {
        putBool(CONF_KEY_RECORD_FEATURE, recordFeature);
    }

    public static void setSlowRecong(boolean slowRecong) {
        putBool(CONF_KEY_SLOWRECONG, slowRecong);
    }

    public static boolean isRecord1vnOpt() {
        return getBool(CONF_KEY_RECORD_1VN_OPT, false);
    }

    public static void setTwoCodeCardMode(final boolean state) {
        putBool(CONF_KEY_TWO_CODE_CARD_MODE, state);
    }

    public static void setPlay1vnOpt(final boolean state){
        putBool(CONF_KEY_PLAY_1VN_OPT, state);
    }

    public static void setPlayElevenInputOpt(boolean isPlayElevenInputOpt) {
        putBool(CONF_KEY_PLAY_ELEVEN_INPUT_OPT, isPlayElevenInputOpt);
    }

    public static void setMchName(String mchName) {
        // Skips the write when the name is unchanged. TextUtils.equals treats two nulls as equal,
        // so a null is not written over a null.
        if (TextUtils.equals(GlobalSettings.getMchName(), mchName)) {
            return;
        }
        putStr(CONF_KEY_MERCHANT_NAME, mchName);
    }

    public static boolean isSaveAdb() {
        return getBool(CONF_KEY_SAVE_ADB, false);
    }

    public static void setRecord1vnOpt(final boolean state){
        putBool(CONF_KEY_RECORD_1VN_OPT, state);
    }

    public static void setRecordElevenInputOpt(boolean isRecordElevenInputOpt) {
        putBool(CONF_KEY_RECORD_ELEVEN_INPUT_OPT, isRecordElevenInputOpt);
    }

    public static void setDeviceBlock(String deviceBlock) {
        putStr(CONF_KEY_DEVICE_BLOCK, deviceBlock);
    }

    public synchronized static void setDeviceHeartBeatLastUploadLogOrderId(final long orderId) {
        SharePrefUtils.putLong(AppGlobal.getContext(), CONF_KEY_HEART_BEAT_LAST_UPLOAD_LOG_ORDER_ID, orderId);
    }

    public static String getDeviceBlock() {
        return getStr(CONF_KEY_DEVICE_BLOCK, "");
    }

    /**
     * A null list is saved as "", which getAdMediaInfo reads back as null. This keeps the round
     * trip consistent for checkAdModeChanged.
     */
    public static void setAdMediaInfo(JsonArray mediaInfoList) {
        if (mediaInfoList == null) {
            putStr(CONF_KEY_AD_MEDIA_INFO, "");
            return;
        }
        putStr(CONF_KEY_AD_MEDIA_INFO, mediaInfoList.toString());
    }

    /**
     * Returns 2 when the incoming list differs from the stored one, and stores the new list in
     * that case. Returns 0 when nothing changed or when any exception is thrown; the store is left
     * untouched in both cases.
     */
    public static int checkAdModeChanged(JsonArray newMediaInfoList) {

        int changed = 0;

        try {
            // Null here covers an absent value, an empty value and an unparseable stored value
            // alike.
            JsonArray oldMediaInfoList = getAdMediaInfo();
            boolean isAdModeChanged = true;
            XlogHelper.logDebug("GlobalSettings", "oldMediaInfoList " + oldMediaInfoList + ",newMediaInfoList " + newMediaInfoList);
            // Both null counts as unchanged, so changed stays 0 and nothing is written.
            if (oldMediaInfoList == null) {
                if (newMediaInfoList == null) {
                    isAdModeChanged = false;
                    XlogHelper.logDebug("GlobalSettings", "new mediaInfoList == null, old mediaInfoList == null, isAdModeChanged: " + isAdModeChanged);
                } else {
                    // A first list after none stored counts as a change and is saved.
                    setAdMediaInfo(newMediaInfoList);
                    XlogHelper.logDebug("GlobalSettings", "new mediaInfoList != null, old mediaInfoList == null, isAdModeChanged: " + isAdModeChanged);
                    changed = 2;
                    return changed;
                }
            } else {
                if (newMediaInfoList == null) {
                    // An incoming null erases the stored list, saving it as "", and is reported as
                    // a change.
                    setAdMediaInfo((JsonArray) null);
                    XlogHelper.logDebug("GlobalSettings", "new mediaInfoList == null, old mediaInfoList != null, isAdModeChanged: " + isAdModeChanged);
                    changed = 2;
                    return changed;
                } else {
                    // Lists of different lengths skip this block with the flag still true, so they
                    // are stored and reported as 2.
                    if (newMediaInfoList.size() == oldMediaInfoList.size()) {
                        // Two empty lists count as unchanged. Otherwise the flag starts true and
                        // only the old-list loop can clear it.
                        isAdModeChanged = oldMediaInfoList.size() > 0;
                        HashMap<String, String> name2NewDuration = new HashMap<>();
                        HashMap<String, String> name2oldDuration = new HashMap<>();
                        for (int i = 0; i < newMediaInfoList.size(); i++) {
                            // A non-object element makes this cast throw. A missing medium_url
                            // makes the getAsString call below throw. Either exception jumps to
                            // the catch, and the method returns 0.
                            JsonObject mediaInfoObj = (JsonObject) newMediaInfoList.get(i);
                            if (mediaInfoObj == null) {
                                continue;
                            }
                            String url = mediaInfoObj.get("medium_url").getAsString();
                            JsonElement broadcastTimeElement = mediaInfoObj.get("broadcast_time");
                            // Entries without broadcast_time get the same placeholder, so two
                            // entries that both lack it compare equal.
                            String broadcastTime = "default";
                            if (broadcastTimeElement != null) {
                                broadcastTime = broadcastTimeElement.getAsString();
                            }
                            if (!TextUtils.isEmpty(url)) {
                                // Keyed by URL, so a repeated URL keeps only the last broadcast
                                // time seen.
                                name2NewDuration.put(url, broadcastTime);
                            }
                        }
                        for (int i = 0; i < oldMediaInfoList.size(); i++) {
                            JsonObject mediaInfoObj = (JsonObject) oldMediaInfoList.get(i);
                            if (mediaInfoObj == null) {
                                continue;
                            }
                            String url = mediaInfoObj.get("medium_url").getAsString();
                            JsonElement broadcastTimeElement = mediaInfoObj.get("broadcast_time");
                            String broadcastTime = "default";
                            if (broadcastTimeElement != null) {
                                broadcastTime = broadcastTimeElement.getAsString();
                            }
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            // An empty broadcast time in the new list reads the same as an absent
                            // URL and goes to the url-different branch.
                            if (!TextUtils.isEmpty(name2NewDuration.get(url))) {//url相同
                                if (!TextUtils.equals(name2NewDuration.get(url), broadcastTime)) {//duration不同
                                    isAdModeChanged = true;
                                    XlogHelper.logDebug("GlobalSettings", "duration different");
                                    break;
                                }
                            } else {//url不同
                                isAdModeChanged = true;
                                XlogHelper.logDebug("GlobalSettings", "url different");
                                break;
                            }
                            // The flag is cleared only when the last old entry gets here. Example:
                            // old [A,B] and new [B,A] with matching times both match, the flag
                            // reaches false at i=1, and the method returns 0, so order is ignored.
                            // If the last old entry is skipped by a continue, the flag stays true.
                            if (i == oldMediaInfoList.size() - 1) {
                                isAdModeChanged = false;
                            }
                        }
                    }
                    XlogHelper.logDebug("GlobalSettings", "isAdModeChanged: " + isAdModeChanged);
                    // The new list replaces the stored one only on a detected change, so the next
                    // call compares against it.
                    if (isAdModeChanged) {
                        setAdMediaInfo(newMediaInfoList);
                        changed = 2;
                        return changed;
                    }
                }
            }
        } catch (Exception e) {
            // A parse or cast failure is only printed. changed is still 0 here, so the caller sees
            // no change.
            e.printStackTrace();
        }
        return changed;
    }

    public static void setTestPayAmount(String amount) {
        putStr(CONF_KEY_TEST_PAY_AMOUNT, amount);
    }

    public static void setSpShowFirstFeatureUpdateLoading(boolean loadingShown) {
        putBool(CONF_KEY_SP_SHOW_FIRST_FEATURE_UPDATE_LOADING, loadingShown);
    }

    // The names the settings screens and other callers use for the switches above.

    public static boolean isRecordVn1() {
        return isRecord1vnOpt();
    }

    public static void setRecordVn1(boolean value) {
        setRecord1vnOpt(value);
    }

    public static boolean isRecordVn4() {
        return isRecordFourInputOpt();
    }

    public static void setRecordVn4(boolean value) {
        setRecordFourInputOpt(value);
    }

    public static boolean isRecordVn11() {
        return isRecordElevenInputOpt();
    }

    public static void setRecordVn11(boolean value) {
        setRecordElevenInputOpt(value);
    }

    public static boolean isPlaybackVn1() {
        return isPlay1vnOpt();
    }

    public static void setPlaybackVn1(boolean value) {
        setPlay1vnOpt(value);
    }

    public static boolean isPlaybackVn4() {
        return isPlayFourInputOpt();
    }

    public static void setPlaybackVn4(boolean value) {
        setPlayFourInputOpt(value);
    }

    public static boolean isPlaybackVn11() {
        return isPlayElevenInputOpt();
    }

    public static void setPlaybackVn11(boolean value) {
        setPlayElevenInputOpt(value);
    }

    public static boolean isSimulateSlowRecognition() {
        return isSlowRecong();
    }

    public static void setSimulateSlowRecognition(boolean value) {
        setSlowRecong(value);
    }

    /**
     * Returns the stored openid match flag unchanged, so true here means that key was set true.
     */
    public static boolean isSimulateOpenIdMismatch() {
        return isOpenidMatch();
    }

    public static void setSimulateOpenIdMismatch(boolean value) {
        setOpenidMatch(value);
    }

    /**
     * Returns the nickname match key unchanged, the same value isNicknameMatch reports.
     */
    public static boolean isSimulateUserNameMismatch() {
        return isNicknameMatch();
    }

    public static void setSimulateUserNameMismatch(boolean value) {
        setNicknameMatch(value);
    }

    /**
     * Goes through isRecordFeatureEnabled, so the DEBUG_MODE gate applies to this name too.
     */
    public static boolean isSimulateRecordFeature() {
        return isRecordFeatureEnabled();
    }

    public static void setSimulateRecordFeature(boolean value) {
        setRecordFeature(value);
    }

    /**
     * Delegates to isShowLocalRecognTime and is false outside debug mode.
     */
    public static boolean isShowFullFlowCost() {
        return isShowLocalRecognTime();
    }

    public static void setShowFullFlowCost(boolean value) {
        setShowLocalRecognTime(value);
    }

    public static boolean isFaceExperience3Open() {
        return isFacepayOptimize3();
    }

    public static void setFaceExperience3Open(boolean value) {
        setFacepayOptimize3(value);
    }

    public static boolean isOrderMiniProgramTrial() {
        return isMemberMpTest();
    }

    public static void setOrderMiniProgramTrial(boolean value) {
        setMemberMpTest(value);
    }

    /**
     * Writes a key that no getter in this class reads back.
     */
    public static void setShowFirstFeatureUpdateLoading(boolean loadingShown) {
        setSpShowFirstFeatureUpdateLoading(loadingShown);
    }

    /**
     * A second alias for the same DEBUG_MODE-gated record feature check.
     */
    public static boolean isFeatureRecordEnabled() {
        return isRecordFeatureEnabled();
    }

    public static boolean isSupportCodeScan() {
        return isLposCodeBarSupport();
    }

    /** Local recognition test switches follow the runtime debug mode. */
    public static boolean isLocalTestMode() {
        return DEBUG_MODE;
    }

    /**
     * Stored through the same preference helpers as the other switches and false until set.
     */
    private static final String CONF_KEY_SIMULATE_NETWORK_FASTER = "simulate_network_faster";

    public static boolean isSimulateNetworkFaster() {
        return getBool(CONF_KEY_SIMULATE_NETWORK_FASTER, false);
    }

    public static void setSimulateNetworkFaster(boolean value) {
        putBool(CONF_KEY_SIMULATE_NETWORK_FASTER, value);
    }
}
