/*
 * An empty interface with no methods; ReportMarkerImpl implements it.
 */
package report.auto;

public interface ReportMarker {
}
