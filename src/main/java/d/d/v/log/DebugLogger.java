/*
 * Logs messages at error level under one shared tag, and only while that tag's enabled flag is
 * set.
 */
package d.d.v.log;

public class DebugLogger {

	public static final LogTag logger = new LogTag("RGFaceAE", 20);

    public synchronized static void debugLog(String mes) {
		if (logger.enabled) {
			XlogHelper.logErrorMessage(logger.tag, mes);
		}
	}
	
}
