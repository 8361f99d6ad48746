/*
 * Marker interface with no members.
 */
package app.dialog.report;

public interface DialogMarker {
}
