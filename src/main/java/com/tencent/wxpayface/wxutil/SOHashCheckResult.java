/*
 * Holds one native library's self-check result (its name, a pass flag and an empty-MD5 flag) and
 * prints itself as Gson JSON.
 */
package com.tencent.wxpayface.wxutil;

import com.google.gson.Gson;

/**
 * 用于保存自检结果的数据结构
 */
public class SOHashCheckResult {

    public String libName;      // 动态库名称
    public boolean checkOK;     // 自检结果
    public boolean realMD5Empty = false;

    @Override
    public String toString() {
        String strJson = new Gson().toJson(this);
        return strJson;
    }
}
