/*
 * Six named states, with DEFAULT declared first and so holding ordinal zero.
 */
package com.tencent.wxpayface.service.p2p;

public enum P2PMemberOrderStateController$MINI_APP_STATE
    {
        DEFAULT,
        LAUNCHING,
        PAY_WAIT,
        MEMBER_WAIT,
        PAY_ORDER,
        MEMBER
}
