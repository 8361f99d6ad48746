/*
 * A ReportSwitch whose isEnabled always returns false, turning the switch off.
 */
package report.auto;

public class DisabledReportSwitch implements ReportSwitch {
	@Override
	public boolean isEnabled() {
		return false;
	}
}
