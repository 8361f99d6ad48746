/*
 * Groups the report kinds (statistics, business chain, error log or other) in one nested enum.
 */
package com.tencent.belvelio.iot.sdk.report;

public interface ReportApi {
    enum ReportType {
        /**
         * 打点统计上报
         */
        STATS,
        /**
         * 作为业务链上报
         */
        CHAIN,
        /**
         * 作为异常日志上报
         */
        ERROR,
        /**
         * 其他非标准类上报
         */
        OTHER
    }
}
