/*
 * Concrete request type that carries a function id, a body and a user callback, and also acts as
 * its own ResponseCallback. The manager reads the body and function id, writes the message id back
 * through setRequestId, and later calls onResponse or onFail on it. Each of those forwards to the
 * user's RequestCallback and logs any exception the callback throws instead of letting it
 * propagate. Builder assembles one with defaults.
 */
package belvevia.core.json;

import d.d.u.a.log.Log2;
import belvevia.core.api.RequestCallback;
import belvevia.core.api.RequestInfo;
import belvevia.core.api.ResponseCallback;

public class JsonRequest implements ResponseCallback<byte[]>, RequestInfo {


    /**
     * Request ID，发送时设置为消息 ID，可用于判断是哪个request对应的 response
     * */
    public long requestId;


    /**
     * belvevia 协议的功能号，用于区分不同的协议类型
     * */
    public int functionId;

    /**
     * 请求内容
     * */
    public byte[] body;


    /**
     * 是否需要缓存，true表示缓存，false 表示不缓存
     * 如果为 false, 发送成功后直接回调 onResponse(null)；
     * 如果为 true, 等待对端返回 response 后再回调 onResponse
     * */
    public boolean cacheable;

    /**
     * May be null; a completion is then dropped, but the manager still tracks the request because
     * getCallback never returns null.
     */
    public RequestCallback<byte[]> callback;

    public long expiredTime;

    public JsonRequest(int functionId, byte[] body, RequestCallback<byte[]> callback, boolean cacheable, long expiredTime) {
        this.functionId = functionId;
        this.body = body;
        this.callback = callback;
        this.cacheable = cacheable;
        this.expiredTime = expiredTime;
    }



    @Override
    public ResponseCallback getCallback() {
        // Returns this rather than the user callback, so every completion passes through the
        // exception guard below.
        return this;
    }

    @Override
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public long getRequestId() {
        return this.requestId;
    }

    @Override
    public byte[] getBody() {
        return this.body;
    }

    @Override
    public int getFunctionId() {
        return functionId;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public void onResponse(byte[] response) {
        // An exception from the user's handler is logged with its localized message and dropped,
        // so it never escapes into the manager code that delivered the result.
        try {
            if (this.callback != null) {
                this.callback.onResponse(response);
            }
        } catch (Exception ex) {
            Log2.e("WXJsonRequest", ex.getLocalizedMessage());
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        try {
            if (this.callback != null) {
                this.callback.onFail(errCode, errMsg);
            }
        } catch (Exception ex) {
            Log2.e("WXJsonRequest", ex.getLocalizedMessage());
        }
    }

    @Override
    public long getExpiredTime() {
        return this.expiredTime;
    }






    public static class Builder {
        public byte[] body = null;
        public int functionId;
        /**
         * Defaults are a 10000 ms timeout, no body, no callback and not cacheable; a request built
         * without setBody is rejected by the manager with -1006.
         */
        public int timeoutMs = 10000;
        public RequestCallback<byte[]> callback = null;
        public boolean cacheable = false;
        public long expiredTime = 1471228928;


        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setFunctionId(int functionId) {
            this.functionId = functionId;
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setCallback(RequestCallback<byte[]> callback) {
            this.callback = callback;
            return this;
        }


        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public JsonRequest build() {
            // The constructor's expiredTime parameter receives timeoutMs, so a default builder
            // gives expiredTime 10000.
            return new JsonRequest(this.functionId, this.body, this.callback, this.cacheable, this.timeoutMs);
        }

    }

    static public Builder newBuilder() {
        return new JsonRequest.Builder();
    }

}
