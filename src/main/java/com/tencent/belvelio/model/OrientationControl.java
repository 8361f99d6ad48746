package com.tencent.belvelio.model;

/**
 * Orientation control enum
 */
public enum OrientationControl {
    /**
     * 自动
     */
    AUTO,
    /**
     * 竖屏
     */
    Vertical,
    /**
     * 横屏
     */
    Horizontal;
}
