/*
 * Holds the last recorded input type in memory, starting at -1 until recordHistory is first
 * called, and logs the old and new value on each overwrite.
 */
package app.memberphone;

import d.d.v.log.XlogHelper;

public class MemberPhoneHistory {

    public int lastInputType = -1;

    /**
     * 获取之前保存的输入类型
     *
     * @return 输入类型
     */
    public int getLastInputType() {
        return lastInputType;
    }

    /**
     * 记录最后一次输入类型
     *
     * @param inputType 输入类型
     */
    public void recordHistory(int inputType) {
        XlogHelper.logInfo("PayByMemberPhoneHistory", "recordHistory: from " + lastInputType + " to " + inputType);
        lastInputType = inputType;
    }
}
