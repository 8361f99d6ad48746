/*
 * Holds the state every reporter shares: the background HandlerThread, the session_seq counter and
 * the switch config. init stores that config, resets the session and starts the thread.
 */
package app.report3;

import android.content.Context;
import android.os.HandlerThread;

import app.face.session.SessionManager;
import report.auto.ReportMarker;
import report.auto.ReportSwitch;

/**
 * Description: 队列上报相关的抽象类
 */
public abstract class ReportBase {
    public static volatile HandlerThread reportThread;
    public static int sessionSeq = 0;
    public static ReportSwitch reportConfig;

    public ReportBase(){
    }

    public static void init(Context context, ReportSwitch reportConfig, ReportMarker reportMarker){
        ReportBase.reportConfig = reportConfig;
        SessionManager.resetSession();
        startReportThread();
    }

    /**
     * Synchronized, with a volatile field, so concurrent callers start at most one thread;
     * getReportThread starts it on demand.
     */
    public static synchronized void startReportThread(){
        if(reportThread == null){
            reportThread = new HandlerThread("report_thread",
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
            reportThread.start();
        }
    }

    public static void resetSessionSeq() {
        sessionSeq = 0;
    }
    public static HandlerThread getReportThread(){
        startReportThread();
        return reportThread;
    }

}
