/*
 * Receives monitor events at four severities, each carrying an event code, a message and a numeric
 * value.
 */
package monitor.core;

public interface MonitorListener {

	void onMonitorDataUpdateEvent(int event, String message, long value);

	void onMonitorExceptionEvent(int event, String message, long value);

	void onMonitorErrorEvent(int event, String message, long value, Object obj);

	void onMonitorWarningEvent(int event, String message, long value, Object obj);
}
