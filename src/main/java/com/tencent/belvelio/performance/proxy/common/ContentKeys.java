/*
 * Collects the member names shared as keys when the JSON messages and reports are read or written,
 * so every caller spells each key the same way.
 */
package com.tencent.belvelio.performance.proxy.common;

/**
 * json字符串中的通用key
 */
public interface ContentKeys {
    String ACTION = "action";
    String BATCH_REPORT_DATA = "batch_report_data";
    String BUSINESS_NAME = "business_name";
    String ITEMS = "items";
    String ITEM = "item";
    String MSG_ID = "msg_id";
    String MSG_TYPE = "msg_type";
    String MSG_CONTENT = "msg_content";
    String REPORT_DATA = "report_data";
    String NODES = "nodes";
}
