/*
 * Runs SE time syncs and system-monitor event reports off the caller's thread on one shared
 * single-thread executor, so tasks run one at a time in the order they are submitted. Each event
 * report gets a new task carrying a name and a bundle, which become a ChainReporter report. RTC
 * and NTP syncs each reuse one task object. Every task renames the worker thread after its tag
 * while it runs, restores the old name afterwards, and logs any exception instead of letting it
 * escape.
 */
package app.rom.report;

import android.os.Bundle;

import com.tencent.belvelio.se.SEApi;

import app.feature.ReportUtils;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.rom.ntp.NtpSyncer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemReporter {

    public static class InstanceHolder {

        public static final SystemReporter instance = new SystemReporter();

        public static SystemReporter getInstance() {
            return instance;
        }
    }

    public static SystemReporter getInstance() {
        return SystemReporter.InstanceHolder.getInstance();
    }

    /**
     * One worker thread shared by all three kinds of task.
     */
    public final ExecutorService executor;
    public EventReportTask eventTask;
    public RtcSetTask rtcTask;
    public NtpSyncTask ntpTask;

    public SystemReporter() {
        executor = Executors.newSingleThreadExecutor();
        eventTask = new EventReportTask();
        rtcTask = new RtcSetTask();
        ntpTask = new NtpSyncTask();
    }

    /**
     * A new task per call keeps each queued event's name and bundle separate.
     */
    public void submitEvent(String name,Bundle bundle){
        if (name == null || bundle == null) {
            LogFacade.error("SystemReportTask","name or bundle is null");
            return;
        }
        EventReportTask task = new EventReportTask();
        task.setPayload(name,bundle);
        executor.submit(task);
    }

    public void submitRtcSync(final String name){
        if (name == null) {
            LogFacade.error("SystemReportTask","name is null");
            return;
        }
        // rtcTask is shared, so setting its tag while an earlier submission is still queued
        // changes the thread name that run uses. The sync itself takes no input from the tag.
        rtcTask.setTag(name);
        executor.submit(rtcTask);
    }

    public void submitNtpSync(final String name){
        if (name == null) {
            LogFacade.error("SystemReportTask","name is null");
            return;
        }
        // Same sharing applies to ntpTask: the tag only names the thread.
        ntpTask.setTag(name);
        executor.submit(ntpTask);
    }

    public static class NtpSyncTask implements Runnable {

        public String tag;

        public NtpSyncTask(){
            tag = "";
        }

        public void setTag(String type){
            tag = type;
        }

        /**
         * The finally block restores the name, so the pooled thread keeps its own name for later
         * tasks even if sync throws.
         */
        @Override
        public void run() {
            Thread currentThread = Thread.currentThread();
            String oldThreadName = currentThread.getName();
            currentThread.setName("SyncNtpTimeStampTask-" + tag);
            try {
                NtpSyncer.getInstance().sync();
            } catch (Exception e) {
                e.printStackTrace();
                LogFacade.errorWithException("SystemReportTask", e);
            } finally {
                currentThread.setName(oldThreadName);
            }
        }
    }

    public static class RtcSetTask implements Runnable {

        public String tag;

        public RtcSetTask(){
            tag = "";
        }

        public void setTag(String type){
            tag = type;
        }

        @Override
        public void run() {
            Thread currentThread = Thread.currentThread();
            String oldThreadName = currentThread.getName();
            currentThread.setName("SystemReportTask-" + tag);
            try {
                // Converts milliseconds to whole seconds, for example 1,700,000,000,123 ms becomes
                // 1,700,000,000.
                long timeStamp = System.currentTimeMillis()/1000;
                int ret = SEApi.getInstance().setSeRtc(timeStamp);
                LogFacade.info("SystemReportTask","ret: " + ret);
            } catch (Exception e) {
                e.printStackTrace();
                LogFacade.errorWithException("SystemReportTask", e);
            } finally {
                currentThread.setName(oldThreadName);
            }
        }
    }

    public static class EventReportTask implements Runnable {

        public String tag;
        public Bundle bundle;

        public EventReportTask(){
            tag = "";
            bundle = null;
        }

        public void setPayload(String type,Bundle param){
            tag = type;
            bundle = param;
        }

        @Override
        public void run() {
            Thread currentThread = Thread.currentThread();
            String oldThreadName = currentThread.getName();
            currentThread.setName("SystemReportTask-" + tag);
            try {
                // The tag is matched by substring, so a counter suffix such as DropBoxInfo7 still
                // selects the system branch. A tag containing neither string sends nothing.
                if (bundle != null) {
                    if (tag != null && tag.contains("DropBoxInfo")) {
                        // After ReportUtils.sanitize, EventType and ProcessName become the key and
                        // value of the report's first extension pair.
                        String mEventType = ReportUtils.sanitize(bundle.getString("EventType"));
                        String mProcessName = ReportUtils.sanitize(bundle.getString("ProcessName"));
                        LogFacade.warn("SystemReportTask","mEventType:" + mEventType + " mProcessName=" + mProcessName);
                        ChainReporter chainReporter = ChainReporter.create();
                        chainReporter.withAction("rom.monitor.sys.exception");
                        chainReporter.withExtKeyValue1(mEventType,mProcessName);
                        chainReporter.submit();
                    }
                    if (tag != null && tag.contains("HwErrInfo")) {
                        // Hardware events use the hwName key in place of ProcessName.
                        String mEventType = ReportUtils.sanitize(bundle.getString("EventType"));
                        String mHwName = ReportUtils.sanitize(bundle.getString("hwName"));
                        LogFacade.warn("SystemReportTask","mEventType:" + mEventType + " mHwName=" + mHwName);
                        ChainReporter chainReporter = ChainReporter.create();
                        chainReporter.withAction("rom.monitor.hw.exception");
                        chainReporter.withExtKeyValue1(mEventType,mHwName);
                        chainReporter.submit();
                    }
                } else {
                    LogFacade.error("SystemReportTask","mBundle is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogFacade.errorWithException("SystemReportTask", e);
            } finally {
                currentThread.setName(oldThreadName);
            }
        }
    }
}
