package app.domain;

/**
 * updateTriggerValue also resets the watched request history.
 */
public interface DomainDetector2 {
    /**
     * 开始监听
     */
    void start();

    /**
     * 更新触发的阈值
     * @param checkFailTimes
     * @param checkSuccessTimes
     */
    void updateTriggerValue(int checkFailTimes, int checkSuccessTimes);
}
