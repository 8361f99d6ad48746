/*
 * Mutable bean holding a command string, a sub-command and two flags, with plain getters and
 * setters and no validation; the strings stay null until set.
 */
package com.tencent.belvelio.performance.base.bean;

public class DumpSysParam extends BasePushParam {

    /**
     * A constant string equal to this class's simple name.
     */
    public static final String DUMP_SYS_TAG = "DumpSysParam";

    public String cmd;

    public String subCmd;

    public boolean upload;

    public boolean clearBefore;


    public String getCmd() {
        return cmd;
    }


    public String getSubCmd() {
        return subCmd;
    }


    public boolean isClearBefore() {
        return clearBefore;
    }


    public boolean isUpload() {
        return upload;
    }


    public void setClearBefore(boolean clearBefore) {
        this.clearBefore = clearBefore;
    }


    public void setCmd(String cmd) {
        this.cmd = cmd;
    }


    public void setSubCmd(String subCmd) {
        this.subCmd = subCmd;
    }


    public void setUpload(boolean upload) {
        this.upload = upload;
    }


    /**
     * cmd and subCmd are wrapped in single quotes, so an unset value prints as 'null'.
     */
    @Override
    public String toString() {
        return "DumpSysParam{" +
                "cmd='" + cmd + '\'' +
                ", subCmd='" + subCmd + '\'' +
                ", upload=" + upload +
                ", clearBefore=" + clearBefore +
                '}';
    }

}
