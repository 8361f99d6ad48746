/*
 * Wraps a ChainReporter in the library's fluent ReportProxy interface. newReport() creates a fresh
 * wrapper around a new ChainReporter. Each add call forwards one value to a differently named
 * reporter setter and returns this for chaining, and report() sends the result asynchronously.
 */
package com.tencent.belvelio.performance.monitor.proxyimpl;

import com.tencent.belvelio.performance.proxy.report.ReportProxy;

import app.report3.ChainReporter;

public class BelvelioReportImpl implements ReportProxy {
    public ChainReporter chainReportHelper;

    /**
     * Leaves chainReportHelper null, so this instance is only good for calling newReport(); any
     * add or report call on it throws NullPointerException.
     */
    public BelvelioReportImpl() {}

    @Override
    public ReportProxy newReport() {
        return new BelvelioReportImpl(ChainReporter.newInstance());
    }

    @Override
    public ReportProxy addAction(String action) {
        chainReportHelper.setAction(action);
        return this;
    }

    @Override
    public ReportProxy addExt1(String ext1Name, String ext1) {
        chainReportHelper.setTraceAndSession(ext1Name, ext1);
        return this;
    }

    @Override
    public ReportProxy addExt2(String ext2Name, String ext2) {
        chainReportHelper.setInfoPair(ext2Name, ext2);
        return this;
    }

    @Override
    public ReportProxy addExt3(String ext3Name, long ext3) {
        chainReportHelper.setErrorMsgAndCost(ext3Name, ext3);
        return this;
    }

    @Override
    public ReportProxy addTimeCost(long timeCost) {
        chainReportHelper.setTimestamp(timeCost);
        return this;
    }

    @Override
    public void report() {
        chainReportHelper.reportAsync();
    }

    public BelvelioReportImpl(ChainReporter chainReportHelper){
        this.chainReportHelper = chainReportHelper;
    }
}
