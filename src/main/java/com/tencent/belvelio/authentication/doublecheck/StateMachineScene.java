package com.tencent.belvelio.authentication.doublecheck;

/**
 * 状态机场景
 *
 */
public enum StateMachineScene {
    /** 刷脸支付 */
    SCENE_PAY,
    /** 注册 */
    SCENE_REGISTER,
    /** 小程序 */
    SCENE_MINIAPP,
    /** 会员 */
    SCENE_MEMBER;
}
