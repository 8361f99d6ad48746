/*
 * Ends a chain by returning its data without proceeding, so nothing later runs.
 */
package com.tencent.belvelio.performance.push.interceptor;

import android.content.Context;

/**
 * 拦截器所有拦截器执行结束后的，最后返回结果拦截实现
 */
public class ResultInterceptor<T> implements Interceptor<T> {

	@Override
	public T intercept(Context context, Chain<T> chain) {
		return chain.getData();
	}
}
