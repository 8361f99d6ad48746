/*
 * Defines the operations of this report type; it currently holds one constant.
 */
package com.tencent.belvelio.iot.report;

public enum ReportConstants$HbOperation {
    UploadLogNow,    // 立即上报日志
}
