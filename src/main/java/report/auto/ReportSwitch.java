/*
 * Declares a single boolean query, isEnabled, for on/off switch implementations.
 */
package report.auto;

public interface ReportSwitch {
	boolean isEnabled();
}
