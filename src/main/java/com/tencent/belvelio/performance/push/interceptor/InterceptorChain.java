/*
 * Runs a list of interceptors one step at a time. Each proceed call gives the interceptor at the
 * current index a new chain that points at the next index and holds the data passed in. That
 * interceptor can then swap the data, stop by returning without proceeding, or continue, and its
 * result travels back up through the nested intercept calls.
 */
package com.tencent.belvelio.performance.push.interceptor;

import android.content.Context;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.util.List;

/**
 * 拦截器所有拦截器的执行链条
 * @param <T> 拦截器数据类型
 */
public class InterceptorChain<T> implements Interceptor.Chain<T> {
	public static final String TAG = "Performance-Push-InterceptorChain";

	public final List<Interceptor<T>> interceptorList;		// 所有拦截器列表
	public T t;                                             // 消息拦截内容
	public int index;                                       // 当前拦截器下标

	public InterceptorChain(List<Interceptor<T>> interceptorList, T data, int index) {
		this.interceptorList = interceptorList;
		this.t = data;
		this.index = index;
	}

	@Override
	public T getData() {
		return t;
	}

	@Override
	public T proceed(Context context, T data) throws InterceptException {
		// With two interceptors, the chain handed to the second one has index 2, so proceeding
		// from the last interceptor throws here.
		if (index >= interceptorList.size()) {
			throw new InterceptException("index is larger than size of interceptorList, index:" + index + ", size:" + interceptorList.size());
		}

		if (data == null) {
			throw new InterceptException("intercept data is null");
		}

		Logger.d(TAG, "current index:" + index + ", next index:" + (index + 1));

		// The next chain's getData returns this data argument, not this chain's field t, which is
		// how an interceptor replaces the data.
		InterceptorChain<T> nextChain = new InterceptorChain<>(interceptorList, data, index + 1);
		Interceptor<T> interceptor = interceptorList.get(index);

		return interceptor.intercept(context, nextChain);
	}
}
