package iot.ota.manager;

/**
 * Re-exports string resource IDs from app.device.iot.ota.res.StringIds under the same names. The
 * collection_position_* entries and the upgrade_* entries form two groups of texts; every field
 * must keep the name of its source so that the reference still resolves. Adding a string means
 * adding it in the source class first.
 */
public final class StringIds {
    public static final int collection_position_close = app.device.iot.ota.res.StringIds.collection_position_close;
    public static final int collection_position_content = app.device.iot.ota.res.StringIds.collection_position_content;
    public static final int collection_position_s_c_1 = app.device.iot.ota.res.StringIds.collection_position_s_c_1;
    public static final int collection_position_s_c_2 = app.device.iot.ota.res.StringIds.collection_position_s_c_2;
    public static final int collection_position_success = app.device.iot.ota.res.StringIds.collection_position_success;
    public static final int init_failed = app.device.iot.ota.res.StringIds.init_failed;
    public static final int init_success = app.device.iot.ota.res.StringIds.init_success;
    public static final int netconnect_timeout = app.device.iot.ota.res.StringIds.netconnect_timeout;
    public static final int sdk_card_dialog_attention_tip = app.device.iot.ota.res.StringIds.sdk_card_dialog_attention_tip;
    public static final int upgrade_btn_know = app.device.iot.ota.res.StringIds.upgrade_btn_know;
    public static final int upgrade_btn_no = app.device.iot.ota.res.StringIds.upgrade_btn_no;
    public static final int upgrade_btn_now = app.device.iot.ota.res.StringIds.upgrade_btn_now;
    public static final int upgrade_btn_reboot = app.device.iot.ota.res.StringIds.upgrade_btn_reboot;
    public static final int upgrade_btn_reboot_hand = app.device.iot.ota.res.StringIds.upgrade_btn_reboot_hand;
    public static final int upgrade_fail = app.device.iot.ota.res.StringIds.upgrade_fail;
    public static final int upgrade_open = app.device.iot.ota.res.StringIds.upgrade_open;
    public static final int upgrade_pre_wait = app.device.iot.ota.res.StringIds.upgrade_pre_wait;
    public static final int upgrade_process = app.device.iot.ota.res.StringIds.upgrade_process;
    public static final int upgrade_result_success = app.device.iot.ota.res.StringIds.upgrade_result_success;
    public static final int upgrade_start = app.device.iot.ota.res.StringIds.upgrade_start;
    public static final int upgrade_success = app.device.iot.ota.res.StringIds.upgrade_success;
    public static final int upload_log = app.device.iot.ota.res.StringIds.upload_log;
}
