/*
 * Base for info beans. getAllFields lazily caches each subclass's own declared fields in a static
 * map keyed by runtime class, so reflection runs once per class.
 */
package com.tencent.belvelio.performance.base.bean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePerformanceInfo {

    public static Map<Class<? extends BasePerformanceInfo>, Field[]> fieldsCache;


    public Field[] getAllFields() {
        if (fieldsCache == null) {
            fieldsCache = new HashMap<>();
        }
        Field[] ret = fieldsCache.get(getClass());
        if (ret == null) {
            ret = this.getClass().getDeclaredFields();
            fieldsCache.put(getClass(), ret);
        }
        return ret;
    }

}
