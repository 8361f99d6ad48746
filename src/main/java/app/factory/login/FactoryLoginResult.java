/*
 * Holds one login outcome: a code, a message and extra text such as debug info. Null message or
 * extra are stored as empty strings, so the getters and toString never see null; the two-argument
 * constructor sets extra to "".
 */
package app.factory.login;

import java.util.Locale;

/**
 * 登录的结果封装
 */
public class FactoryLoginResult {

    public final int code;
    public final String message;
    public final String extra;

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "<FactoryLoginResult(%d, %s): %s>",
                code, message, extra);
    }

    public FactoryLoginResult(int code, String message) {
        this(code, message, "");
    }

    public FactoryLoginResult(int code, String message, String extra) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.extra = extra != null ? extra : "";
    }
}
