/*
 * Forwards event and timing reports to one replaceable ReportSink and does nothing while no sink
 * is set. The face start and result calls share the startTime field, so each start resets the
 * clock for whichever result comes next.
 */
package app.log;

import app.se.listener.ReportSink;

public class ReportManager2 {
    public ReportSink listener = null;
    public long startTime = 0;

    public ReportManager2() {}

    public static ReportManager2 getInstance() {
        return ReportManagerHolder.getInstance();
    }

    public void setListener(ReportSink listener) {
        this.listener = listener;
    }


    public void reportEvent(String encapscope, String errMsg, int statruscode,
                            int errCode, String statusinfo, long durationTime,
                            String statuscategory) {
        if (listener != null) {
            // The sink takes errCode before the status code, the reverse of this method's
            // parameter order, so the two trade positions here.
            listener.reportEvent(encapscope, errMsg, errCode, statruscode, statusinfo, durationTime,
                    statuscategory);
        }
    }

    public void reportTiming(String category, String component, String timetag, String timename,
                             String timediff, String errMsg, long acc_time) {
        if (listener != null) {
            listener.reportTiming(category, component, timetag, timename, timediff, errMsg,
                    acc_time);
        }
    }

    public void reportFaceStart(String encapscope) {
        // The clock starts even with no sink set; the start report itself carries zero duration
        // under face_run.
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.reportEvent(encapscope, "", 0, 0, "", 0, "face_run");
        }
    }

    public void reportFaceResult(String encapscope, int statuscode, int errCode, String errMsg) {
        if (listener != null) {
            // Duration is the absolute gap since the latest reportFaceStart of any scope, e.g. a
            // start at 1000 ms and a result at 1450 ms gives 450; a negative status code selects
            // face_error, and errMsg lands in the status-info slot.
            listener.reportEvent(encapscope, "", errCode, statuscode, errMsg,
                    Math.abs(System.currentTimeMillis() - startTime)
                    , statuscode < 0 ? "face_error" : "face_run");
        }
    }

    public void reportStatus(String category, String component, String timediff) {
        if (listener != null) {
            listener.reportTiming(category, component, timediff, "", "", "", 0);
        }
    }

    public void reportDuration(String category, String component, long time) {
        if (listener != null) {
            listener.reportTiming(category, "", "", "", "", component, time);
        }
    }

    public void reportDetail(String category, String component, String timetag, String timename,
                             String verifyDetail) {
        if (listener != null) {
            listener.reportTiming(category, component, timetag, timename, verifyDetail, "", 0);
        }
    }


    public static class ReportManagerHolder {

        public static ReportManager2 INSTANCE = new ReportManager2();

        public static ReportManager2 getInstance() {
            return INSTANCE;
        }
    }

}
