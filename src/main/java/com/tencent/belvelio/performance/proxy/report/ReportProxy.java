/*
 * Describes a fluent report builder. newReport begins a record, each add method attaches a value
 * and returns a ReportProxy for chaining, and report submits the record.
 */
package com.tencent.belvelio.performance.proxy.report;

/**
 * com.tencent.belvelio.performance.proxy.report
 */
public interface ReportProxy {

    ReportProxy newReport();

    ReportProxy addTimeCost(long timeCost);

    ReportProxy addAction(String action);

    ReportProxy addExt1(String ext1, String val);

    ReportProxy addExt2(String ext2, String val);

    ReportProxy addExt3(String ext3, long val);

    void report();

}
