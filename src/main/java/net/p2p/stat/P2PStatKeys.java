/*
 * Static lookup table used when a remote device sends statistics as numeric keys: each key maps to
 * the report name it is published under and a value type code. The report names reuse those that
 * P2PStatData emits locally. getKeyInfo returns null for any key not in the table, and the caller
 * skips such entries.
 */
package net.p2p.stat;

import java.util.HashMap;

public class P2PStatKeys {
    public static final HashMap<Integer, StatKeyInfo> statKeys = new HashMap<>();

    // 统计编号 -> (报告名称, 数值类型)
    static {
        // The hundreds digit groups keys by layer: 1xx connection, 2xx link, 3xx transfer, 4xx
        // security, 5xx application. Value type 201 marks a long value and 202 a string, per the
        // manager's switch; any other code, such as 203 here, matches neither case there, so that
        // key yields no record.
        statKeys.put(101, new StatKeyInfo("p2p_connect_state", 203));
        statKeys.put(102, new StatKeyInfo("p2p_connect_duration", 201));
        statKeys.put(103, new StatKeyInfo("p2p_disconnect_count", 201));
        statKeys.put(104, new StatKeyInfo("p2p_last_connect_time", 201));
        statKeys.put(105, new StatKeyInfo("p2p_last_disconnect_time", 201));

        statKeys.put(201, new StatKeyInfo("p2p_link_called_count", 201));
        statKeys.put(202, new StatKeyInfo("p2p_link_open_success_count", 201));
        statKeys.put(203, new StatKeyInfo("p2p_link_open_failed_count", 201));
        statKeys.put(204, new StatKeyInfo("p2p_link_write_bytes", 201));
        statKeys.put(205, new StatKeyInfo("p2p_link_read_bytes", 201));
        statKeys.put(206, new StatKeyInfo("p2p_link_last_write_time", 201));
        statKeys.put(207, new StatKeyInfo("p2p_link_last_read_time", 201));

        statKeys.put(301, new StatKeyInfo("p2p_transfer_called_count", 201));
        statKeys.put(302, new StatKeyInfo("p2p_transfer_send_success_count", 201));
        statKeys.put(303, new StatKeyInfo("p2p_transfer_send_failed_count", 201));
        statKeys.put(304, new StatKeyInfo("p2p_transfer_recv_count", 201));
        statKeys.put(305, new StatKeyInfo("p2p_transfer_send_avg_duration", 201));
        statKeys.put(306, new StatKeyInfo("p2p_transfer_last_send_time", 201));
        statKeys.put(307, new StatKeyInfo("p2p_transfer_last_recv_time", 201));

        statKeys.put(401, new StatKeyInfo("p2p_security_called_count", 201));
        statKeys.put(402, new StatKeyInfo("p2p_security_handshake_success_count", 201));
        statKeys.put(403, new StatKeyInfo("p2p_security_send_count", 201));
        statKeys.put(404, new StatKeyInfo("p2p_security_recv_count", 201));
        statKeys.put(405, new StatKeyInfo("p2p_security_handshake_faild_count", 201));

        statKeys.put(501, new StatKeyInfo("p2p_application_called_count", 201));
        statKeys.put(502, new StatKeyInfo("p2p_application_request_success_count", 201));
        statKeys.put(503, new StatKeyInfo("p2p_application_request_failed_count", 201));
        statKeys.put(504, new StatKeyInfo("p2p_application_request_response_avg_duration", 201));
        statKeys.put(505, new StatKeyInfo("p2p_application_remote_request_count", 201));
        statKeys.put(506, new StatKeyInfo("p2p_application_request_last_time", 201));
        statKeys.put(507, new StatKeyInfo("p2p_application_remote_request_last_time", 201));
    }

    public static StatKeyInfo getKeyInfo(int key) {
        // Plain HashMap get, so an unknown key gives null rather than an exception.
        return statKeys.get(key);
    }

    /**
     * Holds one key's report name and value type code.
     */
    public static class StatKeyInfo {
        public String name;
        public int valueType;

        public StatKeyInfo(String name, int valueType) {
            this.name = name;
            this.valueType = valueType;
        }
    }
}
