/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package app.report;

public interface ReportCallback {
}
