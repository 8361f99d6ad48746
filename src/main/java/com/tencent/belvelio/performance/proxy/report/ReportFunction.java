/*
 * Holds the replaceable ReportProxy behind a static entry point. Callers start with newReport,
 * chain add calls and finish with report. The default proxy accepts the whole chain but records
 * and sends nothing.
 */
package com.tencent.belvelio.performance.proxy.report;

/**
 * com.tencent.belvelio.performance.proxy.report
 */
public class ReportFunction {

    public static ReportProxy reportProxy = new ReportProxy() {
        @Override
        public ReportProxy newReport() {
            // Every builder method returns this, so a chain such as
            // newReport().addAction(a).addTimeCost(5).report() runs without a real proxy and never
            // hits null.
            return this;
        }

        @Override
        public ReportProxy addTimeCost(long timeCost) {
            return this;
        }

        @Override
        public ReportProxy addAction(String action) {
            return this;
        }

        @Override
        public ReportProxy addExt1(String ext1, String val) {
            return this;
        }

        @Override
        public ReportProxy addExt2(String ext2, String val) {
            return this;
        }

        @Override
        public ReportProxy addExt3(String ext3, long val) {
            return this;
        }

        @Override
        public void report() {

        }
    };

    public static void setReportProxy(ReportProxy reportProxy) {
        if (reportProxy == null) {
            return;
        }
        ReportFunction.reportProxy = reportProxy;
    }

    public static ReportProxy newReport() {
        return reportProxy.newReport();
    }
}
