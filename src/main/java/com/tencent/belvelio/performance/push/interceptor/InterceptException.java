/*
 * Checked exception for interceptor chains, holding an optional message or wrapped cause.
 */
package com.tencent.belvelio.performance.push.interceptor;

public class InterceptException extends Exception {
	public InterceptException() { super(); }
	public InterceptException(String message) { super(message); }
	public InterceptException(Exception e) { super(e); }
}
