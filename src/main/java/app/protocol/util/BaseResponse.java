package app.protocol.util;

/**
 * The common part of a server answer: its return code ("SUCCESS" when the call went through),
 * message and request id.
 */
public class BaseResponse {

    public String returnCode;
    public String returnMsg;
    public String requestId;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isSuccess() {
        return "SUCCESS".equals(returnCode);
    }
}
