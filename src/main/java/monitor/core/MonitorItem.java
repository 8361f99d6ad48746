/*
 * Base class for collectors: a subclass reads some system value in collect() and passes results to
 * one of four severity helpers, each forwarding to the MonitorListener given at construction.
 */
package monitor.core;

public abstract class MonitorItem {
   
	public final MonitorListener listener;
	
	public MonitorItem(MonitorListener listener) { 
		this.listener = listener;
	}
	
	public abstract void collect();
	
	/**
	 * Every helper drops the event without error when the listener is null.
	 */
	public void reportData(int event, String message, long value) {
		if (listener != null) {
			listener.onMonitorDataUpdateEvent(event, message, value);
		}
	}

	public void reportException(int event, String message, long value) {
		if (listener != null) {
			listener.onMonitorExceptionEvent(event, message, value);
		}
	}

	public void reportError(int event, String message, long value,
			Object obj) {
		if (listener != null) {
			listener.onMonitorErrorEvent(event, message, value, obj);
		}
	}

	public void reportWarning(int event, String message, long value,
			Object obj) {
		if (listener != null) {
			listener.onMonitorWarningEvent(event, message, value, obj);
		}
	}
}
