/*
 * Runtime-visible field annotation carrying a key, an index and a main-process flag, with defaults
 * "", -1 and true.
 */
package com.tencent.belvelio.performance.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReportProperty {

    String key() default "";

    int index() default -1;

    boolean onlyReportOnMainProcess() default true;

}
