package app.popwin.callback;

import com.tencent.belvelio.business.popwin.model.PopWindowQueryResponse;

/**
 * 弹窗查询结果回调
 */
public interface PopWindowQueryCallback {
    
    /**
     * 查询成功
     * @param response 查询响应
     */
    void onQuerySuccess(PopWindowQueryResponse response);
    
    /**
     * 查询失败
     * @param error 错误信息
     */
    void onQueryFailed(String error);
}
