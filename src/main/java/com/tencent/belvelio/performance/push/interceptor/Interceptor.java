package com.tencent.belvelio.performance.push.interceptor;

import android.content.Context;

/**
 * 单个拦截器逻辑
 */
public interface Interceptor<T> {
	/**
	 * 单个拦截器拦截逻辑
	 * @param context 场景上下文
	 * @param chain 拦截器链条
	 */
	T intercept(Context context, Chain<T> chain) throws InterceptException;

	/**
	 * 单个拦截器链条，管理执行每个拦截器逻辑
	 */
	interface Chain<T> {
		T getData();
		/**
		 * Runs the interceptor at this chain's index on data and returns whatever that interceptor
		 * returns.
		 */
		T proceed(Context context, T data) throws InterceptException;
	}
}
