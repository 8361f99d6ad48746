/*
 * Keeps one shared session made of a start time and a nonce id. resetSession starts a new session:
 * it stamps the time, draws a fresh id and resets the sequence counters of three reporters.
 */
package app.face.session;

import android.os.SystemClock;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.report3.ReportBase;
import report.function.FunctionReportImpl;
import app.device.util.StringUtils;

public class SessionManager {

	/**
	 * Stays 0 until the first resetSession, while sessionId already holds a nonce from class
	 * initialisation.
	 */
	public static long sessionStartTime = 0;
    public static String sessionId = StringUtils.generateNonce(12);
    
    public static long getSessionStartTime() {
        return sessionStartTime;
    }
    
    public static String getSessionId() {
        return sessionId;
    }
    
    public static void resetSession() {
    	sessionStartTime = SystemClock.elapsedRealtime();
        sessionId = StringUtils.generateNonce(12);
        XlogHelper.logDebug(SessionManager.class.getSimpleName(), "[resetSession] " + sessionId);
        resetSessionSeq();
    }
    
    private static void resetSessionSeq() {
    	ReportBase.resetSessionSeq();
        ChainReporter.resetSessionSeq();
        FunctionReportImpl.resetSessionSeq();
    }
    
}
