/*
 * Status value made of a code and a message, with SUCCESS at 0 and FAILURE at -3001. It can also
 * be built from the header of a protocol CommonRsp.
 */
package iot.result;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

public class ResultCode {

    public static final ResultCode SUCCESS = new ResultCode(0);

    public static final ResultCode FAILURE;

    public final int code;
    public final String message;

    static {
        // codes -1001 and -2001 are built but not kept
        new ResultCode(-1001);
        new ResultCode(-2001);
        FAILURE = new ResultCode(-3001);
    }

    public ResultCode(int code) {
        this(code, "");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only exactly 0 counts as success, so positive codes fail just as negative ones do.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Both the code and the message are read from the response header, so rsp and its header must
     * be non-null.
     */
    public ResultCode(IoTProtocol.CommonRsp rsp) {
        this.code = rsp.getHeader().getStatusCode();
        this.message = rsp.getHeader().getStatusMessage();
    }

}
