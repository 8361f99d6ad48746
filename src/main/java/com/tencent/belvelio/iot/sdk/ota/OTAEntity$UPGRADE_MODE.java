package com.tencent.belvelio.iot.sdk.ota;

/**
 * ordinal() follows declaration order, from NO_UPGRADE 0 to ATONCE 3. Reordering changes it.
 */
public enum OTAEntity$UPGRADE_MODE {
    /**
     * 没有新版本
     */
    NO_UPGRADE,
    /**
     * 建议升级
     */
    ADVICE,
    /**
     * 强制升级
     */
    FORCE,
    /**
     * 立即升级
     */
    ATONCE
}
