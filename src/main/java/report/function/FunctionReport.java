/*
 * An empty interface with no methods; FunctionReportImpl implements it.
 */
package report.function;

public interface FunctionReport {
}
