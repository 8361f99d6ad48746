package com.tencent.belvelio.performance.push;

/**
 * 推送模块 tag 约定
 */
public interface PushTag {

    String TAG = "Performance-Push-";

}
