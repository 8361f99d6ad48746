package d.d.u.a.report;

import java.util.List;

/**
 * P2P上报接口
 */
public interface ReportApi2 {

    /**
     * Reporting lifecycle and data operations; the variants pass a package id or needClean flag
     * through.
     */
    void start();

    void startWithId(long packageId);

    void startWithFlag(boolean needClean);

    void startWithFlagAndId(boolean needClean, long packageId);

    void stop();

    void stopWithId(long packageId);

    void stopWithFlag(boolean needClean);

    void stopWithFlagAndId(boolean needClean, long packageId);

    void pause();

    void resume();

    void flush();

    List<P2pReportData> getReportData();

    void upload();

    void save();

    void load();

    void sync();

    void report();

    void reset();

}
