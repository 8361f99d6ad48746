/*
 * Receives event and timing reports forwarded by ReportManager2; reportEvent takes the error code
 * before the status code.
 */
package app.se.listener;

public interface ReportSink {

    void reportEvent(String encapscope, String errMsg, int errCode,
                            int statruscode, String statusinfo, long durationTime,
                            String statuscategory);

    void reportTiming(String category, String component, String timetag, String timename,
                             String timediff, String errMsg, long acc_time);
}
