/*
 * Holds the reply to the upload-authorization request. UploadV2Manager fills it with Gson, which
 * matches JSON keys to these field names, so the fields must keep the server's spelling. A
 * ret_code of 0 lets the manager PUT the archive to url with authorization as a header. Any other
 * value ends the command as failed, with return_msg and traceid in the message.
 */
package com.tencent.belvelio.iotservice.recovery.uploadv2;

public class UploadLogModel {

    /**
     * retcode
     * 数值型
     * 0表示返回成功，其余为异常
     */
    public int ret_code ;

    /**
     * returnmsg
     * 字符串类型
     * 如果返回不是0，那么表示异常的原因
     */
    public String return_msg ;

    /**
     * traceid
     * 字符串类型
     * 用于问题排查
     */
    public String traceid ;

    /**
     * url
     * 字符串类型
     * 文件上传的url
     */
    public String url ;

    /**
     * authorization
     * 字符串类型
     * 文件上传需要的签名信息
     */
    public String authorization ;

    public String getAuthorization() {
        return authorization;
    }

    /**
     * This is the only field the manager checks before trusting url and authorization.
     */
    public int getRet_code() {
        return ret_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getTraceid() {
        return traceid;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
