/*
 * Fills CPU sample objects from an array of text tokens by reflection. Each field carries a
 * ReportProperty annotation whose index picks the token it is parsed from. The two factory methods
 * create a device or process sample and pass it to fillCpuStat.
 */
package com.tencent.wxpayface.performance.cpu;

import com.tencent.belvelio.performance.base.ReportProperty;
import com.tencent.belvelio.performance.base.utils.MathUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Field;

public class CpuStatParser {
    public static final String TAG = CpuTag.TAG + "CpuStatParser";

    public static DeviceCpuStat parseDeviceCpuStat(String[] params) {
        DeviceCpuStat deviceCpuStat = new DeviceCpuStat();
        fillCpuStat(params, deviceCpuStat);
        return deviceCpuStat;
    }

    public static ProcessCpuStat parseProcessCpuStat(String[] params, String processName) {
        ProcessCpuStat processCpuStat = new ProcessCpuStat(processName);
        fillCpuStat(params, processCpuStat);
        return processCpuStat;
    }

    public static void fillCpuStat(String[] params, BaseCpuInfo cpuInfo) {
        // A null field array leaves the object untouched and only logs a warning.
        Field[] tempFields = cpuInfo.getAllFields();
        if (tempFields == null) {
            Logger.w(TAG, "fields is null, target:" + cpuInfo);
            return;
        }

        // One try block covers every field. If an index falls beyond the array or a parse throws,
        // the remaining fields are skipped while the fields already set keep their values.
        try {
            for (Field field : tempFields) {
                ReportProperty cpuProperty = field.getAnnotation(ReportProperty.class);
                if (cpuProperty != null) {
                    // An index of -1 marks a field that is not read from the tokens.
                    if (cpuProperty.index() != -1) {
                        field.setAccessible(true);
                        // Only int, primitive double and String fields are filled. Double.TYPE is
                        // the primitive type, so fields of any other type, boxed Double included,
                        // stay unchanged.
                        if (field.getType() == int.class) {
                            field.set(cpuInfo, MathUtils.parseInt(params[cpuProperty.index()]));
                        } else if (field.getType() == Double.TYPE) {
                            field.set(cpuInfo, MathUtils.parseDouble(params[cpuProperty.index()]));
                        } else if (field.getType() == String.class) {
                            field.set(cpuInfo, String.valueOf(params[cpuProperty.index()]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
