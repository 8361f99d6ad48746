package app.popwin.callback;

import com.tencent.belvelio.business.popwin.model.PopWindowCheckResponse;

/**
 * 弹窗校验结果回调
 */
public interface PopWindowCheckCallback {
    
    /**
     * 校验成功
     * @param response 校验响应
     */
    void onCheckSuccess(PopWindowCheckResponse response);
    
    /**
     * 校验失败
     * @param error 错误信息
     */
    void onCheckFailed(String error);
}
