/*
 * Stages of a countdown limit: off, triggered, still limited, ended.
 */
package com.tencent.wxpayface.base.countdown;

public enum CountDownLogic$CountDownCommand {
    NOT_ACTIVATE,
    TRIGGER_LIMITATION,    //触发限制条件
    INSIDE_LIMITATION,  //触发限制后，但还未到恢复服务时间
    COUNT_DOWN_OVER    //限制结束后，恢复服务

}
