/*
 * Marker interface with no members.
 */
package app.dialog.model;

public interface ReportMarker {
}
