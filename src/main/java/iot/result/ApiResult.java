/*
 * Pairs a ResultCode with typed data, both public and stored as given without null checks.
 */
package iot.result;

public class ApiResult<T> {

    public ResultCode code;
    public T data;

    public ApiResult(ResultCode code, T data) {
        this.code = code;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ResultCode getCode() {
        return code;
    }

}
