package belvevia.core.api;

public interface RequestInfo {


    /**
     * 请求 ID，内部使用
    * */
    void setRequestId(long id);

    /**
     * A null callback means the request is sent but not tracked.
     */
    ResponseCallback getCallback();

    long getRequestId();

    /**
     * @return 获取请求内容
    * */
    byte[] getBody();

    /**
     * @return 判断是否缓存请求
    * */
    boolean isCacheable();

    /**
     * @return 获取功能号
     * */
    int getFunctionId();

    /**
     * @return 获取请求过期时间
     * */
    long getExpiredTime();
}
