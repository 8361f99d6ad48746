/*
 * An empty class that implements ReportMarker and adds no state.
 */
package report.auto;

public class ReportMarkerImpl implements ReportMarker {
}
