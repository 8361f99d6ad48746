/*
 * Reads crash entries from the Android DropBox and sends each one as a chain report, repeating
 * every 12 hours. A single instance owns a handler. Each run scans the entries written since the
 * time saved by the previous run, reports them, stores the new time in the default MMKV store, and
 * then posts itself again. Because every run goes through that one handler, runs happen one after
 * another and never overlap.
 */
package app.dropbox;

import android.content.Context;
import android.os.DropBoxManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.report3.ChainReporter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DropBoxCollector {

    /**
     * Uses the looper chosen in the constructor. Both the DropBox scan and the rescheduling run on
     * this looper's thread.
     */
    private final Handler handler;
    private static final long REPORT_INTERVAL_MS = TimeUnit.HOURS.toMillis(12);

    public static DropBoxCollector getInstance() {
        return DropBoxCollectorHolder.getInstance();
    }

    private static class DropBoxCollectorHolder {
        private static DropBoxCollector INSTANCE = new DropBoxCollector();

        public static DropBoxCollector getInstance() {
            return INSTANCE;
        }
    }

    private DropBoxCollector() {
        Looper lp = ThreadManager.getInstance().getSingleThreadLooper();
        // Falls back to the main looper when ThreadManager has no single-thread looper. In that
        // case the DropBox file reads run on the main thread.
        handler = new Handler(lp == null ? Looper.getMainLooper() : lp);
    }

    public void start() {
        XlogHelper.logDebug("DropBoxCollector", "start");
        // Removes any pending run first, including a delayed one. Calling start() again therefore
        // restarts the single chain from now instead of adding a second 12-hour chain.
        handler.removeCallbacks(reportRunnable);
        handler.post(reportRunnable);
    }

    /**
     * Returns entries whose tag contains the given text. For example, "crash" matches a tag such
     * as system_app_crash. Entries of every tag are fetched, because a null tag is passed, and
     * they are filtered here.
     */
    private ArrayList<DropBoxEntry> loadEntryFromDropBox(long startTime, String tag) {
        XlogHelper.logDebug("DropBoxCollector", "loadEntryFromDropBox: startTime = " + startTime + ", type = " + tag);
        ArrayList<DropBoxEntry> result = new ArrayList<>();
        DropBoxManager dropBoxManager = (DropBoxManager) AppGlobal.getContext().getSystemService(Context.DROPBOX_SERVICE);
        for (;;) {
            DropBoxManager.Entry entry = dropBoxManager.getNextEntry(null, startTime);
            if (entry != null) {
                if (entry.getTag().contains(tag)) {
                    XlogHelper.logDebug("DropBoxCollector", "find entry: " + entry.toString());
                    result.add(new DropBoxEntry(tag, entry));
                }
                // Moves the cursor to the time of the entry just returned, so the next call asks
                // for entries after it. Without this line the loop would return the same entry
                // forever.
                startTime = entry.getTimeMillis();
                // Closing releases the entry's file resources. DropBoxEntry has already copied
                // everything it needs.
                entry.close();
                continue;
            }
            break;
        }
        return result;
    }

    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                doDropBoxReport();
                // Reschedules only after doDropBoxReport returns normally. An exception skips this
                // repost, so no further run happens until start() is called again.
                handler.postDelayed(reportRunnable, getReportInterval());
            }
            catch (Exception e) {
                XlogHelper.logErrorTrace("DropBoxCollector", "doDropBoxReport exception", e);
            }
        }
    };

    private void doDropBoxReport() {
        MMKV kv = MMKV.defaultMMKV();
        long currentReportTime = System.currentTimeMillis();
        // On the first run nothing is stored, so the default equals now and the scan finds
        // nothing. Only crashes after that first run are ever reported.
        long lastReportTime = kv.getLong("dropbox_last_report_time", currentReportTime);
        ArrayList<DropBoxEntry> result = loadEntryFromDropBox(lastReportTime, "crash");
        // Saves the time taken before the scan, before any report is sent. Entries dropped by the
        // cap below are not picked up again on the next run.
        kv.putLong("dropbox_last_report_time", currentReportTime);
        XlogHelper.logDebug("DropBoxCollector", "doDropBoxReport result: " + result.size());
        int rlCount = 0;
        for (DropBoxEntry entry : result) {
            XlogHelper.logDebug("DropBoxCollector", "entry: " + entry);
            ChainReporter tmp = ChainReporter.newInstance();
            tmp.setAction("facebase.app.dropbox.crash");
            tmp.setAppSession(entry.getText());
            tmp.setTraceAndSession("tag", entry.getTag());
            tmp.setInfoPair("time", entry.getTime());
            tmp.setErrorMsgAndCost("flag", entry.getFlags());
            tmp.reportAsync();
            // Post-increment compares the old count, so the loop breaks after reporting the entry
            // seen at count 101. That caps each run at 102 reports; for example, 150 matches yield
            // 102 reports.
            if (rlCount++ > 100) {
                XlogHelper.logDebug("DropBoxCollector", "doDropBoxReport: too much crash, skip report");
                break;
            }
        }
    }

    public static long getReportInterval() {
        return REPORT_INTERVAL_MS;
    }
}
