/*
 * Enumerates activation states: unknown, activated, deactivated, and a failed activation update.
 */
package com.tencent.belvelio.lpos;

public enum LposActivationState
{
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 已激活
     */
    ACTIVITED,

    /**
     * 已停用
     */
    DEACTIVITED,

    /**
     * 激活更新失败
     */
    UPDATE_FAILED,
}
