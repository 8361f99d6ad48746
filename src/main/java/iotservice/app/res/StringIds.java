/*
 * Fixed integer ids for string resources, listed in ascending numeric order. Code can resolve the
 * text through Android's Resources by these ids. Because the values are literals, each must equal
 * the id that the packaged resources assign. Otherwise a lookup returns a different string or
 * throws Resources.NotFoundException.
 */
package iotservice.app.res;

public final class StringIds {

    public static final int close_face_app_toast_content = 0x7f0f006f;

    /**
     * The five collection_position_ ids are consecutive, from 0x7f0f0070 to 0x7f0f0074, directly
     * after close_face_app_toast_content at 0x7f0f006f.
     */
    public static final int collection_position_close = 0x7f0f0070;

    public static final int collection_position_content = 0x7f0f0071;

    public static final int collection_position_s_c_1 = 0x7f0f0072;

    public static final int collection_position_s_c_2 = 0x7f0f0073;

    public static final int collection_position_success = 0x7f0f0074;

    public static final int domain_parse_error = 0x7f0f00a0;

    public static final int init_failed = 0x7f0f00e1;

    public static final int init_success = 0x7f0f00e2;

    public static final int ip_address_port = 0x7f0f00f1;

    public static final int ip_no_proxy = 0x7f0f00f2;

    public static final int ip_parse_failed = 0x7f0f00f3;

    public static final int ip_parse_success = 0x7f0f00f4;

    public static final int is_init_error = 0x7f0f00f5;

    public static final int is_no_network = 0x7f0f00f6;

    public static final int is_no_vpn = 0x7f0f00f7;

    public static final int is_vpn = 0x7f0f00f8;

    public static final int netconnect_timeout = 0x7f0f012c;

    public static final int ping_failed = 0x7f0f015c;

    public static final int ping_success = 0x7f0f015d;

    public static final int sdk_card_dialog_attention_tip = 0x7f0f0196;

    public static final int start_connect = 0x7f0f01be;

    public static final int start_error = 0x7f0f01bf;

    public static final int start_ping = 0x7f0f01c2;

    public static final int start_proxy_test = 0x7f0f01c3;

    public static final int start_tcp_connect = 0x7f0f01c6;

    public static final int start_test_facepay_net = 0x7f0f01c7;

    public static final int start_test_fire_wall = 0x7f0f01c8;

    public static final int start_test_longconnect_net = 0x7f0f01c9;

    public static final int start_upload_test = 0x7f0f01ca;

    public static final int start_vpn_test = 0x7f0f01cb;

    public static final int tcp_check_success = 0x7f0f01d6;

    /**
     * The upgrade_ ids form one consecutive run from 0x7f0f01eb to 0x7f0f01f6, twelve values,
     * before upload_log at 0x7f0f01f9.
     */
    public static final int upgrade_btn_know = 0x7f0f01eb;

    public static final int upgrade_btn_no = 0x7f0f01ec;

    public static final int upgrade_btn_now = 0x7f0f01ed;

    public static final int upgrade_btn_reboot = 0x7f0f01ee;

    public static final int upgrade_btn_reboot_hand = 0x7f0f01ef;

    public static final int upgrade_fail = 0x7f0f01f0;

    public static final int upgrade_open = 0x7f0f01f1;

    public static final int upgrade_pre_wait = 0x7f0f01f2;

    public static final int upgrade_process = 0x7f0f01f3;

    public static final int upgrade_result_success = 0x7f0f01f4;

    public static final int upgrade_start = 0x7f0f01f5;

    public static final int upgrade_success = 0x7f0f01f6;

    public static final int upload_log = 0x7f0f01f9;

}
