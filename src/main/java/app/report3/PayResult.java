package app.report3;

/**
 * Outcome of a code-pay parameter check (CodeParams.CheckResult): result code, type and debug text.
 */
public class PayResult {

    public final int code;
    public final int type;
    public final String debugMessage;

    public PayResult(int code, int type, String debugMessage) {
        this.code = code;
        this.type = type;
        this.debugMessage = debugMessage;
    }
}
