package silence.listener;

/**
 * 监听挂起状态的接口
 */
public interface HangUpListener {
    /**
     * 是否挂起变更的回调
     *
     * @param isAllHangUp true：挂起，false：释放
     */
    void onHangUpChanged(boolean isAllHangUp);
}
