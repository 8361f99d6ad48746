package report.function;

/**
 * Type of the cross-process behaviour-report facade (app.report.FunctionReport).
 */
public interface IFunctionReport {
}
