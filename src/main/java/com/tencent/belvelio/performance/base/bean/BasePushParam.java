/*
 * Empty base class that the dump and traffic parameter beans extend.
 */
package com.tencent.belvelio.performance.base.bean;

public class BasePushParam {
}
