/*
 * Loads a threshold table of exactly 100 doubles, one per line of a text asset, into a static
 * array shared by every caller, and maps a requested value to a 1-based index into that table.
 * initFarList has to succeed before calc1vNThreshold reads real entries; until then the array
 * holds zeros. A failed load leaves the entries parsed so far in place.
 */
package com.tencent.youtu;

import android.content.Context;

import d.d.v.log.XlogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class YTFaceFeatureFar {
    public static final int FAR_LIST_LEN = 100;
    public static final String TAG = "YTFaceFeatureFar";
    public static double[] mFarList = new double[FAR_LIST_LEN];

    /**
     * 从assets读取阈值表。
     *
     * @param file  阈值表
     * @param mgr   外部传入
     * @return 0    sucess
     * 负数        读取阈值表出错
     */
    public static int initFarList(String file, Context mgr) {

        int i = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mgr.getAssets().open(file)));
            String far_str = reader.readLine();
            while (far_str != null) {
                // The finally block still closes the reader on this early return.
                if (i > 99) {  // 第101个值错误
                    return -2;
                }
                mFarList[i] = Double.parseDouble(far_str);
                i++;
                far_str = reader.readLine();
            }
            reader.close();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "initFarList error", e);
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Fewer than 100 lines also returns -2, so a 99-line file fails even though 99 entries
        // were written.
        if (i != FAR_LIST_LEN) {
            return -2;
        }
        return 0;
    }

    /**
     * 计算阈值表中的阈值编号。
     *
     * @param unit      阈值参数单位
     * @param far       输入阈值参数
     * @return >0       第n+1个阈值表中阈值
     * -1           输入阈值超出阈值表范围
     * -2           阈值表出错
     */
    public static int calc1vNThreshold(double unit,
                                       double far) {

        int len = mFarList.length;
        if (len == 0) {
            return -2;
        }
        // Scales the input into table units, e.g. far 0.0005 with unit 0.0001 becomes 5.
        far = far / unit;
        // Treats the table as descending: entry 0 is the largest accepted value and the last entry
        // is the smallest.
        if ((far > mFarList[0]) || (far < mFarList[len - 1])) {
            return -1;
        }
        int result = 0;
        // Returns the 1-based position of the first entry not above far, e.g. with a table of 10,
        // 5, 1 … and far 6, the test fails at 10, passes at 5, and the result is 2.
        for (int i = 0; i < len; i++) {
            if (far >= mFarList[i]) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

}
