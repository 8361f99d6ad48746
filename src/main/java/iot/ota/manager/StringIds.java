package iot.ota.manager;

/**
 * Re-exports string resource IDs from iotservice.app.res.StringIds under the same names. The
 * collection_position_* entries and the upgrade_* entries form two groups of texts; every field
 * must keep the name of its source so that the reference still resolves. Adding a string means
 * adding it in the source class first.
 */
public final class StringIds {
    public static final int collection_position_close = iotservice.app.res.StringIds.collection_position_close;
    public static final int collection_position_content = iotservice.app.res.StringIds.collection_position_content;
    public static final int collection_position_s_c_1 = iotservice.app.res.StringIds.collection_position_s_c_1;
    public static final int collection_position_s_c_2 = iotservice.app.res.StringIds.collection_position_s_c_2;
    public static final int collection_position_success = iotservice.app.res.StringIds.collection_position_success;
    public static final int init_failed = iotservice.app.res.StringIds.init_failed;
    public static final int init_success = iotservice.app.res.StringIds.init_success;
    public static final int netconnect_timeout = iotservice.app.res.StringIds.netconnect_timeout;
    public static final int sdk_card_dialog_attention_tip = iotservice.app.res.StringIds.sdk_card_dialog_attention_tip;
    public static final int upgrade_btn_know = iotservice.app.res.StringIds.upgrade_btn_know;
    public static final int upgrade_btn_no = iotservice.app.res.StringIds.upgrade_btn_no;
    public static final int upgrade_btn_now = iotservice.app.res.StringIds.upgrade_btn_now;
    public static final int upgrade_btn_reboot = iotservice.app.res.StringIds.upgrade_btn_reboot;
    public static final int upgrade_btn_reboot_hand = iotservice.app.res.StringIds.upgrade_btn_reboot_hand;
    public static final int upgrade_fail = iotservice.app.res.StringIds.upgrade_fail;
    public static final int upgrade_open = iotservice.app.res.StringIds.upgrade_open;
    public static final int upgrade_pre_wait = iotservice.app.res.StringIds.upgrade_pre_wait;
    public static final int upgrade_process = iotservice.app.res.StringIds.upgrade_process;
    public static final int upgrade_result_success = iotservice.app.res.StringIds.upgrade_result_success;
    public static final int upgrade_start = iotservice.app.res.StringIds.upgrade_start;
    public static final int upgrade_success = iotservice.app.res.StringIds.upgrade_success;
    public static final int upload_log = iotservice.app.res.StringIds.upload_log;
}
